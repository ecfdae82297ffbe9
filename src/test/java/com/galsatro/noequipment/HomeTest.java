/*
 * Robolectric tests of the home screen, both starting from startApp() of the shared AppTest base.
 * The first test clicks the six home tiles, each drawer row and four toolbar menu items, records
 * the intent each click starts, and compares describe() strings of those intents against one
 * expected list; it then launches eight of the recorded screens and checks that they stay open.
 * The second test drives Back: an open drawer is closed first, and each later press shows a dialog
 * whose negative, neutral and positive buttons are checked one at a time through back().
 */
package com.galsatro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;

import com.galsatro.noequipment.MainActivity.MainActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home: the tiles, the drawer and the toolbar open their screens; Back asks rate, cancel or quit. */
public class HomeTest extends AppTest {
    /**
     * describe() strings for the store-page view intent and the plain-text share intent. Both
     * appear twice in the expected list, and MARKET is also what the dialog's rate button must
     * start.
     */
    private static final String MARKET = "android.intent.action.VIEW market://details?id=com.galsatro.noequipment";
    private static final String SHARE = "android.intent.action.SEND text/plain";

    @Test
    public void tilesDrawerAndToolbarOpenTheirScreens() throws Exception {
        MainActivity home = launch(MainActivity.class, startApp());
        ShadowActivity shadow = Shadows.shadowOf(home);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity pops the latest started intent, so each tile click adds exactly
        // one entry to started, in click order.
        for (int tile : new int[]{R.id.l_main_1, R.id.l_main_2, R.id.l_main_3, R.id.l_main_4, R.id.l_main_5, R.id.l_main_6}) {
            home.findViewById(tile).performClick();
            started.add(shadow.getNextStartedActivity());
        }
        // The drawer's rows are the children of nav_view's first child. The drawer is reopened
        // before each row because a row click closes it, as the next assertion checks.
        ViewGroup rows = (ViewGroup) ((ViewGroup) home.findViewById(R.id.nav_view)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            drawer.openDrawer(Gravity.START);
            rows.getChildAt(i).performClick();
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            started.add(shadow.getNextStartedActivity());
        }
        for (int item : new int[]{R.id.lin_share, R.id.lin_rate, R.id.lin_reminder, R.id.lin_setting}) {
            // clickMenuItem returns true only when the activity handled the item, so an unhandled
            // id fails here rather than adding a null intent.
            assertTrue(shadow.clickMenuItem(item));
            started.add(shadow.getNextStartedActivity());
        }
        List<String> seen = new ArrayList<>();
        for (Intent intent : started) seen.add(describe(intent));
        // Tiles and the first six drawer rows open these same six screens in the same order, so
        // the list is added twice. That gives 12 entries. Six more drawer rows and the four menu
        // items follow, for 22 intents in all.
        List<String> screens = Arrays.asList("Activity", "YourPlanActivity", "WPActivity", "ExerciseCoach",
                "WeightActivivy", "SumActivity");
        List<String> expected = new ArrayList<>(screens);
        expected.addAll(screens);
        expected.addAll(Arrays.asList("SettingAndReminderActivity Reminder", "SettingAndReminderActivity Setting",
                "SettingAndReminderActivity Setting", "android.intent.action.SENDTO mailto:feedback@mail.example",
                SHARE, MARKET, SHARE, MARKET, "SettingAndReminderActivity Reminder", "SettingAndReminderActivity Setting"));
        assertEquals(expected, seen);

        // Each screen opens once: the six tiles' screens, then the reminder list and the settings.
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 12, 13}) {
            // Index 12 is the drawer's reminder row and 13 its settings row. The class is loaded
            // from the intent's own component, so each intent launches the activity it names.
            Intent intent = started.get(i);
            Activity screen = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            assertFalse(seen.get(i), screen.isFinishing());
            // The `i != 12 ||` form makes this check apply only to the reminder screen; the next
            // line does the same for settings at index 13.
            assertTrue(i != 12 || screen.findViewById(R.id.list_reminder) != null);
            assertTrue(i != 13 || screen.findViewById(R.id.txtResetData) != null);
        }
    }

    @Test
    public void backClosesTheDrawerThenAsksRateCancelOrQuit() {
        MainActivity home = launch(MainActivity.class, startApp());
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) ; // the splash's permission requests
        drawer.openDrawer(Gravity.START);
        // With the drawer open, Back only closes it, so no alert dialog exists yet.
        home.onBackPressed();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The negative button dismisses the dialog without starting anything, the neutral one
        // opens the store page, and only the positive one finishes home.
        AlertDialog dialog = back(home, DialogInterface.BUTTON_NEGATIVE, R.string.cancel);
        assertFalse(dialog.isShowing());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        back(home, DialogInterface.BUTTON_NEUTRAL, R.string.rate_us);
        assertEquals(MARKET, describe(Shadows.shadowOf(home).getNextStartedActivity()));
        assertFalse(home.isFinishing());
        back(home, DialogInterface.BUTTON_POSITIVE, R.string.quit);
        assertTrue(home.isFinishing());
    }

    /** Presses Back, checks the dialog's message and the button's text, and clicks the button. */
    private static AlertDialog back(MainActivity home, int button, int text) {
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.lib_new_five_stars_rate), Shadows.shadowOf(dialog).getMessage().toString());
        assertEquals(home.getString(text), dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
        // idle(0) runs before returning so the caller's assertions see what the button click
        // queued.
        idle(0);
        return dialog;
    }

    /**
     * Explicit intents become the simple class name plus the "ReSe" extra when set; because ".*"
     * is greedy, everything up to the last dot is dropped, so a settings intent with extra
     * "Setting" gives "SettingAndReminderActivity Setting". Implicit intents become the action
     * plus the data URI, or the MIME type when there is no data.
     */
    private static String describe(Intent intent) {
        if (intent.getComponent() != null) {
            String extra = intent.getStringExtra("ReSe");
            return intent.getComponent().getClassName().replaceAll(".*\\.", "") + (extra == null ? "" : " " + extra);
        }
        return intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getType());
    }
}
