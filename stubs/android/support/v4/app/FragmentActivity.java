// Stand-in for the support library's FragmentActivity: an Activity that hosts support fragments.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

public class FragmentActivity extends Activity {
    final Host host = new Host(this);

    public FragmentManager getSupportFragmentManager() {
        return host;
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        host.save(out);
    }

    // The saved fragments come back in onCreate, as with the support library, and get their views
    // once the subclass's onCreate has set the content view that holds their containers.
    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        host.restore(saved);
    }

    @Override
    protected void onPostCreate(Bundle saved) {
        super.onPostCreate(saved);
        host.showRestored();
    }

    @Override
    protected void onResume() {
        super.onResume();
        host.resume();
    }

    @Override
    protected void onPause() {
        host.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        host.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!host.pop()) {
            super.onBackPressed();
        }
    }

    // Fragment menus are added here, not in onCreateOptionsMenu, which apps override without super.
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean show = super.onCreatePanelMenu(featureId, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            show |= host.menus(menu);
        }
        return show;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return super.onMenuItemSelected(featureId, item)
                || (featureId == Window.FEATURE_OPTIONS_PANEL && host.item(item));
    }
}
