// Stand-in for the embedded video player fragment: a framework fragment that shows the cued video id as text; no playback.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer, YouTubePlayer.Provider {
    private String videoId;
    private TextView text;

    public YouTubePlayerFragment() {
    }

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        // Succeeds at once, whatever the key; the real player initializes asynchronously and may
        // fail.
        listener.onInitializationSuccess(this, this, false);
    }

    @Override
    public void cueVideo(String id) {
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
