// Stand-in for the chart library's line data set (obfuscated name k): holds entries, label, value formatter and colour.
package com.github.mikephil.charting.d;

import java.util.List;

public class k implements com.github.mikephil.charting.g.b.e {
    public final List<i> entries;
    public final String label;
    public com.github.mikephil.charting.e.f formatter;
    public int color = 0xFF000000;

    public k(List<i> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void a(com.github.mikephil.charting.e.f f) {
        formatter = f;
    }

    public void b(int color) {
        this.color = color;
    }
}
