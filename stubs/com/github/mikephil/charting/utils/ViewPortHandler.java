// Stand-in for the chart library's view port handler: an empty type.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
