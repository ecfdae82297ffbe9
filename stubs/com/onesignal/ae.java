// Stand-in for the push-notification service's main class (obfuscated name ae): a plain stand-in whose init registers nothing.
package com.onesignal;

import android.content.Context;

public class ae {
    public interface f {
        void a(x result);
    }

    public static class Builder {
        f openedHandler;

        public Builder a(f handler) {
            openedHandler = handler;
            return this;
        }

        public Builder a(boolean option) {
            return this;
        }

        public void a() {
        }
    }

    public static Builder a(Context context) {
        return new Builder();
    }
}
