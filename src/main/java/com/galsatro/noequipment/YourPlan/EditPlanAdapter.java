/*
 * Lists the exercises of one plan as cards and lets the user change an exercise's reps or remove
 * it from the plan through an overflow popup menu. A tap on a card's overflow icon goes from the
 * view holder to showMenu, which gives that row's list position to a new EditPlanMenuListener. The
 * listener opens the "dat2" database and shows a dialog whose callbacks write to its Sheet1 table,
 * change the shared list in place and redraw with notifyDataSetChanged. The adapter's own position
 * field is the plan id, and each database condition pairs it with the exercise's ID.
 */
package com.galsatro.noequipment.YourPlan;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.galsatro.noequipment.R;

import java.util.List;

/**
 * Adapter for the exercises inside one plan. Edits go to the "dat2" table keyed by plan and ID, and
 * deleting an exercise also clears its selected flag in "database_fix.sqlite".
 */
public class EditPlanAdapter extends RecyclerView.Adapter<EditPlanAdapter.EditPlanViewHolder> {
    /**
     * Used to inflate views, open databases, read strings, show toasts and load images, and it
     * also builds the AlertDialogs, so it has to be an Activity context.
     */
    private Context context;
    /**
     * This is the caller's own list, not a copy, so deletes and reps edits change it in place and
     * the caller sees them too.
     */
    private List<YourPlanExercise> plans;
    /**
     * The plan's id (IDPlan), matched together with the exercise ID on edits and deletes.
     */
    private int position;


    public class EditPlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, count, dateCreate;
        public ImageView overflow, thumbnail;

        public EditPlanViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            dateCreate = (TextView) view.findViewById(R.id.datecreate);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            overflow = (ImageView) view.findViewById(R.id.overflow);
            // The whole card, the thumbnail, the title and the overflow icon all call one onClick,
            // which picks out the overflow icon by view id.
            view.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
            title.setOnClickListener(this);
            overflow.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks anywhere other than the overflow icon are ignored, and so are clicks while a
            // layout change is pending (adapter position NO_POSITION, -1).
            if (view.getId() == overflow.getId() && getAdapterPosition() != -1) {
                showMenu(overflow, getAdapterPosition());
            }
        }
    }


    /**
     * Inflates menu_editplan on a popup anchored to the overflow icon. The list position is fixed
     * here and used by the listener for the list entry.
     */
    private void showMenu(View view, int position) {
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_editplan, popup.getMenu());
        popup.setOnMenuItemClickListener(new EditPlanMenuListener(position));
        popup.show();
    }

    /**
     * Each popup gets its own listener. Its position field hides the adapter's field of the same
     * name, so the plan id is read as EditPlanAdapter.this.position.
     */
    class EditPlanMenuListener implements PopupMenu.OnMenuItemClickListener {
        private int position;

        public EditPlanMenuListener(int pos) {
            this.position = pos;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Taken once, at click time. The dialog callbacks use this snapshot for the ID, name,
            // path and description.
            final YourPlanExercise plan = plans.get(position);
            // Used by the dialog callbacks below and closed when their dialog goes away.
            final SQLiteDatabase db = context.openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
            DialogInterface.OnDismissListener closeDb = new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    db.close();
                }
            };
            switch (menuItem.getItemId()) {
                case R.id.action_delete:
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.delete_tip);
                    // The neutral button deletes and the positive one only cancels. Either one
                    // also dismisses the dialog, which closes db through closeDb.
                    builder.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The key is the exercise's ID within this plan's IDPlan.
                            db.delete("Sheet1", "ID LIKE ? AND IDPlan LIKE ?", new String[]{plan.getExerciseId() + "", EditPlanAdapter.this.position + ""});
                            // The entry is removed by list position after its row is gone from the
                            // database. notifyDataSetChanged then rebinds every card.
                            plans.remove(position);
                            notifyDataSetChanged();
                            // A second database is opened and closed within this click. It resets
                            // selected to "0" on every Sheet1 row whose ID matches the exercise,
                            // with no plan condition.
                            SQLiteDatabase db1 = context.openOrCreateDatabase("database_fix.sqlite", Context.MODE_PRIVATE, null);
                            ContentValues value = new ContentValues();
                            value.put("selected", "0");
                            db1.update("Sheet1", value, "ID LIKE ?", new String[]{plan.getExerciseId() + ""});
                            db1.close();
                        }
                    });
                    builder.setPositiveButton(R.string.cancel, null);
                    builder.setOnDismissListener(closeDb);
                    builder.create().show();
                    return true;

                case R.id.action_editreps:
                    AlertDialog.Builder mBuilder1 = new AlertDialog.Builder(context);
                    View mView1 = LayoutInflater.from(context).inflate(R.layout.newnamedialog, null);
                    mBuilder1.setView(mView1);
                    final EditText input1 = (EditText) mView1.findViewById(R.id.edit);
                    // Reps are limited to 1..150. The filter checks the text the edit would leave
                    // the same way the rest filter does.
                    input1.setFilters(new InputFilter[]{new RepsRangeFilter("1", "150")});
                    mBuilder1.setTitle(R.string.td_reps);
                    // The null listener only creates the button. The real handler is set below,
                    // once the dialog is shown.
                    mBuilder1.setPositiveButton("OK", null);
                    final AlertDialog dialog2 = mBuilder1.create();
                    dialog2.setOnDismissListener(closeDb);
                    dialog2.show();

                    // getButton returns the button only after show(). A listener set this way
                    // stops the button from dismissing the dialog, so it stays open until
                    // dismiss() is called.
                    Button button2 = dialog2.getButton(AlertDialog.BUTTON_POSITIVE);
                    button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Empty text shows the no_data toast and keeps the dialog open for
                            // another try.
                            if (input1.getText() != null) {
                                if (input1.getText().toString().length() > 0) {
                                    int getIdcurrent = plan.getExerciseId();

                                    String getReps1 = input1.getText().toString();

                                    String getcurentCreated = plan.getPath();
                                    String getNamePlan = plan.getAction();
                                    int getId2 = plan.getExerciseId();
                                    String getDescribe = plan.getDescription();
                                    ContentValues value = new ContentValues();
                                    value.put("Reps", getReps1);
                                    // Only the Reps column changes, in Sheet1 rows matching both
                                    // this exercise's ID and the plan id. With digit-only
                                    // patterns, LIKE matches the exact number text.
                                    db.update("Sheet1", value, "ID LIKE ? AND IDPlan LIKE ?", new String[]{getId2 + "", EditPlanAdapter.this.position + ""});
                                    // The entry is rebuilt from the snapshot with only the reps
                                    // replaced, so the card shows the new count after the redraw.
                                    plans.set(position, new YourPlanExercise(getIdcurrent, getNamePlan, getReps1, getcurentCreated, getDescribe));
                                    notifyDataSetChanged();
                                    // Dismissing here also closes db through closeDb.
                                    dialog2.dismiss();
                                } else {
                                    Toast.makeText(context, R.string.no_data, 5).show();
                                }
                            }
                        }
                    });
                    return true;
                default:
            }
            return false;
        }
    }

    /**
     * thePos is kept as the plan id used in every database condition, not as a list index.
     */
    public EditPlanAdapter(Context context, List<YourPlanExercise> plans, int thePos) {
        this.context = context;
        this.plans = plans;
        this.position = thePos;
    }

    @Override
    public EditPlanAdapter.EditPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.your_plan_card, parent, false);
        return new EditPlanViewHolder(itemView);

    }


    @Override
    public void onBindViewHolder(final EditPlanViewHolder holder, final int position) {
        YourPlanExercise plan = plans.get(position);
        holder.title.setText(plan.getAction());
        // Example: reps "12" shows as "12 " followed by the td_reps string.
        holder.count.setText(plan.getReps() + " " + context.getString(R.string.td_reps));
        String mDescrip1 = plan.getDescription();
        // Only a description longer than 40 characters is cut and marked with "...".
        holder.dateCreate.setText(mDescrip1.length() > 40 ? mDescrip1.substring(0, 40) + "..." : mDescrip1);
        Picasso.with(context).load("file:///android_asset/" + plan.getPath() + ".gif").into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        // Must follow plans, which is why each change to the list above is followed by
        // notifyDataSetChanged.
        return plans.size();
    }

    /**
     * Keeps the reps field to whole numbers in a fixed range by checking each edit before it is
     * applied.
     */
    class RepsRangeFilter implements InputFilter {
        private int min;
        private int max;

        /**
         * The bounds arrive as strings and are parsed once. A non-numeric bound throws
         * NumberFormatException here.
         */
        public RepsRangeFilter(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        /**
         * Inclusive at both ends, with the bounds accepted in either order. With 1 and 150, 150
         * passes and 151 fails, and swapping the bounds gives the same result.
         */
        private boolean isInRange(int min, int max, int c) {
            boolean b = false;
            if (max > min) {
                if (c >= min && c <= max) {
                    b = true;
                }
            } else {
                if (c >= max && c <= min) {
                    b = true;
                }
            }
            return b;
        }

        /**
         * Returning null keeps the typed text as it is. Returning "" discards it, so an emptied
         * field stays empty.
         */
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // The text the edit would leave: the new input put in place of dest's dstart..dend.
                String r = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                // Example: typing "1" after "15" gives 151, which is above 150, so the keystroke
                // is refused and "15" stays.
                if (isInRange(min, max, Integer.parseInt(r))) {
                    return null;
                }
                // Out of range: the replaced text is kept, so such a deletion is undone too.
                return dest.subSequence(dstart, dend);
            } catch (NumberFormatException nfe) {
            }
            // Deleting the last digit leaves "", which cannot be parsed, so that deletion goes
            // through. Inserted non-digits, or text too long for an int, are dropped the same way.
            return "";
        }
    }
}
