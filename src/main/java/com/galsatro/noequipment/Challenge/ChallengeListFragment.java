/*
 * Lists every challenge stored in "dat2", highest current day first, in a vertical RecyclerView.
 * Each entry shows its day, its creation date and its name, looked up per language in
 * "database_fix.sqlite". The list loads when the view is created and again on each resume, so
 * progress made in a challenge shows on return. The item list is shared with ChallengeAdapter, so
 * each reload clears and refills it in place before notifying.
 */
package com.galsatro.noequipment.Challenge;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsatro.noequipment.R;

import java.util.ArrayList;
import java.util.List;

public class ChallengeListFragment extends Fragment {
    private RecyclerView recyclerView;
    private ChallengeAdapter adapter;
    private List<ChallengeItem> items;

    /**
     * Rounds dp times screen density: 6 dp at density 2.0 gives 12 px, and at 1.5 gives 9 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Both databases stay open through the loop because each challenge row triggers one name query
     * on the second.
     */
    private void loadChallenges() {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        SQLiteDatabase db2 = getActivity().openOrCreateDatabase("database_fix.sqlite", Context.MODE_PRIVATE, null);
        Cursor cursor = db.query("Challenge", new String[]{"idchallenge", "day", "datecreate"}, null, null, null, null, "day DESC");
        items.clear();
        while (cursor.moveToNext()) {
            int idChallenge = cursor.getInt(0);
            int day = cursor.getInt(1);
            String datecreate = cursor.getString(2);
            String challengeName;

            Cursor cursor1 = db2.query("challenge", new String[]{"namechallenge"}, "idchallenge LIKE ?"
                    + " AND lang LIKE ?", new String[]{idChallenge + "",
                    new com.galsatro.noequipment.MainActivity.LanguagePrefs(getActivity()).getLanguageName()}, null, null, null);
            cursor1.moveToFirst();
            challengeName = cursor1.getString(0);
            cursor1.close();

            // A challenge with no creation date gets an empty string, so items never hold a null
            // date.
            if (datecreate == null) datecreate = "";

            items.add(new ChallengeItem(day, challengeName, datecreate, idChallenge));
        }
        cursor.close();

        db.close();
        db2.close();
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run before loadChallenges, which clears and fills items and notifies adapter.
     */
    private void setupList(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.list_Challenge);
        items = new ArrayList<ChallengeItem>();
        adapter = new ChallengeAdapter(getActivity(), items);
        recyclerView.addItemDecoration(new SpacingDecoration(1, dpToPx(6), true));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chalenge, container, false);

        setupList(v);
        loadChallenges();

        getActivity().setTitle(getString(R.string.day_challenge));

        return v;
    }

    public void onResume() {
        super.onResume();

        loadChallenges();
    }

    /**
     * Splits a fixed spacing between the columns of a grid; with includeEdge the outer sides also
     * get the full spacing.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public SpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spanCount 2 and spacing 12: column 0 gets left 12 and right 6,
                // column 1 gets left 6 and right 12, so every gap is 12. Here spanCount is 1, so
                // each item gets the full spacing on both sides, and only position 0 gets a top
                // gap.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get 0: with spanCount 2 and spacing 12, column 0
                // gets left 0 and right 6, column 1 gets left 6 and right 0, and rows after the
                // first get a top gap.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }

            }
        }
    }
}
