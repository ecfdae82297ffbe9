// Stand-in for the support library's FragmentManager; Host does its work.
package android.support.v4.app;

public abstract class FragmentManager {
    public abstract FragmentTransaction beginTransaction();
}
