// Stand-in for the video player's initialization result (obfuscated name b): plain enum.
package com.google.android.a.a;

public enum b { SUCCESS, INTERNAL_ERROR }
