// Stand-in for the embedded video player fragment (obfuscated name d): a framework fragment that shows the cued video id as text; no playback.
package com.google.android.a.a;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class d extends Fragment implements c, c.b {
    private String videoId;
    private TextView text;

    public d() {
    }

    public static d a() {
        return new d();
    }

    public void a(String key, c.a_2 listener) {
        listener.a(this, this, false);
    }

    @Override
    public void a(String id) {
        videoId = id;
        if (text != null) {
            text.setText(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(getActivity());
        text.setText(videoId);
        return text;
    }
}
