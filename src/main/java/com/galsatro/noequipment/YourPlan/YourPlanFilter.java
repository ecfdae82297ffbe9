/*
 * Filters the adapter's exercises by a case-insensitive substring match on the name and hands the
 * matches to YourPlanAdapter2, which then redraws. Android's Filter runs performFiltering on a
 * worker thread and publishResults on the UI thread. The same result list is reused on every run.
 */
package com.galsatro.noequipment.YourPlan;

import android.widget.Filter;

import com.galsatro.noequipment.MainActivity.Exercise;

import java.util.ArrayList;
import java.util.List;

public class YourPlanFilter extends Filter {

    private List<Exercise> filteredExercises = new ArrayList<>();
    private List<Exercise> exercises;
    private YourPlanAdapter2 adapter;

    public YourPlanFilter(List<Exercise> exercises, YourPlanAdapter2 adapter) {
        super();
        this.adapter = adapter;
        this.exercises = exercises;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // The adapter is given this same list object, so each run replaces what it shows once
        // results are published.
        filteredExercises.clear();

        final FilterResults results = new FilterResults();

        for (Exercise exercise : exercises) {
            // Name and query are both lowercased; only the name is trimmed.
            if (exercise.getName().toLowerCase().trim().contains(constraint.toString().toLowerCase())) {
                filteredExercises.add(exercise);
            }
        }

        results.values = filteredExercises;
        results.count = filteredExercises.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Uses the field rather than results.values; both refer to the same list.
        this.adapter.setExercises(filteredExercises);
        this.adapter.notifyDataSetChanged();
    }
}
