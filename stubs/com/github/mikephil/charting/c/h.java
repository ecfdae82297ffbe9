// Stand-in for the chart library's x axis (obfuscated name h): keeps its formatter; styling calls are kept and not played.
package com.github.mikephil.charting.c;

public class h extends com.github.mikephil.charting.c.a_2 {
    public enum a_2 { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    public void b(float value) {
    }

    public void a(a_2 position) {
    }

    public void a(com.github.mikephil.charting.e.d f) {
        formatter = f;
    }

    public void e(float value) {
    }
}
