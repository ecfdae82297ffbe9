// Stand-in for the chart library's x axis: keeps its formatter; styling calls are kept and not played.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    public void setAxisMinimum(float min) {
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        formatter = f;
    }

    public void setLabelRotationAngle(float angle) {
    }
}
