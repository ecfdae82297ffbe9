/*
 * Robolectric tests of the settings screen opened from home's settings menu item. The first test
 * turns the sound and keep-screen-on switches off and checks that a workout then lacks
 * FLAG_KEEP_SCREEN_ON and creates no TextToSpeech. It then turns both back on from a freshly
 * launched settings screen and checks the opposite. The second test puts user rows into the four
 * databases, cancels the reset to show nothing changes, then confirms it and checks the user
 * tables are emptied, challenge progress is reset and the starred plan is cleared.
 */
package com.galsatro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.WindowManager;

import com.galsatro.noequipment.DoingExercise.DoingActivity;
import com.galsatro.noequipment.MainActivity.MainActivity;
import com.galsatro.noequipment.MainActivity.SettingAndReminderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The settings switches reach the workout screens; reset empties the user's data. */
public class SettingsTest extends AppTest {

    private SettingAndReminderActivity openSettings() {
        MainActivity home = launch(MainActivity.class, startApp());
        shadowOf(home).clickMenuItem(R.id.lin_setting);
        return launch(SettingAndReminderActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** Starts the ready-made plan 1001 as its detail screen does; returns whether the screen is kept on. */
    private boolean workoutKeepsScreenOn(Activity from) {
        // These are the extras the plan detail screen sends for plan 1001.
        Intent i = new Intent(from, DoingActivity.class);
        i.putExtra("breat_time_your_plan", 10);
        i.putExtra("id_your_plan", "1001");
        i.putExtra("younameplan", "Morning Wake Up");
        DoingActivity doing = launch(DoingActivity.class, i);
        // Masks out the keep-screen-on bit of the window flags.
        return (doing.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void switchesOffSilenceAndReleaseTheWorkoutScreen() {
        SettingAndReminderActivity settings = openSettings();
        // The first clicks turn both switches off, as the false result shows. The relaunched
        // screen below shows the stored off state, so clicking again turns them back on.
        settings.findViewById(R.id.swichcompatSound).performClick();
        settings.findViewById(R.id.swichCompatScreenOn).performClick();
        assertEquals(false, workoutKeepsScreenOn(settings));
        // A null last instance means the workout started no text-to-speech.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

        settings = launch(SettingAndReminderActivity.class, settings.getIntent());
        settings.findViewById(R.id.swichcompatSound).performClick();
        settings.findViewById(R.id.swichCompatScreenOn).performClick();
        assertEquals(true, workoutKeepsScreenOn(settings));
        assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    private static int count(SQLiteDatabase db, String sql) {
        // Returns column 0 of the first row; it is used for count(), sum() and max() queries,
        // which each yield exactly one row.
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void resetEmptiesUserDataAndUnstarsPlans() {
        SettingAndReminderActivity settings = openSettings();
        SQLiteDatabase plans = settings.openOrCreateDatabase("myplan3", 0, null);
        // One row in each user table: an own plan and a reminder in myplan3, a session and a
        // weight in myplan5, an exercise in dat2.
        plans.execSQL("INSERT INTO Sheet1 VALUES (1, 'Mine', 20, '01/02/2025')");
        plans.execSQL("INSERT INTO Reminder VALUES (1, 7, 30)");
        SQLiteDatabase log = settings.openOrCreateDatabase("myplan5.sqlite", 0, null);
        log.execSQL("INSERT INTO Sheet2 (idcheck, nameplan, percentage) VALUES (0, 'Mine', 100)");
        log.execSQL("INSERT INTO Sheet3 (date, weight) VALUES ('01/02/2025', 70)");
        SQLiteDatabase stats = settings.openOrCreateDatabase("dat2", 0, null);
        stats.execSQL("INSERT INTO Sheet1 VALUES (1, 3, 'Squats', 'img_/ex3', 10, 'd', 2)");
        // Challenge 1 is advanced to day 5, with its days before 5 marked done.
        stats.execSQL("UPDATE Challenge SET day = 5, today = 5 WHERE idchallenge = 1");
        stats.execSQL("UPDATE DetailChallenge SET datedone = '01/02/2025' WHERE idchallenge = 1 AND day < 5");
        SQLiteDatabase fix = settings.openOrCreateDatabase("database_fix.sqlite", 0, null);
        // Plan 1007 is starred, so sum(fav) starts at 1.
        fix.execSQL("UPDATE mainextra SET fav = 1 WHERE id = 1007");

        settings.findViewById(R.id.txtResetData).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels, so the own plan and the star must still be there.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(1, count(plans, "SELECT count(*) FROM Sheet1"));
        assertEquals(1, count(fix, "SELECT sum(fav) FROM mainextra"));

        settings.findViewById(R.id.txtResetData).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Counts are never negative, so a sum of two counts is 0 only if both tables are empty.
        assertEquals(0, count(plans, "SELECT count(*) FROM Sheet1") + count(plans, "SELECT count(*) FROM Reminder"));
        assertEquals(0, count(log, "SELECT count(*) FROM Sheet2") + count(log, "SELECT count(*) FROM Sheet3"));
        assertEquals(0, count(stats, "SELECT count(*) FROM Sheet1"));
        // The challenge rows are kept, but their day is set back to 1.
        assertEquals(1, count(stats, "SELECT max(day) FROM Challenge"));
        // count(datedone) counts only non-null values, so 0 means every done date was cleared.
        assertEquals(0, count(stats, "SELECT count(datedone) FROM DetailChallenge"));
        assertEquals(0, count(fix, "SELECT sum(fav) FROM mainextra"));
    }
}
