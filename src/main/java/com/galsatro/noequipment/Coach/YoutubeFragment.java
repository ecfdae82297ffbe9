/*
 * Shows an exercise's name and description above an embedded YouTube player that cues the video
 * whose id arrives in the arguments. The player is a platform YouTubePlayerFragment. It is placed
 * with the activity's platform FragmentManager into R.id.youtube_fragment inside this support
 * fragment's layout, and it is destroyed by hand in onDetach.
 */
package com.galsatro.noequipment.Coach;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.galsatro.noequipment.R;

public class YoutubeFragment extends Fragment {
    private String apiKey = "YOUR_YOUTUBE_API_KEY";
    private String videoId;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_view, container ,false);
        videoId = getArguments().getString("videoid");
        String nameExercise = getArguments().getString("nameExericse");
        String des = getArguments().getString("des");
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_des = (TextView) view.findViewById(R.id.txt_des);
        tv_name.setText(nameExercise);
        tv_des.setText(des);
        youTubeFragment = YouTubePlayerFragment.newInstance();
        getActivity().getFragmentManager().beginTransaction().replace(R.id.youtube_fragment, youTubeFragment, "Youtube"
        ).commit();
        // Initialization is asynchronous; the listener either cues the video or shows a toast on
        // failure.
        youTubeFragment.initialize(apiKey, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // cueVideo loads the video without starting playback. A restored player keeps its
                // own state, so it is not cued again.
                if (player != null && !wasRestored) {
                    player.cueVideo(videoId);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                Toast.makeText(getActivity(), "Can't load video", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
    /**
     * Assigned in onCreateView, so onDetach depends on onCreateView having run.
     */
    YouTubePlayerFragment youTubeFragment;
    @Override
    public void onDetach() {
        super.onDetach();
        youTubeFragment.onDestroy();
    }

}
