/*
 * Holds one plan entry for the plan lists: its order, title, description, plan id, code and
 * favorite flag. Only the favorite flag can change after construction, through setFavorite; all
 * other fields stay as passed in.
 */
package com.galsatro.noequipment.WorkoutPlan;

/**
 *  Plan item
 */
public class PlanItem {
    private String description;
    private String title;
    private String planId;
    /**
     * Both plan fragments pass 0 here; CoachCardAdapter loads it as an image resource id.
     */
    private int order;
    private String code;
    private boolean favorite;

    public PlanItem(int order,
                    String title,
                    String description,
                    String planId,
                    String code,
                    boolean favorite) {
        this.order = order;
        this.title = title;
        this.description = description;
        this.planId = planId;
        this.code = code;
        this.favorite=favorite;
    }


    /**
     * Changes only this object; WorkoutPlanAdapter writes the matching fav value to the database
     * separately.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getCode() {
        return code;
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPlanId() {
        return planId;
    }
}
