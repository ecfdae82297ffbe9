/*
 * Checks the app's start through SplashActivity under Robolectric. A plain start must land on
 * MainActivity with an exercise shown. A first start in French must copy four databases, save the
 * language and wait three seconds before opening home. A start in Swedish saves no language, yet
 * rows written earlier must survive a second start.
 */
package com.galsatro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.galsatro.noequipment.MainActivity.MainActivity;
import com.galsatro.noequipment.MainActivity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The README's start command: the app's launch from the splash to the home screen. */
public class StartAppTest extends AppTest {

    @Test
    public void splashOpensHomeWithRandomExercise() {
        // startApp comes from AppTest; its result is checked here as the Intent that opens
        // MainActivity.
        Intent next = startApp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = launch(MainActivity.class, next);
        String name = ((TextView) home.findViewById(R.id.txtName)).getText().toString();
        String description = ((TextView) home.findViewById(R.id.txtView)).getText().toString();
        System.out.println("Started SplashActivity, after 3 s it opened " + next.getComponent().getShortClassName());
        System.out.println("Home shows the exercise: " + name + " - " + description);
        // The shown exercise needs a non-empty name and a description at least 40 characters long.
        assertTrue(name.length() > 0);
        assertTrue(description.length() >= 40);
    }

    @Test
    @Config(qualifiers = "fr")
    public void firstStartCopiesDatabasesSavesLanguageAndWaitsThreeSeconds() {
        // Only create() runs, so everything checked below comes from the splash's onCreate and the
        // clock it starts.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        for (String db : new String[]{"database_fix.sqlite", "dat2", "myplan3", "myplan5.sqlite"}) {
            assertTrue(db, splash.getDatabasePath(db).length() > 0);
        }
        // The three parts are the NAME_SAVE_SEND, DES_SAVE_SEND and CHECK_FIRST_TIME preferences.
        assertEquals("fr French 1", prefs(splash));
        while (Shadows.shadowOf(splash).getNextStartedActivity() != null) ; // its permission requests
        idle(2999);
        // No start may happen before 3000 ms have passed: 2999 here, then 1 more below.
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
        idle(1);
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash also finishes itself once it has opened home.
        assertTrue(splash.isFinishing());
    }

    /** An unlisted language is not saved, so the first-start work runs again; it keeps the user's data. */
    @Test
    @Config(qualifiers = "sv")
    public void unlistedLanguageLeavesFirstStartOpenAndKeepsData() {
        // A first run creates myplan3, so the insert below has a table to write to.
        startApp();
        // get() without create() gives an activity that serves only as a Context for databases and
        // preferences.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).get();
        SQLiteDatabase db = splash.openOrCreateDatabase("myplan3", 0, null);
        // A user's reminder row, which the second start must not lose.
        db.execSQL("INSERT INTO Reminder VALUES (1, 7, 30)");
        db.close();
        Intent next = startApp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // No key was saved under "sv", so the defaults give "null null 0".
        assertEquals("null null 0", prefs(splash));
        // Exactly the one row inserted above is still there.
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(
                splash.openOrCreateDatabase("myplan3", 0, null), "Reminder"));
    }

    /**
     * Joins the three values with spaces; a missing string prints as "null" and a missing flag as
     * "0".
     */
    private static String prefs(Activity activity) {
        SharedPreferences p = activity.getSharedPreferences("YourPlan", 0);
        return p.getString("NAME_SAVE_SEND", null) + " " + p.getString("DES_SAVE_SEND", null)
                + " " + p.getString("CHECK_FIRST_TIME", "0");
    }
}
