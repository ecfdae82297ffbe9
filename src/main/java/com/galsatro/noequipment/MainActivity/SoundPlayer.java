package com.galsatro.noequipment.MainActivity;

import android.content.Context;
import android.media.MediaPlayer;

import com.galsatro.noequipment.R;

/**
 * Static helper; each call creates a new MediaPlayer and overwrites the single shared reference.
 * Each player releases itself when its sound has played.
 */
public class SoundPlayer {

    private static MediaPlayer mediaPlayer;
    private static  int [] sounds = { R.raw.go, R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4};
    private static int [] cues  = {R.raw.next_exercise, R.raw.next_exercise,R.raw.tingting, R.raw.workout_completed } ;

    // Plays a specific sound based on an index, but only if sound is enabled
    public static void playSound (Context context, int index, boolean soundOn) {
        // Indexes 0 to 4 play a numbered sound, an index above 5 plays the clock tick, and exactly
        // 5 plays nothing.
        if (soundOn && index < sounds.length) {
            mediaPlayer = MediaPlayer.create(context, sounds[index]);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
        if (soundOn && index > sounds.length){
            mediaPlayer = MediaPlayer.create(context, R.raw.btclocktick);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }
    /**
     * index must be from 0 to 3; cues 0 and 1 are the same sound.
     */
    public static void playCue(Context context, int index, boolean soundCue) {
        if(soundCue){
            mediaPlayer = MediaPlayer.create(context, cues[index]);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }

}
