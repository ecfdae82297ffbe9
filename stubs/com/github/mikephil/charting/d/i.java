// Stand-in for the chart library's entry (obfuscated name i): one x/y point.
package com.github.mikephil.charting.d;

public class i {
    public final float x;
    public final float y;

    public i(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
