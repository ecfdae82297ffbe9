/*
 * Robolectric tests of the ready-made plans screen reached through home tile 3. openPlans launches
 * it and keeps its intent in plansIntent so a test can relaunch the same screen. row reads a
 * laid-out RecyclerView child, fav reads the stored favourite flag from database_fix.sqlite, and
 * star reads which drawable resource the star icon was created from. The tests cover the main and
 * extra lists with a plan's detail and start button, starring and unstarring, and recreation of
 * the screen.
 */
package com.galsatro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatro.noequipment.DoingExercise.DoingActivity;
import com.galsatro.noequipment.MainActivity.MainActivity;
import com.galsatro.noequipment.WorkoutPlan.WPActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The ready-made plans, their favourites and a plan's detail. */
public class PlanTest extends AppTest {

    /**
     * Set only by openPlans, so a test must call it before relaunching WPActivity from this
     * intent.
     */
    private Intent plansIntent;

    private WPActivity openPlans() {
        MainActivity home = launch(MainActivity.class, startApp());
        home.findViewById(R.id.l_main_3).performClick();
        plansIntent = shadowOf(home).getNextStartedActivity();
        return launch(WPActivity.class, plansIntent);
    }

    /**
     * getChildAt counts attached child views, so position matches the adapter position only while
     * the rows are laid out from the top.
     */
    private static View row(WPActivity plans, int list, int position) {
        return ((RecyclerView) plans.findViewById(list)).getChildAt(position);
    }

    private static int fav(WPActivity plans, String id) {
        SQLiteDatabase db = plans.openOrCreateDatabase("database_fix.sqlite", 0, null);
        // Reads the fav flag of one mainextra row. If no row has that id, moveToFirst finds
        // nothing and getInt throws.
        Cursor c = db.rawQuery("SELECT fav FROM mainextra WHERE id = " + id, null);
        c.moveToFirst();
        int fav = c.getInt(0);
        c.close();
        return fav;
    }

    private static int star(View row) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so it can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.img_add_to_favorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsAndDetailStartWorkout() {
        WPActivity plans = openPlans();
        RecyclerView main = plans.findViewById(R.id.rv_songs_workout);
        assertEquals(Arrays.asList("Full body", "Abs", "Butt", "Arm", "Leg", "Chest", "Back"),
                CoachTest.texts(main, R.id.tv_title_workout));
        RecyclerView more = plans.findViewById(R.id.rv_showMore);
        // The extra plans stay hidden until card_showmore is clicked.
        assertEquals(View.GONE, more.getVisibility());
        plans.findViewById(R.id.card_showmore).performClick();
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(Arrays.asList("Morning Wake Up", "Quick Cardio", "Office Break"),
                CoachTest.texts(more, R.id.tv_title_workout));

        // Row 6 is "Back", the seventh title in the list asserted above.
        row(plans, R.id.rv_songs_workout, 6).findViewById(R.id.tv_title_workout).performClick();
        idle(0);
        assertEquals("Back", plans.getTitle().toString());
        assertEquals("Floor exercises that strengthen your back and improve posture.",
                ((TextView) plans.findViewById(R.id.tv_description_workout_plans)).getText().toString());
        RecyclerView exercises = plans.findViewById(R.id.rcV_workoutplan);
        assertEquals(Arrays.asList("Plank", "Glute Bridge", "Side Plank", "Superman", "Inchworms", "Bird Dog",
                "Back Extensions", "Reverse Snow Angels", "Swimmers", "Cobra Stretch"),
                CoachTest.texts(exercises, R.id.tv_nameExercise));

        plans.findViewById(R.id.fab_go).performClick();
        // fab_go starts the workout with the Back plan's id 1012, a 15 s rest and the plan's name.
        Intent doing = shadowOf(plans).getNextStartedActivity();
        assertEquals(DoingActivity.class.getName(), doing.getComponent().getClassName());
        assertEquals(15, doing.getIntExtra("breat_time_your_plan", 0));
        assertEquals("1012", doing.getStringExtra("id_your_plan"));
        assertEquals("Back", doing.getStringExtra("younameplan"));
    }

    @Test
    public void starPutsPlanFirstAndUnstarClearsIt() {
        WPActivity plans = openPlans();
        View back = row(plans, R.id.rv_songs_workout, 6);
        assertEquals(R.drawable.star_unlike, star(back));
        back.findViewById(R.id.img_add_to_favorite).performClick();
        // The row is looked up again after the click because the adapter may rebind it with a new
        // star.
        assertEquals(R.drawable.star_like, star(row(plans, R.id.rv_songs_workout, 6)));
        assertEquals(1, fav(plans, "1012"));

        // Relaunching reloads the list from the database, where the starred plan now sorts first.
        plans = launch(WPActivity.class, plansIntent);
        View first = row(plans, R.id.rv_songs_workout, 0);
        assertEquals("Back", CoachTest.texts(plans.findViewById(R.id.rv_songs_workout), R.id.tv_title_workout).get(0));
        assertEquals(R.drawable.star_like, star(first));
        first.findViewById(R.id.img_add_to_favorite).performClick();
        // Unstarring from the first row puts the flag back to 0 and the icon back to star_unlike.
        assertEquals(R.drawable.star_unlike, star(row(plans, R.id.rv_songs_workout, 0)));
        assertEquals(0, fav(plans, "1012"));
    }

    @Test
    public void recreatedScreenShowsOneList() {
        openPlans();
        // recreate() destroys and rebuilds the activity; the container must then hold one fragment
        // view, not one per creation.
        WPActivity plans = Robolectric.buildActivity(WPActivity.class, plansIntent).setup().recreate().get();
        assertEquals(1, ((ViewGroup) plans.findViewById(R.id.fragment_container_showplan)).getChildCount());
    }
}
