// Stand-in for the chart library's line data (obfuscated name j): holds the data sets.
package com.github.mikephil.charting.d;

import java.util.List;

public class j {
    public final List<com.github.mikephil.charting.g.b.e> sets;

    public j(List<com.github.mikephil.charting.g.b.e> sets) {
        this.sets = sets;
    }
}
