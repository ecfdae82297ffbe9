/*
 * Applies the language code saved in the "YourPlan" preferences to the given context's resources,
 * so later resource lookups through that context use that locale.
 */
package com.galsatro.noequipment.MainActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleUpdater {

    private Context context;

    public LocaleUpdater(Context context) {
        this.context = context;
    }

    public void applySavedLocale() {

        SharedPreferences prefs = context.getSharedPreferences("YourPlan", context.MODE_PRIVATE);
        String languageName = prefs.getString("NAME_SAVE_SEND", "en");

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // From API 17, setLocale is used; older releases assign the public locale field instead.
        // The code is lowercased first, so a stored "FR" becomes Locale "fr", and a missing value
        // gives "en".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(new Locale(languageName.toLowerCase()));
        } else {
            configuration.locale = new Locale(languageName.toLowerCase());
        }
        // Pushes the edited configuration and the current display metrics into the Resources
        // object.
        resources.updateConfiguration(configuration, metrics);
    }
}
