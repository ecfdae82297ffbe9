// Stand-in for the support library's MenuItemCompat (obfuscated name s): passes action view expand and collapse to the listener e.
package android.support.v4.view;

import android.view.MenuItem;

public final class s {
    // OnActionExpandListener
    public interface e {
        // onMenuItemActionExpand
        boolean a(MenuItem item);

        // onMenuItemActionCollapse
        boolean b(MenuItem item);
    }

    // setOnActionExpandListener
    public static MenuItem a(MenuItem item, final e listener) {
        return item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            public boolean onMenuItemActionExpand(MenuItem i) {
                return listener.a(i);
            }

            public boolean onMenuItemActionCollapse(MenuItem i) {
                return listener.b(i);
            }
        });
    }
}
