/*
 * Records whether any workout was logged on one day of the 30-day grid, and that day's position,
 * from 1 for the oldest day to 30 for today.
 */
package com.galsatro.noequipment.Summary;

public class DayEntry {
    private boolean done = false;
    private int dayIndex = 1;
    public DayEntry(boolean done, int dayIndex) {
        this.done = done;
        this.dayIndex = dayIndex;
    }

    public boolean getDone() {
        return this.done;
    }

    public int getDayIndex() {
        return this.dayIndex;
    }
}
