// Stand-in for the support library's ViewPager: shows one page, the fragment its adapter's getItem(i) makes, in a container of its own.
package android.support.v4.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private final FrameLayout page;
    private FragmentPagerAdapter adapter;
    private Fragment[] pages;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new FrameLayout(context);
        page.setId(generateViewId());
        addView(page);
    }

    public void setAdapter(FragmentPagerAdapter a) {
        adapter = a;
        pages = new Fragment[a.getCount()];
        current = -1;
        setCurrentItem(0);
    }

    public FragmentPagerAdapter getAdapter() {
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
            pages[i] = adapter.getItem(i);
        }
        Context c = getContext();
        while (!(c instanceof FragmentActivity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        ((FragmentActivity) c).getSupportFragmentManager().beginTransaction().replace(page.getId(), pages[i], null).commit();
    }
}
