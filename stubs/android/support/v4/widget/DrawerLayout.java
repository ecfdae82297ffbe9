// Stand-in for the support library's DrawerLayout: a FrameLayout whose start-gravity child is the drawer, shown while open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private View drawer;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface DrawerListener {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if ((((LayoutParams) v.getLayoutParams()).gravity & Gravity.LEFT) == Gravity.LEFT) drawer = v;
        }
        if (drawer != null) drawer.setVisibility(GONE);
    }

    /**
     * The gravity is ignored and the drawer appears at once, while the support library slides in
     * the drawer with that gravity.
     */
    public void openDrawer(int gravity) {
        if (drawer != null) drawer.setVisibility(VISIBLE);
    }

    public void closeDrawer(int gravity) {
        if (drawer != null) drawer.setVisibility(GONE);
    }

    public boolean isDrawerOpen(int gravity) {
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    public void setDrawerListener(DrawerListener listener) {
        // The toggle needs no drawer events here.
    }
}
