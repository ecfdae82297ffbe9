// Stand-in for appcompat's AlertDialog and AlertDialog.Builder under their readable names; the same as d and d.a_2.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends d {
    AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends d.a_2 {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public AlertDialog b() {
            return fill(new AlertDialog(context));
        }
    }
}
