/*
 * Shows exercises in a RecyclerView as cards, each holding a name and an image loaded from an app
 * asset. The list on screen is held in displayed. It starts as the full list and is swapped by
 * updateItems when a search runs. getItemCount and binding both read displayed, so every swap must
 * be followed by notifyDataSetChanged.
 */
package com.galsatro.noequipment.Coach;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galsatro.noequipment.MainActivity.Exercise;
import com.galsatro.noequipment.R;

import java.util.List;

public class ExerciseAdapter extends RecyclerView.Adapter {
    ExerciseFilter filter;
    private Context context;
    private List<Exercise> exercises;
    List<Exercise> displayed;

    public ExerciseAdapter(Context context, List<Exercise> exercises) {
        this.context = context;
        this.exercises = exercises;
        // Both fields point at the same list object at first, so filling exercises afterwards also
        // fills what is shown.
        this.displayed = exercises;
        filter = new ExerciseFilter(exercises,this);
    }

    public ExerciseViewHolder createHolder(ViewGroup parent,int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exercise_card,parent,false);
        return new ExerciseViewHolder(itemView);
    }
    public void bindHolder(ExerciseViewHolder holder,int position)
    {
        Exercise exercise = displayed.get(position);
        holder.nameView.setText(exercise.getName());
        Picasso.with(context).load("file:///android_asset/" + exercise.getDescription()+".gif").into(holder.iconView);
    }

    public void updateItems(List<Exercise> updated)
    {
        // Only the reference changes here, so the caller must notify the adapter itself.
        this.displayed= updated;
    }

    @Override
    public int getItemCount() {
        return displayed.size();
    }

    public class ExerciseViewHolder extends RecyclerView.ViewHolder{
        public TextView nameView;
        public ImageView iconView;
        public ExerciseViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_nameExercise);
            iconView = (ImageView)itemView.findViewById(R.id.img_iconExercise);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ExerciseViewHolder instances from
        // createHolder.
        bindHolder((ExerciseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
