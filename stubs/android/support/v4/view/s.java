// Stand-in for the support library's MenuItemCompat (obfuscated name s): the same work as MenuItemCompat, under the listener e.
package android.support.v4.view;

import android.view.MenuItem;

public final class s {
    // OnActionExpandListener: a is onMenuItemActionExpand, b is onMenuItemActionCollapse
    public interface e extends MenuItemCompat.OnActionExpandListener {
    }

    // setOnActionExpandListener
    public static MenuItem a(MenuItem item, e listener) {
        return MenuItemCompat.setOnActionExpandListener(item, listener);
    }
}
