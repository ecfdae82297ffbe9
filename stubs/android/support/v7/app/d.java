// Stand-in for appcompat's AlertDialog (obfuscated name d) and its Builder (a_2), built on the framework AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class d extends android.app.AlertDialog {
    d(Context context) {
        super(context);
    }

    public static class a_2 {
        final Context context;
        private int title, message, icon, positive, negative;
        private boolean cancelable = true;
        private DialogInterface.OnClickListener onPositive, onNegative;

        public a_2(Context context) {
            this.context = context;
        }

        // setTitle
        public a_2 a(int titleId) {
            title = titleId;
            return this;
        }

        // setMessage
        public a_2 b(int messageId) {
            message = messageId;
            return this;
        }

        // setCancelable
        public a_2 a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        // setPositiveButton
        public a_2 a(int textId, DialogInterface.OnClickListener listener) {
            positive = textId;
            onPositive = listener;
            return this;
        }

        // setNegativeButton
        public a_2 b(int textId, DialogInterface.OnClickListener listener) {
            negative = textId;
            onNegative = listener;
            return this;
        }

        // setIcon
        public a_2 c(int iconId) {
            icon = iconId;
            return this;
        }

        // create
        public d b() {
            return fill(new d(context));
        }

        // show
        public d c() {
            d dialog = b();
            dialog.show();
            return dialog;
        }

        <T extends d> T fill(T dialog) {
            if (title != 0) {
                dialog.setTitle(title);
            }
            if (message != 0) {
                dialog.setMessage(context.getText(message));
            }
            if (icon != 0) {
                dialog.setIcon(icon);
            }
            dialog.setCancelable(cancelable);
            if (positive != 0) {
                dialog.setButton(BUTTON_POSITIVE, context.getText(positive), onPositive);
            }
            if (negative != 0) {
                dialog.setButton(BUTTON_NEGATIVE, context.getText(negative), onNegative);
            }
            return dialog;
        }
    }
}
