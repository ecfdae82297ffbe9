/*
 * A GridView that, when expanded, measures itself at the full height of all its rows instead of
 * the height its parent offers, so every cell shows inside a scrolling container. Callers set the
 * flag through setExpanded before layout, and onMeasure reads it on every measure pass.
 */
package com.galsatro.noequipment.Summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {

    boolean expanded = false;

    public ExpandableHeightGridView(Context con)
    {
        super(con);
    }

    public ExpandableHeightGridView(Context con, AttributeSet conAttr)
    {
        super(con, conAttr);
    }

    public ExpandableHeightGridView(Context con, AttributeSet conAttr, int defStyle)
    {
        super(con, conAttr, defStyle);
    }

    public boolean getExpanded()
    {
        return expanded;
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (getExpanded())
        {
            // Calculate entire height by providing a very large height hint.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            // Storing the measured height in the layout params keeps the full height on later
            // layout passes; this relies on the view already having layout params from its parent.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }
}
