// Stand-in for the chart library's colour table (obfuscated name a_2): a few material colours.
package com.github.mikephil.charting.k;

public class a_2 {
    public static final int[] f = {0xFF2ECC71, 0xFFF1C40F, 0xFFE74C3C, 0xFF3498DB};
}
