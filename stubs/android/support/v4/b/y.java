// Stand-in for the support library's FragmentPagerAdapter (obfuscated name y): the pages ViewPager shows.
package android.support.v4.b;

import android.support.v4.app.FragmentManager;

public abstract class y {
    public y(FragmentManager fm) {
    }

    public abstract p a(int position);

    public abstract int b();

    public CharSequence c(int position) {
        return null;
    }
}
