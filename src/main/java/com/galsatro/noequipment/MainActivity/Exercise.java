/*
 * Holds one exercise's id, name, video id, description and duration. The constructor sets them all
 * once and they are read through getters; there are no setters, so changing a value means building
 * a new instance.
 */
package com.galsatro.noequipment.MainActivity;

public class Exercise{
    private int id;
    private String name;
    private String videoId;
    private String description;
    private int duration;

    public Exercise(int id,String name,String videoId, String description,int duration) {
        this.id = id;
        this.name=name;
        this.description=description;
        this.videoId=videoId;
        this.duration=duration;

    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
    public String getVideoId(){
        return videoId;
    }


}
