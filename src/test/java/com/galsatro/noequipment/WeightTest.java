/*
 * Drives WeightActivivy under Robolectric. One test taps the month's first day on the calendar and
 * enters 80 kg and 1.80 m through the add dialog's spinners. It then checks the BMI text, the row
 * stored in Sheet3 of myplan5.sqlite, and the chart figures in lb and in kg. Another test writes a
 * Sheet3 row straight into the database, dated in the other calendar year, and checks that the
 * chart shows it. Helpers open the screen with a plain Intent, tap through raw touch events and
 * choose a spinner entry by its label.
 */
package com.galsatro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galsatro.noequipment.Weight.WeightActivivy;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** J11: the weight screen that the home tile l_main_5 opens. */
public class WeightTest extends AppTest {

    private WeightActivivy open() {
        return launch(WeightActivivy.class, new Intent(RuntimeEnvironment.getApplication(), WeightActivivy.class));
    }

    /**
     * A down and an up at the same point make a tap; both events use time zero and no meta state.
     */
    private static void tap(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * getAdapter returns an untyped adapter; the cast relies on its entries being strings.
     */
    @SuppressWarnings("unchecked")
    private static void pick(AlertDialog dialog, int id, String label) {
        Spinner spinner = (Spinner) dialog.findViewById(id);
        // getPosition looks for an entry equal to the label, so the label must match exactly,
        // leading space included, as in " 80".
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(label));
    }

    @Test
    public void entersWeightForTappedDayShowsBmiAndChartInBothUnits() {
        // startApp runs first, so the databases exist before the screen reads them.
        startApp();
        WeightActivivy a = open();
        // Tap the month's first day; the calendar's weeks start on Monday.
        CompactCalendarView calendar = (CompactCalendarView) a.findViewById(R.id.compactcalendar_view);
        Calendar first = Calendar.getInstance();
        first.setTime(calendar.getFirstDayOfCurrentMonth());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; (d + 5) % 7 maps Monday 2 to 0,
        // Wednesday 4 to 2 and Sunday 1 to 6.
        int column = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // x is the centre of that column; y is the middle of the second of seven equal horizontal
        // bands.
        tap(calendar, (column + 0.5f) * calendar.getWidth() / 7, 1.5f * calendar.getHeight() / 7);
        // No weight entered for that day yet.
        assertEquals(a.getString(R.string.no_data), text(a, R.id.numberBMI));
        assertEquals("--", text(a, R.id.currentWeight));

        a.findViewById(R.id.plus).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.spinner2)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.spinner4)).setSelection(1);
        // Android posts spinner selection callbacks, so the clock runs once before the value
        // spinners are picked by label.
        idle(100);
        pick(dialog, R.id.spinner1, " 80");
        pick(dialog, R.id.spinner3, "1.80");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // BMI is weight over height squared, 80 / (1.8 × 1.8), about 24.69; the string is compared
        // with Java's float formatting of that quotient.
        assertEquals("" + 80f / (1.8f * 1.8f), text(a, R.id.numberBMI));
        assertEquals(a.getString(R.string.bmi_healthy_weight), text(a, R.id.bmiDescriptionText));
        assertEquals("80 kg", text(a, R.id.currentWeight));
        assertEquals("1.80 m", text(a, R.id.currentHeight));
        // The entry is stored under the tapped day's date in MM/dd/yyyy format, with its unit in
        // the kglb column.
        SQLiteDatabase db = a.openOrCreateDatabase("myplan5.sqlite", 0, null);
        Cursor c = db.rawQuery("SELECT weight, kglb FROM Sheet3 WHERE date = ?",
                new String[]{new SimpleDateFormat("MM/dd/yyyy").format(first.getTime())});
        assertTrue(c.moveToFirst());
        assertEquals(80f, c.getFloat(0), 0f);
        assertEquals("kg", c.getString(1));
        c.close();
        db.close();
        // The chart was open in lb; its lowest value skips the days without a weight.
        assertEquals("176 lb", text(a, R.id.crW));
        assertEquals("176 lb", text(a, R.id.liW));
        // feel_kg switches the chart to kilograms, so the same entry now reads 80 kg.
        a.findViewById(R.id.feel_kg).performClick();
        assertEquals("80 kg", text(a, R.id.crW));
        assertEquals("80 kg", text(a, R.id.heW));
    }

    /** The chart's year runs across New Year, so a weight from the other year shows. */
    @Test
    public void chartShowsWeightFromOtherYear() {
        startApp();
        // The chart's days run from 363 days ago to 2 days ahead: take the end in another year.
        Calendar day = Calendar.getInstance();
        int year = day.get(Calendar.YEAR);
        day.add(Calendar.DAY_OF_YEAR, -363);
        // Only in the year's last days does the day 363 back stay in the same year; adding 365
        // then lands 2 days ahead, which falls in the next year.
        if (day.get(Calendar.YEAR) == year) {
            day.add(Calendar.DAY_OF_YEAR, 365);
        }
        // All values are given as strings, in the columns the screen itself writes.
        ContentValues row = new ContentValues();
        row.put("date", new SimpleDateFormat("MM/dd/yyyy").format(day.getTime()));
        row.put("weight", "70.0");
        row.put("height", "1.75");
        row.put("bmi", "22.857143");
        row.put("kglb", "kg");
        row.put("cmin", "cm");
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("myplan5.sqlite", 0, null);
        db.insert("Sheet3", null, row);
        db.close();
        WeightActivivy a = open();
        // The 70 kg row is shown in pounds as 154, both as the highest and as the current value.
        assertEquals("154 lb", text(a, R.id.heW));
        assertEquals("154 lb", text(a, R.id.crW));
    }
}
