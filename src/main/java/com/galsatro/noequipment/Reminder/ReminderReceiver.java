/*
 * Sets, cancels and handles the daily alarms that ReminderFragment creates for rows of the
 * Reminder table. schedule and cancel both build their PendingIntent through alarmIntent with the
 * row id as request code, so cancel matches what schedule set. When an alarm fires, onReceive
 * looks the id up, stops the alarm if the row is gone, and otherwise posts a notification whose id
 * is the same row id, so each reminder only replaces its own notification.
 */
package com.galsatro.noequipment.Reminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.galsatro.noequipment.MainActivity.SplashActivity;
import com.galsatro.noequipment.R;

import java.util.Calendar;

/**
 * Fired daily by the alarm of one row of myplan3's Reminder table; posts a notification that
 * opens the app. The alarm's request code is the row's id.
 */
public class ReminderReceiver extends BroadcastReceiver {
    /**
     * Channel id used from Android O on; creating a channel that already exists does not add a
     * second one.
     */
    private static final String CHANNEL = "reminder";

    private static PendingIntent alarmIntent(Context context, int id) {
        Intent intent = new Intent(context, ReminderReceiver.class).putExtra("id", id);
        // PendingIntents match on request code and target, not extras, so cancel finds the one
        // schedule made; FLAG_UPDATE_CURRENT refreshes the id extra, and newer Android versions
        // require the mutability flag.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Sets the daily alarm at hour:minute, starting today if that time is still ahead.
     */
    static void schedule(Context context, int id, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // At 18:00, a 07:30 reminder gives today 07:30, which has passed, so the first alarm is
        // tomorrow 07:30; an exactly equal time is also pushed a day.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_YEAR, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device, and the alarm repeats every 24 hours from the first time;
        // since Android 4.4 repeating alarms are inexact.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent(context, id));
    }

    /**
     * Stops the repeating alarm of one row; the database row is not touched here.
     */
    static void cancel(Context context, int id) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent(context, id));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which then only fires if a row with id 0 exists.
        int id = intent.getIntExtra("id", 0);
        // A row emptied by the app's reset stops its alarm instead of notifying.
        SQLiteDatabase db = context.openOrCreateDatabase("myplan3", Context.MODE_PRIVATE, null);
        Cursor cursor = db.query("Reminder", new String[]{"id"}, "id = ?", new String[]{id + ""}, null, null, null);
        // No rows means the reminder was deleted since the alarm was set.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        db.close();
        if (!exists) {
            cancel(context, id);
            return;
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later drop notifications that have no channel, so it is created before
            // building.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            // Before Android O the builder takes no channel.
            builder = new Notification.Builder(context);
        }
        // NEW_TASK is needed because the receiver's context is not an activity.
        Intent open = new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.td_ready_to_go))
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        // Notifying with the row id makes the next day's notification of the same reminder replace
        // the earlier one.
        manager.notify(id, builder.build());
    }
}
