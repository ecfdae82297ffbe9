// Stand-in for the video player's initialization result: plain enum.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult { SUCCESS, INTERNAL_ERROR }
