/*
 * Lists the exercises of one category in a two-column grid, opens a detail view on tap, and
 * narrows the grid through a search item in the action bar. Exercises are read from a bundled
 * SQLite database in onCreateView into a list shared with the adapter. Searching swaps the
 * adapter's displayed list for the matches, and collapsing the search restores the full list. Tap
 * positions are read from the displayed list, so they stay correct while a search is active.
 */
package com.galsatro.noequipment.Coach;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.galsatro.noequipment.MainActivity.Exercise;
import com.galsatro.noequipment.MainActivity.LanguagePrefs;
import com.galsatro.noequipment.MainActivity.RecyclerItemClickListener;
import com.galsatro.noequipment.R;

import java.util.ArrayList;
import java.util.List;

public class ExerciseListFragment extends Fragment {
    private ExerciseAdapter adapter;
    private List<Exercise> exercises;
    Exercise selectedExercise;
    RecyclerView recyclerView;
    private void loadExercises()
    {
        // This argument is the selection clause set by ExerciseCoach, such as "Leg=?".
        String categoryName = getArguments().getString("NAME_SAVE_SEND");
        getActivity().setTitle(getArguments().getString("DES_SAVE_SEND"));
        SQLiteDatabase database = getActivity().openOrCreateDatabase("database_fix.sqlite", Context.MODE_PRIVATE,null);
        // The single "True" argument fills the clause's placeholder, so only rows marked True in
        // the category column return their ID and Path.
        Cursor cursor = database.query("Sheet1",new String[]{"ID","Path"},categoryName,new String[]{"True"},null,null,null);
        // The list is cleared in place because the adapter holds this same list object.
        exercises.clear();
        while (cursor.moveToNext())
        {
            String id = cursor.getString(0);
            String path = cursor.getString(1);
            // For each matching ID, one further query fetches the name and description in the
            // language chosen in LanguagePrefs. LIKE without wildcards acts as an equality test
            // that ignores ASCII case.
            Cursor cursor2 = database.query("exercise", new String[]{"name","des"},"id LIKE ? AND lang LIKE ?", new String[]{id, new LanguagePrefs(getActivity()).getLanguageName()}, null, null, null);
            cursor2.moveToFirst();
            String name = cursor2.getString(0);
            String des = cursor2.getString(1);
            cursor2.close();
            exercises.add(new Exercise( 0,name,des,path,0));
        }
        cursor.close();
        database.close();
    }

    private void setupViews(View layout)
    {
        recyclerView = (RecyclerView)layout.findViewById(R.id.recyclerDisPlayExercise);
        exercises = new ArrayList<>();
        adapter = new ExerciseAdapter(getActivity(),exercises);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        loadExercises();
        RecyclerView.OnItemTouchListener listener = new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads from displayed, not exercises, so a tap during a search picks the item
                // actually shown at that position.
                selectedExercise = adapter.displayed.get(position);
                Fragment newFragment = new ExerciseDetailFragment();

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.add(R.id.frag_exercise_coach, newFragment);
                Bundle bundle = new Bundle();
                bundle.putString("name",selectedExercise.getName());
                // The detail fragment reads "des" for its description text and "path" for its gif
                // and video lookup. Here they are filled from getVideoId() and getDescription()
                // respectively.
                bundle.putString("des",selectedExercise.getVideoId());
                bundle.putString("path",selectedExercise.getDescription());
                // A value of 0 tells the detail fragment to stack its video view in
                // frag_exercise_coach, the container used here.
                bundle.putInt("WHERE_YOU_FROM",0);
                newFragment.setArguments(bundle);
                transaction.addToBackStack(null);
                transaction.commit();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.addOnItemTouchListener(listener);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_food, menu);

        final MenuItem menuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting closes the search field; returning false leaves the default submit
                // handling in place.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                menuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // A fresh filter is built on each keystroke and both steps are called directly.
                // Matching therefore runs synchronously on the UI thread instead of through
                // Filter.filter.
                ExerciseFilter filter = new ExerciseFilter(exercises,adapter);
                filter.publishResults(s,filter.performFiltering(s));
                return true;
            }
        });
        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true from both callbacks lets the item expand and collapse.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // restore the full list when the search view is closed
                adapter.updateItems(exercises);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag__display_exercise_category, container ,false);
        setupViews(view);
        return view;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }
}
