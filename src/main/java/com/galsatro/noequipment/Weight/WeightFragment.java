/*
 * Records one daily weight and height entry in the SQLite table Sheet3, keyed by an MM/dd/yyyy
 * date string. It shows that day's BMI, weight and height next to a line chart of 366 days of
 * weights. onCreateView opens the database and preferences, wires the calendar and buttons, then
 * draws the chart and the day's figures, and every later query depends on that setup. The input
 * dialog assigns the spinner fields that BmiCalculator and saveUnitPrefs read, so those must only
 * run after a dialog has been built. Confirming the dialog saves the row, stores the chosen units
 * and values, refreshes the day's figures and redraws the chart.
 */
package com.galsatro.noequipment.Weight;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.galsatro.noequipment.MainActivity.ScreenshotSharer;
import com.galsatro.noequipment.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeightFragment extends Fragment {

    private BmiCalculator calculator = new BmiCalculator();
    // Date format used for storing dates
    private SimpleDateFormat dateFormat;
    // Database
    private SQLiteDatabase database;
    // SharedPreferences
    private SharedPreferences prefs;
    // Selected date
    private String selectedDate;
    // Text views
    private TextView bmiText,weightText,heightText,bmiDescriptionText,monthYearText,addButton;
    private CompactCalendarView calendarView;
    // Adapters
    private ArrayAdapter<String> weightLbAdapter;
    private ArrayAdapter<String> weightKgAdapter;
    private ArrayAdapter<String> heightMetricAdapter;
    private ArrayAdapter<String> heightImperialAdapter;
    // Spinners for dialog
    private Spinner weightValueSpinner,heightValueSpinner,weightUnitSpinner,heightUnitSpinner;
    // Saves the chosen units and values to the preferences
    private void saveUnitPrefs(){
        // Each unit is stored as a position (0 means lb or imperial, 1 means kg or metric),
        // together with the selected label under a key for that unit, so the other unit's last
        // value stays untouched. For example, picking 80 kg writes wUnit 1 and weightKg " 80" and
        // leaves weightLb as it was.
        SharedPreferences.Editor editor = prefs.edit();
        int wUnit;
        if (weightUnitSpinner.getSelectedItemPosition() == 0) {
            wUnit = 0;
            editor.putInt("wUnit", wUnit);
            editor.putString("weightLb", calculator.getWeightValue());
        } else
        {
            wUnit = 1;
            editor.putInt("wUnit", wUnit);
            editor.putString("weightKg", calculator.getWeightValue());
        }
        int hUnit;
        if (heightUnitSpinner.getSelectedItemPosition() == 0) {
            hUnit = 0;
            editor.putString("heightIn", calculator.getHeightValue());
            editor.putInt("hUnit", hUnit);
        } else
        {
            hUnit = 1;
            editor.putInt("hUnit", hUnit);
            editor.putString("heightCm", calculator.getHeightValue());
        }
        // commit writes synchronously. The stored labels are later matched exactly against adapter
        // entries by the show methods of BmiCalculator.
        editor.commit();
    }

    /**
     * Reads the fragment's four dialog spinners and adapter fields. The value, conversion, show
     * and listener methods therefore require showInputDialog to have assigned the spinners first,
     * and createAdapters needs an attached activity.
     */
    class BmiCalculator {
        /**
         * Gets user selected weight in kilograms
         */
        public float getWeightKg() {
            // Position 0 of the unit spinner is pounds, so the label "170" gives 170 * 0.45359237,
            // about 77.1 kg. The labels carry leading spaces from createAdapters, which
            // Float.parseFloat skips.
            String weightStr = (String) weightValueSpinner.getSelectedItem();
            return (weightUnitSpinner.getSelectedItemPosition() == 0)
                    ? (float) (Float.parseFloat(weightStr) * 0.45359237) // Convert lb to kg
                    : Float.parseFloat(weightStr);
        }

        public float getHeightMeters() {
            String heightStr = (String) heightValueSpinner.getSelectedItem();
            float heightM;
            // Any position other than 0 is metric, whose labels are already in metres, such as
            // "1.65".
            if (heightUnitSpinner.getSelectedItemPosition() != 0) {
                heightM = Float.parseFloat(heightStr);
            } else
            {
                // Imperial labels look like 5'05" with feet at character 0 and zero-padded inches
                // at characters 2 and 3. For example, 5'05" gives 5 * 0.3048 + 5 * 0.0254 = 1.524
                // + 0.127, about 1.651 m.
                float ft = (float) (Float.parseFloat(heightStr.substring(0, 1)) * 0.3048); // Convert feet to m
                float in = (float) (Float.parseFloat(heightStr.substring(2, 4)) * 0.0254); // Convert inches to m
                heightM = ft + in;
            }
            return heightM;
        }
        /**
         * Gets the selected weight in the selected unit
         */
        public String getWeightValue() {
            return (String) weightValueSpinner.getSelectedItem();
        }

        /**
         * Returns the label exactly as shown, such as 5'05" or 1.65. saveEntry stores it as the
         * height column and updateWeightDisplay later splits it back up.
         */
        public String getHeightValue() {
            return (String) heightValueSpinner.getSelectedItem();
        }

        /**
         * For example, 77 / (1.65 * 1.65) is about 28.3. A height of 0, from the "0.00" metric
         * entry, gives Infinity or NaN.
         */
        public float calculateBmi(float weightKgs, float heightM) {
            return weightKgs / (heightM * heightM);
        }

        public int getBmiDescription(float bmi) {
            // Bounds are tested in ascending order and each one is exclusive, so a BMI of exactly
            // 25 counts as overweight, as does 28.3. NaN fails every comparison and falls through
            // to the last string.
            return bmi < 16 ? R.string.bmi_very_severely_underweight
                    : bmi < 18.5 ? R.string.bmi_underweight
                    : bmi < 25 ? R.string.bmi_healthy_weight
                    : bmi < 30 ? R.string.bmi_overweight
                    : R.string.bmi_severely_obese;
        }
        /**
         * Gets color corresponding to a particular bmi value
         *
         * @param bmi a valid bmi value
         * @return color corresponding to a particular bmi value
         */
        public int getBmiColor(float bmi) {
            // Uses the same bounds as getBmiDescription, and the ranges just below and just above
            // the healthy band share a color, so 17 and 27 both map to colorPurple.
            int color;
            if (bmi < 16) {
                color = R.color.colorRed;
            } else if (bmi < 18.5) {
                color = R.color.colorPurple;
            } else if (bmi < 25) {
                color = R.color.colorGreen;
            } else if (bmi < 30) {
                color = R.color.colorPurple;
            } else {
                color = R.color.colorRed;
            }
            return color;
        }

        /**
         * Generates adapters required to fill in the Spinners
         */
        public void createAdapters() {
            // Adapter generator for weight values for pounds (lb)
            String[] poundsList = new String[300];
            // The array is filled from its last index backwards, so the largest value comes first:
            // index 0 holds "300" and index 299 holds "  1". %3d pads to width three, which is why
            // stored values and defaults must keep their leading spaces.
            int currIdx = poundsList.length - 1;
            for (int i = 1; i <= poundsList.length; ++i) {
                poundsList[currIdx--] = String.format("%3d", i);
            }
            weightLbAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, poundsList);
            // Adapter generator for weight values for kilograms (kg)
            String[] kgList = new String[200];
            // The kg list runs from "200" at index 0 down to "  1", and this padding is what the "
            // 77" default in showKilogramValues matches.
            currIdx = kgList.length - 1;
            for (int i = 1; i <= kgList.length; ++i) {
                kgList[currIdx--] = String.format("%3d", i);
            }
            weightKgAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, kgList);
            // Adapter generator for height values for metres (m)
            String[] metresList = new String[300];
            currIdx = metresList.length - 1;
            // Whole metres 0 to 2 times hundredths 0 to 99 make 300 labels, written from the end,
            // so "2.99" comes first and "0.00" last.
            for (int i = 0; i < 3; ++i) {
                for (int j = 0; j < 100; ++j) {
                    // j is zero-padded, so labels run "0.00" to "2.99" and 1.05 m reads "1.05".
                    metresList[currIdx--] = i + "." + (j < 10 ? "0" : "") + j;
                }
            }
            heightMetricAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, metresList);
            // Adapter generator for height values for feet (ft)
            String[] feetList = new String[60];
            currIdx = feetList.length - 1;
            // Feet 3 to 7 times inches 0 to 11 make exactly 60 labels, so every slot is filled.
            // Index 0 holds 7'11" and the last index holds 3'00".
            for (int i = 3; i < 8; ++i) {
                for (int j = 0; j < 12; ++j) {
                    feetList[currIdx--] = i + "'" + String.format("%02d", j) + "\"";
                }
            }
            heightImperialAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, feetList);
        }

        public void showPoundValues() {
            weightValueSpinner.setAdapter(weightLbAdapter);
            // Selects the saved pound label, or "170" when none is saved. The lookup is an exact
            // string match against the padded labels.
            weightValueSpinner.setSelection(weightLbAdapter.getPosition(prefs.getString("weightLb", "170")));
        }

        public void showKilogramValues() {
            weightValueSpinner.setAdapter(weightKgAdapter);
            // The default " 77" has a leading space so that it equals the %3d label for 77.
            weightValueSpinner.setSelection(weightKgAdapter.getPosition(prefs.getString("weightKg", " 77")));
        }

        public void showImperialHeights() {
            heightValueSpinner.setAdapter(heightImperialAdapter);
            // The default 5'05" matches the zero-padded inch format built in createAdapters.
            heightValueSpinner.setSelection(heightImperialAdapter.getPosition(prefs.getString("heightIn", "5'05\"")));
        }

        public void showMetricHeights() {
            heightValueSpinner.setAdapter(heightMetricAdapter);
            // The default "1.65" matches the zero-padded hundredths format of the metric list.
            heightValueSpinner.setSelection(heightMetricAdapter.getPosition(prefs.getString("heightCm", "1.65")));
        }

        /**
         * Switches the value spinners when the weight or height unit changes
         */
        public void setupUnitListeners() {
            // Each unit selection swaps the value spinner's adapter and reselects the saved label
            // for that unit, so the value list always matches the unit position. A value picked
            // but not yet saved in the other unit is not carried over.
            weightUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i == 0) {
                        calculator.showPoundValues();
                    } else {
                        calculator.showKilogramValues();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // Do nothing
                }
            });
            heightUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i == 0) {
                        calculator.showImperialHeights();
                    } else {
                        calculator.showMetricHeights();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // Do nothing
                }
            });
        }
    }
    /**
     * Adapter for formatting date axis labels
     */
    public class DateAxisFormatter implements IAxisValueFormatter{
        // Labels for each data point
        private List<String> labels;

        public DateAxisFormatter(List<String> labels) {
            // The list is kept as given. drawChart adds one label for every weight it adds, so
            // each x index has its own label.
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The x value is truncated to an int index, so 3.7 reads the label of entry 3.
            return labels.get((int) value);
        }


    }
    /**
     * Formats data point values
     */
    public class WholeNumberFormatter implements IValueFormatter{

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // The pattern "#0" drops decimals with DecimalFormat's default half-even rounding, so
            // 77.6 shows as 78 and 76.5 as 76.
            DecimalFormat formatter = new DecimalFormat("#0");
            return formatter.format(value);
        }
    }
    /**
     * Builds one point per stored row for each of 366 days, from 363 days before today to two days
     * after it. Days without a row get a 0 point. It then writes the heaviest, lightest and newest
     * nonzero weight to the summary texts. Weights are read as kg, and wUnit 0 converts them to
     * lb.
     */
    private void drawChart(View v,int wUnit){
        final int uni=wUnit;
        final int range = 366;
        List<Float> weightHistory = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < range; ++i) {
            // Calculate the current date for checking
            Calendar currDate = Calendar.getInstance();
            // add moves across the year boundary, so early offsets reach into last year.
            currDate.add(Calendar.DAY_OF_YEAR, i - (range - 3));
            // The day string must equal the stored MM/dd/yyyy text. LIKE with no % or _ wildcards
            // works here as an equality test that ignores case.
            String startDate = dateFormat.format(currDate.getTime());
            // Create date labels for x axis
            SimpleDateFormat labelFormat = new SimpleDateFormat("dd MMM");
            Cursor cursor = database.query("Sheet3",
                    new String[]{"weight", "date"},
                    "date LIKE ?",
                    new String[]{startDate},
                    null, null, null);
            // When a date has several rows, each becomes its own point and label, so x indexes
            // count rows rather than days.
            if (cursor.getCount() > 0) {
                // There is at least one entry
                while (cursor.moveToNext()) {
                    float currWeight = cursor.getFloat(0);
                    if (wUnit == 1) {
                        weightHistory.add(currWeight);
                    } else
                    {
                        // Uses 2.2046225 lb per kg, so 77 kg becomes about 169.8 lb.
                        weightHistory.add(currWeight * 2.2046225F); // Convert kg to lb
                    }
                    labels.add(labelFormat.format(currDate.getTime()));
                }
                cursor.close();
            } else
            {
                // A zero point keeps an empty day on the x axis, and the > 0 checks below keep
                // these zeros out of the summary.
                weightHistory.add(0f);
                labels.add(labelFormat.format(currDate.getTime()));
            }
            cursor.close();
        }
        LineChart chart = (LineChart) v.findViewById(R.id.chart);
        ArrayList<Entry> values = new ArrayList<>();
        // The entry x is the list index, so with one row or placeholder per day x runs from 0 to
        // 365.
        for (int i = 0; i < weightHistory.size(); ++i) {
            values.add(new Entry(i, weightHistory.get(i)));
        }
        // Create set from values
        LineDataSet set = new LineDataSet(values, getString(R.string.weight));
        // Get chart lines ready
        set.setValueFormatter(new WholeNumberFormatter());
        set.setColor(ColorTemplate.MATERIAL_COLORS[2]);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        // Create LineData from ArrayList of datasets
        LineData data = new LineData(dataSets);
        chart.setData(data);
        XAxis xAxis = chart.getXAxis();
        xAxis.setAxisMinimum(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new DateAxisFormatter(labels));
        xAxis.setLabelRotationAngle(15f);
        // All three summary values start from the first point, which is 0 when the oldest day has
        // no row.
        float min=weightHistory.get(0),max=min,curr=min;
        chart.animateX(3000);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setVisibleXRangeMaximum(10);
        // Scrolling to x 365 with at most 10 x units visible opens the chart on the most recent
        // days instead of a year back.
        chart.moveViewTo(365f, 365f, null);
        chart.highlightValue(null);
        chart.invalidate();
        Description description = new Description();
        description.setText(getString(R.string.date));
        chart.setDescription(description);
        for (int i = 0; i < weightHistory.size(); ++i)
        {
            // Only positive values can raise max. For the points 0, 80, 78 it ends at 80, and if
            // every point is 0 it stays 0.
            if (weightHistory.get(i) > max && weightHistory.get(i) > 0)
            {
                max = weightHistory.get(i);
            }
        }
        // The lightest weight is searched downwards from the heaviest one
        min = max;
        // Only positive values can lower min or set curr, and curr ends on the last positive point
        // in date order, which is the newest entry. For 0, 80, 78, 0 this gives min 78 and curr
        // 78, and with no data both stay 0.
        for (int i = 0; i < weightHistory.size(); ++i)
        {
            if (weightHistory.get(i) < min && weightHistory.get(i) > 0)
            {
                min = weightHistory.get(i);
            }
            if (weightHistory.get(i) > 0)
            {
                curr = weightHistory.get(i);

            }
        }
        TextView heW=(TextView) v.findViewById(R.id.heW);
        TextView liW=(TextView) v.findViewById(R.id.liW);
        TextView crW=(TextView) v.findViewById(R.id.crW);

        String u;
        // uni equals wUnit, so the suffix matches the conversion applied when the points were
        // built: 0 gives lb and anything else gives kg.
        if (uni==0)
            u=" lb";
        else
            u=" kg";
        // Math.round on a float returns an int, so 169.8 is shown as "170 lb".
        heW.setText(Math.round(max) + u);
        liW.setText(Math.round(min) + u);

        crW.setText(Math.round(curr) + u);
        TextView des=(TextView)v.findViewById(R.id.desBMI);
        des.setText(getString(R.string.bmi_description));
    }
    /**
     * Inflates a new BMI dialog for user input
     */
    private void showInputDialog(final String date) {
        // Create alert dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Set up the input
        View v = getActivity().getLayoutInflater().inflate(R.layout.diagloginputweigh, null);

        builder.setView(v);
        // A null listener is passed so the button exists. Its click handler is replaced after
        // show(), and the dialog then closes only through the dismiss call in that handler.
        builder.setPositiveButton(getString(R.string.OK), null);
        // Pre-process entry
        weightValueSpinner = (Spinner) v.findViewById(R.id.spinner1);
        weightUnitSpinner = (Spinner) v.findViewById(R.id.spinner2);
        heightValueSpinner = (Spinner) v.findViewById(R.id.spinner3);
        heightUnitSpinner = (Spinner) v.findViewById(R.id.spinner4);
        // wUnit is read once when the dialog opens, and the chart is redrawn with it on OK even if
        // the unit spinner was changed inside the dialog.
        final int wUnit = prefs.getInt("wUnit", 0);
        final int hUnit = prefs.getInt("hUnit", 0);
        weightUnitSpinner.setSelection(wUnit);
        heightUnitSpinner.setSelection(hUnit);
        // Fill the spinners and listen for unit changes
        calculator.createAdapters();
        calculator.showPoundValues();
        calculator.showImperialHeights();
        calculator.setupUnitListeners();
        // Set up the buttons
        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton is called after show() because the dialog's buttons are created only when it
        // is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save data when the positive button is pressed
                saveEntry(date);
                // Refresh chart summary data
                View rootView = getView();
                // getView returns this fragment's root, so the chart and summary texts redraw in
                // place.
                drawChart(rootView,wUnit);

                dialog.dismiss();
            }
        });
    }
    /**
     * Associates the specified views with their respective variable names
     *
     * @param v the view that contains the views to be associated
     */
    private void bindViews(View v) {
        // Get the views for displaying BMI stats
        bmiText = (TextView) v.findViewById(R.id.numberBMI);
        weightText = (TextView) v.findViewById(R.id.currentWeight);
        heightText = (TextView) v.findViewById(R.id.currentHeight);
        bmiDescriptionText = (TextView) v.findViewById(R.id.bmiDescriptionText);
        // Get the calendar view
        calendarView = (CompactCalendarView) v.findViewById(R.id.compactcalendar_view);
        // Set the text view for triggering data input
        TextView updateTextView = (TextView) v.findViewById(R.id.txtUpdate);
        // The date is formatted with the same MM/dd/yyyy pattern as dateFormat, so the saved row
        // matches what drawChart and the display methods query.
        updateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the input dialog for today's date
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                String currentDate = sdf.format(Calendar.getInstance(getResources().getConfiguration().locale).getTime());
                showInputDialog(currentDate);
            }
        });
        // Add button to trigger data input
        addButton = (TextView) v.findViewById(R.id.plus);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedDate starts as today in onCreateView and then follows the last calendar
                // day clicked, so this button records data for that day.
                showInputDialog(selectedDate);
            }
        });
        // Show month and year text view for the compact calendar
        monthYearText = (TextView) v.findViewById(R.id.txtMonYearDisplay);
        monthYearText.setText(new SimpleDateFormat("MMM yyyy")
                .format(Calendar.getInstance().getTime()));
        // Get compact calendar view to display user progress
        calendarView = (CompactCalendarView) v.findViewById(R.id.compactcalendar_view);
        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.setUseThreeLetterAbbreviation(true);
        // Handle user clicks on calendar
        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date date) {
                // Formatting the clicked Date with dateFormat produces the table key, so both
                // displays read that day's row.
                selectedDate = dateFormat.format(date);
                updateBmiDisplay(selectedDate);
                updateWeightDisplay(selectedDate);
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Updates the header to the month the calendar has scrolled to, using the same
                // "MMM yyyy" pattern as the initial text.
                monthYearText.setText(new SimpleDateFormat("MMM yyyy")
                        .format(firstDayOfNewMonth));
            }
        });
    }
    /**
     * Saves a user's data entry on the specified date
     *
     * @param date the date specified in MM/dd/yyyy format
     */
    private void saveEntry(String date) {
        // The weight is converted to kg first, so the weight column always holds kilograms. The
        // height column keeps the label as shown, and cmin records how to read it.
        float weight = calculator.getWeightKg();
        float height = calculator.getHeightMeters();
        // Must run while the dialog spinners are still set, since it reads their current positions
        // and labels.
        saveUnitPrefs();
        float bmi = calculator.calculateBmi(weight, height);
        int bmiDescription = calculator.getBmiDescription(bmi);
        ContentValues entry = new ContentValues();
        entry.put("date", date);
        entry.put("weight", "" + weight);
        entry.put("height", calculator.getHeightValue());
        entry.put("bmi", "" + bmi);
        // Stores the description text as localized at save time, and updateBmiDisplay shows that
        // stored text rather than recomputing it.
        entry.put("bmidescription", getResources().getString(bmiDescription));
        if (weightUnitSpinner.getSelectedItemPosition() == 0) {
            entry.put("kglb", "lb");
        } else
        {
            entry.put("kglb","kg");
        }
        if (heightUnitSpinner.getSelectedItemPosition() == 0) {
            entry.put("cmin", "in");
        } else
        {
            entry.put("cmin","cm");
        }
        Cursor cursor = database.query("Sheet3",
                new String[]{"date"},
                "date LIKE ?",
                new String[]{date},
                null, null, null);
        // Keeps at most one row per date through this path: a row found for the date is updated,
        // otherwise a new one is inserted.
        if (cursor.getCount() < 1) {
            database.insert("Sheet3", null, entry);
        } else
        {
            database.update("Sheet3", entry, "date LIKE ?", new String[]{date});
        }
        cursor.close();
        // Refresh BMI display
        updateBmiDisplay(date);
        updateWeightDisplay(date);
    }
    /**
     * Updates the value of the BMI text view to reflect the results of a specified day's data
     *
     * @param date the date to read data from
     */
    private void updateBmiDisplay(String date) {
        Cursor cursor = database.query("Sheet3",
                new String[]{"bmi", "weight", "height","bmidescription"},
                "date LIKE ?",
                new String[]{date},
                null, null, null);
        if (cursor.getCount() < 1) {
            // There is no entry - user did not enter data on specified day
            bmiText.setText(R.string.no_data);
            bmiDescriptionText.setText("");
        } else
        {
            // User entered data on specified day
            cursor.moveToLast();
            float bmi = cursor.getFloat(0);
            String bmiDescription = cursor.getString(3);
            bmiText.setText("" + bmi);
            bmiDescriptionText.setText(bmiDescription);
            // The color comes from the stored BMI using the same bounds as the description.
            int descriptionColor = calculator.getBmiColor(bmi);
            bmiText.setTextColor(ContextCompat
                    .getColor(getActivity(), descriptionColor));
            bmiDescriptionText.setTextColor(ContextCompat
                    .getColor(getActivity(), descriptionColor));
        }
        cursor.close();
    }

    /**
     * Shows the weight and height of the last row for the date. The weight, held in kg, is
     * converted back to lb when the row's kglb column says lb.
     */
    private void updateWeightDisplay(String date) {
        // Update weight display
        Cursor cursor = database.query("Sheet3",
                new String[]{"weight", "kglb", "height","cmin"},
                "date LIKE ?",
                new String[]{date},
                null, null, null);
        if (cursor.getCount() < 1) {

            weightText.setText("--");
            heightText.setText("--");
        } else
        {
            // User entered data on specified day
            cursor.moveToLast();
            String w = cursor.getString(0);
            String wkglb = cursor.getString(1);
            String h = cursor.getString(2);
            String hcmin = cursor.getString(3);
            float wlb = Float.parseFloat(w);
            if (wkglb.equals("lb"))
            {
                // A row saved in lb is shown in lb again: 77.11 kg * 2.2046225 is about 170.0,
                // which rounds to 170.
                wlb = wlb * 2.2046225F;
            }
            if (hcmin.equals("in"))
            {
                // An imperial label such as 5'05" splits into "5" and "05" and is shown as "5ft
                // 05in".
                String ft = h.substring(0,1);
                String in = h.substring(2,4);
                heightText.setText(ft + "ft " + in + "in");
            } else
            {
                heightText.setText(h+" m");
            }
            weightText.setText(Math.round(wlb) + " " + wkglb);

        }
        cursor.close();
    }
    /**
     * Checks the radio button for the saved weight unit, then redraws the chart in kg or lb
     * whenever the user checks the other button. This choice is not written back to prefs.
     */
    public void setupUnitToggle(final View v) {
        // Set up views
        RadioGroup feelRadioGroup = (RadioGroup) v.findViewById(R.id.feel_level);
        RadioButton kgButton = (RadioButton) v.findViewById(R.id.feel_kg);
        RadioButton lbButton = (RadioButton) v.findViewById(R.id.feel_lb);
        // Determine which unit the user is using
        if (prefs.getInt("wUnit", 0) == 1) {
            kgButton.setChecked(true);
            lbButton.setChecked(false);
        } else
        {
            kgButton.setChecked(false);
            lbButton.setChecked(true);
        }
        // Listen for unit changes
        feelRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.feel_kg:
                        drawChart(v,1);
                        break;
                    case R.id.feel_lb:
                        drawChart(v,0);
                        break;
                }
            }
        });
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The share item added here is handled in onOptionsItemSelected, and it is only asked for
        // because the hosting activity enables setHasOptionsMenu.
        inflater.inflate(R.menu.share_img, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_weight, container, false);
        // Initialize date format
        dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        // Initialize database
        database = getActivity().openOrCreateDatabase("myplan5.sqlite", Context.MODE_PRIVATE, null);
        // Get main prefs file
        prefs = getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE);
        // Initialize selected date
        selectedDate = dateFormat.format(Calendar.getInstance().getTime());
        // Bind the views
        bindViews(rootView);
        // Set the activity title
        getActivity().setTitle(getString(R.string.weight));
        // The radio buttons are checked before their listener is attached, so this call does not
        // trigger a drawChart, and the explicit drawChart below draws the first chart.
        setupUnitToggle(rootView);
        // Draw the chart in the saved weight unit
        drawChart(rootView,prefs.getInt("wUnit",0));
        // Update weight/height textviews and bmi labels and values
        updateWeightDisplay(selectedDate);
        updateBmiDisplay(selectedDate);
        // Render the view
        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The database opened in onCreateView is closed with its view. Any later drawChart or
        // display update would run on a closed database.
        database.close();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Puts back the app title, undoing the setTitle call made in onCreateView.
        getActivity().setTitle(R.string.app_name);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.menu_item_share: {
                ScreenshotSharer screenshotSharer = new ScreenshotSharer();
                ScrollView scrollView = (ScrollView) getView()
                        .findViewById(R.id.scrollView);

                // The screenshot is taken from the fragment's view with id scrollView, through the
                // host activity.
                screenshotSharer.shareScreenshot(getActivity(), scrollView);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
