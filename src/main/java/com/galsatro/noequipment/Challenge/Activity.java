package com.galsatro.noequipment.Challenge;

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
 * The 30-day challenge screen: hosts ChallengeListFragment in frag_challenactivity, where the
 * progress screen is also placed. A reset recreates it, which shows the restored list again.
 */
public class Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);
        new LocaleUpdater(getApplicationContext()).applySavedLocale();
        final AdView adView = (AdView) findViewById(R.id.av_banner);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        // A recreated activity gets its fragments back, so the list is added only on a first start.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frag_challenactivity, new ChallengeListFragment());
            transaction.commit();
        }
    }
}
