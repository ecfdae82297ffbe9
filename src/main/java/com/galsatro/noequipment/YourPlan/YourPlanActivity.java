/*
 * Hosts the list of the user's plans. It applies the saved locale before setting the layout and
 * starts loading the banner ad, which becomes visible only when an ad has loaded. On a first start
 * it then builds a new PlanListFragment and hands it, together with the frag_show container id, to
 * a transaction from the support fragment manager.
 */
package com.galsatro.noequipment.YourPlan;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galsatro.noequipment.MainActivity.LocaleUpdater;
import com.galsatro.noequipment.R;

public class YourPlanActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUpdater localeUpdater = new LocaleUpdater(getApplicationContext());
        localeUpdater.applySavedLocale();
        setContentView(R.layout.activity_your_plan);
        final AdView adView = (AdView) findViewById(R.id.av_banner);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        // A recreated activity gets its fragments back, so the list is added only on a first start.
        if (savedInstanceState == null) {
            PlanListFragment planListFragment=new PlanListFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frag_show, planListFragment);
            fragmentTransaction.commit();
        }

    }
}
