// Stand-in for the chart library's view port handler (obfuscated name j): an empty type.
package com.github.mikephil.charting.k;

public class j {
}
