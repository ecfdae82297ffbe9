// Stand-in for the support library's FragmentTransaction: records add/replace and runs them on commit.
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    Host host;
    boolean back;
    final ArrayList<Op> ops = new ArrayList<>();

    static class Op {
        int id;
        Fragment f;
        boolean replace;
        final ArrayList<Fragment> out = new ArrayList<>();
    }

    // Custom animations are accepted and not played.
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return op(containerViewId, fragment, false);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        return op(containerViewId, fragment, true);
    }

    public FragmentTransaction addToBackStack(String name) {
        back = true;
        return this;
    }

    /**
     * Runs now and returns 0; the support library schedules the work and returns a back stack id,
     * or a negative number.
     */
    public int commit() {
        host.commit(this);
        return 0;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    private FragmentTransaction op(int id, Fragment f, boolean replace) {
        Op o = new Op();
        o.id = id;
        o.f = f;
        o.replace = replace;
        ops.add(o);
        return this;
    }
}
