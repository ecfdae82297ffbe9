// Stand-in for the design library's NavigationView: a scrolling column of rows, one per item of the menu named by its app:menu attribute.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

public class NavigationView extends ScrollView {
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A framework PopupMenu is only used to get an empty Menu to inflate into.
        Menu menu = new PopupMenu(context, this).getMenu();
        // Only the menu attribute is read, so a header layout and item icons are not shown, unlike
        // the design library.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), menu);
        }
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The listener's result is ignored; the design library marks the item checked
                    // when it returns true.
                    if (listener != null) listener.onNavigationItemSelected(item);
                }
            });
            rows.addView(row);
        }
        addView(rows);
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }
}
