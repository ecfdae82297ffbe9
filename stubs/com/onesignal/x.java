// Stand-in for the push service's opened-notification result (obfuscated name x): plain data holder.
package com.onesignal;

public class x {
    public OSNotification a;
    public w b;
}
