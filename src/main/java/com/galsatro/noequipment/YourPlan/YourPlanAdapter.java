/*
 * Lists the user's saved plans as cards and lets the user open a plan, change its rest time,
 * rename it or delete it. Tapping any part of a card except the overflow icon adds a
 * PlanDetailFragment over the list, with the plan's id, rest time and name in its arguments. The
 * overflow icon goes through showMenu to a PlanMenuListener, whose dialogs write to Sheet1 in the
 * "myplan3" database by IDPlan and change the shared list in place before redrawing. Each bind
 * queries "dat2" for the exercise count and "myplan3" for the rest time. In these YourPlanExercise
 * entries, the exercise id holds the plan id, the action the plan name, the reps the rest time and
 * the path the value stored as Datecreate.
 */
package com.galsatro.noequipment.YourPlan;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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

import com.galsatro.noequipment.R;

import java.util.ArrayList;
import java.util.List;

public class YourPlanAdapter extends RecyclerView.Adapter<YourPlanAdapter.PlanViewHolder> {
    private Context context;
    /**
     * This is the caller's own list. The menu actions set and remove its entries directly.
     */
    private List<YourPlanExercise> plans;



    public class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Here thumbnail is a TextView, and bind fills it with the first letter of the plan name.
         */
        public TextView title, count, dateCreate, thumbnail;
        public ImageView overflow;

        public PlanViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            dateCreate = (TextView) view.findViewById(R.id.datecreate);
            thumbnail = (TextView) view.findViewById(R.id.thumbnail);
            overflow = (ImageView) view.findViewById(R.id.overflow);
            view.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
            title.setOnClickListener(this);
            overflow.setOnClickListener(this);
            // Five views share this holder as their click listener. onClick picks out the overflow
            // icon by id and treats every other view as a request to open the plan.
            dateCreate.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A click while a layout change is pending has no adapter position (NO_POSITION, -1).
            if (getAdapterPosition() == -1) {
                return;
            }
            if (view.getId() == overflow.getId()) {
                showMenu(overflow, getAdapterPosition());
            } else {
                // The cast needs the adapter to be built with a YourPlanActivity as its context.
                // Any other context throws ClassCastException on a tap.
                YourPlanActivity _YourPlanActivity = (YourPlanActivity) context;
                PlanDetailFragment fragmentA = new PlanDetailFragment();
                fragmentA.setHasOptionsMenu(true);
                FragmentTransaction ft = _YourPlanActivity.getSupportFragmentManager().beginTransaction();
                // The id passed on is the row's stored IDPlan.
                int theIDPLANSELECT = plans.get(getAdapterPosition()).getExerciseId();
                YourPlanExercise _PlanXDemo = plans.get(getAdapterPosition());
                // The stored rest time must be an integer string or parseInt throws here. The rest
                // dialog only lets through values from 1 to 120.
                int getTotalReps=Integer.parseInt(_PlanXDemo.getReps());
                // Example: a plan "Legs" with rest "30" gives the work_title string, " Legs", a
                // line break, then the td_rest string, ": 30 " and the td_seconds string.
                String theDescribePlan = context.getString(R.string.work_title)+ " " +_PlanXDemo.getAction()+"\n"+
                        context.getString(R.string.td_rest) + ": " + _PlanXDemo.getReps() + " " + context.getString(R.string.td_seconds);
                // IDPLANSELECT carries the plan id, RESTTIMESELECT the rest seconds as an int,
                // DescribePlan the text built above and YourNamePlan2 the plan name.
                Bundle bundle = new Bundle();
                bundle.putInt("IDPLANSELECT", theIDPLANSELECT);
                bundle.putInt("RESTTIMESELECT", getTotalReps);
                bundle.putString("DescribePlan", theDescribePlan);
                bundle.putString("YourNamePlan2", plans.get(getAdapterPosition()).getAction());
                fragmentA.setArguments(bundle);
                // The first pair animates the add. The second pair runs when Back pops the
                // transaction.
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // Added rather than replaced, so the list stays under the detail fragment. The
                // back-stack entry lets Back remove it again.
                ft.add(R.id.frag_show, fragmentA);
                ft.addToBackStack("1");
                ft.commit();
            }
        }
    }


    /**
     * Inflates menu_album on a popup anchored to the overflow icon. The row's list position is
     * captured here for the listener.
     */
    private void showMenu(View view, int position) {
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_album, popup.getMenu());
        popup.setOnMenuItemClickListener(new PlanMenuListener(position));
        popup.show();
    }

    /**
     * Its position field is the list index, used both to read the entry and to replace or remove
     * it.
     */
    class PlanMenuListener implements PopupMenu.OnMenuItemClickListener {
        private int position;

        public PlanMenuListener(int pos) {
            this.position = pos;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // A snapshot of the row at click time. The dialogs read its id, name, rest time and
            // Datecreate value from here.
            final YourPlanExercise plan = plans.get(position);
            // The database is opened on every menu click. The dialog callbacks below depend on this
            // handle still being open, so it is closed when their dialog goes away.
            final SQLiteDatabase db = context.openOrCreateDatabase("myplan3", Context.MODE_PRIVATE, null);
            DialogInterface.OnDismissListener closeDb = new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    db.close();
                }
            };
            switch (menuItem.getItemId()) {
                case R.id.action_editrest:
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                    View mView = LayoutInflater.from(context).inflate(R.layout.newnamedialog, null);
                    mBuilder.setView(mView);
                    final EditText input = (EditText) mView.findViewById(R.id.edit);
                    // The filter checks the value the edit would leave against 1..120. Keystrokes
                    // that would push the value out of range are rejected.
                    input.setFilters(new InputFilter[]{new RestRangeFilter("1", "120")});
                    mBuilder.setTitle(R.string.td_rest);
                    mBuilder.setPositiveButton("OK", null);
                    final AlertDialog dialog1 = mBuilder.create();
                    dialog1.setOnDismissListener(closeDb);

                    dialog1.show();
                    // getButton returns the button only after show(). Replacing its listener keeps
                    // the dialog open on empty input, and it closes only through the dismiss()
                    // after a save.
                    Button button1 = dialog1.getButton(AlertDialog.BUTTON_POSITIVE);
                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (input.getText() != null) {
                                // Empty text shows the blanck toast and leaves the dialog open.
                                if (input.getText().toString().length() > 0) {
                                    int getIdcurrent = plan.getExerciseId();
                                    String getnewRest = input.getText().toString();
                                    String getcurentCreated = plan.getPath();
                                    String getnamePlan = plan.getAction();
                                    ContentValues value = new ContentValues();
                                    // All four columns are written, but IDPlan, NamePlan and
                                    // Datecreate keep their current values, so only Resttime
                                    // really changes.
                                    value.put("IDPlan", "" + plan.getExerciseId());
                                    value.put("Resttime", input.getText().toString());
                                    value.put("NamePlan", plan.getAction());
                                    value.put("Datecreate", getcurentCreated);
                                    // Updates every Sheet1 row whose IDPlan text equals the plan
                                    // id.
                                    db.update("Sheet1", value, "IDPlan LIKE ?", new String[]{getIdcurrent + ""});
                                    // The description is "" because this adapter never reads it.
                                    // The new rest time shows on the next bind.
                                    plans.set(position, new YourPlanExercise(getIdcurrent, getnamePlan, getnewRest, getcurentCreated,""));
                                    notifyDataSetChanged();
                                    // Dismissing also closes db through closeDb.
                                    dialog1.dismiss();
                                } else {
                                    Toast.makeText(context, R.string.blanck, 5).show();

                                }
                            }
                        }
                    });
                    return true;
                // This item renames the plan. The text has no input filter, so any non-empty text
                // is stored as NamePlan.
                case R.id.action_add_favourite:
                    AlertDialog.Builder mBuilder1 = new AlertDialog.Builder(context);
                    final View mView1 = LayoutInflater.from(context).inflate(R.layout.newnamedialog, null);
                    mBuilder1.setView(mView1);
                    final EditText input1 = (EditText) mView1.findViewById(R.id.edit);
                    mBuilder1.setTitle(R.string.work_title);
                    mBuilder1.setPositiveButton("OK", null);
                    final AlertDialog dialog2 = mBuilder1.create();
                    dialog2.setOnDismissListener(closeDb);

                    dialog2.show();
                    Button button2 = dialog2.getButton(AlertDialog.BUTTON_POSITIVE);
                    button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (input1.getText() != null) {
                                if (input1.getText().toString().length() > 0) {

                                    int getIdcurrent = plan.getExerciseId();
                                    String getnewName = input1.getText().toString();
                                    String getcurentCreated = plan.getPath();
                                    String getReps2 = plan.getReps();

                                    ContentValues value = new ContentValues();
                                    value.put("IDPlan", "" + plan.getExerciseId());
                                    value.put("NamePlan", input1.getText().toString());
                                    // Rest time and Datecreate are written back unchanged, and
                                    // only NamePlan takes the new text.
                                    value.put("Resttime", plan.getReps());
                                    value.put("Datecreate", getcurentCreated);

                                    db.update("Sheet1", value, "IDPlan LIKE ?", new String[]{getIdcurrent + ""});
                                    // Bind then shows the new name in the title and its first
                                    // letter in the thumbnail.
                                    plans.set(position, new YourPlanExercise(getIdcurrent, getnewName , getReps2, getcurentCreated,""));
                                    notifyDataSetChanged();
                                    dialog2.dismiss();


                                } else {
                                    Toast.makeText(context, R.string.blanck, 5).show();

                                }
                            }
                        }
                    });
                    return true;
                // This item deletes the plan. The neutral button confirms and the positive one
                // cancels, and either closes db on dismiss.
                case R.id.action_play_next:
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.delete_tip);
                    builder.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Removes every myplan3 Sheet1 row whose IDPlan matches. This handler
                            // changes no other database.
                            db.delete("Sheet1", "IDPlan LIKE ?", new String[]{plan.getExerciseId() + ""});
                            // The entry is removed by position. notifyDataSetChanged renumbers the
                            // later cards, since their titles use position + 1.
                            plans.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                    builder.setPositiveButton(R.string.cancel, null);
                    builder.setOnDismissListener(closeDb);

                    builder.create().show();
                    return true;
                default:
            }
            // Any other menu item is reported as not handled.
            return false;
        }
    }

    public YourPlanAdapter(Context context, List<YourPlanExercise> plans) {
        this.context = context;
        this.plans = plans;
    }

    @Override
    public YourPlanAdapter.PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plan_card, parent, false);
        return new PlanViewHolder(itemView);

    }


    @Override
    public void onBindViewHolder(final PlanViewHolder holder, final int position) {
        final YourPlanExercise plan = plans.get(position);
        // Cards are numbered from 1. Position 0 with the name "Legs" gives the work_title string
        // followed by " 1 : Legs".
        holder.title.setText(context.getString(R.string.work_title) + " " + (position + 1) + " : " + plan.getAction());
        holder.dateCreate.setText(plan.getPath());

        // Both databases are opened and closed on every bind, so each card shown runs both queries
        // again.
        SQLiteDatabase db = context.openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        SQLiteDatabase db2 = context.openOrCreateDatabase("myplan3", Context.MODE_PRIVATE, null);

        // One dat2 Sheet1 row per exercise has this IDPlan. Only the number of collected IDs is
        // used.
        Cursor cur = db.query("Sheet1", new String[]{"ID"}, "IDPlan LIKE ?", new String[]{"" + plan.getExerciseId()}, null, null, null);
        String resttime = "";
        List<String> xarr = new ArrayList<String>();
        xarr.clear();
        while (cur.moveToNext()) {
            String mValue = cur.getString(0);
            xarr.add(mValue);
        }
        cur.close();
        db.close();

        // If several rows match, the loop keeps the last Resttime. If none match, resttime stays
        // "".
        Cursor cur2 = db2.query("Sheet1", new String[]{"Resttime"}, "IDPlan LIKE ?", new String[]{"" + plan.getExerciseId()}, null, null, null);
        while (cur2.moveToNext()) {
            String nValue = cur2.getString(0);
            resttime=nValue;
        }
        cur2.close();
        db2.close();

        // Example: 3 exercises with rest "30" give "3 " and the td_exercise string, a line break,
        // then the td_rest string, " 30: " and the td_seconds string.
        holder.count.setText(xarr.size() + " "+ context.getString(R.string.td_exercise) +"\n"+ context.getString(R.string.td_rest) + " " + resttime + ": " + context.getString(R.string.td_seconds));

        // Needs a non-empty name, or charAt(0) throws. The rename dialog refuses empty text.
        holder.thumbnail.setText(String.valueOf(plan.getAction().charAt(0)));

    }

    @Override
    public int getItemCount() {
        return plans.size();
    }


    /**
     * Runs the same edit check as the reps filter, used here for the rest time.
     */
    class RestRangeFilter implements InputFilter {
        private int min;
        private int max;

        /**
         * The bounds are parsed once, and a non-numeric bound throws NumberFormatException.
         */
        public RestRangeFilter(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        /**
         * Inclusive at both ends, with the bounds in either order. With 1 and 120, 120 passes and
         * 121 fails.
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
         * Returning null accepts the edit as typed. Returning any CharSequence puts that text in
         * place of the inserted characters.
         */
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // The candidate text is the one the edit would leave, the new characters put in
                // place of dest's dstart..dend. Example: typing "5" after "12" tests 125, which is
                // above 120 and is rejected, leaving "12".
                String r = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                if (isInRange(min, max, Integer.parseInt(r))) {
                    return null;
                }
                // Out of range: the replaced text is kept, so such a deletion is undone too.
                return dest.subSequence(dstart, dend);
            } catch (NumberFormatException nfe) {
            }
            // Returning "" drops the inserted characters, so an emptied field stays empty.
            // Non-numeric input and values that overflow int end up here through the catch.
            return "";
        }
    }
}
