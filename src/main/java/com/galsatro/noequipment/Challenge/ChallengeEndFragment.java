/*
 * Shows the result screen for one challenge. It draws a 30-cell calendar in which days before the
 * stored current day are marked done, shows the challenge name in the app's language, and lists
 * one row per DetailChallenge row with its day, completion date and elapsed time. The challenge id
 * comes from the idCha argument and must be set before setupCalendar and loadDayLog, which both
 * query by it. The share menu item takes a screenshot of the scroll view.
 */
package com.galsatro.noequipment.Challenge;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsatro.noequipment.MainActivity.NonScrollListView;
import com.galsatro.noequipment.R;
import com.galsatro.noequipment.Summary.DayEntry;
import com.galsatro.noequipment.Summary.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class ChallengeEndFragment extends Fragment {

    private int currentDay;
    private int challengeId;
    /**
     * The adapter is attached while the list is empty; rows are then added to that same list and
     * notifyDataSetChanged redraws it.
     */
    private void loadDayLog(View v) {
        List<ChallengeRecord> items = new ArrayList<>();
        NonScrollListView listView = (NonScrollListView) v.findViewById(R.id.listViewEnd);
        ChallengeSummaryAdapter adapter = new ChallengeSummaryAdapter(getActivity(), items);

        listView.setAdapter(adapter);

        SQLiteDatabase db = getActivity().openOrCreateDatabase("dat2",Context.MODE_PRIVATE,null );
        Cursor cursor = db.query("DetailChallenge", new String[]{"day", "datedone", "timedoing"}, "idchallenge LIKE ?",
                new String[]{challengeId + ""}, null, null, null);

        items.clear();
        while(cursor.moveToNext()) {
            int idDay = cursor.getInt(0);
            String dateDone = cursor.getString(1);
            int timeDone = cursor.getInt(2);
            items.add(new ChallengeRecord(idDay, dateDone, timeDone));
        }
        cursor.close();
        db.close();

        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the stored current day, builds the 30 calendar cells from it, and sets the localized
     * challenge name.
     */
    private void setupCalendar(View v) {
        List<DayEntry> items = new ArrayList<>();
        ExpandableHeightGridView gridView = (ExpandableHeightGridView)v.findViewById(R.id.gridViewEnd);
        gridView.setExpanded(true);
        SummaryGridAdapter adapter = new SummaryGridAdapter(getActivity(), items);

        SQLiteDatabase db = getActivity().openOrCreateDatabase("dat2",Context.MODE_PRIVATE,null );
        Cursor cursor = db.query("Challenge", new String[]{"day", "namechallenge"}, "idchallenge LIKE ?",
                new String[]{challengeId + ""}, null, null, null);
        cursor.moveToFirst();
        currentDay = cursor.getInt(0);

        String challengeName = cursor.getString(1);

        cursor.close();
        db.close();

        // Days before the current one are done
        for(int i = 1; i < 31; i++) {
            // With currentDay 6, cells 1 to 5 are done and 6 to 30 are open. Since finishing a day
            // stores day + 1, the day just completed shows as done.
            if(i < currentDay) {
                items.add(new DayEntry(true, i));
            } else {
                items.add(new DayEntry(false, i));
            }
        }
        // All cells were added to the shared list before the adapter is attached, so no change
        // notification is needed.
        gridView.setAdapter(adapter);

        SQLiteDatabase db2 = getActivity().openOrCreateDatabase("database_fix.sqlite",Context.MODE_PRIVATE,null );
        Cursor cursor1 = db2.query("challenge", new String[]{"namechallenge"},
                "idchallenge LIKE ?" + " AND lang LIKE ?" ,
                new String[]{challengeId + "",
                        new com.galsatro.noequipment.MainActivity.LanguagePrefs(getActivity()).getLanguageName()}, null, null, null);
        cursor1.moveToFirst();
        // The name read from dat2 is replaced by the row for the current language from
        // database_fix.sqlite.
        challengeName = cursor1.getString(0);
        cursor1.close();
        db2.close();


        TextView nameChale = (TextView) v.findViewById(R.id.nameChale);
        nameChale.setText(challengeName);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share_img, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_end_challenge, container,
                false);
        // Needed so onCreateOptionsMenu runs and the share item appears.
        setHasOptionsMenu(true);

        TextView btnClose = (TextView) v.findViewById(R.id.txtClose);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        Bundle bundle = getArguments();
        this.challengeId = bundle.getInt("idCha");

        setupCalendar(v);
        loadDayLog(v);

        return v;
    }

    /**
     * Share captures the whole ScrollView through ScreenshotSharer and reports the item as
     * handled; other items go to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean y = false;
        switch (item.getItemId()) {
            case R.id.menu_item_share:
                ScrollView scrollView = (ScrollView) getView().findViewById(R.id.scrollView);
                com.galsatro.noequipment.MainActivity.ScreenshotSharer shareScreenshot = new com.galsatro.noequipment.MainActivity.ScreenshotSharer();
                shareScreenshot.shareScreenshot(getActivity(), scrollView);
                y = true;
                break;
            default:
                y = super.onOptionsItemSelected(item);
        }
        return y;
    }
}
