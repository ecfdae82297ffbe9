/*
 * Hosts the list of the user's plans. After setting the layout it applies the saved locale and
 * starts loading the banner ad, which becomes visible only when an ad has loaded. It then builds a
 * new PlanListFragment and hands it, together with the frag_show container id, to a transaction
 * from the support fragment manager.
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
        setContentView(R.layout.activity_your_plan);
        LocaleUpdater localeUpdater = new LocaleUpdater(getApplicationContext());
        localeUpdater.applySavedLocale();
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
        PlanListFragment planListFragment=new PlanListFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
        fragmentTransaction.a(R.id.frag_show, planListFragment);
        fragmentTransaction.b();

    }
}
