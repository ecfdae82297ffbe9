/*
 * At process start, builds the Flurry analytics agent with logging off. It also starts OneSignal
 * push notifications with a handler for opened notifications and unsubscribes the device while
 * notifications are turned off.
 */
package com.galsatro.noequipment;

import android.app.Application;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class noitaclippAlabolG extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(this, "YOUR_API_KEY");



        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        /**
         * Logs the "customkey" value of an opened notification and the id of a pressed button.
         *
         * @param result The opened notification with its action.
         */
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // The action type decides below whether a button id is logged.
            OSNotificationAction.ActionType actionType = result.action.type;

            JSONObject data = result.notification.payload.additionalData;
            // additionalData can be null; optString falls back to null, so only a key that is
            // present gets logged.
            if (data != null) {
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }

            // Only a button press logs its action id; a plain tap on the notification logs nothing
            // here.
            if (actionType == OSNotificationAction.ActionType.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
        }
    }
}
