/*
 * Reads the saved language code from the "YourPlan" preferences under NAME_SAVE_SEND, the key
 * SplashActivity writes on first run, falling back to "en" when none is stored.
 */
package com.galsatro.noequipment.MainActivity;

import android.content.Context;
import android.content.SharedPreferences;

public class LanguagePrefs {

    private Context context;

    public LanguagePrefs(Context context) {
        this.context = context;
    }

    public String getLanguageName() {
        SharedPreferences prefs = context.getSharedPreferences("YourPlan",
                Context.MODE_PRIVATE);
        return prefs.getString("NAME_SAVE_SEND", "en");
    }
}
