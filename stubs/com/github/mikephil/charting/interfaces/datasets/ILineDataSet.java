// Stand-in for the chart library's line data set interface: an empty marker.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
