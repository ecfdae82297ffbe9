/*
 * Robolectric tests of the reminder screen, opened with the "ReSe" extra "Reminder". addPassedTime
 * launches it, adds a reminder through the time picker at the minute two minutes ago, and keeps
 * the activity and its alarm-manager shadow in fields for fire and rows. fire sends the alarm's
 * pending intent at once and returns the posted notifications; rows counts the Reminder table in
 * myplan3. One test follows a reminder from the list to its alarm, its notification and its
 * deletion; the other empties the table before the alarm fires.
 */
package com.galsatro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.galsatro.noequipment.MainActivity.SettingAndReminderActivity;
import com.galsatro.noequipment.MainActivity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** J13: the reminder screen, opened as the drawer's nav_reminder opens it. */
public class ReminderTest extends AppTest {

    /**
     * Set by addPassedTime, which each test calls before using fire or rows.
     */
    private SettingAndReminderActivity activity;
    private ShadowAlarmManager alarms;

    /** Opens the screen and adds a reminder at the minute two minutes ago through the time picker. */
    private String addPassedTime() {
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingAndReminderActivity.class);
        activity = launch(SettingAndReminderActivity.class, intent.putExtra("ReSe", "Reminder"));
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // Only the hour and minute reach the picker, so at 10:05 it is set to 10:03 today.
        Calendar passed = Calendar.getInstance();
        passed.add(Calendar.MINUTE, -2);
        activity.findViewById(R.id.fab_reminder).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(passed.get(Calendar.HOUR_OF_DAY), passed.get(Calendar.MINUTE));
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // Returns the form the list must show, zero-padded as "HH:mm", so 7:03 becomes "07:03".
        return String.format("%02d:%02d", passed.get(Calendar.HOUR_OF_DAY), passed.get(Calendar.MINUTE));
    }

    private List<Notification> fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // send() fires the PendingIntent directly without waiting for the trigger time; idle(0)
        // lets the resulting work run before the notifications are read.
        alarm.operation.send();
        idle(0);
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private long rows() {
        SQLiteDatabase db = activity.openOrCreateDatabase("myplan3", 0, null);
        long n = db.compileStatement("SELECT COUNT(*) FROM Reminder").simpleQueryForLong();
        db.close();
        return n;
    }

    @Test
    public void addsListsFiresAndDeletesReminder() throws Exception {
        String time = addPassedTime();
        ListView list = (ListView) activity.findViewById(R.id.list_reminder);
        assertEquals(1, list.getCount());
        assertEquals(time, list.getItemAtPosition(0));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // A time already passed today first rings tomorrow.
        long now = System.currentTimeMillis();
        // The trigger must be strictly after now and at most one day ahead.
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);

        List<Notification> posted = fire(alarm);
        assertEquals(1, posted.size());
        // Tapping the notification opens the splash screen.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());

        // Tapping the row and then confirming the dialog must empty the list, the scheduled alarms
        // and the table together.
        shadowOf(list).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(0, list.getCount());
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, rows());
    }

    /** A reminder emptied by the reset of all data: its alarm stops instead of notifying. */
    @Test
    public void alarmOfRemovedReminderPostsNothing() throws Exception {
        addPassedTime();
        SQLiteDatabase db = activity.openOrCreateDatabase("myplan3", 0, null);
        // A null where clause deletes every row, leaving the scheduled alarm with no reminder
        // behind it.
        db.delete("Reminder", null, null);
        db.close();
        // The alarm posts no notification and is itself cancelled.
        assertEquals(0, fire(alarms.peekNextScheduledAlarm()).size());
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
