/*
 * Holds one challenge day for the summary list: day number, date text and a duration that
 * ChallengeSummaryAdapter formats as milliseconds.
 */
package com.galsatro.noequipment.Challenge;

public class ChallengeRecord {
    private int day;
    private String date;

    private int duration;


    public ChallengeRecord(int day, String date,int duration) {
        this.day = day;
        this.date = date;
        this.duration = duration;
    }

    public int getDay(){

        return day;

    }
    public String getDate(){

        return date;

    }
    public int getDuration(){return duration;}
}
