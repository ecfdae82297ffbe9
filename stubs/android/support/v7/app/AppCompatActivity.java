// Stand-in for appcompat's AppCompatActivity under its readable name; the same class as e.
package android.support.v7.app;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends e {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public FragmentManager getSupportFragmentManager() {
        return e();
    }
}
