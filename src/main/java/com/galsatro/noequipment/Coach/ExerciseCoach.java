/*
 * Lists seven workout categories as cards and, when one is tapped, opens an ExerciseListFragment
 * for that category in the activity's fragment container. The tapped position picks both a
 * database selection clause and the localized category title. These travel to the fragment in its
 * argument bundle, so the card order has to match the switch cases and the td_category_name array.
 * A banner ad is requested at start and made visible only once it has loaded.
 */
package com.galsatro.noequipment.Coach;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galsatro.noequipment.MainActivity.LocaleUpdater;
import com.galsatro.noequipment.MainActivity.RecyclerItemClickListener;
import com.galsatro.noequipment.R;
import com.galsatro.noequipment.WorkoutPlan.CoachCardAdapter;
import com.galsatro.noequipment.WorkoutPlan.PlanItem;

import java.util.ArrayList;
import java.util.List;

public class ExerciseCoach extends AppCompatActivity {
    private CoachCardAdapter cardAdapter;
    private List<PlanItem> workoutCards;
    private RecyclerView exerciseList;
    // filterKey is the selection clause used by ExerciseListFragment to query the category column
    String filterKey,categoryName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_coach);
        new LocaleUpdater(getApplicationContext()).applySavedLocale();
        final AdView adView = (AdView)findViewById(R.id.av_banner);
        adView.loadAd(new AdRequest.Builder().build());
        // The view is switched to visible only in onAdLoaded, so a failed request leaves it as the
        // layout declares it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        // Clicks are detected by a touch listener on the RecyclerView rather than by the card
        // adapter, so the callback receives only the adapter position.
        exerciseList = (RecyclerView)findViewById(R.id.rv_songs);
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(this.getApplicationContext(),exerciseList
                , new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each case pairs a column test with the matching title. Position 1 gives "Abs=?",
                // which the list fragment binds to "True", so only rows whose Abs column is True
                // are listed.
                switch (position)
                {
                    case 0:
                        filterKey="Full=?";
                        categoryName = getResources().getStringArray(R.array.td_category_name)[0];
                        break;
                    case 1:
                        filterKey="Abs=?";
                        categoryName = getResources().getStringArray(R.array.td_category_name)[1];
                        break;
                    case 2:
                        filterKey="Butt=?";
                        categoryName = getResources().getStringArray(R.array.td_category_name)[2];
                        break;
                    case 3:
                        filterKey="Arm=?";
                        categoryName = getResources().getStringArray(R.array.td_category_name)[3];
                        break;
                    case 4:
                        filterKey="Leg=?";
                        categoryName = getResources().getStringArray(R.array.td_category_name)[4];
                        break;
                    case 5:
                        filterKey="Chest=?";
                        categoryName = getResources().getStringArray(R.array.td_category_name)[5];
                        break;
                    case 6:
                        filterKey="Back=?";
                        categoryName = getResources().getStringArray(R.array.td_category_name)[6];
                        break;
                }
                Fragment newFragment = new ExerciseListFragment();
                Bundle bundle = new Bundle();
                // ExerciseListFragment reads these two keys; NAME_SAVE_SEND carries the selection
                // clause, not a name.
                bundle.putString("NAME_SAVE_SEND", filterKey);

                bundle.putString("DES_SAVE_SEND", categoryName);
                newFragment.setArguments(bundle);
                // Lets the list fragment add its search item to the action bar.
                newFragment.setHasOptionsMenu(true);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // add stacks the fragment on top of whatever the container already holds. The back
                // stack entry lets Back remove it and play the reverse animations.
                transaction.add(R.id.frag_exercise_coach, newFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        exerciseList.addOnItemTouchListener(itemClickListener);
        // Card order must follow the switch above: index i uses title i of td_category_name and
        // opens case i.
        workoutCards = new ArrayList<>();
        workoutCards.add(new PlanItem(R.drawable.fullbody, getResources().getStringArray(R.array.td_category_name)[0], "Help you save time and still train all muscle groupss",getString(R.string.day_challenge),"",true));
        workoutCards.add(new PlanItem(R.drawable.abs, getResources().getStringArray(R.array.td_category_name)[1], "Help you sculpt six-pack abs, build core strength, and get rid of belly fat","abs","",true));
        workoutCards.add(new PlanItem(R.drawable.butt, getResources().getStringArray(R.array.td_category_name)[2], "These exercises will tone & firm up your glutes & thighs fast","butt","",true));
        workoutCards.add(new PlanItem(R.drawable.arm, getResources().getStringArray(R.array.td_category_name)[3], "Strengthen and grow your arms with essential bicep, tricep, and forearm exercises","arm","",true));
        workoutCards.add(new PlanItem(R.drawable.leg, getResources().getStringArray(R.array.td_category_name)[4], "Work your core muscles, improve your balance, and grant your grip strength","leg","",true));
        workoutCards.add(new PlanItem(R.drawable.chest, getResources().getStringArray(R.array.td_category_name)[5], "Get a powerful-looking upper body starts with a chiseled chest","chest","",true));
        workoutCards.add(new PlanItem(R.drawable.back, getResources().getStringArray(R.array.td_category_name)[6], "Burn back fat and sculpt a sexy back and shoulders","back","",true));
        cardAdapter = new CoachCardAdapter(this, workoutCards);
        exerciseList.setAdapter(cardAdapter);
        exerciseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


    }
}
