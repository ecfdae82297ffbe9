// Stand-in for the push service's notification: plain data holder for the payload.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
