// Stand-in for the chart library's point value formatter interface (obfuscated name f).
package com.github.mikephil.charting.e;

public interface f {
    String a(float value, com.github.mikephil.charting.d.i entry, int dataSetIndex, com.github.mikephil.charting.k.j viewPortHandler);
}
