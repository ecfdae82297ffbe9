// Stand-in for the support library's ViewPager: shows one page, the fragment y.a(i) makes, in a container of its own.
package android.support.v4.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.b.p;
import android.support.v4.b.q;
import android.support.v4.b.y;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private final FrameLayout page;
    private y adapter;
    private p[] pages;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new FrameLayout(context);
        page.setId(generateViewId());
        addView(page);
    }

    public void setAdapter(y a) {
        adapter = a;
        pages = new p[a.b()];
        current = -1;
        setCurrentItem(0);
    }

    public y getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    // The shown page's fragment replaces the previous one, so only its options menu is in the activity's.
    public void setCurrentItem(int i) {
        if (adapter == null || i == current || i >= pages.length) {
            return;
        }
        current = i;
        if (pages[i] == null) {
            pages[i] = adapter.a(i);
        }
        Context c = getContext();
        while (!(c instanceof q)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        ((q) c).e().a().b(page.getId(), pages[i], null).b();
    }
}
