/*
 * Holds one exercise as read by PlayExerciseFragment: its row id, rep count, sound count,
 * localized name and description, and the asset path used to build the animation URL.
 */
package com.galsatro.noequipment.DoingExercise;

public class ExerciseItem {
    private int id;
    private int reps;
    private int soundCount;
    private String name;
    private String description;
    private String path;

    /**
     * The arguments take path before description, unlike the field order; readData passes them in
     * this order.
     */
    public ExerciseItem(int id, int reps, int soundCount, String name, String path, String description) {
        this.id = id;
        this.reps = reps;
        this.soundCount = soundCount;
        this.name = name;
        this.path = path;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public int getReps() {
        return reps;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
    }
}
