// Stand-in for the chart library's highlight (obfuscated name c): an empty type.
package com.github.mikephil.charting.f;

public class c {
}
