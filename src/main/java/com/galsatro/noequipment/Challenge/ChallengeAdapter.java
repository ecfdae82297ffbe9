/*
 * Binds a list of challenges to RecyclerView rows. A challenge whose day is above 1 counts as
 * started and shows a green title, the days left, its start date and an overflow button; any other
 * challenge shows a gray title with a ready-to-go label. Tapping any other part of a row opens
 * Activity_showChallenge_2 with the challenge's id and name. The overflow button opens a popup
 * menu. Its reset item clears progress in "dat2" after the user confirms, and its progress item
 * adds a ChallengeEndFragment. The context is cast to Activity, and to AppCompatActivity for the
 * progress item, so it must be one.
 */
package com.galsatro.noequipment.Challenge;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatro.noequipment.R;

import java.util.List;

/**
 * Extends the raw adapter type, so onBindViewHolder casts each holder to the inner ViewHolder.
 */
public class ChallengeAdapter extends RecyclerView.Adapter
{

    private Context context;
    /**
     * The list passed in by the caller; a reset updates its item's day in place.
     */
    private List<ChallengeItem> challenges;

    public ChallengeAdapter(Context context, List<ChallengeItem> challenges) {
        this.context = context;
        this.challenges = challenges;
    }

    /**
     * Shows the reset/progress popup menu for the overflow button
     */
    private void showMenu(View view, int position) {
        PopupMenu popup = new PopupMenu(context, view);
        menuInflate(popup, R.menu.reset_challenge, position);

    }

    /**
     * Inflates the given menu resource (any menu id, despite the parameter name) into the popup,
     * attaches a listener bound to the row position, and shows the popup.
     */
    private void menuInflate(PopupMenu popup, int reset_challenge, int position) {
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(reset_challenge, popup.getMenu());
        popup.setOnMenuItemClickListener(new ResetMenuListener(position));
        popup.show();
    }

    /**
     * Called by onCreateViewHolder; viewType is ignored because every row uses the item_challenge
     * layout.
     */
    public  ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_challenge, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Each branch sets the visibility, colours and backgrounds the other branch changes, so a
     * recycled holder keeps nothing from its previous challenge.
     */
    public void bindHolder(ViewHolder holder, int position) {
        ChallengeItem challengetItem = challenges.get(position);
        int day = challengetItem.getDay();
        holder.thumbnail.setText(context.getString(R.string.dayx, day));

        // Day 1 counts as not started; from day 2 the row shows progress.
        if (day > 1) {
            holder.title.setText(challengetItem.getName());
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.green));
            holder.overflow.setVisibility(View.VISIBLE);
            holder.dateCreated.setVisibility(View.VISIBLE);
            // Days left is 31 minus the day, so day 5 shows "26" before the label.
            holder.count.setText((31 - day) + " " + context.getString(R.string.td_days_left));
            holder.count.setTextSize(14);
            holder.dateCreated.setText(context.getString(R.string.date_started) + " " + challengetItem.getDateCreated());
            holder.thumbnail.setBackgroundResource(R.drawable.bg_blue);
            holder.thumbnail.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.overflow.setVisibility(View.INVISIBLE);
            holder.title.setText(challengetItem.getName());
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.gray));
            holder.dateCreated.setVisibility(View.INVISIBLE);
            holder.thumbnail.setBackgroundResource(R.drawable.bg_xam);
            holder.count.setText(R.string.td_ready_to_go);
            holder.thumbnail.setTextColor(ContextCompat.getColor(context, R.color.black));
            // Held views are reused, so the started branch sets its own size back.
            holder.count.setTextSize(12);

        }

    }

    @Override
    public int getItemCount() {
        return challenges.size();
    }


    //RecyclerView.Adapter
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder is created by inflateHolder.
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateHolder(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView title, count, thumbnail, dateCreated;
        private ImageView overflow;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            thumbnail = (TextView) view.findViewById(R.id.thumbnail);
            dateCreated = (TextView) view.findViewById(R.id.datecreate);
            overflow = (ImageView) view.findViewById(R.id.overflow);
            // The row and each child view share one handler; onClick tells the overflow icon apart
            // by its view id.
            view.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
            count.setOnClickListener(this);
            overflow.setOnClickListener(this);
            dateCreated.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == overflow.getId()) {
                // getAdapterPosition is read at click time, so the menu works on the row's current
                // position.
                showMenu(overflow, getAdapterPosition());
            } else {
                // Needs an Activity context for overridePendingTransition; with any other context
                // this cast throws.
                android.app.Activity act = (android.app.Activity)context;
                android.content.Intent intent = new android.content.Intent(context, Activity_showChallenge_2.class);
                // These extra keys are the ones Activity_showChallenge_2.onCreate reads.
                intent.putExtra("idCha", challenges.get(getAdapterPosition()).getId());
                intent.putExtra("NAME_SAVE_SEND", challenges.get(getAdapterPosition()).getName());
                context.startActivity(intent);
                act.overridePendingTransition(R.animator.enter, R.animator.exit);
            }


        }
    }

    /**
     * Click listener for popup menu items
     */
    class ResetMenuListener implements PopupMenu.OnMenuItemClickListener {


        /**
         * Row position captured when the popup was opened; both menu actions read the challenge at
         * this index.
         */
        private int position;

        public ResetMenuListener(int position) {
            this.position = position;
        }


        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_reset:


                    // Nothing changes until the user confirms; the negative button only closes the
                    // dialog.
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.td_reset_current_level)
                            .setMessage(R.string.delete_tip)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Resets the Challenge row to day 1 with today and datecreate
                                    // set to null. It also clears datedone and timedoing on every
                                    // DetailChallenge row of the challenge. Both updates match the
                                    // id passed as a string.
                                    SQLiteDatabase database = context.openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
                                    ContentValues values = new ContentValues();
                                    values.put("day", 1);
                                    values.putNull("today");
                                    values.putNull("datecreate");
                                    database.update("Challenge", values,"idchallenge LIKE ?", new String[]{challenges.get(position).getId() +""});
                                    ContentValues valuesdetail = new ContentValues();
                                    valuesdetail.putNull("datedone");
                                    valuesdetail.putNull("timedoing");
                                    database.update("DetailChallenge", valuesdetail,"idchallenge LIKE ?", new String[]{challenges.get(position).getId() +""});
                                    database.close();
                                    // Brings the in-memory item in line with the database,
                                    // refreshes the list, and then recreates the host activity.
                                    ChallengeItem item = challenges.get(position);
                                    item.setDay(1);
                                    challenges.set(position, item);
                                    notifyDataSetChanged();
                                    ((android.app.Activity) context).recreate();
                                }
                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                    return true;
                // Adds a ChallengeEndFragment for this challenge on the back stack, so pressing
                // back removes it.
                case R.id.action_progress:
                    FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putInt("idCha", challenges.get(position).getId());
                    Fragment fragment = new ChallengeEndFragment();
                    fragment.setArguments(bundle);

                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                            R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.add(R.id.frag_challenactivity, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                default:
            }
            return false;
        }
    }
}
