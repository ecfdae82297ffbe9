/*
 * Robolectric tests that drive the challenge screens from the home tile. Each test first edits
 * dat2 with SQL, then opens the list, taps rows, clicks through a day while advancing the main
 * looper's clock, and checks texts, grid colours and dat2 rows. openList must run before day,
 * because day reads the started intent from the list controller it sets. skipDay, row and done are
 * shared checks: finish a day quickly, read one query row as text, and list the grid's done days.
 */
package com.galsatro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatro.noequipment.Challenge.Activity;
import com.galsatro.noequipment.Challenge.Activity_showChallenge_2;
import com.galsatro.noequipment.MainActivity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The 30-day challenges: the list (Challenge.Activity), a day (Activity_showChallenge_2) and its progress. */
public class ChallengeTest extends AppTest {
    /**
     * Same "MM/dd/yyyy" format the app writes into its date columns, so assertions can compare
     * with stored dates.
     */
    private static final String TODAY = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
    /**
     * Set by openList and read by day to find the activity the tapped row started.
     */
    private ActivityController<Activity> list;
    /**
     * Kept so a test can relaunch the same day screen a second time on the same date.
     */
    private Intent dayIntent;

    /** Runs the SQL on dat2, then opens the challenge list from the home tile l_main_1. */
    private ViewGroup openList(String... sql) {
        // startApp runs the splash first so the databases exist before the SQL edits them.
        MainActivity home = launch(MainActivity.class, startApp());
        // Mode 0 is MODE_PRIVATE, the same database file the app opens.
        SQLiteDatabase db = home.openOrCreateDatabase("dat2", 0, null);
        for (String s : sql) {
            // Edits are applied before the list opens, so the list reads the changed rows.
            db.execSQL(s);
        }
        db.close();
        home.findViewById(R.id.l_main_1).performClick();
        // The list is built from the exact intent the home tile started, not a fresh one.
        list = Robolectric.buildActivity(Activity.class, shadowOf(home).getNextStartedActivity()).setup();
        return (ViewGroup) list.get().findViewById(R.id.list_Challenge);
    }

    /** Taps a row of the list and opens the day screen with the Intent the adapter started. */
    private Activity_showChallenge_2 openDay(int row, String... sql) {
        return day(openList(sql), row);
    }

    private Activity_showChallenge_2 day(ViewGroup rows, int row) {
        // Clicking the row makes the adapter start the day screen; that intent is captured and
        // launched.
        rows.getChildAt(row).performClick();
        dayIntent = shadowOf(list.get()).getNextStartedActivity();
        return launch(Activity_showChallenge_2.class, dayIntent);
    }

    /** Starts the day and skips every rest and exercise until the progress screen shows. */
    private static void skipDay(Activity_showChallenge_2 day) {
        // card4 starts the day; the loop stops once the progress grid exists.
        day.findViewById(R.id.card4).performClick();
        while (day.findViewById(R.id.gridViewEnd) == null) {
            day.findViewById(R.id.textButtonSkip).performClick();
            // Simulated time runs between skipping the rest and skipping the exercise so the next
            // screen's posted work can happen.
            idle(5000);
            day.findViewById(R.id.txtSkipinDoing).performClick();
        }
    }

    private static String row(android.app.Activity a, String sql) {
        // Only the first result row is read; columns are joined by commas, and a null column
        // appends as "null", giving for example "1,null,null".
        Cursor c = a.openOrCreateDatabase("dat2", 0, null).rawQuery(sql, null);
        c.moveToFirst();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < c.getColumnCount(); i++) {
            b.append(i == 0 ? "" : ",").append(c.getString(i));
        }
        c.close();
        return b.toString();
    }

    /** The days the grid marks done (white on green), as "1,2,". */
    private static String done(View grid) {
        // Lets pending UI work finish before the cell colours are read.
        idle(100);
        ViewGroup cells = (ViewGroup) grid;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < cells.getChildCount(); i++) {
            TextView cell = (TextView) cells.getChildAt(i).findViewById(R.id.idT);
            // 0xffffffff is opaque white, the text colour of a done day.
            b.append(cell.getCurrentTextColor() == 0xffffffff ? cell.getText() + "," : "");
        }
        return b.toString();
    }

    @Test
    public void listShowsDaysProgressOpensGridWithShareResetGoesBackToDayOne() {
        // Challenge 2 at day 5 shows "26 days left", counting today: 30 - 5 + 1 = 26.
        ViewGroup rows = openList("UPDATE Challenge SET day=5, datecreate='03/01/2025' WHERE idchallenge=2");
        assertEquals(3, rows.getChildCount());
        View squat = rows.getChildAt(0);
        View abs = rows.getChildAt(1);
        assertEquals("30 Day Squat Challenge|Day 5|26 days left|Started on 03/01/2025", text(squat, R.id.title)
                + "|" + text(squat, R.id.thumbnail) + "|" + text(squat, R.id.count) + "|" + text(squat, R.id.datecreate));
        assertEquals("30 Day Abs Challenge|Day 1|Ready to go", text(abs, R.id.title)
                + "|" + text(abs, R.id.thumbnail) + "|" + text(abs, R.id.count));
        // A challenge not yet started has no overflow menu to reset or show progress.
        assertEquals(View.INVISIBLE, abs.findViewById(R.id.overflow).getVisibility());

        menu(squat, R.id.action_progress);
        Activity challenges = list.get();
        assertEquals("30 Day Squat Challenge", text(challenges, R.id.nameChale));
        // At day 5 the grid marks days 1 to 4 as done.
        assertEquals("1,2,3,4,", done(challenges.findViewById(R.id.gridViewEnd)));
        assertTrue(shadowOf(challenges).getOptionsMenu().findItem(R.id.menu_item_share) != null);
        // Back removes the progress screen and leaves the list.
        challenges.onBackPressed();
        assertTrue(challenges.findViewById(R.id.gridViewEnd) == null);

        menu(squat, R.id.action_reset);
        // Confirming the reset dialog clears the challenge and recreates the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // The controller now holds a new activity instance created by the reset.
        assertTrue(list.get() != challenges);
        // Only the restored list sits in the container, not the list plus a progress screen.
        assertEquals(1, ((ViewGroup) list.get().findViewById(R.id.frag_challenactivity)).getChildCount());
        // The reset leaves day at 1 and clears both dates.
        assertEquals("1,null,null", row(challenges, "SELECT day, datecreate, today FROM Challenge WHERE idchallenge=2"));
        rows = (ViewGroup) list.get().findViewById(R.id.list_Challenge);
        assertEquals(3, rows.getChildCount());
        assertEquals("Day 1", text(rows.getChildAt(0), R.id.thumbnail));
    }

    /** A day's second and third exercises show their own reps (seeded days repeat one count, so two are changed). */
    @Test
    public void dayRestsThenShowsEachExerciseWithItsOwnRepsAndAdvances() {
        // Seeded day 3 repeats one rep count, so rep2 and rep3 get 8 and 9 to show each exercise
        // uses its own column.
        Activity_showChallenge_2 day = openDay(0, "UPDATE Challenge SET day=3 WHERE idchallenge=1",
                "UPDATE DetailChallenge SET rep2=8, rep3=9 WHERE idchallenge=1 AND day=3");
        assertEquals("Day 3", text(day, R.id.txtDayBig));
        String des = text(day, R.id.txtDesDay);
        assertTrue(des, des.contains("Crunches : 7 reps") && des.contains("Sit Ups : 8 reps") && des.contains("Leg Raises : 9 reps"));
        day.findViewById(R.id.card4).performClick();
        String shown = "";
        // Each step reads the rest screen's next name, waits 15 s for the rest to end, reads the
        // play screen, waits 10 s more, reads the clock, then skips.
        for (int step = 0; step < 3; step++) {
            shown += text(day, R.id.txtNameExercise_Break) + ">";
            idle(15000);
            shown += text(day, R.id.txtnameDoingPlay) + " " + text(day, R.id.txtRepTotal) + " ";
            idle(10000);
            shown += text(day, R.id.txtTimeRemaining) + "|";
            day.findViewById(R.id.txtSkipinDoing).performClick();
        }
        // The clock keeps running across exercises, rising 11 s per step to 33 s in total.
        assertEquals("Crunches>Crunches 7 reps 00:11|Sit Ups>Sit Ups 8 reps 00:22|Leg Raises>Leg Raises 9 reps 00:33|", shown);
        // Finishing day 3 moves the challenge to day 4 and stamps both today and the start date.
        assertEquals("4," + TODAY + "," + TODAY, row(day, "SELECT day, today, datecreate FROM Challenge WHERE idchallenge=1"));
        // The 33 s total is stored in milliseconds as 33000.
        assertEquals(TODAY + ",33000", row(day, "SELECT datedone, timedoing FROM DetailChallenge WHERE idchallenge=1 AND day=3"));
    }

    @Test
    public void finishedDayShowsGridAndLogAndSharesItsImage() {
        Activity_showChallenge_2 day = openDay(1);
        skipDay(day);
        assertEquals("30 Day Squat Challenge", text(day, R.id.nameChale));
        // After the first day only day 1 is marked done.
        assertEquals("1,", done(day.findViewById(R.id.gridViewEnd)));
        ViewGroup log = (ViewGroup) day.findViewById(R.id.listViewEnd);
        View first = log.getChildAt(0);
        // The log lists all 30 days, and only the finished day carries a date.
        assertEquals(30, log.getChildCount());
        assertEquals("Day 1|00:06|" + TODAY, text(first, R.id.dayf) + "|" + text(first, R.id.timef) + "|" + text(first, R.id.datecreatef));
        assertEquals("", text(log.getChildAt(1), R.id.datecreatef));

        // The first inserted image is expected at row 1; registering a stream captures the PNG the
        // share writes.
        Uri image = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shadowOf(day.getContentResolver()).registerOutputStream(image, png);
        // The share item is expected to open a chooser that wraps the ACTION_SEND intent.
        assertTrue(shadowOf(day).clickMenuItem(R.id.menu_item_share));
        Intent chooser = shadowOf(day).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/png " + image, send.getAction() + " " + send.getType() + " "
                + send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A non-empty stream proves the bitmap was written before sharing.
        assertTrue(png.size() > 0);
    }

    /** With sound off, a skipped rest's countdown must not add a second play screen when it would have ended;
     *  its clock runs on past 100 seconds. */
    @Test
    public void skippedRestWithSoundOffLeavesOnePlayScreenKeepingItsClock() {
        Activity_showChallenge_2 day = openDay(2);
        // The app reads this preference as a string, so "false" turns sound off.
        day.getSharedPreferences("YourPlan", 0).edit().putString("isSoundOn", "false").commit();
        day.findViewById(R.id.card4).performClick();
        // The 20 s idle passes the moment the skipped rest's countdown would have ended.
        day.findViewById(R.id.textButtonSkip).performClick();
        idle(20000);
        ViewGroup box = (ViewGroup) day.findViewById(R.id.frag_challenactivity);
        int screens = 0;
        for (int i = 0; i < box.getChildCount(); i++) {
            // Counts only container children that carry a play clock.
            screens += box.getChildAt(i).findViewById(R.id.txtTimeRemaining) == null ? 0 : 1;
        }
        assertEquals(1, screens);
        assertEquals("00:21", text(day, R.id.txtTimeRemaining));
        idle(100000);
        // 21 s plus 100 s is 121 s, shown as 02:01.
        assertEquals("02:01", text(day, R.id.txtTimeRemaining));
    }

    /** Sound on in French: the rest's countdown speaks with a new engine and shuts the one before down. */
    @Test
    public void restCountdownInFrenchShutsDownTheEarlierSpeechEngine() {
        Activity_showChallenge_2 day = openDay(2);
        // Setting the saved language to fr makes the countdown use French speech.
        day.getSharedPreferences("YourPlan", 0).edit().putString("NAME_SAVE_SEND", "fr").commit();
        day.findViewById(R.id.card4).performClick();
        // The engine created when the day starts; 13 s later a new one is expected to exist.
        TextToSpeech rest = ShadowTextToSpeech.getLastTextToSpeechInstance();
        idle(13000);
        TextToSpeech now = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertTrue(now != rest && shadowOf(rest).isShutdown() && !shadowOf(now).isShutdown());
    }

    /** A day advances once a date (a repeat shows "Try again" and redoes it), and never past day 30. */
    @Test
    public void dayAdvancesOnceADateAndStopsAtThirty() {
        // Challenge 3 is set to its last day to check it does not pass 30.
        ViewGroup rows = openList("UPDATE Challenge SET day=30 WHERE idchallenge=3");
        Activity_showChallenge_2 day = day(rows, 0);
        skipDay(day);
        // Finishing day 30 stamps today but leaves day at 30.
        assertEquals("30," + TODAY, row(day, "SELECT day, today FROM Challenge WHERE idchallenge=3"));
        day = day(rows, 1);
        skipDay(day);
        // Relaunching the same day intent on the same date shows the advanced day as a repeat.
        day = launch(Activity_showChallenge_2.class, dayIntent);
        assertEquals("Day 2|Try again", text(day, R.id.txtDayBig) + "|" + text(day, R.id.txtTryAgainOrGo));
        skipDay(day);
        // Redoing the day on the same date leaves the challenge at day 2.
        assertEquals("2," + TODAY, row(day, "SELECT day, today FROM Challenge WHERE idchallenge=1"));
    }
}
