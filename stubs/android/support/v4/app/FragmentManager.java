// Stand-in for the support library's FragmentManager; the working one lives in android.support.v4.b.
package android.support.v4.app;

public abstract class FragmentManager {
    public abstract FragmentTransaction a();
}
