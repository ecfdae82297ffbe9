/*
 * Shows a searchable list of exercises as cards and lets the user add each one to, or remove it
 * from, the workout plan given by planId. onBindViewHolder reads displayedExercises, which starts
 * as the full list and is replaced by YourPlanFilter through setExercises. A tap on a card opens
 * ExerciseDetailFragment in the hosting SelectExerciseYourPlan activity. A tap on the action icon
 * calls toggleExercise, which writes to two SQLite databases and then swaps in a new Exercise with
 * the other icon in both the shown list and the full list. The icon resource stored in each
 * Exercise's duration field decides whether the tap adds or removes.
 */
package com.galsatro.noequipment.YourPlan;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.galsatro.noequipment.Coach.ExerciseDetailFragment;
import com.galsatro.noequipment.MainActivity.Exercise;
import com.galsatro.noequipment.R;

import java.util.List;

public class YourPlanAdapter2 extends RecyclerView.Adapter<YourPlanAdapter2.ExerciseViewHolder> {

    private Context context;
    /**
     * Full, unfiltered list; toggleExercise updates its entries by ID so that a toggle made while
     * filtered also shows once the filter is cleared.
     */
    private List<Exercise> exercises;
    private int planId;
    /**
     * Drawable ID of the tapped exercise's icon, kept in a field so the dialog's OK handler, which
     * runs later, can switch it to btn_delete.
     */
    int actionIconRes;
    private Exercise currentItem;
    /**
     * Captured before the reps dialog opens so the OK handler writes the row for the exercise and
     * plan that were tapped.
     */
    private Exercise selectedItem;
    /**
     * Opened again on each toggle and kept as fields rather than locals so the dialog listeners
     * can still close them.
     */
    private SQLiteDatabase fixDatabase, dataDatabase;
    private int savedPlanId;

    List<Exercise> displayedExercises;

    YourPlanFilter filter;

    public YourPlanAdapter2(Context context, List<Exercise> exercises, int planId) {
        this.context = context;
        this.exercises = exercises;
        this.planId = planId;
        // Same list object as exercises until the filter publishes its own list.
        this.displayedExercises = exercises;
        this.filter = new YourPlanFilter(exercises, this);
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExerciseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exercise_createyourplan_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ExerciseViewHolder holder, int position) {

        currentItem = displayedExercises.get(position);
        holder.nameView.setText(currentItem.getName());
        // The duration field carries a drawable resource ID (btn_add or btn_delete), not a time;
        // it is both the icon shown and the add/remove state read by toggleExercise.
        holder.addButton.setImageResource(currentItem.getDuration());
        // Loads an animated GIF from the app's assets folder, named by the exercise's description
        // field.
        Picasso.with(context).load("file:///android_asset/" + currentItem.getDescription() + ".gif").into(holder.iconView);
    }

    @Override
    public int getItemCount() {
        return displayedExercises.size();
    }

    /**
     * Does not redraw; callers such as YourPlanFilter.publishResults call notifyDataSetChanged
     * afterwards.
     */
    public void setExercises(List<Exercise> exercises) {
        displayedExercises = exercises;
    }

    public class ExerciseViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView nameView;
        private ImageView iconView, addButton;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_nameExercise);
            iconView = (ImageView) itemView.findViewById(R.id.img_iconExercise);
            addButton = (ImageView) itemView.findViewById(R.id.txtaddtobttn);
            itemView.setOnClickListener(this);
            // The row and the icon share this listener; onClick tells them apart by view ID.
            addButton.setOnClickListener(this);

            addButton.setClickable(true);
            addButton.setFocusable(true);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() is NO_POSITION (-1) while a layout change is pending, so such a
            // tap is ignored.
            if (getAdapterPosition() == -1) {
                return;
            }
            if (v.getId() == addButton.getId()) {
                toggleExercise(displayedExercises, getAdapterPosition());
            } else {
                Exercise item = displayedExercises.get(getAdapterPosition());
                // The cast means card taps only work when the adapter was built with a
                // SelectExerciseYourPlan activity as its context.
                SelectExerciseYourPlan activity = (SelectExerciseYourPlan) context;
                Fragment fragment = new ExerciseDetailFragment();
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // add rather than replace keeps the list underneath, and the back-stack entry lets
                // Back close the detail view.
                transaction.add(R.id.fragment_create_your_plan, fragment);
                Bundle args = new Bundle();
                // The video ID is passed under "des" and the description (the asset name) under
                // "path".
                args.putString("name", item.getName());
                args.putString("des", item.getVideoId());
                args.putString("path", item.getDescription());
                args.putInt("WHERE_YOU_FROM", 1);
                args.putString("showads", "no");
                fragment.setArguments(args);
                transaction.addToBackStack("s");
                transaction.commit();
            }
        }
    }

    /**
     * The position indexes mExercise, the list the user tapped in. Adding shows a reps dialog and
     * defers every write to OK, while removing writes at once.
     */
    public void toggleExercise(List<Exercise> mExercise, int position) {
        selectedItem = mExercise.get(position);
        savedPlanId = planId;

        // Both databases are opened on every toggle and closed on the remove path, after a
        // successful OK, or when the reps dialog is cancelled.
        fixDatabase = context.openOrCreateDatabase("database_fix.sqlite", Context.MODE_PRIVATE, null);
        dataDatabase = context.openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);

        actionIconRes = selectedItem.getDuration();
        if (actionIconRes == R.drawable.btn_add) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.addexercisedialog, null);
            builder.setView(view);
            final EditText repsInput = (EditText) view.findViewById(R.id.edit);
            // Limits typed reps to whole numbers from 1 to 150.
            repsInput.setFilters(new InputFilter[]{new RepsInputFilter("1", "150")});

            builder.setTitle(R.string.repetitions);
            // The listener is left null here and attached after show, so an empty field shows a
            // toast without the dialog closing itself.
            builder.setPositiveButton("OK", null);

            final AlertDialog dialog = builder.create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    fixDatabase.close();
                    dataDatabase.close();
                }
            });
            dialog.show();
            // getButton returns the button only once the dialog has been shown, so this must
            // follow show().
            Button buttonP = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            buttonP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (repsInput.getText() != null) {
                        // An empty field writes nothing and keeps the dialog open.
                        if (repsInput.getText().toString().length() > 0) {
                            actionIconRes = R.drawable.btn_delete;
                            ContentValues fix = new ContentValues();
                            fix.put("selected", "1");
                            // Marks the exercise as selected in the database_fix.sqlite table,
                            // matched by its ID as text.
                            fixDatabase.update("Sheet1", fix, "ID LIKE ?", new String[]{"" + selectedItem.getId()});
                            ContentValues actionPlan = new ContentValues();
                            actionPlan.put("IDPlan", savedPlanId);
                            actionPlan.put("ID", selectedItem.getId());
                            actionPlan.put("Action", selectedItem.getName());
                            actionPlan.put("Path", selectedItem.getDescription());
                            actionPlan.put("Reps", repsInput.getText().toString());
                            actionPlan.put("Des", selectedItem.getVideoId());
                            // Copies the exercise's numsound value from its database_fix.sqlite
                            // row into the new plan row.
                            Cursor cur = fixDatabase.query("Sheet1", new String[]{"numsound"}, "ID LIKE ?", new String[]{"" + selectedItem.getId()}, null, null, null);
                            cur.moveToFirst();
                            int numsound = cur.getInt(0);
                            cur.close();
                            actionPlan.put("numsound", numsound);
                            // Adds one row per confirmed add to dat2's Sheet1, keyed by plan ID
                            // and exercise ID.
                            dataDatabase.insert("Sheet1", null, actionPlan);

                            dialog.dismiss();
                            // Rebuilt with btn_delete as its icon value, so the next tap on this
                            // icon takes the remove branch.
                            Exercise element = new Exercise(selectedItem.getId(), selectedItem.getName(), selectedItem.getVideoId(), selectedItem.getDescription(), actionIconRes);
                            mExercise.set(position, element);
                            displayedExercises = mExercise;

                            // Finds the same exercise in the full list by ID; if IDs repeat, the
                            // last match wins. Before any filter has run, mExercise and exercises
                            // are the same list, so this rewrites the slot just set.
                            int elementIndex = -1;
                            for (int e = 0; e < exercises.size(); e++) {
                                if (exercises.get(e).getId() == element.getId()) {
                                    elementIndex = e;
                                }
                            }
                            if (elementIndex >= 0) {
                                exercises.set(elementIndex, element);
                            }

                            notifyDataSetChanged();
                            fixDatabase.close();
                            dataDatabase.close();
                        } else {
                            Toast.makeText(context, R.string.blanck, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            // Remove exercise from plan
            ContentValues fix = new ContentValues();
            fix.put("selected", "0");
            fixDatabase.update("Sheet1", fix, "ID LIKE ?", new String[]{"" + selectedItem.getId()});
            fixDatabase.close();
            // Deletes plan rows by plan ID and exercise name rather than ID, so every row with
            // that name in the plan is removed.
            dataDatabase.delete("Sheet1", "IDPlan LIKE ? AND Action LIKE ?", new String[]{"" + savedPlanId, selectedItem.getName()});
            dataDatabase.close();

            // Back to btn_add, so the next tap opens the reps dialog again.
            actionIconRes = R.drawable.btn_add;
            Exercise element = new Exercise(selectedItem.getId(), selectedItem.getName(), selectedItem.getVideoId(), selectedItem.getDescription(), actionIconRes);
            mExercise.set(position, element);
            displayedExercises = mExercise;

            int elementIndex = -1;
            for (int e = 0; e < exercises.size(); e++) {
                if (exercises.get(e).getId() == element.getId()) {
                    elementIndex = e;
                }
            }
            if (elementIndex >= 0) {
                exercises.set(elementIndex, element);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Accepts an edit only if the text it would leave parses to an integer between the two bounds.
     */
    class RepsInputFilter implements InputFilter {

        private int minValue, maxValue;

        public RepsInputFilter(String min, String max) {
            // min goes into maxValue and max into minValue; isInRange accepts its bounds in either
            // order, so ("1", "150") still gives the range 1 to 150.
            this.maxValue = Integer.parseInt(min);
            this.minValue = Integer.parseInt(max);
        }

        private boolean isInRange(int a, int b, int c) {
            // With a = 1 and b = 150, b > a, so c must lie in 1..150; with the bounds swapped the
            // second branch gives the same range.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Builds the candidate as the text the edit would leave: the new input put in place
                // of dest's dstart..dend.
                int input = Integer.parseInt(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
                // Example: with "15" in the field, typing "0" gives 150, which is kept; another
                // "0" gives 1500, which is out of range, so the empty replaced span comes back and
                // the digit is dropped. Typing "0" into an empty field gives 0 and is dropped too.
                if (isInRange(maxValue, minValue, input))
                    return null;
                // Out of range: the replaced text is kept, so a deletion that would leave such a
                // number is undone too.
                return dest.subSequence(dstart, dend);
            } catch (NumberFormatException ignored) {
            }
            // An empty result drops the input, so the field can still be emptied; returning null
            // above keeps the input unchanged.
            return "";
        }
    }
}
