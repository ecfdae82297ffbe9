// Stand-in for the support library's FragmentTransaction (obfuscated name aa): records add/replace and runs them on commit.
package android.support.v4.b;

import java.util.ArrayList;

public abstract class aa {
    Host host;
    boolean back;
    final ArrayList<Op> ops = new ArrayList<>();

    static class Op {
        int id;
        p f;
        boolean replace;
        final ArrayList<p> out = new ArrayList<>();
    }

    // Custom animations are accepted and not played.
    public aa a(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    public aa a(int containerViewId, p fragment) {
        return op(containerViewId, fragment, false);
    }

    public aa b(int containerViewId, p fragment, String tag) {
        return op(containerViewId, fragment, true);
    }

    public aa a(String name) {
        back = true;
        return this;
    }

    public int b() {
        host.commit(this);
        return 0;
    }

    public int c() {
        return b();
    }

    private aa op(int id, p f, boolean replace) {
        Op o = new Op();
        o.id = id;
        o.f = f;
        o.replace = replace;
        ops.add(o);
        return this;
    }
}
