/*
 * A vertical LinearLayoutManager whose scrolling requires the scrollEnabled flag as well; the flag
 * starts true and nothing here changes it.
 */
package com.galsatro.noequipment.MainActivity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomGridLayoutManager extends LinearLayoutManager{

    private boolean scrollEnabled = true;

    public CustomGridLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
