// Stand-in for the video player interface (obfuscated name c) with its provider and init listener: plain interfaces.
package com.google.android.a.a;

public interface c {
    interface b {
    }

    interface a_2 {
        void a(b provider, c player, boolean wasRestored);

        void a(b provider, com.google.android.a.a.b error);
    }

    void a(String videoId);
}
