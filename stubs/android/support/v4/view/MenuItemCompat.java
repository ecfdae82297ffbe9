// Stand-in for the support library's MenuItemCompat: passes action view expand and collapse to the support listener.
package android.support.v4.view;

import android.view.MenuItem;

public final class MenuItemCompat {
    public interface OnActionExpandListener {
        boolean onMenuItemActionExpand(MenuItem item);

        boolean onMenuItemActionCollapse(MenuItem item);
    }

    public static MenuItem setOnActionExpandListener(MenuItem item, final OnActionExpandListener listener) {
        return item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            public boolean onMenuItemActionExpand(MenuItem i) {
                return listener.onMenuItemActionExpand(i);
            }

            public boolean onMenuItemActionCollapse(MenuItem i) {
                return listener.onMenuItemActionCollapse(i);
            }
        });
    }
}
