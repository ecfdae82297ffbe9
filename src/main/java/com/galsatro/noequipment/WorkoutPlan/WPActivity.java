package com.galsatro.noequipment.WorkoutPlan;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galsatro.noequipment.MainActivity.LocaleUpdater;
import com.galsatro.noequipment.R;

/**
 * Activity that hosts the workout plan screens
 */
public class WPActivity extends AppCompatActivity {
    /**
     * Not read anywhere in this class.
     */
    private int[] numbers = new int[]{33, 84, 0, 12, 18, 20, 21, 26, 12, 59};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout inflates with the chosen language's strings.
        LocaleUpdater localeUpdater = new LocaleUpdater(getApplicationContext());
        localeUpdater.applySavedLocale();
        setContentView(R.layout.activity_workout_plan);

        //-------------------Banner ads-----------------------
        final AdView adView = (AdView) findViewById(R.id.av_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener is attached after loadAd, and only a successful load makes the banner
        // visible. If no ad loads, the banner keeps its layout visibility.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        //---------------------------------------------------
        // A recreated activity gets its fragments back from the fragment manager, so the list is
        // added only on a first start.
        if (savedInstanceState == null) {
            ShowPlanFragment fragment = new ShowPlanFragment();
            // The animation resources must be set before the add call so that they apply to this
            // transaction. No back-stack entry is added, so Back leaves the activity instead of
            // removing the list.
            FragmentTransaction transaction_showplan = getSupportFragmentManager().beginTransaction();
            transaction_showplan.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction_showplan.add(R.id.fragment_container_showplan, fragment);
            transaction_showplan.commit();
        }
    }

}
