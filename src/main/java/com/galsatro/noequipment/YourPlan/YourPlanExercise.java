/*
 * Holds one row of a saved plan as loaded by PlanDetailFragment: the exercise id, action text,
 * repetitions, image path and description. All of them are fixed in the constructor, which takes
 * reps before path, and are read back only through getters.
 */
package com.galsatro.noequipment.YourPlan;

public class YourPlanExercise {
    private String action;
    private String reps;
    private int exerciseId;
    private String path;
    private String description;
    public YourPlanExercise(int id ,String action,String reps,String path,String des) {
        this.action = action;
        this.reps = reps;
        exerciseId=id;
        this.path=path;
        description=des;
    }
    public String getDescription() {
        return description;
    }

    public String getAction() {
        return action;
    }

    public String getReps() {
        return reps;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public String getPath() {
        return path;
    }
}
