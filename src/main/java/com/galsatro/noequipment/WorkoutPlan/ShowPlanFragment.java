/*
 * Builds two plan lists from database_fix.sqlite. Rows of mainextra flagged inmain fill the main
 * list, and rows flagged inextra fill a second list that a card shows and hides. For each
 * mainextra row a second query on plan finds the rows with that IDPlan in the current language,
 * and ordering by fav DESC puts favorites first. Both lists use WorkoutPlanAdapter and a grid
 * layout with vertical scrolling turned off. expanded is the only state shared with the toggle
 * listener.
 */
package com.galsatro.noequipment.WorkoutPlan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsatro.noequipment.MainActivity.CustomGridLayoutManager;
import com.galsatro.noequipment.MainActivity.LanguagePrefs;
import com.galsatro.noequipment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * General plans show to users
 */
public class ShowPlanFragment extends Fragment {
    private RecyclerView recyclerView;
    private WorkoutPlanAdapter plansAdapter;
    private List<PlanItem> plans;
    /**
     * Flipped on every tap of the show-more card; true after an odd number of taps.
     */
    boolean expanded = false;

    private void loadExtraPlans(final View view) {
        final RecyclerView rvShowMore=(RecyclerView)view.findViewById(R.id.rv_showMore);
        List<PlanItem> planItems=new ArrayList<>();
        // Opens a separate handle and closes it before returning.
        SQLiteDatabase database = getActivity().openOrCreateDatabase("database_fix.sqlite", Context.MODE_PRIVATE, null);
        planItems.clear();
        // LIKE with no wildcard matches inextra against "1" as text; fav DESC lists rows with a
        // larger fav first.
        Cursor query_more = database.query("mainextra", new String[]{"id", "arrayid", "fav"}, "inextra LIKE ?", new String[]{"1"}, null, null, "fav DESC");
        while (query_more.moveToNext()) {
            String planId = query_more.getString(0);
            // Any positive fav value counts as a favorite.
            boolean favorite = query_more.getInt(2) > 0;
            // One query per outer row: a plan id with no row in the current language adds nothing,
            // and several matching rows add several items.
            Cursor cursor_more = database.query("plan", new String[]{"IDPlan", "NamePlan", "Column2", "Code"}, " lang LIKE ? AND IDPlan LIKE ?", new String[]{new LanguagePrefs(getActivity()).getLanguageName(), planId}, null, null, null);
            while (cursor_more.moveToNext()) {
                String description = cursor_more.getString(2);
                String idPlan = cursor_more.getString(0);
                String codePlan = cursor_more.getString(3);
                // A null Column2 becomes "", because WorkoutPlanAdapter calls length() on every
                // description.
                if (description == null) {
                    description = "";
                }
                // Titles here always come from NamePlan, unlike the main list, which can use the
                // category string array.
                planItems.add(new PlanItem(0, cursor_more.getString(1), description, idPlan, codePlan, favorite));
            }
            cursor_more.close();
        }
        query_more.close();
        database.close();
        rvShowMore.setAdapter(new WorkoutPlanAdapter(getActivity(),planItems));
        // Vertical scrolling is turned off so this grid does not scroll on its own.
        rvShowMore.setLayoutManager(new CustomGridLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The toggle is attached only after the list has its adapter and layout manager.
        setupShowMoreToggle(view, rvShowMore);
    }

    private void setupShowMoreToggle(View view, final RecyclerView rvShowMore) {
        CardView cardView_showmore=(CardView)view.findViewById(R.id.card_showmore);
        cardView_showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches visibility between GONE and VISIBLE and keeps expanded in step with it.
                if (expanded){
                    expanded=false;
                    rvShowMore.setVisibility(View.GONE);
                }else {
                    expanded=true;
                    rvShowMore.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_plan, container, false);
        getActivity().setTitle(getString(R.string.setting_workout));
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_songs_workout);
        plans = new ArrayList<>();
        SQLiteDatabase database = getActivity().openOrCreateDatabase("database_fix.sqlite", Context.MODE_PRIVATE, null);
        plans.clear();
        // Same query shape as loadExtraPlans, but it selects rows flagged inmain and also reads
        // arrayid to choose the title.
        Cursor cursor = database.query("mainextra", new String[]{"id", "arrayid", "fav"}, "inmain LIKE ?", new String[]{"1"}, null, null, "fav DESC");
        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            int arrayId = cursor.getInt(1);
            boolean favorite = cursor.getInt(2) > 0;
            Cursor cursor1 = database.query("plan", new String[]{"IDPlan", "NamePlan", "Column2", "Code"}, " lang LIKE ? AND IDPlan LIKE ?", new String[]{new LanguagePrefs(getActivity()).getLanguageName(), id}, null, null, null);
            while (cursor1.moveToNext()) {
                String description = cursor1.getString(2);
                String idPlan = cursor1.getString(0);
                String codePlan = cursor1.getString(3);
                if (description == null) {
                    description = "";
                }
                // An arrayId above 10 uses NamePlan; 0 to 10 indexes td_category_name, so arrayId
                // 3 takes its fourth entry, and the array needs at least arrayId + 1 entries or
                // the lookup throws.
                String title = (arrayId>10? cursor1.getString(1) :
                        getResources().getStringArray(R.array.td_category_name)[arrayId]);
                plans.add(new PlanItem(0, title, description, idPlan, codePlan, favorite));
            }
            cursor1.close();
        }
        cursor.close();
        database.close();
        plansAdapter = new WorkoutPlanAdapter(getActivity(), plans);
        recyclerView.setAdapter(plansAdapter);
        // Main list, same grid set-up with vertical scrolling turned off.
        recyclerView.setLayoutManager(new CustomGridLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // loadExtraPlans opens and closes its own database handle.
        loadExtraPlans(view);

        return view;
    }
}
