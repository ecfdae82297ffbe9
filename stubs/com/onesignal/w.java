// Stand-in for the push service's notification action (obfuscated name w): plain data holder with type and button id.
package com.onesignal;

public class w {
    public enum a_2 { Opened, ActionTaken }

    public a_2 a;
    public String b;
}
