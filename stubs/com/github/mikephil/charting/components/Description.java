// Stand-in for the chart library's description: holds the description text.
package com.github.mikephil.charting.components;

public class Description {
    public String text;

    public void setText(String text) {
        this.text = text;
    }
}
