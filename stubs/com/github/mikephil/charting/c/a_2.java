// Stand-in for the chart library's axis base (obfuscated name a_2): holds the axis value formatter.
package com.github.mikephil.charting.c;

public abstract class a_2 {
    public com.github.mikephil.charting.e.d formatter;
}
