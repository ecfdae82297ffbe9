/*
 * Shows one saved plan: its description, its exercises, and a Go button that starts a workout. The
 * plan id, rest time, name and description arrive in the fragment arguments. loadExercises reads
 * that plan's rows from Sheet1 in the dat2 database into a list shared with EditPlanAdapter, and
 * onResume reloads it so that edits made elsewhere show on return. The floating button copies plan
 * membership into the "selected" column of database_fix.sqlite, then opens SelectExerciseYourPlan
 * for the same plan id.
 */
package com.galsatro.noequipment.YourPlan;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatro.noequipment.DoingExercise.DoingActivity;
import com.galsatro.noequipment.MainActivity.ScreenshotSharer;
import com.galsatro.noequipment.R;

import java.util.ArrayList;
import java.util.List;

public class PlanDetailFragment extends Fragment{//Hien thi chi tiet ke hoach ,mo ta
    private SQLiteDatabase database;
    /**
     * Shared with planAdapter. loadExercises refills this same list, so it must exist before the
     * first load and before any click on Go.
     */
    private List<YourPlanExercise> exercises;
    private EditPlanAdapter planAdapter;
    private RecyclerView recyclerView;
    private TextView textView5,go;
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Column is the position modulo spanCount; with the single span used here, every item
            // falls in column 0.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges on, the insets of neighbouring columns add up to one spacing. For
                // spanCount 2 and spacing 10, column 0 gets left 10 and right 5, and column 1 gets
                // left 5 and right 10, so the gap between them is 5+5=10.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top inset, while every row gets a bottom inset, so
                // rows end up one spacing apart rather than two.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get no inset. For spanCount 2 and spacing 10,
                // column 0 gets left 0 and right 5, and column 1 gets left 5 and right 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
    /**
     * Scales dp by the display density and rounds to the nearest pixel; at density 2.0, 6 dp
     * becomes 12 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    private void loadExercises(){
        // The id is turned into a string because query bind arguments are strings; a missing
        // argument becomes "-1".
        String idplan=getArguments().getInt("IDPLANSELECT",-1)+"";
        // Reopens dat2 on every call. This also replaces the database field after the floating
        // button has pointed it at database_fix.sqlite and closed it.
        database=getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        String whereClouse="IDPlan=?";
        String[] whereArgs={idplan};
        Cursor cursor=database.query("Sheet1", new String[]{"ID", "Action", "Path", "Reps", "Des"}, whereClouse, whereArgs, null,null,null);
        exercises.clear();
        while(cursor.moveToNext()){
            // The constructor takes reps before path, so column 3 (Reps) is passed ahead of column
            // 2 (Path).
            exercises.add(new YourPlanExercise(cursor.getInt(0),cursor.getString(1),cursor.getString(3),cursor.getString(2),cursor.getString(4)));
        }
        cursor.close();
        database.close();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share_img,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.frag_show_your_create,container,false);
        recyclerView=(RecyclerView) rootView.findViewById(R.id.recycler_view_your_plan);
        textView5=(TextView) rootView.findViewById(R.id.tvtDesCriptionofyourplan);
        go=(TextView) rootView.findViewById(R.id.txt_YourPlan_Go);
        Bundle mArgs = getArguments();
       // Defaults are id -1, rest time 10 and an empty name; the description has no default and
       // may be null.
       final int id=mArgs.getInt("IDPLANSELECT",-1);
        final int time1=mArgs.getInt("RESTTIMESELECT",10);
        final String namePlan=mArgs.getString("YourNamePlan2","");
        String des=mArgs.getString("DescribePlan");

        textView5.setText(des);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is read at click time, so reloads done in onResume count. An empty plan
                // only shows a toast of "0" followed by the exercise label.
                if(exercises.size()<1){
                    Toast.makeText(getActivity(),0+" "+getString(R.string.td_exercise),Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(getActivity(), DoingActivity.class);
                    // The plan id is sent as a string and the rest time as an int.
                    intent.putExtra("id_your_plan", id + "");
                    intent.putExtra("breat_time_your_plan", time1);
                    intent.putExtra("younameplan",namePlan);
                    startActivity(intent);
                }
            }
        });
        // Must be created before loadExercises, which clears it, and before the adapter, which
        // receives this same list.
        exercises = new ArrayList<>();
        loadExercises();
        planAdapter=new EditPlanAdapter(getActivity(),exercises,id);
        recyclerView.setAdapter(planAdapter);
        // One span with a 6 dp spacing and edges on gives every row equal left, right and bottom
        // insets, plus a top inset on the first row.
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, dpToPx(6), true));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        FloatingActionButton fab=(FloatingActionButton)rootView.findViewById(R.id.fab2);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the shared database field to database_fix.sqlite. loadExercises reopens
                // dat2 later, so closing this handle does not break reloading.
                database = getActivity().openOrCreateDatabase("database_fix.sqlite", Context.MODE_PRIVATE, null);
                String notSelected="0";
                ContentValues cv=new ContentValues();
                cv.put("selected", notSelected);
                // Every exercise is first marked "0", then each exercise of this plan is set to
                // "1" by matching its ID. As a result, CategoryFragment shows the delete icon for
                // the plan's exercises and the add icon for all others.
                database.update("Sheet1", cv,null, null);
                for(int i=0;i<exercises.size();i++){
                    YourPlanExercise exercise=exercises.get(i);
                    String  abv="1";
                    ContentValues cv2=new ContentValues();
                    cv2.put("selected", abv);
                    database.update("Sheet1",cv2 ,"ID=?", new String[]{exercise.getExerciseId()+""});
                }
                database.close();
                Intent intent=new Intent(getActivity(),SelectExerciseYourPlan.class);
                // The id travels under "planDangXuLy", which SelectExerciseYourPlan reads with 0
                // as its default.
                intent.putExtra("planDangXuLy",id);
                startActivity(intent);
            }
        });
        return rootView;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_share:
                ScreenshotSharer sharer=new ScreenshotSharer();
                // Shares a screenshot of this fragment's relativeLayout view. The handled item
                // returns true, and any other item goes to super.
                sharer.shareScreenshot(getActivity(),(RelativeLayout)getView().findViewById(R.id.relativeLayout));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return  true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreateView, so changes saved
        // while SelectExerciseYourPlan was open appear here. planAdapter is always set in
        // onCreateView before this point.
        loadExercises();
        planAdapter.notifyDataSetChanged();
    }
}
