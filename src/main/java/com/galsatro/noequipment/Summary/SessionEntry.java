/*
 * An immutable record of one logged session for the summary list. It holds the resolved plan name,
 * start and end time strings, duration in milliseconds, a ready-made round label, a feeling score,
 * the plan id used for round counting, and the date string.
 */
package com.galsatro.noequipment.Summary;

public class SessionEntry {
    private String planName = "";
    private int duration = 0;
    private String timeStart = "";
    private String timeEnd = "";
    private String roundLabel = "";
    /**
     * Must lie from 0 to 5, because SessionAdapter uses it as an index into its six star strings.
     */
    private int feeling = 5;
    private int planId = 0;
    private String date = "";


    public SessionEntry (String planName, String timeStart, String timeEnd, int duration, String roundLabel, int feeling, int planId, String date) {
        this.planName = planName;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.duration = duration;
        this.roundLabel = roundLabel;
        this.feeling = feeling;
        this.planId = planId;
        this.date = date;
    }

    public int getPlanId() {
        return this.planId;
    }

    public String getDate() {
        return this.date;
    }

    public String getPlanName() {
        return this.planName;
    }
    public String getTimeStart() {
        return this.timeStart;
    }

    public String getTimeEnd() {
        return this.timeEnd;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getRoundLabel() {
        return this.roundLabel;
    }

    public int getFeeling() {
        return this.feeling;
    }

}
