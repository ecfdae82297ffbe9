// Stand-in for the push-notification service's main class: a plain stand-in whose init keeps the builder, and with it the opened handler.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    // The builder that init() was called on; the service calls its opened handler.
    static Builder started;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        NotificationOpenedHandler openedHandler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            started = this;
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }
}
