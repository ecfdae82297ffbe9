// Stand-in for the analytics library: a plain stand-in whose builder accepts settings and starts nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    public static class Builder {
        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
