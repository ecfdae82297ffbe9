/*
 * Lets the user pick exercises for the plan being edited, with one tab per body category. The
 * activity reads the plan id from its launching intent and stores it under "CurrentPlan" in the
 * "YourPlan" preferences before it attaches the pager. Each CategoryFragment that the pager later
 * builds reads that id back in onCreateView and hands it to its YourPlanAdapter2. Each page loads
 * its rows from Sheet1 in database_fix.sqlite, where the "selected" column picks an add or a
 * delete icon. It then looks up each exercise's localized name and description in the exercise
 * table. A search action on each page filters the loaded list as the user types.
 */
package com.galsatro.noequipment.YourPlan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galsatro.noequipment.MainActivity.LanguagePrefs;
import com.galsatro.noequipment.MainActivity.LocaleUpdater;
import com.galsatro.noequipment.R;

import java.util.ArrayList;
import java.util.List;

public class SelectExerciseYourPlan extends AppCompatActivity {
    /**
     * Id of the plan being edited, taken from the "planDangXuLy" extra; it is 0 when the launching
     * intent lacks that extra.
     */
    private int currentPlanId;

    /**
     * The adapter that will provide fragments for each of the sections.
     */
    private CategoryPagerAdapter mCategoryPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;


    public SelectExerciseYourPlan() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUpdater localeUpdater = new LocaleUpdater(getApplicationContext());
        localeUpdater.applySavedLocale();
        setContentView(R.layout.activity_create_your_plan);
        setTitle(getString(R.string.work));
        //Nhan job
        Intent intent=getIntent();
        currentPlanId=intent.getIntExtra("planDangXuLy",0);//Id hiện tại của plan đang làm việc

        final AdView adView = (AdView) findViewById(R.id.av_banner);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener makes the banner visible only once an ad has actually loaded, so until then
        // it keeps whatever visibility the layout gives it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        // The plan id reaches the fragments through these preferences rather than through their
        // arguments. CategoryFragment.onCreateView reads "CurrentPlan" from this same "YourPlan"
        // file, and commit writes synchronously, so the value is stored before the pager adapter
        // is attached below.
        SharedPreferences sharedPreferencesCode = getSharedPreferences("YourPlan", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferencesCode.edit();
        editor1.putInt("CurrentPlan",currentPlanId);
        editor1.commit();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        AppBarLayout.LayoutParams p = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // Clearing every scroll flag keeps the toolbar fixed instead of letting it scroll away
        // with the page content.
        p.setScrollFlags(0);
        setSupportActionBar(toolbar);

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        mCategoryPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mCategoryPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);


        // The tabs take their labels from the adapter's title override, one tab for each of its
        // eight pages.
        tabLayout.setupWithViewPager(mViewPager);

    }

    /**
     * A pager adapter that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        /**
         * The adapter keeps no fields of its own; every page and title is derived from the
         * position alone.
         */
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }



        /**
         * The position is stored in the fragment's arguments and later indexes category1 in
         * onCreateView, so position 0 lists all exercises and position 3 filters on "Butt=?".
         */
        @Override
        public Fragment getItem(int position) {
            // Called to instantiate the fragment for the given page.
            // Return a CategoryFragment (defined as a static inner class below).
            return CategoryFragment.newInstance(position);
        }

        /**
         * Eight pages: all exercises plus seven categories, matching the eight entries of
         * category1 in CategoryFragment.onCreateView. A larger count without a longer array would
         * make that lookup throw ArrayIndexOutOfBoundsException.
         */
        @Override
        public int getCount() {
            return  8;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is the all-exercises tab. Other positions shift down by one into
            // td_category_name, so position 1 uses its first entry and position 7 its seventh; the
            // array must therefore hold at least seven names.
            if (position==0){
                return getString(R.string.abc_activity_chooser_view_see_all);
            }
            else
                return getResources().getStringArray(R.array.td_category_name)[position-1];
        }

    }

    /**
     * A fragment listing the exercises of one category.
     */
    public static class CategoryFragment extends Fragment {
        /**
         * Both the adapter and the list are created in onCreateView and shared with the search
         * listener, which filters the exercises into this adapter.
         */
        private YourPlanAdapter2 exerciseAdapter;
        private List<com.galsatro.noequipment.MainActivity.Exercise> exercises;
        /**
         * Opened from database_fix.sqlite, the same file in which PlanDetailFragment marks which
         * exercises belong to the plan.
         */
        private SQLiteDatabase database;
        /**
         * Either "all", meaning no filter, or a selection clause picked by the page position.
         */
        private String category;
        public CategoryFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static CategoryFragment newInstance(int sectionNumber) {
            CategoryFragment fragment = new CategoryFragment();
            Bundle args = new Bundle();
            // The position is kept in the arguments bundle, so it survives fragment re-creation;
            // onCreateView reads it back as "section_number".
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            // Every page contributes the search action through onCreateOptionsMenu.
            fragment.setHasOptionsMenu(true);
            return fragment;
        }

        @Override
        public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

            inflater.inflate(R.menu.menu_food, menu);
            final MenuItem item = menu.findItem(R.id.action_search);
            final SearchView searchView = (SearchView) item.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting collapses the field back to its icon and closes the action view.
                    // Returning false leaves any further submit handling to the SearchView.
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }
                    item.collapseActionView();
                    return false;
                }


                @Override
                public boolean onQueryTextChange(String newText) {
                    List<com.galsatro.noequipment.MainActivity.Exercise> exercelist1 = exercises;


                    // Each text change builds a fresh YourPlanFilter over the exercises field and
                    // the adapter. It then passes the result of performFiltering straight to
                    // publishResults with the same text, and returning true marks the change as
                    // handled.
                    YourPlanFilter menuFilter = new YourPlanFilter(exercelist1, exerciseAdapter);
                    menuFilter.publishResults(newText, menuFilter.performFiltering(newText));
                    return true;
                }
            });
            MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    return true;
                }
            });

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The file must already contain the Sheet1 and exercise tables, since
            // openOrCreateDatabase returns an empty database when the file is absent.
            database=getActivity().openOrCreateDatabase("database_fix.sqlite", MODE_PRIVATE, null);
            // Indexed by page position. Entry 0 means no filter; every other entry is used
            // verbatim as the WHERE clause with "True" as its argument, so page 2 runs Abs='True'
            // against Sheet1.
            String[] category1 ={"all","Full=?","Abs=?","Butt=?","Arm=?","Leg=?","Chest=?","Back=?"};
            View rootView = inflater.inflate(R.layout.fragment_frag__create_your_plan, container, false);
            exercises = new ArrayList<com.galsatro.noequipment.MainActivity.Exercise>();
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("YourPlan", MODE_PRIVATE);
            int planId=sharedPreferences.getInt("CurrentPlan",0);//id của plan cần sửa
            // The plan id comes from the preferences the activity just wrote, not from this
            // fragment's arguments.
            exerciseAdapter = new YourPlanAdapter2(getContext(), exercises,planId);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerDisPlayExercises);
            GridLayoutManager layoutManager=new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(exerciseAdapter);
            category=category1[getArguments().getInt("section_number")];
            // This column order fixes the cursor indexes below: 0 is Path, 1 is ID and 2 is
            // selected.
            String[] names={"Path","ID","selected"};
            Cursor cursor;
            if(category.equals("all")) {
                cursor= database
                        .query("Sheet1",names, null, null, null, null, null);
            }
            else
                cursor= database
                        .query("Sheet1",names, category, new String[]{"True"}, null, null, null);
            String[] param;
            // Rows are added into the same list object the adapter was given above, so
            // notifyDataSetChanged at the end is enough to display them.
            exercises.clear();
            while(cursor.moveToNext()){
                String path=cursor.getString(0);
                int iid=cursor.getInt(1);
                int id;
                // A selected value of "0" shows the add icon. Any other value, such as the "1"
                // that PlanDetailFragment writes for exercises already in the plan, shows the
                // delete icon, and a null value would throw here.
                if (cursor.getString(2).equals("0"))
                    id=R.drawable.btn_add;
                else
                    id=R.drawable.btn_delete;
                param=new String[2];
                param[0]=iid+"";
                // The language name chosen in LanguagePrefs selects which translation row to read;
                // it is fetched anew for every exercise.
                param[1]= new LanguagePrefs(getActivity()).getLanguageName();
                // Both arguments go through LIKE, which without wildcards acts as an ASCII
                // case-insensitive equality in SQLite. The first matching row supplies the name
                // and description, and an exercise with no row for the language is left out.
                Cursor cursor2=database.query("exercise",new String[]{"name","des"}, "id LIKE ? AND lang LIKE ?",param, null, null, null);
                if (!cursor2.moveToFirst()) {
                    cursor2.close();
                    continue;
                }
                String name=cursor2.getString(0);
                String des=cursor2.getString(1);
                cursor2.close();
                // The Exercise gets the ID, the localized name and description, the image path and
                // the chosen icon resource.
                exercises.add(new com.galsatro.noequipment.MainActivity.Exercise(iid,name,des,path,id));
            }
            cursor.close();
            database.close();
            exerciseAdapter.notifyDataSetChanged();

            return rootView;
        }
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return super.onOptionsItemSelected(item);
        }
    }
}
