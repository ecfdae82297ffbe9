// Stand-in for the support library's GridLayoutManager: asks RecyclerView for rows of spanCount items.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    final int span;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        span = spanCount;
    }
}
