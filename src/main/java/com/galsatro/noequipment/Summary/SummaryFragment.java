/*
 * Builds the workout summary screen from the session log in table Sheet2 of myplan5.sqlite. It
 * shows a month calendar, the sessions of a chosen day with their total time, per-day totals for
 * the last seven days, and a 30-day grid that marks days with any session. onCreateView binds the
 * views, opens the database and creates the shared sessions list and its adapter before any query
 * runs, then loads today's sessions. Tapping a calendar day reloads the list for that date. Dates
 * are matched as MM/dd/yyyy strings, and durations are summed as milliseconds and shown as mm:ss.
 */
package com.galsatro.noequipment.Summary;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.galsatro.noequipment.MainActivity.LanguagePrefs;
import com.galsatro.noequipment.MainActivity.NonScrollListView;
import com.galsatro.noequipment.MainActivity.ScreenshotSharer;
import com.galsatro.noequipment.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SummaryFragment extends Fragment {
    /**
     * Opened in onCreateView and closed in onDestroyView; every Sheet2 query in this class reads
     * through it.
     */
    private SQLiteDatabase database;
    private TextView monthText;
    private TextView durationText;
    private CompactCalendarView calendarView;
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
    private SessionAdapter sessionAdapter;
    /**
     * This is the same list instance that sessionAdapter holds; loadSessions clears and refills it
     * in place, so notifying the adapter is enough to redraw.
     */
    private List<SessionEntry> sessions;
    private NonScrollListView sessionList;
    /**
     * Running round number for consecutive sessions of the same plan; it is reset on every load.
     */
    private int round;
    /**
     * Loaded in onCreateView before the first loadSessions call, which reads indexes 0 to 4, so
     * the array needs at least five entries.
     */
    private String[] categoryNames;

    /**
     * Builds one DayEntry for each of the last 30 days, marking a day done when Sheet2 has at
     * least one row with that date.
     */
    private void setupDayGrid(View view) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        List<DayEntry> days = new ArrayList<DayEntry>();
        ExpandableHeightGridView gridView = (ExpandableHeightGridView) view.findViewById(R.id.gridView);
        // Expanded mode makes the grid measure all of its rows instead of scrolling inside the
        // page.
        gridView.setExpanded(true);
        DayAdapter adapter = new DayAdapter(getActivity(), days);
        String date_day;

        // i runs from -29 to 0, so dayIndex = i + 30 gives 1 for 29 days ago and 30 for today, and
        // the list is ordered oldest first.
        for (int i = -29; i < 1; i++) {
            // A fresh Calendar is created on each pass because add mutates it, so every offset is
            // taken from now rather than accumulated.
            Calendar calendar = Calendar.getInstance();

            calendar.add(Calendar.DAY_OF_YEAR, i); // previous day
            date_day = sdf.format(calendar.getTime());
            // The date string contains no % or _, so LIKE here acts as an exact match on the
            // stored MM/dd/yyyy text.
            Cursor cursor = database.query("Sheet2", null,
                    "date LIKE ?", new String[]{date_day}, null, null, null, null);
            if (cursor.getCount() > 0) {
                days.add(new DayEntry(true, i + 30));
            } else {
                days.add(new DayEntry(false, i + 30));
            }
            cursor.close();
        }

        gridView.setAdapter(adapter);
    }

    /**
     * Replaces the sessions list with every Sheet2 row for date_select, ordered by idplan. It
     * resolves each plan's display name, numbers consecutive rows of the same plan as rounds, and
     * shows the day's total duration.
     */
    private void loadSessions(String date_select) {
        // database_fix.sqlite serves the plan-name lookup in the default branch below and is
        // closed at the end of this method.
        SQLiteDatabase databasemyplan = getActivity().openOrCreateDatabase("database_fix.sqlite", Context.MODE_PRIVATE, null);
        // The index reads below follow this projection: 0 duration, 2 timestart, 3 timeend, 4
        // percentage, 5 feel, 7 idplan, 8 date.
        Cursor cursor = database.query("Sheet2", new String[]{
                        "duration",
                        "nameplan",
                        "timestart",
                        "timeend",
                        "percentage",
                        "feel",
                        "idcheck",
                        "idplan",
                        "date"
                },
                "date LIKE ?", new String[]{
                        date_select}, null, null, "idplan ASC", null);

        int duration_total = 0;

        sessions.clear();
        // round starts at 1 because the comparison below is skipped for the first row, which is
        // always round 1.
        round = 1;

        while (cursor.moveToNext()) {
            int idplan = cursor.getInt(7);
            String planName = "";
            String timeStart = cursor.getString(2);
            String timeEnd = cursor.getString(3);
            int duration = cursor.getInt(0);
            duration_total += duration;
            String per = cursor.getString(4);
            int feel = cursor.getInt(5);
            // Ids below 1000 are looked up by IDPlan in table Sheet1 of myplan3, and the first row
            // is read directly, so a matching row is expected. An idplan of exactly 1000 falls
            // into neither branch and keeps the empty name.
            if (idplan < 1000) {
                SQLiteDatabase databasemyplan_tmp = getActivity().openOrCreateDatabase("myplan3", Context.MODE_PRIVATE, null);
                Cursor plancursor = databasemyplan_tmp.query("Sheet1", new String[]{
                                "NamePlan",},
                        "IDPlan LIKE ?", new String[]{
                                idplan + ""}, null, null, null);
                plancursor.moveToFirst();
                planName = plancursor.getString(0);
                plancursor.close();
                databasemyplan_tmp.close();
            }

            // Five fixed ids above 1000 map to entries of categoryNames; any other id is looked up
            // in table plan by id and by the current language name from LanguagePrefs.
            if (idplan > 1000) {

                switch (idplan) {
                    case 1013:
                        planName = this.categoryNames[0];
                        break;
                    case 1007:
                        planName = this.categoryNames[1];
                        break;
                    case 1009:
                        planName = this.categoryNames[2];
                        break;
                    case 1005:
                        planName = this.categoryNames[3];
                        break;
                    case 1010:
                        planName = this.categoryNames[4];
                        break;
                    default:
                        Cursor plancursor = databasemyplan.query("plan", new String[]{
                                        "NamePlan",},
                                "IDPlan LIKE ? AND lang LIKE ?", new String[]{
                                        idplan + "", new LanguagePrefs(getActivity()).getLanguageName()}, null, null, null);
                        plancursor.moveToFirst();
                        planName = plancursor.getString(0);
                        plancursor.close();
                        break;
                }
            }

            String date = cursor.getString(8);
            // Rows are sorted by idplan, so repeats of one plan are adjacent; for example, ids
            // 1005, 1005, 1007 get rounds 1, 2, 1.
            if (sessions.size() > 0) {
                if (idplan == sessions.get(sessions.size() - 1).getPlanId()) {
                    round++;
                } else {
                    round = 1;
                }
            }
            // The round label is the round string, the number and the percentage text, so round 2
            // with per "80" ends in "2: 80%".
            sessions.add(
                    new SessionEntry(
                            planName,
                            timeStart,
                            timeEnd,
                            duration,
                            this.getString(R.string.round) + " " + round + ": " + per + "%",
                            feel,
                            idplan,
                            date
                    )
            );

        }
        cursor.close();

        sessionAdapter.notifyDataSetChanged();
        // duration_total is read as milliseconds, split into whole minutes and leftover seconds.
        // For example, 125000 ms shows 02:05. Minutes do not wrap at 60, so 3900000 ms shows
        // 65:00.
        durationText.setText(String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration_total),
                TimeUnit.MILLISECONDS.toSeconds(duration_total) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration_total))));

        databasemyplan.close();

    }

    /**
     * Fills seven day labels and seven time labels for today and the six days before it. Each time
     * is the sum of that day's Sheet2 durations, shown as mm:ss.
     */
    private void setupDayLabels(View view) {
        TextView day0 = (TextView) view.findViewById(R.id.day0);
        TextView day1 = (TextView) view.findViewById(R.id.day1);
        TextView day2 = (TextView) view.findViewById(R.id.day2);
        TextView day3 = (TextView) view.findViewById(R.id.day3);
        TextView day4 = (TextView) view.findViewById(R.id.day4);
        TextView day5 = (TextView) view.findViewById(R.id.day5);
        TextView day6 = (TextView) view.findViewById(R.id.day6);
        TextView time0 = (TextView) view.findViewById(R.id.time0);
        TextView time1 = (TextView) view.findViewById(R.id.time1);
        TextView time2 = (TextView) view.findViewById(R.id.time2);
        TextView time3 = (TextView) view.findViewById(R.id.time3);
        TextView time4 = (TextView) view.findViewById(R.id.time4);
        TextView time5 = (TextView) view.findViewById(R.id.time5);
        TextView time6 = (TextView) view.findViewById(R.id.time6);


        List<String> list_day = new ArrayList<String>();
        List<String> list_time = new ArrayList<String>();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat sdf_label = new SimpleDateFormat("MM/dd");
        String date_day_m;
        // i runs from -6 to 0, so list index 0 is six days ago and index 6 is today; the labels
        // below read the lists in reverse so that day0 and time0 are today.
        for (int i = -6; i < 1; i++) {
            Calendar calendar_m = Calendar.getInstance();
            calendar_m.add(Calendar.DAY_OF_YEAR, i); // previous day
            date_day_m = sdf.format(calendar_m.getTime());
            list_day.add(sdf_label.format(calendar_m.getTime()));
            Cursor cursor_time = database.query("Sheet2", new String[]{
                            "duration"},
                    "date LIKE ?", new String[]{
                            date_day_m}, null, null, null, null);
            // A day with no rows keeps durationTime at 0 and shows 00:00.
            int durationTime = 0;
            while (cursor_time.moveToNext()) {
                durationTime += cursor_time.getInt(0);
            }
            list_time.add(String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(durationTime),
                    TimeUnit.MILLISECONDS.toSeconds(durationTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationTime))));
            cursor_time.close();
        }

        // day0 and day1 use the today and yesterday strings; day2 to day6 take list_day indexes 4
        // down to 0, which are two to six days ago in MM/dd form.
        day0.setText(R.string.today);
        day1.setText(R.string.yesterday);
        day2.setText(list_day.get(4));
        day3.setText(list_day.get(3));
        day4.setText(list_day.get(2));
        day5.setText(list_day.get(1));
        day6.setText(list_day.get(0));
        time0.setText(list_time.get(6));
        time1.setText(list_time.get(5));
        time2.setText(list_time.get(4));
        time3.setText(list_time.get(3));
        time4.setText(list_time.get(2));
        time5.setText(list_time.get(1));
        time6.setText(list_time.get(0));

    }

    /**
     * Looks up the duration text, session list, calendar and month label, and sets the calendar to
     * start weeks on Monday with three-letter day headers. It must run before anything reads these
     * fields.
     */
    private void bindViews(View view) {
        durationText = (TextView) view.findViewById(R.id.timeduration);
        sessionList = (NonScrollListView) view.findViewById(R.id.listPlanofDay);
        calendarView = (CompactCalendarView) view.findViewById(R.id.compactcalendar_view);
        monthText = (TextView) view.findViewById(R.id.txtMonYearDisplay);
        calendarView = (CompactCalendarView) view.findViewById(R.id.compactcalendar_view);
        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.setShouldDrawDaysHeader(true);
        calendarView.setUseThreeLetterAbbreviation(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // This item only appears because SumActivity calls setHasOptionsMenu(true) on this
        // fragment.
        inflater.inflate(R.menu.share_img, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean result;
        switch (item.getItemId()) {
            case R.id.menu_item_share:
                // Passes the activity and this fragment's scrollView to ScreenshotSharer; any
                // other item falls through to the default handling.
                new ScreenshotSharer().shareScreenshot(getActivity(), (ScrollView) getView().findViewById(R.id.scrollView));
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary, container, false);
        // Loaded first because the loadSessions call at the end of this method indexes the array.
        this.categoryNames = getResources().getStringArray(R.array.td_category_name);
        bindViews(view);
        // The title and the month label both start at the calendar's current month.
        getActivity().setTitle(monthFormat.format(calendarView.getFirstDayOfCurrentMonth()));
        monthText.setText(monthFormat.format(calendarView.getFirstDayOfCurrentMonth()));
        // The database, sessions list and adapter must exist before the calendar listener can fire
        // and before the initial loads below.
        database = getActivity().openOrCreateDatabase("myplan5.sqlite", Context.MODE_PRIVATE, null);
        sessions = new ArrayList<SessionEntry>();
        sessionAdapter = new SessionAdapter(sessions, getActivity());
        sessionList.setAdapter(sessionAdapter);

        // onDayClick reloads the list using the same MM/dd/yyyy form that Sheet2 dates use.
        // onMonthScroll only updates the title and the month label, and the label uses MMM yyyy
        // without the dash that monthFormat adds.
        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date date) {
                getActivity().setTitle(monthFormat.format(date));
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                loadSessions(sdf.format(date));
            }

            @Override
            public void onMonthScroll(Date date) {
                getActivity().setTitle(monthFormat.format(date));
                SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy");
                monthText.setText(sdf.format(date));
            }
        });
        // The first load shows today's sessions, then the seven-day row and the 30-day grid are
        // filled from the same open database.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String date_select = sdf.format(Calendar.getInstance().getTime());
        loadSessions(date_select);
        setupDayLabels(view);
        setupDayGrid(view);
        return view;


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database opened in onCreateView; each new view creation opens it again.
        database.close();
    }
}
