// Stand-in for the chart library's description (obfuscated name c): holds the description text.
package com.github.mikephil.charting.c;

public class c {
    public String text;

    public void a(String text) {
        this.text = text;
    }
}
