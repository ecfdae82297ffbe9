// Stand-in for the design library's TabLayout: a row of tabs titled by the pager's adapter; a tap switches the page.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends HorizontalScrollView {
    private final LinearLayout row;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        row = new LinearLayout(context);
        addView(row);
    }

    /**
     * The selection follows only tab taps and the page at setup, whereas the design library also
     * listens for swipes.
     */
    public void setupWithViewPager(final ViewPager pager) {
        row.removeAllViews();
        FragmentPagerAdapter adapter = pager.getAdapter();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(v -> {
                pager.setCurrentItem(page);
                select(page);
            });
            row.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, 1));
        }
        select(pager.getCurrentItem());
    }

    private void select(int page) {
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(i == page);
            row.getChildAt(i).setAlpha(i == page ? 1f : 0.6f);
        }
    }
}
