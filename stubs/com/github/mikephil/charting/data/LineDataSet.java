// Stand-in for the chart library's line data set: holds entries, label, value formatter and colour.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    public final List<Entry> entries;
    public final String label;
    public IValueFormatter formatter;
    public int color = 0xFF000000;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setValueFormatter(IValueFormatter f) {
        formatter = f;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
