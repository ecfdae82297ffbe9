/*
 * Hosts a workout session. It applies the saved locale and loads a banner that becomes visible
 * once an ad arrives. It reads the plan's exercise ids from the dat2 database and opens a
 * BreakFragment for the first exercise. It also inserts a history row in myplan5.sqlite Sheet2
 * with the start time and plan name, and the break fragment's quit dialog later completes that row
 * by reading the last one. The options menu opens settings or a share chooser.
 */
package com.galsatro.noequipment.DoingExercise;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galsatro.noequipment.MainActivity.LocaleUpdater;
import com.galsatro.noequipment.MainActivity.SettingAndReminderActivity;
import com.galsatro.noequipment.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class DoingActivity extends AppCompatActivity {

    /**
     * The fragment's tag.
     */
    public static String tag = "TAG";

    /**
     * Each entry carries only an id and reps. The remaining ExerciseItem fields are set to 2 and
     * empty strings.
     */
    private List<ExerciseItem> exerciseList;
    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doing);
        new LocaleUpdater(getApplicationContext()).applySavedLocale();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdView adView = (AdView) findViewById(R.id.av_banner);
        AdRequest ad = new AdRequest.Builder()
                .build();
        adView.loadAd(ad);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        Fragment fragment = new BreakFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // The break length defaults to 15 seconds. id_your_plan must be a string that parses as an
        // integer, or parseInt below throws.
        final int breakTime = getIntent().getIntExtra("breat_time_your_plan", 15);
        final String idPlan = getIntent().getStringExtra("id_your_plan");
        final String namePlan = getIntent().getStringExtra("younameplan");

        exerciseList = new ArrayList<>();
        SQLiteDatabase myDB2 = this.openOrCreateDatabase("dat2",
                Context.MODE_PRIVATE, null);
        String sheet;
        // The same above-500 rule BreakFragment uses when it picks a table.
        if (Integer.parseInt(idPlan) > 500) {
            sheet = "Sheet_Plan";
        } else {
            sheet = "Sheet1";
        }
        cursor = myDB2.query(sheet, new String[]{
                        "ID", "Reps"},
                "IDPlan LIKE ?",
                new String[]{idPlan},
                null, null, null);
        exerciseList.clear();
        while (cursor.moveToNext()) {
            exerciseList.add(new ExerciseItem(cursor.getInt(0), cursor.getInt(1), 2, "", "", ""));
        }
        cursor.close();
        Bundle bundle = new Bundle();
        bundle.putInt("TotalTime", 0);
        // TotalTime 0 and STTREST 0 mark the start of the plan, which selects the first-exercise
        // announcement. The plan must have at least one row, or get(0) throws.
        bundle.putInt("STTREST", 0);
        bundle.putInt("idExerciseCurrent", exerciseList.get(0).getId());
        bundle.putInt("break2", breakTime);
        bundle.putString("id2plan", idPlan);
        fragment.setArguments(bundle);
        myDB2.close();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right);

        // Replaces whatever is in fragdo and records the transaction on the back stack under the
        // class tag.
        fragmentTransaction.replace(R.id.fragdo, fragment, tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        //save user history
        SQLiteDatabase myDatabase = openOrCreateDatabase("myplan5.sqlite",
                Context.MODE_PRIVATE, null);
        Cursor csr = myDatabase.query("Sheet2", null,
                null, null, null, null, null);
        ContentValues contentValues = new ContentValues();
        // Both branches store the current row count, for example 0 for an empty table or 4 after
        // four earlier sessions.
        if (csr.getCount() < 1) {
            contentValues.put("idcheck", 0);
        } else {
            contentValues.put("idcheck", csr.getCount());
        }
        csr.close();
        String timeNow = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
        contentValues.put("timestart", timeNow);
        contentValues.put("nameplan", namePlan);
        // BreakFragment's quit dialog later finds this row with moveToLast and updates it by
        // idcheck.
        myDatabase.insert("Sheet2", null, contentValues);
        myDatabase.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.doing_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings2) {
            // The ReSe extra tells the settings activity to open in its Setting mode.
            Intent i = new Intent(this,
                    SettingAndReminderActivity.class);
            i.putExtra("ReSe", "Setting");
            this.startActivity(i);
        } else if (id == R.id.menu_item_share_2) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            // Builds the share text from a string resource with the app name, then appends a store
            // link for this package.
            String shareBody = getString(R.string.td_share_text,
                    getString(R.string.app_name),
                    "") +
                    "\n\nhttps://play.google.com/store/apps/details?id=" + this.getPackageName();
            i.putExtra(Intent.EXTRA_TEXT, shareBody);
            i.setType("text/plain");
            startActivity(Intent.createChooser(i,
                    this.getString(R.string.abc_shareactionprovider_share_with)));
        } else {
            // Items not handled here, including the up button, go to the default handling.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
