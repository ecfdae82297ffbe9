// Stand-in for the push service's notification (never named by the app): plain data holder for the payload.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload d;
}
