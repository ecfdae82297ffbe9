/*
 * Startup screen that prepares local data and then hands over to MainActivity. onCreate copies
 * four bundled database files from assets into the app's database directory when they are absent,
 * asks for storage permissions and shows the fullscreen splash layout. On a first run it also
 * stores the device language and rewrites image paths in database_fix.sqlite. It then starts
 * loading an interstitial ad; after delayMillis it applies the saved locale and either shows the
 * ad, opening MainActivity when it closes, or opens MainActivity at once.
 */
package com.galsatro.noequipment.MainActivity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.galsatro.noequipment.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class SplashActivity extends Activity {
    /**
     * Holds the result of the most recent permission check, reused first for write and then for
     * read storage.
     */
    private int permissionState;
    /**
     * Wait in milliseconds before the splash chooses between showing the interstitial and opening
     * MainActivity.
     */
    private final int delayMillis = 3000;
    private InterstitialAd interstitialAd;


    public boolean started = false;

    private int timeoutMillis = 3000;

    Thread splashThread = null;


    /**
     * First-run setup, called from onCreate only while CHECK_FIRST_TIME reads "0". If the device
     * language is in the supported list, it saves the code, the display name and CHECK_FIRST_TIME
     * "1". Otherwise nothing is written, the flag stays "0", and this runs again on the next
     * launch. The database pass runs either way.
     */
    private void initLanguageAndDatabase() {
        // Parallel arrays: index i of the code list pairs with index i of the display names, so
        // "ja" at index 5 is saved with "Japanese".
        String[] saved_name_language = {"en", "fr", "hi", "hr", "it", "ja", "ko", "nl", "bg", "da", "de", "es", "pl", "ru", "sr", "tr", "uk"};
        String[] saved_des_language = {"English", "French", "Hindi", "Hrvatski", "Italiano", "Japanese"
                , "Korean", "Dutch", "Bulgarian", "Danish",
                "Deutsch", "Spanish", "Polish", "Russian", "Serbian", "Turkish", "Українська"};

        // Language
        String language = Locale.getDefault().getLanguage();

        // The codes are distinct, so at most one iteration writes. commit is synchronous, so the
        // values are stored before onCreate continues.
        for (int i = 0; i < saved_name_language.length; i++) {
            if (language.equals(saved_name_language[i])) {
                SharedPreferences sharedPreferencesLanguage = getSharedPreferences("YourPlan", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorLanguage = sharedPreferencesLanguage.edit();
                editorLanguage.putString("NAME_SAVE_SEND", saved_name_language[i]);
                editorLanguage.putString("DES_SAVE_SEND", saved_des_language[i]);
                editorLanguage.putString("CHECK_FIRST_TIME", "1");
                editorLanguage.commit();
            }
        }

        // Rewrites the Path column of table Sheet1 for IDs 0 through 85 to "img_/ex" + ID; for
        // example, ID 12 gets "img_/ex12". LIKE with a plain number and no wildcard matches IDs
        // whose text equals it. The file is opened with OPEN_READWRITE alone, without the create
        // flag, so it must already exist, which is why onCreate copies it first.
        for (int i = 0; i < 86; i++) {
            SQLiteDatabase mdb = openOrCreateDatabase("database_fix.sqlite", SQLiteDatabase.OPEN_READWRITE, null);

            ContentValues values2 = new ContentValues();
            values2.put("Path", "img_/ex" + i);

            String whereClause = "ID LIKE ?";
            mdb.update("Sheet1", values2, whereClause, new String[]{i + ""});
            mdb.close();
        }
    }


    /**
     * Starts an asynchronous load; isLoaded in the delayed runnable reports whether it finished in
     * time.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    /**
     * The four IfMissing helpers follow one pattern: copy the asset only when getDatabasePath
     * shows no file, so an existing copy and its changes are kept across launches. IOExceptions
     * are already caught inside the copy methods, so the toast shows only other exceptions.
     */
    private void copyFixDatabaseIfMissing() {
        File database = getDatabasePath("database_fix.sqlite");
        if (database.exists() == false) {
            try {
                copyFixDatabase();
            } catch (Exception e) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void copyDat2IfMissing() {
        File database = getDatabasePath("dat2");
        if (database.exists() == false) {
            try {
                copyDat2Database();
            } catch (Exception e) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void copyMyPlan3IfMissing() {
        File database = getDatabasePath("myplan3");
        if (database.exists() == false) {
            try {
                copyMyPlan3Database();
            } catch (Exception e) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void copyMyPlan5IfMissing() {
        File database = getDatabasePath("myplan5.sqlite");
        if (database.exists() == false) {
            try {
                copyMyPlan5Database();
            } catch (Exception e) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The four copy methods differ only in file name. Each streams the asset of that name to
     * dataDir/databases/ under the same name, overwriting any file there. I/O errors are printed
     * and not rethrown.
     */
    public void copyFixDatabase() {
        try {
            //Open your local db as the input stream
            InputStream myInput = getAssets().open("database_fix.sqlite");
            // Path of the database file to write
            String outFileName = getApplicationInfo().dataDir + "/databases/" + "database_fix.sqlite";
            // Make sure the databases folder exists
            File file = new File(getApplicationInfo().dataDir + "/databases/");
            // mkdir creates only the last directory level; dataDir itself already exists for an
            // installed app.
            if (!file.exists()) {
                file.mkdir();
            }
            OutputStream myOutput = new FileOutputStream(outFileName);
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, ending the loop. Each pass writes only the bytes
            // just read, so a final partial chunk of, say, 300 bytes is not padded out to 1024.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void copyDat2Database() {
        try {
            //Open your local db as the input stream
            InputStream myInput = getAssets().open("dat2");
            // Path of the database file to write
            String outFileName = getApplicationInfo().dataDir + "/databases/" + "dat2";
            // Make sure the databases folder exists
            File file = new File(getApplicationInfo().dataDir + "/databases/");
            if (!file.exists()) {
                file.mkdir();
            }
            OutputStream myOutput = new FileOutputStream(outFileName);
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void copyMyPlan3Database() {
        try {
            //Open your local db as the input stream
            InputStream myInput = getAssets().open("myplan3");
            // Path of the database file to write
            String outFileName = getApplicationInfo().dataDir + "/databases/" + "myplan3";
            // Make sure the databases folder exists
            File file = new File(getApplicationInfo().dataDir + "/databases/");
            if (!file.exists()) {
                file.mkdir();
            }
            OutputStream myOutput = new FileOutputStream(outFileName);
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void copyMyPlan5Database() {
        try {
            //Open your local db as the input stream
            InputStream myInput = getAssets().open("myplan5.sqlite");
            // Path of the database file to write
            String outFileName = getApplicationInfo().dataDir + "/databases/" + "myplan5.sqlite";
            // Make sure the databases folder exists
            File file = new File(getApplicationInfo().dataDir + "/databases/");
            if (!file.exists()) {
                file.mkdir();
            }
            OutputStream myOutput = new FileOutputStream(outFileName);
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The copies run synchronously before initLanguageAndDatabase, which opens
        // database_fix.sqlite without creating it.
        copyFixDatabaseIfMissing();
        copyDat2IfMissing();
        copyMyPlan3IfMissing();
        copyMyPlan5IfMissing();

        // Request storage permissions
        permissionState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // requestPermissions is asynchronous: the dialog appears later while onCreate continues,
        // so the read check below runs at once rather than after the user answers. Both requests
        // use code 1.
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        permissionState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }


        // requestWindowFeature has to come before setContentView; Android throws if the feature is
        // requested after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // init ads
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        SharedPreferences prefs;
        prefs = getSharedPreferences("YourPlan", MODE_PRIVATE);
        // A missing key reads as "0", so a fresh install runs first-run setup. Once a supported
        // language has been saved, the flag is "1" and setup is skipped.
        String routine = prefs.getString("CHECK_FIRST_TIME", "0");
        if (routine.equals("0")) {
            initLanguageAndDatabase();
        }

        // The ad unit id comes from a string resource. Loading starts here so the ad has
        // delayMillis to become ready.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));
        loadInterstitialAd();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The locale is applied to the application context before MainActivity starts, so
                // its resources resolve in the saved language, or in "en" when none was saved.
                LocaleUpdater localeUpdater = new LocaleUpdater(getApplicationContext());
                localeUpdater.applySavedLocale();


                // If the ad has loaded, it is shown and this activity stays open behind it.
                // Otherwise MainActivity opens and the splash finishes, so Back does not return to
                // it.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                // Once the shown ad is dismissed, onAdClosed opens MainActivity and finishes the
                // splash.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

            }
        }, delayMillis);
    }
}
