// Stand-in for the chart library's line data: holds the data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    public final List<ILineDataSet> sets;

    public LineData(List<ILineDataSet> sets) {
        this.sets = sets;
    }
}
