package com.galsatro.noequipment;

import android.app.Application;
import android.util.Log;

import com.onesignal.ae;
import com.onesignal.w;
import com.onesignal.x;

import org.json.JSONObject;

/**
 * Application subclass that configures the analytics library and OneSignal once per process,
 * before any activity is created.
 */
public class noitaclippAlabolG extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        new com.b.a.a_2.a_3()
                .a(false)
                .a(this, "YOUR_API_KEY");



        ae.a(this)
                .a(new NotificationOpenedHandler())
                .a(true)
                .a();
    }

    private class NotificationOpenedHandler implements ae.f {
        /**
         * Logs the "customkey" value of an opened notification and the id of a pressed button.
         *
         * @param result The opened notification with its action.
         */
        @Override
        public void a(x result) {
            w.a_2 actionType = result.b.a;

            // The payload's custom data can be absent; the null check keeps optString from being
            // called on null.
            JSONObject data = result.a.d.d;
            if (data != null) {
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }

            // Only an action-button press carries a button id, so the id is logged just for
            // ActionTaken.
            if (actionType == w.a_2.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.b.b);
        }
    }
}
