package com.galsatro.noequipment;

import static com.galsatro.noequipment.WorkoutTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDebug;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsatro.noequipment.DoingExercise.DoingActivity;
import com.galsatro.noequipment.MainActivity.MainActivity;
import com.galsatro.noequipment.Summary.SumActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** The history screen (home tile 6) after workouts. */
public class HistoryTest extends AppTest {

    /** Plan name, round label and duration of each listed session. */
    private static String sessions(Activity a) {
        ListView list = a.findViewById(R.id.listPlanofDay);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : new int[]{R.id.planName, R.id.round, R.id.duration}) {
                s.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.duration ? "\n" : ", ");
            }
        }
        return s.toString();
    }

    /** Taps a day of the shown month where the calendar draws it (7 columns from Monday, a header row). */
    private static void tapDay(Activity a, int day) {
        View cal = a.findViewById(R.id.compactcalendar_view);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = (first.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7 + day - 1;
        float x = (cell % 7 + 0.5f) * cal.getWidth() / 7, y = (cell / 7 + 1.5f) * cal.getHeight() / 7;
        long t = SystemClock.uptimeMillis();
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void insertSession(Activity a, int daysAgo, int idplan, int percentage, int millis) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        ContentValues v = new ContentValues();
        v.put("idcheck", 9);
        v.put("date", new SimpleDateFormat("MM/dd/yyyy").format(day.getTime()));
        v.put("idplan", "" + idplan);
        v.put("percentage", percentage);
        v.put("duration", "" + millis);
        v.put("feel", 4);
        SQLiteDatabase db = a.openOrCreateDatabase("myplan5.sqlite", 0, null);
        db.insert("Sheet2", null, v);
        db.close();
    }

    @Test
    public void dayListsItsSessionsAndTheTotalsAddUp() {
        MainActivity home = launch(MainActivity.class, startApp());
        // A workout quit on its second rest after 7 s of exercise: 1 of 10 done.
        DoingActivity w = launch(DoingActivity.class, WorkoutTest.fullBody());
        click(w, R.id.textButtonSkip);
        idle(7000);
        click(w, R.id.txtSkipinDoing);
        WorkoutTest.quit(w);
        // Sessions a full workout stores: today (same plan, and another plan) and yesterday.
        insertSession(w, 0, 1013, 100, 52000);
        insertSession(w, 0, 1001, 100, 45000);
        insertSession(w, 1, 1013, 100, 90000);

        home.findViewById(R.id.l_main_6).performClick();
        SumActivity sum = launch(SumActivity.class, shadowOf(home).getNextStartedActivity());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        tapDay(sum, today == 1 ? 2 : 1);
        assertEquals("", sessions(sum));
        assertEquals("00:00", text(sum, R.id.timeduration));
        tapDay(sum, today);
        assertEquals("Morning Wake Up, Round 1: 100%, Duration : 00:45\n"
                + "Full body, Round 1: 10%, Duration : 00:08\n"
                + "Full body, Round 2: 100%, Duration : 00:52\n", sessions(sum));
        assertEquals("01:45", text(sum, R.id.timeduration));
        assertEquals("01:45", text(sum, R.id.time0));
        assertEquals("01:30", text(sum, R.id.time1));
        assertEquals("00:00", text(sum, R.id.time2));
        GridView days = sum.findViewById(R.id.gridView); // the last 30 days, today last
        String marks = "";
        for (int i = 27; i < 30; i++) {
            marks += ((TextView) days.getAdapter().getView(i, null, days).findViewById(R.id.idT)).getText() + ".";
        }
        assertEquals(".√.√.", marks);
        // A done day's cell reused for a day without workout, as the grid recycles cells, loses its mark.
        assertEquals("", text(days.getAdapter().getView(27, days.getAdapter().getView(29, null, days), days), R.id.idT));
    }

    /** An own plan (ids up to 500) runs from dat2's Sheet1 and is listed under its name from myplan3. */
    @Test
    public void ownPlanWorkoutIsListedUnderThePlansName() {
        // Connections that earlier tests left open stay listed until collected; closed here, only this test's count.
        for (SQLiteDatabase db : ReflectionHelpers.<List<SQLiteDatabase>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases")) db.close();
        MainActivity home = launch(MainActivity.class, startApp());
        SQLiteDatabase plans = home.openOrCreateDatabase("myplan3", 0, null);
        plans.execSQL("INSERT INTO Sheet1 VALUES (1, 'Morning', 10, '01/02/2026')");
        plans.close();
        SQLiteDatabase dat2 = home.openOrCreateDatabase("dat2", 0, null);
        dat2.execSQL("INSERT INTO Sheet1 VALUES (1, 2, 'Squats', 'img_/ex2', '12', 'd', 1), "
                + "(1, 4, 'Plank', 'img_/ex4', '7', 'd', 1)");
        dat2.close();
        // As the plan's detail screen (PlanDetailFragment) starts it.
        Intent i = new Intent(home, DoingActivity.class);
        i.putExtra("id_your_plan", "1");
        i.putExtra("breat_time_your_plan", 10);
        i.putExtra("younameplan", "Morning");
        DoingActivity w = launch(DoingActivity.class, i);
        for (String exercise : new String[]{"Squats 12", "Plank 7"}) {
            assertEquals(exercise.split(" ")[0], WorkoutTest.text(w, R.id.txtNameExercise_Break));
            click(w, R.id.textButtonSkip);
            assertEquals(exercise + " reps", WorkoutTest.text(w, R.id.txtnameDoingPlay) + " "
                    + WorkoutTest.text(w, R.id.txtRepTotal));
            click(w, R.id.txtSkipinDoing);
        }
        home.findViewById(R.id.l_main_6).performClick();
        SumActivity sum = launch(SumActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Morning, Round 1: 100%, Duration : 00:02\n", sessions(sum));
        // The plan-name look-ups leave no connection to myplan3 open.
        int open = 0;
        for (SQLiteDebug.DbStats db : SQLiteDebug.getDatabaseInfo().dbStats) open += db.dbName.endsWith("/myplan3") ? 1 : 0;
        assertEquals(0, open);
    }
}
