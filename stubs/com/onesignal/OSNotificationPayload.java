// Stand-in for the push service's notification payload: plain data holder for the extra data.
package com.onesignal;

public class OSNotificationPayload {
    public org.json.JSONObject additionalData;
}
