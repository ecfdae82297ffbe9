// Stand-in for the chart library's line chart: a small replacement that draws the entries as a polyline with formatted labels; styling and animation calls are kept and not played.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private LineData data;
    private Description description;
    private float visibleRange;
    private float viewX = Float.NaN;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (200 * dp));
        paint.setTextSize(10 * dp);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void animateX(int durationMillis) {
    }

    /**
     * This chart handles no touch at all, so only moveViewTo changes the shown range, whatever is
     * passed here.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleRange = range;
        invalidate();
    }

    /** Moves the left edge of the shown range to x. */
    public void moveViewTo(float x, float y, YAxis.AxisDependency dependency) {
        viewX = x;
        invalidate();
    }

    public void highlightValue(Highlight highlight) {
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        for (Object s : data.sets) {
            for (Entry e : ((LineDataSet) s).entries) {
                minX = Math.min(minX, e.x);
                maxX = Math.max(maxX, e.x);
            }
        }
        if (minX > maxX) {
            return;
        }
        float lo = minX, hi = maxX;
        if (visibleRange > 0 && maxX - minX > visibleRange) {
            lo = Float.isNaN(viewX) ? minX : Math.max(minX, Math.min(viewX, maxX - visibleRange));
            hi = lo + visibleRange;
        }
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Object s : data.sets) {
            for (Entry e : ((LineDataSet) s).entries) {
                if (e.x >= lo && e.x <= hi) {
                    minY = Math.min(minY, e.y);
                    maxY = Math.max(maxY, e.y);
                }
            }
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }
        float left = 16 * dp, top = 20 * dp;
        float width = getWidth() - 2 * left, height = getHeight() - top - 36 * dp;
        float spanX = Math.max(hi - lo, 1);
        paint.setColor(0xFF808080);
        paint.setTextAlign(Paint.Align.CENTER);
        // A label is drawn at every whole x in range and no y axis or grid is drawn, unlike the
        // library, which spaces a limited number of labels.
        for (int x = (int) Math.ceil(lo); x <= hi; x++) {
            String label = xAxis.formatter != null ? xAxis.formatter.getFormattedValue(x, xAxis) : String.valueOf(x);
            canvas.drawText(label, left + (x - lo) / spanX * width, top + height + 16 * dp, paint);
        }
        for (int n = 0; n < data.sets.size(); n++) {
            LineDataSet set = (LineDataSet) data.sets.get(n);
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.entries) {
                if (e.x < lo || e.x > hi) {
                    continue;
                }
                float px = left + (e.x - lo) / spanX * width;
                float py = top + height - (e.y - minY) / (maxY - minY) * height;
                if (first) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
                first = false;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.color);
                canvas.drawCircle(px, py, 3 * dp, paint);
                if (set.formatter != null) {
                    canvas.drawText(set.formatter.getFormattedValue(e.y, e, n, null), px, py - 6 * dp, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * dp);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (description != null && description.text != null) {
            paint.setColor(0xFF808080);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.text, getWidth() - left, getHeight() - 4 * dp, paint);
        }
    }
}
