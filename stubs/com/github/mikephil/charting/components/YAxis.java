// Stand-in for the chart library's y axis: only its side, which LineChart.moveViewTo takes.
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency { LEFT, RIGHT }
}
