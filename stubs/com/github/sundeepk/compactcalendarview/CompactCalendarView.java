// Stand-in for the compact month calendar view: a small replacement that draws the shown month, moves between months by swipe and reports taps and month changes.
package com.github.sundeepk.compactcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CompactCalendarView extends View {
    public interface CompactCalendarViewListener {
        void onDayClick(Date date);

        void onMonthScroll(Date firstDayOfNewMonth);
    }

    private final Calendar month = Calendar.getInstance();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CompactCalendarViewListener listener;
    private boolean drawHeader = true;
    private boolean threeLetters;
    private int selectedDay;
    private float downX;

    public CompactCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (250 * dp));
        paint.setTextSize(13 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public void setListener(CompactCalendarViewListener l) {
        listener = l;
    }

    public void setFirstDayOfWeek(int day) {
        month.setFirstDayOfWeek(day);
        invalidate();
    }

    public void setShouldDrawDaysHeader(boolean draw) {
        drawHeader = draw;
        invalidate();
    }

    public void setUseThreeLetterAbbreviation(boolean use) {
        threeLetters = use;
        invalidate();
    }

    public Date getFirstDayOfCurrentMonth() {
        return month.getTime();
    }

    /** Column of the month's first day in the week row. */
    private int offset() {
        return (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f, ch = getHeight() / 7f;
        float base = ch / 2 - (paint.descent() + paint.ascent()) / 2;
        Calendar day = (Calendar) month.clone();
        if (drawHeader) {
            SimpleDateFormat f = new SimpleDateFormat(threeLetters ? "EEE" : "EEEEE");
            for (int c = 0; c < 7; c++) {
                day.set(Calendar.DAY_OF_WEEK, (month.getFirstDayOfWeek() + c - 1) % 7 + 1);
                paint.setColor(0xFF808080);
                canvas.drawText(f.format(day.getTime()), cw * c + cw / 2, base, paint);
            }
        }
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            int cell = offset() + d - 1;
            float cx = cw * (cell % 7) + cw / 2, top = ch * (1 + cell / 7);
            if (d == selectedDay) {
                paint.setColor(0xFFB0D0F0);
                canvas.drawCircle(cx, top + ch / 2, Math.min(cw, ch) / 2.5f, paint);
            }
            paint.setColor(0xFF000000);
            canvas.drawText(String.valueOf(d), cx, top + base, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            float dx = e.getX() - downX;
            // The month changes only when a drag of more than a quarter of the width is released,
            // without animation, unlike the library's animated scroll.
            if (Math.abs(dx) > getWidth() / 4f) {
                month.add(Calendar.MONTH, dx < 0 ? 1 : -1);
                selectedDay = 1;
                invalidate();
                if (listener != null) listener.onMonthScroll(month.getTime());
            } else {
                int col = (int) (e.getX() * 7 / getWidth()), row = (int) (e.getY() * 7 / getHeight()) - 1;
                int d = row * 7 + col - offset() + 1;
                if (row >= 0 && col < 7 && d >= 1 && d <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    selectedDay = d;
                    invalidate();
                    Calendar c = (Calendar) month.clone();
                    c.set(Calendar.DAY_OF_MONTH, d);
                    if (listener != null) listener.onDayClick(c.getTime());
                }
            }
        }
        return true;
    }
}
