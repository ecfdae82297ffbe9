/*
 * Shows one exercise: its name and description from the arguments, an animated gif from the app
 * assets in a WebView, and a tappable image that opens a YoutubeFragment. onCreateView must store
 * the arguments before calling bindViews and setupClickListener, because both read them. bindViews
 * must also run before the WebView is configured, because it assigns guideImage and webView.
 */
package com.galsatro.noequipment.Coach;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatro.noequipment.MainActivity.ExerciseVideoMap;
import com.galsatro.noequipment.R;

public class ExerciseDetailFragment extends Fragment {
    private WebView webView;
    private TextView nameView;
    private ImageView guideImage;
    private TextView descView;
    private String path;
    Bundle arguments;
    private void setupClickListener()
    {
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video id is looked up from the same asset path that names the gif.
                ExerciseVideoMap videoMap = new ExerciseVideoMap(path);
                String videoUrl = videoMap.getVideoId();
                // the container depends on which screen opened this fragment
                int what_fragment = arguments.getInt("WHERE_YOU_FROM",0);
                // A value of 0, which is also the result when the key is missing, targets
                // frag_exercise_coach. A value of 1 targets fragment_create_your_plan, and any
                // other value targets fragment_doing.
                int id;
                if(what_fragment == 0) id = R.id.frag_exercise_coach;
                else if(what_fragment == 1) id = R.id.fragment_create_your_plan;
                else id = R.id.fragment_doing;
                Fragment newFragment = new YoutubeFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("videoid", videoUrl);
                bundle.putString("nameExericse",arguments.getString("name"));
                bundle.putString("des",arguments.getString("des"));
                newFragment.setArguments(bundle);
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // Added on top with a back stack entry, so Back returns to this detail view.
                transaction.add(id, newFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }
    private void bindViews(View layout)
    {
        guideImage = (ImageView)layout.findViewById(R.id.videoGuide);
        nameView = (TextView)layout.findViewById(R.id.tv_name);
        descView = (TextView)layout.findViewById(R.id.tv_des);
        String name = arguments.getString("name");
        getActivity().setTitle(name);
        descView.setText(arguments.getString("des"));
        nameView.setText(name);
        webView = (WebView)layout.findViewById(R.id.img_Gif);
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_view_exercise, container ,false);
        arguments = getArguments();
        path = arguments.getString("path");
        bindViews(view);
        setupClickListener();
        String url = "file:///android_asset/" + path + ".gif";
        WebSettings webSettings = webView.getSettings();
        // Wide viewport together with overview mode scales the gif to fit the view's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(url);
        return view;
    }
    @Override
    public void onResume() {

        super.onResume();
    }

}
