// Stand-in for appcompat's AlertDialog and its Builder, built on the framework AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {
    AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int title, message, icon, positive, negative;
        private boolean cancelable = true;
        private DialogInterface.OnClickListener onPositive, onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            title = titleId;
            return this;
        }

        public Builder setMessage(int messageId) {
            message = messageId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            positive = textId;
            onPositive = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            negative = textId;
            onNegative = listener;
            return this;
        }

        public Builder setIcon(int iconId) {
            icon = iconId;
            return this;
        }

        /**
         * The dialog is a framework AlertDialog with the context's default alert theme, not
         * appcompat's own dialog styling, and a title, message, icon or button whose id is 0 is
         * left out.
         */
        public AlertDialog create() {
            return fill(new AlertDialog(context));
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private AlertDialog fill(AlertDialog dialog) {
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
