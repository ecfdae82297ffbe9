/*
 * Adapts a list of PlanItem into coach_card rows for a RecyclerView, showing an image, a title and
 * a description for each item. The RecyclerView callbacks forward to createCardHolder and
 * bindCardHolder, so every holder the adapter binds is a CoachCardViewHolder. The item list is
 * kept by reference, so the caller's later changes to it appear after a notify.
 */
package com.galsatro.noequipment.WorkoutPlan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galsatro.noequipment.MainActivity.LanguagePrefs;
import com.galsatro.noequipment.R;

import java.util.List;

/**
 * View Adapter of coach card
 */
public class CoachCardAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the caller; getItemCount and bindCardHolder read it on each call rather than a
     * copy.
     */
    private List<PlanItem> items;
    private Context context;
    private LayoutInflater inflater;

    public CoachCardAdapter(Context context, List<PlanItem> items) {
        this.context = context;
        this.items = items;
        // Created once from the constructor's context and reused for every row that is inflated.
        inflater = LayoutInflater.from(context);
    }

    public CoachCardViewHolder createCardHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.coach_card, parent, false);
        return new CoachCardViewHolder(v);
    }

    /**
     * Loads getOrder() as an image resource id through Glide and shows the title and description.
     */
    public void bindCardHolder(CoachCardViewHolder holder, int position) {
        // position comes from the RecyclerView and falls within 0 to items.size() - 1.
        PlanItem item = items.get(position);
        Glide.with(context)
                .load(Integer.valueOf(item.getOrder()))
                .into(holder.image);
        holder.title.setText(item.getTitle());
        holder.lyric.setText(item.getDescription());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CoachCardViewHolder
        // instances.
        bindCardHolder((CoachCardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    /**
     * Inner, not static, so the constructor can read the adapter's context for the language check.
     */
    class CoachCardViewHolder extends RecyclerView.ViewHolder {
        private TextView lyric;
        private ImageView image;
        private TextView title;

        public CoachCardViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.tv_code);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            lyric = (TextView) itemView.findViewById(R.id.tv_lyric);

            // The language is checked once, when the holder is created; lyric becomes visible only
            // for "en" and otherwise keeps the visibility set in the layout.
            if (new LanguagePrefs(context).getLanguageName().equals("en")) {
                lyric.setVisibility(View.VISIBLE);
            }
        }
    }
}
