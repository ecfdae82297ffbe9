/*
 * Hosts the weight screen. It first applies the saved locale, then inflates a container layout and
 * places a new WeightFragment in it with the options menu enabled. It also requests a banner ad,
 * and the ad view is made visible only once an ad has loaded.
 */
package com.galsatro.noequipment.Weight;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galsatro.noequipment.MainActivity.LocaleUpdater;
import com.galsatro.noequipment.R;

public class WeightActivivy extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView, so the layout inflates with the chosen language.
        new LocaleUpdater(getApplicationContext()).applySavedLocale();
        setContentView(R.layout.activity_null);
        WeightFragment weightFragment = new WeightFragment();
        // Enabling the options menu lets the fragment add its share item to this activity's action
        // bar.
        weightFragment.setHasOptionsMenu(true);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frag_null_activity, weightFragment);
        transaction.commit();
        // Show ads
        final AdView adView = (AdView)findViewById(R.id.av_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener is attached after loadAd is called, and the banner is switched to VISIBLE
        // only from onAdLoaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

}
