/*
 * Narrows an exercise list by a case-insensitive substring match on the name and pushes the
 * matches into an ExerciseAdapter. Matches collect in one list that is cleared and reused on every
 * run, and publishResults hands that list to the adapter.
 */
package com.galsatro.noequipment.Coach;

import android.widget.Filter;

import com.galsatro.noequipment.MainActivity.Exercise;

import java.util.ArrayList;
import java.util.List;

public class ExerciseFilter extends Filter {
    private List<Exercise> source;
    private List<Exercise> results =  new ArrayList<>();
    private ExerciseAdapter adapter;
    public ExerciseFilter(List<Exercise> exercises, ExerciseAdapter adapter)
    {
        this.adapter = adapter;
        this.source = exercises;
    }
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        results.clear();
        final FilterResults filterResults = new FilterResults();
        for (final Exercise item : source) {
            // Names are lowercased and trimmed, but the query is only lowercased. "UP" matches
            // "Push Up", and an empty query matches every item.
            if (item.getName().toLowerCase().trim().contains(constraint.toString().toLowerCase())) {
                results.add(item);
            }
        }
        filterResults.values = results;
        filterResults.count = results.size();
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.updateItems(this.results);
        adapter.notifyDataSetChanged();
    }
}
