// Stand-in for the push-notification service's main class (obfuscated name ae): a plain stand-in whose init keeps the builder, and with it the opened handler.
package com.onesignal;

import android.content.Context;

public class ae {
    // The builder that init() was called on; the service calls its opened handler.
    static Builder started;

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
            started = this;
        }
    }

    public static Builder a(Context context) {
        return new Builder();
    }
}
