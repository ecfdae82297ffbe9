/*
 * Hosts either SettingsFragment or ReminderFragment in frag_null_activity, chosen by the "ReSe"
 * string extra, and shows a banner ad once one has loaded.
 */
package com.galsatro.noequipment.MainActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galsatro.noequipment.R;
import com.galsatro.noequipment.Reminder.ReminderFragment;
import com.galsatro.noequipment.settings.SettingsFragment;

public class SettingAndReminderActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_null);

        // MainActivity sends "Setting" or "Reminder", and any value other than "Setting" shows the
        // reminder. On a fresh start the extra must be present, because equals is called on it.
        String s = getIntent().getStringExtra("ReSe");
        if(savedInstanceState != null){
            // A recreated activity, as after a reset, gets its fragment back, so none is added.
        } else if(s.equals("Setting")){
            SettingsFragment settingsFragment = new SettingsFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The four animations are used, in order, for enter, exit, pop enter and pop exit.
            transaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left,
                    R.anim.enter_from_left,R.anim.exit_to_right);
            transaction.add(R.id.frag_null_activity,settingsFragment);
            transaction.commit();
        } else {
            ReminderFragment reminderFragment = new ReminderFragment();
            FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
            transaction2.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left,
                    R.anim.enter_from_left,R.anim.exit_to_right);
            transaction2.add(R.id.frag_null_activity,reminderFragment);
            transaction2.commit();
        }

        // Loads a banner and makes it visible only when an ad arrives; this runs on every
        // creation, whether fresh or recreated.
        final AdView adView = (AdView) findViewById(R.id.av_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }
}
