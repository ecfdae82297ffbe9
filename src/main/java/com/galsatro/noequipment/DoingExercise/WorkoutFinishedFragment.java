/*
 * Shows the result of a finished workout: the total duration from the TotalTime argument, buttons
 * to repeat, open reminders, share a screenshot or send feedback, and a five-level feel rating. On
 * creation it writes a completed entry at 100 percent into the newest row of Sheet2 in
 * myplan5.sqlite. Each later rating choice rewrites only that row's feel column. Views must be
 * bound before listeners attach to them, and rateM must be zeroed before the log is saved.
 */
package com.galsatro.noequipment.DoingExercise;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.galsatro.noequipment.MainActivity.SettingAndReminderActivity;
import com.galsatro.noequipment.MainActivity.ScreenshotSharer;
import com.galsatro.noequipment.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class WorkoutFinishedFragment extends Fragment {
    private TextView totalTimeText;
    private TextView doItAgainButton, reminderButton, shareButton, feedbackButton;
    private LinearLayout rootLayout;

    private int rateM;

    InterstitialAd interstitialAd = null;

    private void saveWorkoutLog() {
        ContentValues values = new ContentValues();
        values.put("timeend", new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
        SQLiteDatabase database = getActivity().openOrCreateDatabase("myplan5.sqlite", android.content.Context.MODE_PRIVATE, null);
        String scores = "";
        Cursor cursor = database.query("Sheet2", new String[]{"idcheck"}, null, null, null, null, null);
        // Uses the same newest-row lookup as saveFeelLevel, so both methods write to one row.
        cursor.moveToLast();
        scores = cursor.getString(0);
        cursor.close();
        String date = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
        int dur = getArguments().getInt("TotalTime", 0);
        // Fixed at 100 because this screen is reached from PlayExerciseFragment only after its
        // last exercise.
        int per = 100;
        values.put("date", date);
        values.put("duration", dur + "");
        values.put("percentage", per);
        values.put("idplan", getArguments().getString("id2plan"));
        // rateM is 0 at this point, so feel stays 0 until a level is chosen.
        values.put("feel", rateM);
        database.update("Sheet2", values, "idcheck LIKE ?", new String[]{scores});
        database.close();
    }

    private void saveFeelLevel(int m) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("myplan5.sqlite", android.content.Context.MODE_PRIVATE, null);
        String idcheck = "";
        Cursor c = db.query("Sheet2", new String[]{"idcheck"}, null, null, null, null, null);
        c.moveToLast();
        idcheck = c.getString(0);
        c.close();
        ContentValues values = new ContentValues();
        values.put("feel", m);
        db.update("Sheet2", values, "idcheck LIKE ?", new String[]{idcheck});
        db.close();
    }

    private void bindClickListeners() {
        doItAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // API 11 and above rebuild the activity in place; older devices finish it and
                // restart it with its original intent.
                if (Build.VERSION.SDK_INT >= 11) {
                    getActivity().recreate();
                } else {
                    Intent intent = getActivity().getIntent();
                    getActivity().finish();
                    startActivity(intent);
                }
            }
        });

        reminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SettingAndReminderActivity.class);
                intent.putExtra("ReSe", "Reminder");
                startActivity(intent);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ScreenshotSharer().shareScreenshot(getActivity(), rootLayout);
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto URI offers only mail apps. When none is installed,
                // the exception is logged.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"+"feedback@mail.example"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("Exeption",e.toString());
                }
            }
        });
    }

    private void bindViews(View v) {
        totalTimeText = (TextView) v.findViewById(R.id.txt_totalTime);
        int mills = getArguments().getInt("TotalTime", 0);
        // Same mm:ss split as in PlayExerciseFragment: 75000 ms shows 01:15.
        totalTimeText.setText(getResources().getString(R.string.duration) + " : " + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mills), TimeUnit.MILLISECONDS.toSeconds(mills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mills))));
        doItAgainButton = (TextView) v.findViewById(R.id.button_do_it_again);
        reminderButton = (TextView) v.findViewById(R.id.button_reminder);
        shareButton = (TextView) v.findViewById(R.id.button_share);
        feedbackButton = (TextView) v.findViewById(R.id.button_feedback);
        Button btn=(Button)v.findViewById(R.id.backToback);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    public void bindFeelListener(View v) {
        RadioGroup rg = (RadioGroup) v.findViewById(R.id.feel_level);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the five choices to 1 through 5, leaving 0, the value written at creation,
                // to mean no choice.
                switch (checkedId) {
                    case R.id.feel_level0:
                        saveFeelLevel(1);
                        break;
                    case R.id.feel_level1:
                        saveFeelLevel(2);
                        break;
                    case R.id.feel_level2:
                        saveFeelLevel(3);
                        break;
                    case R.id.feel_level3:
                        saveFeelLevel(4);
                        break;
                    case R.id.feel_level4:
                        saveFeelLevel(5);
                        break;
                }
            }
        });
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment__end_doing, container, false);
        // init
        rootLayout = (LinearLayout) view.findViewById(R.id.lin);
        bindViews(view);
        // Runs after bindViews, because the listeners attach to the fields that bindViews sets.
        bindClickListeners();
        rateM = 0;
        bindFeelListener(view);
        getActivity().setTitle(getString(R.string.congratulations));
        // Save
        saveWorkoutLog();

        return view;
    }

    // Options menu with the share action
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This menu shows because Skip calls setHasOptionsMenu(true) before adding this fragment.
        inflater.inflate(R.menu.share_img, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_item_share:
                new ScreenshotSharer().shareScreenshot(getActivity(), rootLayout);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
