/*
 * Home screen of the app. On creation it applies the saved locale, sets up the toolbar and
 * navigation drawer, loads one interstitial ad and a banner, wires six tiles, and fills a card
 * with a random exercise read from a local SQLite database. Tiles, drawer items and menu items all
 * end in openScreen, which maps a number from 1 to 8 to the activity it starts. Most routes first
 * show the interstitial if it has loaded and open the screen when it closes; otherwise they open
 * the screen at once. The language read in onCreate is kept so onResume can restart the activity
 * if it changes.
 */
package com.galsatro.noequipment.MainActivity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galsatro.noequipment.Challenge.Activity;
import com.galsatro.noequipment.Coach.ExerciseCoach;
import com.galsatro.noequipment.R;
import com.galsatro.noequipment.Summary.SumActivity;
import com.galsatro.noequipment.Weight.WeightActivivy;
import com.galsatro.noequipment.WorkoutPlan.WPActivity;
import com.galsatro.noequipment.YourPlan.YourPlanActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * One interstitial is shared by every route. Each route replaces its AdListener, so the screen
     * opened when the ad closes is the one for the last tap.
     */
    private InterstitialAd interstitialAd;
    /**
     * Language value from the YourPlan preferences as it was at onCreate; onResume compares the
     * current value against it.
     */
    private String savedLanguage;

    /**
     * Set in onCreate and used by onBackPressed to close the drawer before any exit dialog.
     */
    DrawerLayout drawerLayout;

    /**
     * Maps a screen code to an activity and starts it with the shared enter/exit animation: 1
     * WeightActivivy, 2 WPActivity, 3 YourPlanActivity, 4 ExerciseCoach, 5 Activity, 6
     * SumActivity, 7 and 8 SettingAndReminderActivity. Any other value does nothing.
     */
    private void openScreen(int screen){
        switch (screen){

            case 1:
                startActivity(new Intent(MainActivity.this,WeightActivivy.class));
                overridePendingTransition(R.animator.enter,R.animator.exit);
                break;

            case 2:
                startActivity(new Intent(MainActivity.this,WPActivity.class));
                overridePendingTransition(R.animator.enter,R.animator.exit);
                break;

            case 3:
                startActivity(new Intent(MainActivity.this,YourPlanActivity.class));
                overridePendingTransition(R.animator.enter,R.animator.exit);
                break;

            case 4:
                startActivity(new Intent(MainActivity.this,ExerciseCoach.class));
                overridePendingTransition(R.animator.enter,R.animator.exit);
                break;

            case 5:
                startActivity(new Intent(MainActivity.this, Activity.class));
                overridePendingTransition(R.animator.enter, R.animator.exit);
                break;


            case 6:
                startActivity(new Intent(MainActivity.this,SumActivity.class));
                overridePendingTransition(R.animator.enter,R.animator.exit);
                break;

            case 7:
                // Codes 7 and 8 share one activity; the "ReSe" extra, "Setting" or "Reminder",
                // picks which fragment it shows.
                Intent intent = new Intent(MainActivity.this,SettingAndReminderActivity.class);
                intent.putExtra("ReSe","Setting");
                startActivity(intent);
                overridePendingTransition(R.animator.enter,R.animator.exit);
                break;

            case 8:
                Intent i = new Intent(MainActivity.this,SettingAndReminderActivity.class);
                i.putExtra("ReSe","Reminder");
                startActivity(i);
                overridePendingTransition(R.animator.enter,R.animator.exit);
                break;
        }
    }
    /**
     * If the ad is loaded, it is shown and the screen opens from onAdClosed; if no ad is ready,
     * the screen opens at once. Setting the listener after show() still works, because the close
     * callback only comes once the user dismisses the ad.
     */
    private void showAdThenOpen(final int screen){
        if(interstitialAd != null && interstitialAd.isLoaded()){
            interstitialAd.show();
        } else {
            openScreen(screen);
        }
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                openScreen(screen);
            }
        });
    }

    /**
     * Picks one exercise at random for the home card. For every Sheet1 row it looks up the name
     * and des of the exercise with that ID in the current language. It then shows one entry:
     * getVideoId() in txtView, getName() in txtName, and a GIF from the assets folder named by
     * getDescription().
     */
    private void showRandomExercise(){
        SQLiteDatabase database = openOrCreateDatabase("database_fix.sqlite",MODE_PRIVATE,null);
        Cursor c = database.query("Sheet1",new String[]{"ID","Path"},null,null,null,null,null);
        List<Exercise> list = new ArrayList<>();
        while (c.moveToNext()){
            String id = c.getString(0);
            String path = c.getString(1);
            // Each ID needs a matching row for the current language, because reading a column
            // after moveToFirst on an empty cursor fails.
            Cursor c2 = database.query("exercise",new String[]{"name","des"},
                    "id LIKE ? AND lang LIKE ?",
                    new String[]{id,new LanguagePrefs(this).getLanguageName()},
                    null,null,null);
            c2.moveToFirst();
            String name = c2.getString(0);
            String des = c2.getString(1);
            c2.close();
            // Built as Exercise(0, name, des, path, 0); the two zeros are not read anywhere in
            // this class.
            list.add(new Exercise(0,name,des,path,0));
        }
        c.close();
        database.close();
        Random r = new Random();
        // Sheet1 must hold at least one row, because nextInt needs a positive bound; with 3 rows,
        // i is 0, 1 or 2.
        int i = r.nextInt(list.size());

        TextView textView = (TextView) findViewById(R.id.txtView);
        TextView textView1 = (TextView) findViewById(R.id.txtName);
        // Lets a long exercise name scroll inside its TextView.
        textView1.setMovementMethod(new ScrollingMovementMethod());
        WebView webView = (WebView) findViewById(R.id.imageView);

        textView.setText(list.get(i).getVideoId());
        textView1.setText(list.get(i).getName());

        String path = "file:///android_asset/" + list.get(i).getDescription() + ".gif";

        WebSettings ws = webView.getSettings();
        // A wide viewport with overview mode scales the loaded page, here the GIF, to fit the
        // WebView width.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        webView.loadUrl(path);
    }

    /**
     * Wires the six home tiles to screen codes: l1 to 5, l2 to 3, l3 to 2, l4 to 4, l5 to 1, l6 to
     * 6. Each handler repeats the ad-then-open logic of showAdThenOpen inline.
     */
    private void setUpClickListeners(){
        LinearLayout l1 = (LinearLayout) findViewById(R.id.l_main_1);
        LinearLayout l2 = (LinearLayout) findViewById(R.id.l_main_2);
        LinearLayout l3 = (LinearLayout) findViewById(R.id.l_main_3);
        LinearLayout l4 = (LinearLayout) findViewById(R.id.l_main_4);
        LinearLayout l5 = (LinearLayout) findViewById(R.id.l_main_5);
        LinearLayout l6 = (LinearLayout) findViewById(R.id.l_main_6);


        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                } else {
                    openScreen(5);
                }
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openScreen(5);
                    }
                });
            }
        });

        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                } else{
                    openScreen(3);
                }
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openScreen(3);
                    }
                });
            }
        });

        l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                } else {
                    openScreen(2);
                }
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openScreen(2);
                    }
                });
            }
        });

        l4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                } else {
                    openScreen(4);
                }
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openScreen(4);
                    }
                });
            }
        });


        l5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                } else {
                    openScreen(1);
                }

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openScreen(1);
                    }
                });
            }
        });

        l6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                } else {
                    openScreen(6);
                }

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openScreen(6);
                    }
                });
            }
        });
    }

    /**
     * Requests an ad. isLoaded() stays false until it arrives, so routes open screens directly
     * until then. Here it is called only from onCreate.
     */
    private void loadInterstitialAd(){
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.nav_reminder) {
            Intent i = new Intent(MainActivity.this,SettingAndReminderActivity.class);
            i.putExtra("ReSe","Reminder");
            startActivity(i);
            overridePendingTransition(R.animator.enter,R.animator.exit);
        } else if (id == R.id.nav_setting) {
            Intent i = new Intent(MainActivity.this,SettingAndReminderActivity.class);
            i.putExtra("ReSe","Setting");
            startActivity(i);
            overridePendingTransition(R.animator.enter,R.animator.exit);
        } else if (id == R.id.nav_send_mail) {

            // ACTION_SENDTO with a mailto URI offers only apps that handle mailto, normally e-mail
            // apps; if none is installed, the tap does nothing.
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.setData(Uri.parse("mailto:feedback@mail.example"));
            try {
                startActivity(email);
            } catch (ActivityNotFoundException e) {
                // No e-mail app installed; nothing to do
            }

        } else if (id == R.id.nav_share) {
            // Shares the formatted share text, followed by the app's Play Store web link, as plain
            // text.
            Intent t = new Intent();
            t.setAction(Intent.ACTION_SEND);
            t.putExtra(Intent.EXTRA_TEXT,getString(R.string.td_share_text, getString(R.string.app_name),
                    "") + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            t.setType("text/plain");
            startActivity(t);

        } else if (id == R.id.nav_rating) {
            // Tries the market: URI for a store app first and falls back to the web page when no
            // app can handle it.
            String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + appPackageName)));
            }

        } else if (id == R.id.nav_30day) {
            showAdThenOpen(5);

        } else if (id == R.id.nav_createyouplan) {
            showAdThenOpen(3);

        } else if (id == R.id.nav_workoutplan) {
            showAdThenOpen(2);

        } else if (id == R.id.nav_instruction) {
            showAdThenOpen(4);

        } else if (id == R.id.nav_weight) {
            showAdThenOpen(1);

        } else if (id == R.id.nav_sumcal) {
            showAdThenOpen(6);

        } else if (id == R.id.nav_language) {
            // The language entry opens the settings screen (code 7).
            showAdThenOpen(7);
        }

        // Looks the drawer up again instead of using the drawerLayout field; both come from
        // R.id.drawer_layout.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does it ask the user to
        // rate or quit.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name)
                    .setMessage(R.string.lib_new_five_stars_rate)
                    .setNegativeButton(R.string.cancel, null)
                    .setNeutralButton(R.string.rate_us, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String appPackageName = getPackageName();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("https://play.google.com/store/apps/details?id="
                                                + appPackageName)));
                            }
                        }
                    })
                    .setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Quit ends only this activity, through finish().
                            finish();
                        }
                    });
            builder.create().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever the locale change sets is in place when the
        // layout is inflated.
        LocaleUpdater localeUpdater = new LocaleUpdater(getApplicationContext());
        localeUpdater.applySavedLocale();
        setContentView(R.layout.activity_main);

        SharedPreferences preferences = getSharedPreferences("YourPlan",MODE_PRIVATE);
        // Defaults to "en" when nothing is saved; the value is kept for the onResume check.
        savedLanguage = preferences.getString("NAME_SAVE_SEND","en");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Created once per activity with the application context and loaded right away, so it may
        // be ready by the first tap.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));
        loadInterstitialAd();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Both accessibility strings are R.string.day_challenge; syncState makes the toolbar icon
        // match the drawer's current state.
        ActionBarDrawerToggle drawer = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.day_challenge, R.string.day_challenge);
        drawerLayout.setDrawerListener(drawer);
        drawer.syncState();
        setUpClickListeners();

        final AdView adView = (AdView) findViewById(R.id.av_banner_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner becomes visible only after an ad has loaded.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Runs last, after every view it touches has been set up.
        showRandomExercise();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.lin_share:
                Intent t = new Intent();
                t.setAction(Intent.ACTION_SEND);
                t.putExtra(Intent.EXTRA_TEXT,getString(R.string.td_share_text, getString(R.string.app_name),
                        "") + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                t.setType("text/plain");
                startActivity(t);
                break;

            case R.id.lin_rate:
                String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id="
                                    + appPackageName)));
                }
                break;

            case R.id.lin_reminder:
                if(interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                } else {
                    openScreen(8);
                }

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openScreen(8);
                    }
                });
                break;

            case R.id.lin_setting:
                if(interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                } else {
                    openScreen(7);
                }

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openScreen(7);
                    }
                });
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Restarts the activity when the saved language differs from the one read in onCreate, so
        // the new instance applies the locale again. For example, "en" at creation and "de" after
        // a settings change triggers a restart. The new instance is started before finish(), so a
        // screen stays open.
        super.onResume();
        SharedPreferences s = getSharedPreferences("YourPlan", MODE_PRIVATE);
        String language = s.getString("NAME_SAVE_SEND","en");
        if(!language.equals(savedLanguage)){
            Intent i = new Intent(MainActivity.this,MainActivity.class);
            startActivity(i);
            finish();
        }
    }
}
