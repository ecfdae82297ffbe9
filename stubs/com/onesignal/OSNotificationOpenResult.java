// Stand-in for the push service's opened-notification result: plain data holder.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
