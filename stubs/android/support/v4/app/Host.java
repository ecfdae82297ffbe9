// Stand-in for the support library's fragment manager: runs transactions at commit, keeps the back stack and drives fragment lifecycles.
package android.support.v4.app;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import java.util.ArrayList;

class Host extends FragmentManager {
    final FragmentActivity act;
    final ArrayList<Fragment> added = new ArrayList<>();
    final ArrayList<FragmentTransaction> stack = new ArrayList<>();
    final ArrayList<FragmentTransaction> pending = new ArrayList<>();
    boolean resumed, dead, busy;

    Host(FragmentActivity act) {
        this.act = act;
    }

    @Override
    public FragmentTransaction beginTransaction() {
        FragmentTransaction t = new FragmentTransaction();
        t.host = this;
        return t;
    }

    // Runs at once; a commit made while another transaction runs waits for it.
    void commit(FragmentTransaction t) {
        if (dead) {
            return;
        }
        pending.add(t);
        if (busy) {
            return;
        }
        busy = true;
        try {
            while (!pending.isEmpty()) {
                run(pending.remove(0));
            }
        } finally {
            busy = false;
        }
        act.invalidateOptionsMenu();
    }

    private void run(FragmentTransaction t) {
        for (FragmentTransaction.Op o : t.ops) {
            if (o.replace) {
                for (Fragment f : new ArrayList<>(added)) {
                    if (f.box == o.id) {
                        o.out.add(f);
                        drop(f, t.back);
                    }
                }
            }
            o.f.box = o.id;
            show(o.f);
        }
        if (t.back) {
            stack.add(t);
        }
    }

    boolean pop() {
        if (stack.isEmpty()) {
            return false;
        }
        FragmentTransaction t = stack.remove(stack.size() - 1);
        for (int i = t.ops.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op o = t.ops.get(i);
            drop(o.f, false);
            for (Fragment f : o.out) {
                show(f);
            }
        }
        act.invalidateOptionsMenu();
        return true;
    }

    // Adds f, creates its view in its container and resumes it if the activity is resumed.
    private void show(Fragment f) {
        if (!added.contains(f)) {
            added.add(f);
        }
        f.act = act;
        if (f.st < 2) {
            ViewGroup box = (ViewGroup) act.findViewById(f.box);
            f.view = f.onCreateView(act.getLayoutInflater(), box, null);
            f.st = 2;
            if (f.view != null) {
                box.addView(f.view);
            }
        }
        if (resumed && f.st == 2) {
            f.st = 3;
            f.onResume();
        }
    }

    // Removes f; kept fragments lose only their view, the others are destroyed and detached.
    private void drop(Fragment f, boolean keep) {
        added.remove(f);
        if (f.st == 3) {
            f.st = 2;
            f.onPause();
        }
        if (f.st == 2) {
            f.st = 1;
            if (f.view != null && f.view.getParent() != null) {
                ((ViewGroup) f.view.getParent()).removeView(f.view);
            }
            f.view = null;
        }
        if (!keep && f.st == 1) {
            f.st = 0;
            f.onDestroy();
            f.onDetach();
        }
    }

    void resume() {
        resumed = true;
        for (Fragment f : new ArrayList<>(added)) {
            show(f);
        }
    }

    void pause() {
        resumed = false;
        for (Fragment f : new ArrayList<>(added)) {
            if (f.st == 3) {
                f.st = 2;
                f.onPause();
            }
        }
    }

    void destroy() {
        dead = true;
        for (Fragment f : new ArrayList<>(added)) {
            drop(f, false);
        }
        for (FragmentTransaction t : stack) {
            for (FragmentTransaction.Op o : t.ops) {
                for (Fragment f : o.out) {
                    drop(f, false);
                }
            }
        }
    }

    // Saves the added fragments as the support library does, so a recreated activity gets them back.
    void save(Bundle out) {
        ArrayList<Bundle> list = new ArrayList<>();
        for (Fragment f : added) {
            Bundle b = new Bundle();
            b.putString("class", f.getClass().getName());
            b.putBundle("args", f.args);
            b.putInt("box", f.box);
            b.putBoolean("menu", f.menu);
            list.add(b);
        }
        out.putParcelableArrayList("android:support:fragments", list);
    }

    // Brings the saved fragments back without views, as the support library does in onCreate: a replace
    // into their container drops them again, an add puts its fragment beside them.
    void restore(Bundle saved) {
        ArrayList<Bundle> list = saved == null ? null : saved.<Bundle>getParcelableArrayList("android:support:fragments");
        if (list == null) {
            return;
        }
        for (Bundle b : list) {
            Fragment f;
            try {
                f = (Fragment) Class.forName(b.getString("class"), true, act.getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            f.args = b.getBundle("args");
            f.menu = b.getBoolean("menu");
            f.box = b.getInt("box");
            added.add(f);
        }
    }

    // Gives the restored fragments their views once the content view is set. A ViewPager's pages are
    // dropped: the pager makes them again in a container with a new id.
    void showRestored() {
        for (Fragment f : new ArrayList<>(added)) {
            if (f.st == 0 && act.findViewById(f.box) == null) {
                added.remove(f);
            } else if (f.st == 0) {
                show(f);
            }
        }
    }

    boolean menus(Menu m) {
        boolean any = false;
        for (Fragment f : new ArrayList<>(added)) {
            if (f.menu && f.st >= 2) {
                f.onCreateOptionsMenu(m, act.getMenuInflater());
                any = true;
            }
        }
        return any;
    }

    boolean item(MenuItem i) {
        for (Fragment f : new ArrayList<>(added)) {
            if (f.menu && f.st >= 2 && f.onOptionsItemSelected(i)) {
                return true;
            }
        }
        return false;
    }
}
