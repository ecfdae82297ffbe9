// Stand-in for the support library's FragmentTransaction under its readable name; the same class as aa.
package android.support.v4.app;

public class FragmentTransaction extends android.support.v4.b.aa {
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        a(name);
        return this;
    }
}
