/*
 * Robolectric test of switching the language: it opens settings from home, picks the second radio
 * option in the language list, and checks that settings restarts showing French with the "fr"
 * locale. A marker written into the French exercise rows then shows that home, brought back to the
 * foreground, restarts and reads its text in the new language. locale() returns the language code
 * of the first configured locale.
 */
package com.galsatro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.galsatro.noequipment.MainActivity.MainActivity;
import com.galsatro.noequipment.MainActivity.SettingAndReminderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A language picked in settings restarts settings and home in it, with its exercise texts. */
public class LanguageTest extends AppTest {

    private static String locale(Activity a) {
        return a.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void pickedLanguageRestartsSettingsAndHomeInIt() {
        // Home runs through a controller so that it can be paused, stopped and later restarted the
        // way a back-stack return would.
        ActivityController<MainActivity> homeRun = Robolectric.buildActivity(MainActivity.class, startApp()).setup();
        MainActivity home = homeRun.get();
        shadowOf(home).clickMenuItem(R.id.lin_setting);
        homeRun.pause().stop();
        SettingAndReminderActivity settings = launch(SettingAndReminderActivity.class, shadowOf(home).getNextStartedActivity());
        settings.findViewById(R.id.linearLanguage).performClick();
        idle(0);
        RadioGroup group = (RadioGroup) settings.findViewById(R.id.radio_language);
        // Child 1 is the second option; the assertions below show that it stands for French.
        group.getChildAt(1).performClick();

        // The restart intent is read before settings finishes, since launching from it replaces
        // the old screen.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertTrue(settings.isFinishing());
        settings = launch(SettingAndReminderActivity.class, restart);
        assertEquals("French", text(settings, R.id.txt_nameLanguage));
        assertEquals("fr", locale(settings));

        // Renaming each French exercise row to a marker shows that home reads the name from this
        // table in the current language rather than from text it already held.
        settings.openOrCreateDatabase("database_fix.sqlite", 0, null)
                .execSQL("UPDATE exercise SET name = 'fr-marker' WHERE lang = 'fr'");
        // Bringing home back makes it notice the changed language and restart itself, which the
        // isFinishing check and the new intent confirm.
        homeRun.restart().start().resume();
        Intent again = shadowOf(home).getNextStartedActivity();
        assertTrue(home.isFinishing());
        home = launch(MainActivity.class, again);
        assertEquals("fr-marker", text(home, R.id.txtName));
        assertEquals("fr", locale(home));
    }
}
