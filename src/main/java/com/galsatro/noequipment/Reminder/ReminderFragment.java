/*
 * Keeps the on-screen list of reminder times in step with the Reminder table and with
 * ReminderReceiver's alarms. ids and the adapter hold parallel lists that loadReminders fills
 * together, so a tapped position indexes ids to find the row to delete. Each add or delete first
 * writes the table, then schedules or cancels the alarm keyed by the row id, then reloads the
 * whole list. Each database access opens its own connection and closes it before returning.
 */
package com.galsatro.noequipment.Reminder;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TimePicker;

import com.galsatro.noequipment.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Daily reminders: each is a row (id, hour, minute) of myplan3's Reminder table with a repeating
 * alarm. The button adds a time picked by the user; tapping a time offers to delete it.
 */
public class ReminderFragment extends Fragment {
    /**
     * Row ids in the same order as the adapter's strings; both are cleared and refilled together,
     * so list position i always belongs to row ids.get(i).
     */
    private List<Integer> ids = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder, container, false);
        getActivity().setTitle(getString(R.string.menu_reminder));
        ListView list = (ListView) view.findViewById(R.id.list_reminder);
        // Starts empty and is filled by loadReminders at the end of onCreateView.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
                // The position indexes ids, which mirrors the adapter, giving the Reminder row id
                // behind the tapped time.
                confirmDelete(ids.get(position));
            }
        });
        view.findViewById(R.id.fab_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time, in 12- or 24-hour style as the device is
                // set.
                Calendar now = Calendar.getInstance();
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker picker, int hour, int minute) {
                        addReminder(hour, minute);
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity())).show();
            }
        });
        loadReminders();
        return view;
    }

    private void loadReminders() {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("myplan3", Context.MODE_PRIVATE, null);
        // Sorted by hour and then minute, so 07:05 lists before 07:30 and 21:00 whatever order
        // they were added in.
        Cursor cursor = db.query("Reminder", new String[]{"id", "hour", "minute"}, null, null, null, null, "hour, minute");
        ids.clear();
        adapter.clear();
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
            // Locale.US keeps ASCII digits; hour 7 and minute 5 show as "07:05".
            adapter.add(String.format(Locale.US, "%02d:%02d", cursor.getInt(1), cursor.getInt(2)));
        }
        cursor.close();
        db.close();
    }

    private void addReminder(int hour, int minute) {
        ContentValues values = new ContentValues();
        values.put("hour", hour);
        values.put("minute", minute);
        SQLiteDatabase db = getActivity().openOrCreateDatabase("myplan3", Context.MODE_PRIVATE, null);
        // The new row's id becomes the alarm's request code, so later deletion can cancel exactly
        // this alarm.
        int id = (int) db.insert("Reminder", null, values);
        db.close();
        ReminderReceiver.schedule(getActivity(), id, hour, minute);
        // From Android 13 posting the notification needs the user's permission.
        if (Build.VERSION.SDK_INT >= 33) {
            // Asked on every add; 2 is the request code handed back to the permission result
            // callback.
            getActivity().requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 2);
        }
        // Reloading puts the new time in its sorted place.
        loadReminders();
    }

    private void confirmDelete(final int id) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delete_tip)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SQLiteDatabase db = getActivity().openOrCreateDatabase("myplan3", Context.MODE_PRIVATE, null);
                        // The row goes first, then the alarm; onReceive also stops any alarm whose
                        // row is missing.
                        db.delete("Reminder", "id = ?", new String[]{id + ""});
                        db.close();
                        // Cancelling needs the same id used in schedule so the PendingIntent
                        // matches.
                        ReminderReceiver.cancel(getActivity(), id);
                        loadReminders();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
