/*
 * A ListView that measures itself tall enough to lay out every row and writes that height into its
 * layout params, so it does not scroll on its own.
 */
package com.galsatro.noequipment.MainActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView {
    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int w, int h){
        // Measure with the largest possible height so every row is laid out
        super.onMeasure(w,MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
        ViewGroup.LayoutParams params = getLayoutParams();
        // Storing the measured height in the params makes the parent size the list to its full
        // content.
        params.height = getMeasuredHeight();
    }
}
