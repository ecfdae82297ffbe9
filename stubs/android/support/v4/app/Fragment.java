// Stand-in for the support library's Fragment: a small fragment hosted by FragmentActivity's fragment manager.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    // Host state, package-private so app subclasses see none of it.
    FragmentActivity act;
    Bundle args;
    View view;
    int box;
    int st; // 0 detached, 1 on the back stack without a view, 2 view created, 3 resumed
    boolean menu;

    public final FragmentActivity getActivity() {
        return act;
    }

    public Context getContext() {
        return act;
    }

    public Bundle getArguments() {
        return args;
    }

    public void setArguments(Bundle b) {
        args = b;
    }

    /**
     * With no activity attached this dereferences null, whereas the support library throws
     * IllegalStateException saying the fragment is not attached.
     */
    public final Resources getResources() {
        return act.getResources();
    }

    public final String getString(int id) {
        return act.getString(id);
    }

    public final String getString(int id, Object... formatArgs) {
        return act.getString(id, formatArgs);
    }

    public final FragmentManager getFragmentManager() {
        return act.getSupportFragmentManager();
    }

    public void setHasOptionsMenu(boolean b) {
        menu = b;
    }

    public View getView() {
        return view;
    }

    public void startActivity(Intent i) {
        act.startActivity(i);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
