/*
 * Shows one day of a 30-day challenge: it reads the challenge's current day from the local "dat2"
 * database and fills a 30-cell grid that marks the days before it as done. It lists that day's
 * exercises (up to three) with rep counts and descriptions in the chosen language, and changes the
 * prompt text when today's date is already stored for the challenge. onCreate must read
 * challengeId and bind the views before setupGrid, and setupGrid must run before loadDetails,
 * because setupGrid sets the day field that loadDetails queries with. Tapping the start card
 * records the start date once and adds a BreakFragment over the screen.
 */
package com.galsatro.noequipment.Challenge;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galsatro.noequipment.MainActivity.LanguagePrefs;
import com.galsatro.noequipment.MainActivity.LocaleUpdater;
import com.galsatro.noequipment.R;
import com.galsatro.noequipment.Summary.DayEntry;
import com.galsatro.noequipment.Summary.ExpandableHeightGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Activity_showChallenge_2 extends AppCompatActivity {

    /**
     * Row id of the challenge in "dat2", taken from the "idCha" intent extra; it is 0 when the
     * extra is absent.
     */
    private int challengeId;
    private TextView dayTitle;
    private TextView description;
    private TextView tryAgainText;
    /**
     * Current day of the challenge, copied from Challenge.day by setupGrid; loadDetails uses it to
     * choose the DetailChallenge row.
     */
    private int day;

    /**
     * Reads the three exercise id/rep pairs for (challengeId, day). For each id that is not null,
     * it looks up the name and description in "database_fix.sqlite" for the language from
     * LanguagePrefs. Each block reads "name : reps label", then a newline, then the description.
     * Blocks one and two end with a dashed separator line; block three does not. For example, with
     * only id1 set and rep "10", the text is one block ending in the separator. If all three ids
     * are null, the description is set to an empty string.
     */
    private void loadDetails() {

        SQLiteDatabase database = openOrCreateDatabase("dat2", MODE_PRIVATE, null);
        Cursor cursor = database.query("DetailChallenge", new String[]{"id1", "rep1", "id2", "rep2", "id3", "rep3"}, "idchallenge LIKE ? AND day LIKE ?", new String[]{challengeId + "", day + ""}, null, null, null);
        // A matching DetailChallenge row must exist, because the six reads below run on the first
        // row without checking moveToFirst's result.
        cursor.moveToFirst();
        String exId1 = cursor.getString(0); String rep1 = cursor.getString(1);
        String exId2 = cursor.getString(2); String rep2 = cursor.getString(3);
        String exId3 = cursor.getString(4); String rep3 = cursor.getString(5);
        cursor.close();
        // Today's date in MM/dd/yyyy, the same pattern recordStartDate stores, so equal strings
        // mean the same calendar day.
        String date = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());

        Cursor cursor2 = database.query("Challenge", new String[]{"today"}, "idchallenge LIKE ?", new String[]{challengeId + ""}, null, null, null);
        cursor2.moveToFirst();
        String date2 = cursor2.getString(0);
        cursor2.close();

        // The adapter's reset sets today to null. Only an exact match with today's date swaps the
        // prompt to the restart text at 20sp; any other value keeps the layout's text.
        if (date2 != null) {
            if (date2.equals(date)) {
                tryAgainText.setText(R.string.td_restart);
                tryAgainText.setTextSize(20);
            }
        }
        database.close();

        String des = "";

        if (exId1 != null) {

            // Each exercise lookup opens and closes its own connection to the exercise database.
            SQLiteDatabase databaseEx = openOrCreateDatabase("database_fix.sqlite", MODE_PRIVATE, null);
            // Column 0 is the exercise name and column 1 its description, filtered by id and by
            // the saved language name.
            Cursor cursorEx = databaseEx.query("exercise", new String[]{"name", "des"}, "id LIKE ? AND lang LIKE ?", new String[] {exId1, new LanguagePrefs(this).getLanguageName()}, null, null, null);
            cursorEx.moveToFirst();
            des = cursorEx.getString(0) + " : " + rep1 + " " + getString(R.string.td_reps) + "\n"
                + cursorEx.getString(1) + "\n---------------------------------------------------\n";
            cursorEx.close();
            databaseEx.close();

        }

        if (exId2 != null) {

            SQLiteDatabase databaseEx = openOrCreateDatabase("database_fix.sqlite", MODE_PRIVATE, null);
            Cursor cursorEx = databaseEx.query("exercise", new String[]{"name", "des"}, "id LIKE ? AND lang LIKE ?", new String[] {exId2, new LanguagePrefs(this).getLanguageName()}, null, null, null);
            cursorEx.moveToFirst();
            des += cursorEx.getString(0) + " : " + rep2 + " " + getString(R.string.td_reps) + "\n"
                    + cursorEx.getString(1) + "\n---------------------------------------------------\n";
            cursorEx.close();
            databaseEx.close();

        }

        if (exId3 != null) {

            SQLiteDatabase databaseEx = openOrCreateDatabase("database_fix.sqlite", MODE_PRIVATE, null);
            Cursor cursorEx = databaseEx.query("exercise", new String[]{"name", "des"}, "id LIKE ? AND lang LIKE ?", new String[] {exId3, new LanguagePrefs(this).getLanguageName()}, null, null, null);
            cursorEx.moveToFirst();
            des += cursorEx.getString(0) + " : " + rep3 + " " + getString(R.string.td_reps) + "\n"
                    + cursorEx.getString(1);
            cursorEx.close();
            databaseEx.close();

        }

        description.setText(des);


    }

    /**
     * Must run before setupGrid and loadDetails, which write to the three text views found here;
     * the start card triggers openDayFragment.
     */
    private void bindViews() {

        CardView startBtn = (CardView) findViewById(R.id.card4);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDayFragment();
            }
        });
        dayTitle = (TextView) findViewById(R.id.txtDayBig);
        description = (TextView) findViewById(R.id.txtDesDay);
        tryAgainText = (TextView) findViewById(R.id.txtTryAgainOrGo);
    }

    /**
     * Stores the start date first, then adds a BreakFragment with total time 0, "stt" 1 and the
     * challenge id. It uses add without a back stack entry, so the layout underneath stays in
     * place.
     */
    private void openDayFragment() {

        recordStartDate();
        Fragment fragment = new BreakFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putInt("toTalTime", 0);
        bundle.putInt("stt", 1);
        bundle.putInt("idCha", challengeId);
        fragment.setArguments(bundle);
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.add(R.id.frag_challenactivity, fragment);
        fragmentTransaction.commit();

    }

    /**
     * Writes today's date into Challenge.datecreate only while that column is null. The first
     * start after creation or after a reset sets the date, and later starts keep it; the list
     * adapter shows this value as the start date.
     */
    private void recordStartDate() {

        SQLiteDatabase database = openOrCreateDatabase("dat2", MODE_PRIVATE, null);
        Cursor cursor = database.query("Challenge", new String[]{"datecreate"}, "idchallenge LIKE ?", new String[]{challengeId + ""}, null, null, null);
        cursor.moveToFirst();
        if (cursor.getString(0) == null) {
            String date = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
            ContentValues values = new ContentValues();
            values.put("datecreate", date);
            database.update("Challenge", values,"idchallenge LIKE ?", new String[]{challengeId +""});
        }
        cursor.close();
        database.close();

    }

    /**
     * Reads Challenge.day into the day field, then builds 30 DayEntry items numbered 1 to 30,
     * flagged true for every day below the current one. With day 4, days 1 to 3 are true and 4 to
     * 30 are false. The adapter holds the list before it is filled, but it is attached to the grid
     * only afterwards.
     */
    private void setupGrid() {

        List<DayEntry> list = new ArrayList<>();
        ExpandableHeightGridView view = (ExpandableHeightGridView) findViewById(R.id.gridView);
        view.setExpanded(true);
        SummaryGridAdapter adapter = new SummaryGridAdapter(this, list);
        SQLiteDatabase database = openOrCreateDatabase("dat2", MODE_PRIVATE, null);
        Cursor cursor = database.query("Challenge", new String[]{"day"}, "idchallenge LIKE ?", new String[]{challengeId +""}, null, null, null);
        cursor.moveToFirst();
        day = cursor.getInt(0);
        cursor.close();
        database.close();
        // The bound of 31 gives days 1 through 30 inclusive.
        for (int i = 1; i < 31; i ++) {
            if (i < day) {
                list.add(new DayEntry(true, i));
            } else {
                list.add(new DayEntry(false, i));
            }
        }

        view.setAdapter(adapter);
        dayTitle.setText(getString(R.string.dayx, day));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_show_challenge);

        LocaleUpdater localeUpdater = new LocaleUpdater(getApplicationContext());
        localeUpdater.applySavedLocale();

        String nameChallenge = getIntent().getStringExtra("NAME_SAVE_SEND");
        setTitle(nameChallenge);

        // The banner becomes visible only once an ad has loaded.
        final AdView adView = (AdView) findViewById(R.id.av_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        // The id must be set before setupGrid and loadDetails, which both query by it.
        challengeId = getIntent().getIntExtra("idCha", 0);
        bindViews();
        setupGrid();
        loadDetails();


    }
}
