// Stand-in for the chart library's axis base: holds the axis value formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {
    public IAxisValueFormatter formatter;
}
