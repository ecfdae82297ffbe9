/*
 * Holds one challenge for the list: its current day, display name, start date text and database
 * id; only the day can change after construction, and the adapter's reset sets it back to 1.
 */
package com.galsatro.noequipment.Challenge;

public class ChallengeItem {
    private int day;
    private String name;
    private String dateCreated;
    private int id;


    public ChallengeItem(int day, String name, String dateCreated, int id) {
        this.day = day;
        this.name = name;
        this.dateCreated = dateCreated;
        this.id = id;

    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getName() {
        return name;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public int getId() {
        return id;
    }
}
