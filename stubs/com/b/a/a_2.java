// Stand-in for the analytics library (obfuscated name a_2, builder a_3): a plain stand-in that accepts settings and starts nothing.
package com.b.a;

import android.content.Context;

public final class a_2 {
    public static class a_3 {
        public a_3 a(boolean logEnabled) {
            return this;
        }

        public void a(Context context, String apiKey) {
        }
    }
}
