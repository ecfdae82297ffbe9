// Stand-in for the chart library's highlight: an empty type.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
