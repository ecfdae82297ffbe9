/*
 * Shows PlanItem rows in the workout_row layout with a code, a title, a shortened description and
 * a star icon. Tapping the star flips the item's favorite flag, writes fav "0" or "1" to the
 * mainextra row whose id matches the plan id, and rebinds the rows. Tapping the code, title or
 * description opens WorkoutPlanDetailFragment with the plan's id, description and title as
 * arguments. That path casts the context to WPActivity, so the adapter must be built with that
 * activity.
 */
package com.galsatro.noequipment.WorkoutPlan;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatro.noequipment.R;

import java.util.List;

/**
 * Adapter of recycler view plan
 */
public class WorkoutPlanAdapter extends RecyclerView.Adapter {
    private List<PlanItem> items;
    private Context context;
    private LayoutInflater inflater;

    public WorkoutPlanAdapter(Context context, List<PlanItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public WorkoutPlanViewHolder createPlanHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.workout_row, parent, false);
        return new WorkoutPlanViewHolder(v);
    }

    /**
     * Fills one recycled row; every field is set in both branches so no value from the row's
     * previous item remains.
     */
    public void bindPlanHolder(WorkoutPlanViewHolder holder, int position) {
        PlanItem item = items.get(position);
        holder.code.setText(item.getCode());
        holder.title.setText(item.getTitle());
        // Descriptions over 65 characters are cut to 65 and get "..." added: an 80-character
        // description shows as 68. A null description would throw here.
        if(item.getDescription().length()>65){
            holder.description.setText(item.getDescription().substring(0,65)+"...");
        }else {
            holder.description.setText(item.getDescription());
        }
        // Filled star for a favorite and empty star otherwise, so the icon follows isFavorite
        // after each rebind.
        if(item.isFavorite()){
            holder.favoriteIcon.setImageResource(R.drawable.star_like);
        }else {
            holder.favoriteIcon.setImageResource(R.drawable.star_unlike);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlanHolder((WorkoutPlanViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlanHolder(parent, viewType);
    }

    class WorkoutPlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView description;
        private TextView title;
        private ImageView favoriteIcon;
        private TextView code;

        public WorkoutPlanViewHolder(View itemView) {
            super(itemView);
            code = (TextView) itemView.findViewById(R.id.tv_workout_code);
            title = (TextView) itemView.findViewById(R.id.tv_title_workout);
            description = (TextView) itemView.findViewById(R.id.tv_lyric_workout);
            favoriteIcon = (ImageView) itemView.findViewById(R.id.img_add_to_favorite);
            // All four child views share one listener, and onClick tells them apart by view id.
            title.setOnClickListener(this);
            code.setOnClickListener(this);
            description.setOnClickListener(this);
            favoriteIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the star takes this branch; the code, title and description views all open the
            // detail screen.
            if (v.getId() == favoriteIcon.getId()) {
                SQLiteDatabase database = context.openOrCreateDatabase("database_fix.sqlite", Context.MODE_PRIVATE, null);
                ContentValues values=new ContentValues();
                // getAdapterPosition gives the row's current index in items; the same item object
                // is changed in place.
                PlanItem item=items.get(getAdapterPosition());
                if(item.isFavorite()){
                    item.setFavorite(false);
                    values.put("fav","0");
                }else {
                    item.setFavorite(true);
                    values.put("fav","1");
                }
                items.set(getAdapterPosition(),item);
                // Writes the new flag to every mainextra row whose id matches the plan id as a
                // LIKE pattern.
                database.update("mainextra",values, "id LIKE ?",new String[]{items.get(getAdapterPosition()).getPlanId()});
                database.close();
                // Rebinds every row so the star redraws; the list is not re-sorted by fav until
                // the plan fragment builds it again.
                notifyDataSetChanged();
            } else {
                // Throws ClassCastException if the adapter was given any context other than a
                // WPActivity.
                WPActivity activity = (WPActivity) context;
                Fragment fragment = new WorkoutPlanDetailFragment();
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                // WorkoutPlanDetailFragment reads these keys: IDWorkout for its queries,
                // Description for its text and YourNamePlan for the title.
                args.putString("IDWorkout", items.get(getAdapterPosition()).getPlanId());
                args.putString("Description", items.get(getAdapterPosition()).getDescription());
                args.putString("YourNamePlan", items.get(getAdapterPosition()).getTitle());
                fragment.setArguments(args);
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // The detail is added over the list, not replacing it, and the back-stack entry
                // lets Back remove it again.
                transaction.add(R.id.fragment_doing, fragment);
                transaction.addToBackStack("1");
                transaction.commit();
            }
        }
    }
}
