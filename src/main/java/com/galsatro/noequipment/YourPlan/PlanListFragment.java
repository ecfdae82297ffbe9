package com.galsatro.noequipment.YourPlan;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.galsatro.noequipment.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lists the user's own plans from myplan3's Sheet1 and creates new ones. Each row becomes a
 * YourPlanExercise as YourPlanAdapter reads it: id = IDPlan, action = NamePlan, reps = Resttime,
 * path = Datecreate.
 */
public class PlanListFragment extends Fragment {
    private List<YourPlanExercise> plans = new ArrayList<>();
    private YourPlanAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_plan_list, container, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.list_plan);
        adapter = new YourPlanAdapter(getActivity(), plans);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        v.findViewById(R.id.fab_new_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askName();
            }
        });
        return v;
    }

    /**
     * Reloads so plans changed on the other screens show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getString(R.string.menu_create_plan));
        loadPlans();
    }

    private void loadPlans() {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("myplan3", Context.MODE_PRIVATE, null);
        Cursor cursor = db.query("Sheet1", new String[]{"IDPlan", "NamePlan", "Resttime", "Datecreate"}, null, null, null, null, null);
        plans.clear();
        while (cursor.moveToNext()) {
            plans.add(new YourPlanExercise(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), ""));
        }
        cursor.close();
        db.close();
        adapter.notifyDataSetChanged();
    }

    /**
     * Highest IDPlan in the Sheet1 of the given database, 0 when it is empty.
     */
    private int maxPlanId(String name) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        Cursor cursor = db.query("Sheet1", new String[]{"max(IDPlan)"}, null, null, null, null, null);
        cursor.moveToFirst();
        int max = cursor.getInt(0);
        cursor.close();
        db.close();
        return max;
    }

    private void askName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.newnamedialog, null);
        builder.setView(view);
        final EditText input = (EditText) view.findViewById(R.id.edit);
        builder.setTitle(R.string.work_title);
        // Replaced after show(), so an empty name keeps the dialog open.
        builder.setPositiveButton("OK", null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), R.string.blanck, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The last id given is kept, and deleted plans leave their exercise rows in dat2,
                // so no earlier plan's id is given again. Ids above 500 would be read as built-in plans.
                SharedPreferences prefs = getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE);
                int id = Math.max(prefs.getInt("LAST_PLAN_ID", 0), Math.max(maxPlanId("myplan3"), maxPlanId("dat2"))) + 1;
                if (id <= 500) {
                    prefs.edit().putInt("LAST_PLAN_ID", id).commit();
                    ContentValues values = new ContentValues();
                    values.put("IDPlan", id);
                    values.put("NamePlan", input.getText().toString());
                    values.put("Resttime", 30);
                    values.put("Datecreate", new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()));
                    SQLiteDatabase db = getActivity().openOrCreateDatabase("myplan3", Context.MODE_PRIVATE, null);
                    db.insert("Sheet1", null, values);
                    db.close();
                    loadPlans();
                }
                dialog.dismiss();
            }
        });
    }
}
