/*
 * Robolectric tests of the coach screens reached from home tile l_main_4. openBackCategory checks
 * that the category cards show the first seven names of td_category_name, then opens the seventh
 * card, titled "Back", which both tests start from. Rows are tapped through tap, which sends real
 * touch events at the row's centre, and texts collects one TextView's text from each row the
 * RecyclerView has attached.
 */
package com.galsatro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatro.noequipment.Coach.ExerciseCoach;
import com.galsatro.noequipment.MainActivity.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The coach's categories, a category's exercises, a search, an exercise's detail and its video. */
public class CoachTest extends AppTest {

    private ExerciseCoach openBackCategory() {
        MainActivity home = launch(MainActivity.class, startApp());
        home.findViewById(R.id.l_main_4).performClick();
        ExerciseCoach coach = launch(ExerciseCoach.class, shadowOf(home).getNextStartedActivity());
        // Both the category cards and, later, the exercise grid are RecyclerViews, so rows are
        // tapped by touch rather than performClick.
        RecyclerView cards = coach.findViewById(R.id.rv_songs);
        assertEquals(Arrays.asList(coach.getResources().getStringArray(R.array.td_category_name)).subList(0, 7),
                texts(cards, R.id.tv_title));
        // The first card's image is expected to be created from the fullbody drawable.
        assertEquals(R.drawable.fullbody, shadowOf(((ImageView) cards.getChildAt(0).findViewById(R.id.tv_code)).getDrawable()).getCreatedFromResId());
        // Index 6 is the seventh card, the Back category.
        tap(cards, 6);
        assertEquals("Back", coach.getTitle().toString());
        return coach;
    }

    // A finger down and up on the row, as the list's item touch listener expects.
    static void tap(RecyclerView list, int position) {
        // Idling first lets layout finish so the rows exist; idling after runs work the tap
        // posted.
        idle(0);
        View row = list.getChildAt(position);
        // Centre of the row in the list's coordinates; scrollY is subtracted so a scrolled list
        // still hits the row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f - list.getScrollY();
        long t = SystemClock.uptimeMillis();
        // Down then up 50 ms apart at one point reads as a single short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Only attached rows are read, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void categoryExerciseDetailVideoAndBack() {
        ExerciseCoach coach = openBackCategory();
        RecyclerView grid = coach.findViewById(R.id.recyclerDisPlayExercise);
        // The Back category is expected to show 17 exercises.
        assertEquals(17, grid.getChildCount());
        assertEquals(Arrays.asList("Plank", "Glute Bridge", "Side Plank"), texts(grid, R.id.tv_nameExercise).subList(0, 3));
        // The exercise's picture is its asset's first frame.
        assertEquals(64, ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.img_iconExercise)).getDrawable()).getBitmap().getWidth());

        // Index 1 is Glute Bridge, whose detail then replaces the grid's title and fills the
        // detail view.
        tap(grid, 1);
        View detail = coach.findViewById(R.id.frag_exercise_coach);
        assertEquals("Glute Bridge", coach.getTitle().toString());
        assertEquals("Glute Bridge", text(detail, R.id.tv_name));
        String des = text(detail, R.id.tv_des);
        assertTrue(des.startsWith("Lie on your back with knees bent"));

        // The video button swaps in the player; idling lets that fragment attach.
        coach.findViewById(R.id.videoGuide).performClick();
        idle(0);
        assertEquals("Glute Bridge", text(detail, R.id.tv_name));
        assertEquals(des, text(detail, R.id.txt_des));
        ViewGroup player = coach.findViewById(R.id.youtube_fragment);
        // The player's first child is expected to show the video id text.
        assertEquals("Aa6zdmje-c4", ((TextView) player.getChildAt(0)).getText().toString());

        // The first back removes only the player; the second removes the detail and brings back
        // the full grid.
        coach.onBackPressed();
        assertNull(coach.findViewById(R.id.youtube_fragment));
        assertEquals(des, text(detail, R.id.tv_des));
        coach.onBackPressed();
        assertNull(coach.findViewById(R.id.tv_des));
        assertEquals(17, ((RecyclerView) coach.findViewById(R.id.recyclerDisPlayExercise)).getChildCount());
    }

    @Test
    public void searchIgnoresCaseShowsNothingWithoutMatchAndClosingRestores() {
        ExerciseCoach coach = openBackCategory();
        RecyclerView grid = coach.findViewById(R.id.recyclerDisPlayExercise);
        MenuItem item = shadowOf(coach).getOptionsMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();

        // A query with no match leaves the grid empty; collapsing the search restores all 17 rows.
        search.setQuery("zzz", false);
        assertEquals(0, grid.getChildCount());
        item.collapseActionView();
        assertEquals(17, grid.getChildCount());

        item.expandActionView();
        // Matching ignores case, so "pLaNk" finds Plank and Side Plank.
        search.setQuery("pLaNk", false);
        assertEquals(Arrays.asList("Plank", "Side Plank"), texts(grid, R.id.tv_nameExercise));
        // Positions follow the filtered list, so index 1 opens Side Plank.
        tap(grid, 1);
        assertEquals("Side Plank", text(coach.findViewById(R.id.frag_exercise_coach), R.id.tv_name));
    }
}
