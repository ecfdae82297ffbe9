/*
 * Shows the exercises of one plan, chosen by the IDWorkout argument, in a two-column grid, and
 * starts DoingActivity from the go button. Sheet_Plan in dat2 supplies each exercise's id, path
 * and rest time, and the exercise table in database_fix.sqlite supplies its name and description
 * in the current language. setupRecyclerView must run before loadExercises, because loadExercises
 * fills plans and notifies the adapter that setupRecyclerView creates. The arguments IDWorkout,
 * Description and YourNamePlan must be set; WorkoutPlanAdapter sets all three. If an interstitial
 * ad has loaded, it is shown first and DoingActivity starts when the ad is closed.
 */
package com.galsatro.noequipment.WorkoutPlan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galsatro.noequipment.Coach.ExerciseAdapter;
import com.galsatro.noequipment.Coach.ExerciseDetailFragment;
import com.galsatro.noequipment.DoingExercise.DoingActivity;
import com.galsatro.noequipment.MainActivity.Exercise;
import com.galsatro.noequipment.MainActivity.LanguagePrefs;
import com.galsatro.noequipment.MainActivity.RecyclerItemClickListener;
import com.galsatro.noequipment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Show when user see the detail workout plan
 */
public class WorkoutPlanDetailFragment extends Fragment {
    private RecyclerView recyclerView;
    private List<Exercise> plans;
    private ExerciseAdapter planAdapter;
    /**
     * Rest of the last Sheet_Plan row read; it stays 0 when the plan has no rows.
     */
    private int restTime;
    private InterstitialAd interstitialAd;
    private TextView descriptionView;
    private FloatingActionButton goButton;
    /**
     * Exercise of the most recently tapped cell, used to fill the detail arguments.
     */
    private Exercise selectedPlan;

    /**
     * Sends the rest time, plan id and plan name that DoingActivity reads from these extra keys.
     */
    private void startDoingActivity() {
        Intent intent = new Intent(getActivity(), DoingActivity.class);
        intent.putExtra("breat_time_your_plan", restTime);
        intent.putExtra("id_your_plan", getArguments().getString("IDWorkout"));
        intent.putExtra("younameplan", getArguments().getString("YourNamePlan"));
        startActivity(intent);
    }


    /**
     * Creates the list and the adapter that loadExercises later fills; clicks open
     * ExerciseDetailFragment above this grid.
     */
    private void setupRecyclerView() {
        plans = new ArrayList<>();
        planAdapter = new ExerciseAdapter(getActivity(), plans);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(planAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes plans, which is the list the adapter shows.
                selectedPlan = plans.get(position);
                Fragment fragment = new ExerciseDetailFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.add(R.id.fragment_doing, fragment);
                Bundle args = new Bundle();
                args.putString("name", selectedPlan.getName());
                args.putString("des", selectedPlan.getVideoId());
                args.putString("path", selectedPlan.getDescription());
                args.putInt("WHERE_YOU_FROM", 2);
                args.putString("showads", "no");
                fragment.setArguments(args);
                // Kept on the back stack so Back returns to this grid.
                transaction.addToBackStack("44");
                transaction.commit();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Reads the plan's rows, joins each one to its exercise text in the current language, then
     * refreshes the grid once at the end.
     */
    private void loadExercises() {
        SQLiteDatabase database = getActivity().openOrCreateDatabase(
                "dat2", Context.MODE_PRIVATE, null);
        SQLiteDatabase database_fix = getActivity().openOrCreateDatabase(
                "database_fix.sqlite", Context.MODE_PRIVATE, null);
        String arrayId = getArguments().getString("IDWorkout");
        // Matches IDPlan against the plan id as a LIKE pattern.
        Cursor cursor = database.query("Sheet_Plan", new String[]{"Path", "ID", "Rest"}, "IDPlan LIKE ?",
                new String[]{arrayId}, null, null, null);
        plans.clear();
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            int id = cursor.getInt(1);
            // Overwritten on every row, so the last row wins: rows with rest 20 and then 30 leave
            // 30.
            restTime = cursor.getInt(2);
            // The int id becomes a string for the LIKE argument, so id 7 is matched as "7".
            Cursor cursor1 = database_fix.query("exercise", new String[]{"name", "des"}, "id LIKE ? AND lang LIKE ?",
                    new String[]{id + "", new LanguagePrefs(getActivity()).getLanguageName()}, null, null, null);
            // An exercise with no row for the current language is left out of the grid.
            if (!cursor1.moveToFirst()) {
                cursor1.close();
                continue;
            }
            String name = cursor1.getString(0);
            String description = cursor1.getString(1);
            cursor1.close();
            // Holds this row's id, name, description and path, with 0 in the last position.
            plans.add(new Exercise(id, name, description, path, 0));
        }
        cursor.close();
        database.close();
        database_fix.close();
        // A single notify after the loop redraws the grid with every exercise added.
        planAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doing_workout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcV_workoutplan);
        setupRecyclerView();
        // Runs after setupRecyclerView so plans and planAdapter already exist.
        loadExercises();
        // Uses the plan title passed in by WorkoutPlanAdapter.
        getActivity().setTitle(getArguments().getString("YourNamePlan"));
        descriptionView = (TextView) view.findViewById(R.id.tv_description_workout_plans);
        goButton = (FloatingActionButton) view.findViewById(R.id.fab_go);

        // the description is only shown when the language is english
        if (new LanguagePrefs(getActivity()).getLanguageName().equals("en")) {
            // The description shows only for "en"; any other language hides the view completely.
            descriptionView.setText(getArguments().getString("Description"));
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        //------------------Interstitial ------------------------------------------
        interstitialAd = new InterstitialAd(getActivity());
        // The ad unit id comes from resources, and the ad starts loading when the view is created
        // so it may be ready before the button is tapped.
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        //------------------------------------------------------------------------
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no loaded ad, the tap starts DoingActivity at once.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // The listener is attached right after show() and starts DoingActivity once
                    // the ad is dismissed.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            startDoingActivity();
                        }
                    });
                } else {
                    startDoingActivity();
                }
            }
        });
        return view;
    }
}
