/*
 * Hosts the summary screen. It applies the saved locale, places a SummaryFragment in the
 * frag_null_activity container and requests a banner ad that is made visible only once it has
 * loaded.
 */
package com.galsatro.noequipment.Summary;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galsatro.noequipment.MainActivity.LocaleUpdater;
import com.galsatro.noequipment.R;

public class SumActivity extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_null);
        new LocaleUpdater(getApplicationContext()).applySavedLocale();
        Fragment summaryFragment = new SummaryFragment();
        // Without this flag the fragment's onCreateOptionsMenu is never called, so the share item
        // would not appear.
        summaryFragment.setHasOptionsMenu(true);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.frag_null_activity, summaryFragment);
        fragmentTransaction.commit();
        final AdView adView = (AdView) findViewById(R.id.av_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Visibility is changed only from onAdLoaded, so if the ad never loads the banner keeps
        // whatever visibility the layout gave it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }
}
