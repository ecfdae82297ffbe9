/*
 * Builds the settings screen. Two switches are saved as "true" or "false" strings in the
 * "YourPlan" preferences. Rows open the language or reminder screens, send an email, share or rate
 * the app, or reset all stored data. onCreateView binds the views, then attaches the row
 * listeners, then loads the switch states; loadSwitchStates relies on the switch fields bindViews
 * sets. The reset path clears the preferences and tables or columns in four SQLite databases, then
 * recreates the activity.
 */
package com.galsatro.noequipment.settings;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsatro.noequipment.R;
import com.galsatro.noequipment.Reminder.ReminderFragment;

public class SettingsFragment extends Fragment {

    private LinearLayout languageRow, resetRow, reminderRow, contactRow, shareRow, rateRow;
    private SwitchCompat soundSwitch, screenSwitch;
    /**
     * Hold the saved values as read when the screen loads; later switch changes go straight to the
     * preferences.
     */
    private boolean soundOn, screenOnEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // The title stays set while this screen is attached; onDetach puts the app name back.
        getActivity().setTitle(getString(R.string.setting));
        bindViews(view);
        setClickListeners();
        loadSwitchStates();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().setTitle(getString(R.string.app_name));
    }

    private void loadSwitchStates() {
        final SharedPreferences prefs = getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE);

        // A missing key counts as "true", so both switches start on until the user turns them off.
        if (prefs.getString("isSoundOn", "true").equals("true")){
            soundOn = true;
        } else {
            soundOn = false;
        }
        // The state is set before the listener is attached, so loading the saved value does not
        // write it back.
        soundSwitch.setChecked(soundOn);
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor save = prefs.edit();
                // Concatenation stores "true" or "false", the same strings compared when loading.
                save.putString("isSoundOn", ""+isChecked);
                save.commit();
            }
        });

        if (prefs.getString("isScreen", "true").equals("true")){
            screenOnEnabled = true;
        } else {
            screenOnEnabled = false;
        }
        screenSwitch.setChecked(screenOnEnabled);
        screenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor save = prefs.edit();
                save.putString("isScreen", ""+isChecked);
                save.commit();
            }
        });
    }

    private void bindViews(View view) {
        languageRow = (LinearLayout) view.findViewById(R.id.linearLanguage);
        resetRow = (LinearLayout) view.findViewById(R.id.txtResetData);
        reminderRow = (LinearLayout) view.findViewById(R.id.txtReminder);
        contactRow = (LinearLayout) view.findViewById(R.id.txtContactUs);
        shareRow = (LinearLayout) view.findViewById(R.id.txtShareApp);
        rateRow = (LinearLayout) view.findViewById(R.id.txtRatingApp);
        soundSwitch = (SwitchCompat) view.findViewById(R.id.swichcompatSound);
        screenSwitch = (SwitchCompat) view.findViewById(R.id.swichCompatScreenOn);

        TextView languageName = (TextView)view.findViewById(R.id.txt_nameLanguage);
        // Shows the language name saved by LanguageFragment, or English if none has been chosen.
        languageName.setText(getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE).getString("DES_SAVE_SEND", "English"));
    }

    private void setClickListeners() {
        languageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add keeps this screen underneath, and the back-stack entry lets Back close the
                // language list.
                getFragmentManager().beginTransaction().
                        add(R.id.frag_null_activity, new LanguageFragment()).addToBackStack(null).commit();
            }
        });

        contactRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI is handled only by email apps; if none is
                // installed, the exception is caught and the tap does nothing.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:" + "support@fitness.example"));
                try {
                    startActivity(emailIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                }
            }
        });

        shareRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareMyApp = new Intent();
                shareMyApp.setAction(Intent.ACTION_SEND);
                // The share text is the formatted string followed by a store page address built
                // from this app's package name.
                shareMyApp.putExtra(Intent.EXTRA_TEXT, getString(R.string.td_share_text, getString(R.string.app_name), "") + "\n\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                shareMyApp.setType("text/plain");
                startActivity(shareMyApp);

            }
        });

        rateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = getActivity().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    // Tries the market scheme first; if no app handles it, the same intent is sent
                    // again with the store's web address.
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                    startActivity(intent);
                }
                catch (android.content.ActivityNotFoundException anfe) {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    startActivity(intent);
                }
            }
        });

        reminderRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderFragment fragment = new ReminderFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Enter and exit animations, plus the reverse pair used when Back pops the
                // reminder screen.
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.add(R.id.frag_null_activity, fragment);
                transaction.addToBackStack("Reminder");
                transaction.commit();
            }
        });

        resetRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.td_reset_current_level)
                        .setMessage(R.string.reset_app_tip)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                resetAllData();
                                // Recreating the activity makes its screens read the data again
                                // after the reset.
                                getActivity().recreate();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }

    /**
     * Resets user data across four databases. Tables in myplan3 and myplan5.sqlite are emptied,
     * and dat2's plan rows are deleted with its challenge progress reset. Favourites in
     * database_fix.sqlite are cleared.
     */
    private void resetAllData() {
        SharedPreferences.Editor save = getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE).edit();
        // clear removes every key in "YourPlan", including the language and switch settings, so
        // they go back to their defaults.
        save.clear();
        save.commit();

        SQLiteDatabase dataDatabase = getActivity().openOrCreateDatabase("myplan3", Context.MODE_PRIVATE, null);
        dataDatabase.delete("Reminder", null, null);
        dataDatabase.delete("Sheet1", null, null);
        dataDatabase.close();

        SQLiteDatabase fixDatabase = getActivity().openOrCreateDatabase("myplan5.sqlite", Context.MODE_PRIVATE, null);
        fixDatabase.delete("Sheet1", null,null);
        fixDatabase.delete("Sheet2", null,null);
        fixDatabase.delete("Sheet3", null,null);
        fixDatabase.close();

        SQLiteDatabase statsDatabase = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        // This is the table YourPlanAdapter2 inserts plan rows into, so every plan loses its
        // exercises.
        statsDatabase.delete("Sheet1", null,null);

        ContentValues values = new ContentValues();
        values.putNull("datedone");
        values.putNull("timedoing");
        // Nulls both columns in every DetailChallenge row.
        statsDatabase.update("DetailChallenge", values, null,null);

        ContentValues values2 = new ContentValues();
        // Every Challenge row goes back to day 1, with its creation date and count nulled.
        values2.put("day", 1);
        values2.put("today", 1);
        values2.putNull("datecreate");
        values2.putNull("numex");
        statsDatabase.update("Challenge", values2, null,null);

        statsDatabase.close();

        SQLiteDatabase fixDatabase2 = getActivity().openOrCreateDatabase("database_fix.sqlite", Context.MODE_PRIVATE, null);
        ContentValues values3 = new ContentValues();
        values3.put("fav", 0);
        // Sets fav to 0 in every mainextra row.
        fixDatabase2.update("mainextra", values3, null,null);
        fixDatabase2.close();
    }
}
