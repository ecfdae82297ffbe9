/*
 * Runs one exercise step of a challenge day. It reads the challenge id, step index and elapsed
 * milliseconds from the fragment arguments, looks up the day and the step's exercise in the "dat2"
 * database, and reads the exercise's animation, name and description from "database_fix.sqlite".
 * It then counts elapsed time up once per second. The skip button either hands step + 1 and the
 * running total to a BreakFragment, or, on the last step, records the day's date and total time,
 * advances the challenge day and adds ChallengeEndFragment. The pause button, the back-key exit
 * dialog, onPause and onDetach all stop the same timer field, and the running flag tracks whether
 * it is counting.
 */
package com.galsatro.noequipment.Challenge;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galsatro.noequipment.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ChallengeDoingFragment extends Fragment {

    private int challengeId;
    private int day;
    /**
     * Index of the exercise within the day; it picks which id and rep column pair of
     * DetailChallenge is read.
     */
    private int step;
    private int exerciseId;
    /**
     * Elapsed workout time in milliseconds. It is carried in from earlier steps and handed on to
     * the next one, and each timer tick adds 1000.
     */
    private int totalTime;
    private int reps;
    /**
     * Number of exercises in the day, from the numex column; a step below it moves on to a break,
     * otherwise the day ends.
     */
    private int exerciseCount;
    private String gifName;
    private String exerciseName;
    private boolean keepScreenOn;
    private boolean soundOn;
    private TextView repsView;
    private TextView nameView;
    private TextView descriptionView;
    private TextView pauseButton;
    private TextView timeView;
    private TextView skipButton;
    private ImageView gifImage;
    private WebView demoWebView;
    /**
     * Current counting timer; startTimer replaces it with a new one, and every cancel call is
     * wrapped so a still-null timer is ignored.
     */
    private CountDownTimer timer;
    /**
     * True while the timer counts; the pause button flips it and onPause clears it.
     */
    private boolean running = true;
    private InterstitialAd interstitialAd;
    /**
     * Created only when a day ends with sound on in a non-English language; onDetach shuts it
     * down.
     */
    private TextToSpeech tts;
    /**
     * Whether the next back-key event opens the exit dialog; setupBackKey flips it on every back
     * event.
     */
    private boolean exitDialogArmed = true;

    /**
     * nextExercise writes the same three keys for the break screen. Bundle.getInt gives 0 for an
     * absent key, so a missing toTalTime starts the count at 00:00.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        totalTime = args.getInt("toTalTime");
        step = args.getInt("stt");
        challengeId = args.getInt("idCha");
    }

    /**
     * Must run before loadExerciseData, which writes into nameView, descriptionView and repsView.
     * The image view starts hidden and only takes the WebView's place while paused.
     */
    private void bindViews(View v) {
        gifImage = (ImageView) v.findViewById(R.id.imgTinh);
        gifImage.setVisibility(View.GONE);

        demoWebView = (WebView) v.findViewById(R.id.imgDoingPlay);
        repsView = (TextView) v.findViewById(R.id.txtRepTotal);
        nameView = (TextView) v.findViewById(R.id.txtnameDoingPlay);
        pauseButton = (TextView) v.findViewById(R.id.txtPauseResumeDoing);
        timeView = (TextView) v.findViewById(R.id.txtTimeRemaining);
        skipButton = (TextView) v.findViewById(R.id.txtSkipinDoing);
        skipButton.setText(">>>");
        descriptionView = (TextView) v.findViewById(R.id.desCriptxt);
    }

    /**
     * Does nothing when sound is off. Otherwise it builds a new engine and speaks from the init
     * callback, because speaking only works once initialization reports SUCCESS. An unsupported
     * language is only logged, and speaking is still attempted.
     */
    private void initSpeech(String text) {
        if (soundOn) {
            tts = new TextToSpeech(getActivity(), status -> {
                Locale locale;
                // API 24 and up expose a locale list, so the first entry is used; older versions
                // only have the single locale field.
                locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        getActivity().getResources().getConfiguration().getLocales().get(0)
                        :
                        getActivity().getResources().getConfiguration().locale;
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(locale);
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "This Language is not supported");
                    }
                    speak(text);
                } else {
                    Log.e("TTS", "Initilization Failed!");
                }
            });
        }
    }

    /**
     * Reads the challenge's current day, then the step's exercise id, repetition count and the
     * day's exercise count. It then reads the animation file name and the localized name and
     * description, and fills the text views.
     */
    private void loadExerciseData() {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        Cursor cursor = db.query("Challenge", new String[]{"day", "today"}, "idchallenge LIKE ?", new String[]{challengeId + ""}, null, null, null);
        cursor.moveToFirst();
        day = cursor.getInt(0);

        // Already finished a day today: show that day again
        String today = cursor.getString(1);
        // finishChallengeDay stores its date with this same pattern, so equal strings mean the
        // same calendar day.
        String dateReal = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
        if (today != null && today.equals(dateReal)) {
            // Example: if finishing day 4 earlier today moved the stored day to 5, day becomes 4
            // again and that day's exercises are shown.
            day--;
        }

        cursor.close();
        // Column names are built from step, so step 2 reads columns id2 and rep2, while numex
        // holds the day's exercise count.
        Cursor cursorEx = db.query("DetailChallenge", new String[]{"id" + step, "rep" + step, "numex"}, "idchallenge LIKE ? AND day LIKE ?", new String[]{challengeId + "", day + ""}, null, null, null);
        cursorEx.moveToFirst();
        exerciseId = cursorEx.getInt(0);
        reps = cursorEx.getInt(1);
        exerciseCount = cursorEx.getInt(2);
        cursorEx.close();

        db.close();

        // Exercise content lives in a second database, keyed by the exercise id read above.
        SQLiteDatabase db3 = getActivity().openOrCreateDatabase("database_fix.sqlite", Context.MODE_PRIVATE, null);
        Cursor cursor3 = db3.query("Sheet1", new String[]{"Path", "numsound"}, "ID LIKE ?", new String[]{exerciseId + ""}, null, null, null, null);
        cursor3.moveToFirst();
        gifName = cursor3.getString(0);
        cursor3.getInt(1);
        cursor3.close();

        // Name and description rows exist per language; the row is chosen by exerciseId and the
        // language name from LanguagePrefs.
        Cursor cursorNameEx = db3.query("exercise", new String[]{"name", "des"},
                "id LIKE ? AND lang LIKE ?", new String[]{exerciseId + "",
                new com.galsatro.noequipment.MainActivity.LanguagePrefs(getActivity()).getLanguageName()}, null, null, null);
        cursorNameEx.moveToFirst();
        exerciseName = cursorNameEx.getString(0);
        String des = cursorNameEx.getString(1);
        cursorNameEx.close();

        db3.close();

        nameView.setText(exerciseName);
        descriptionView.setText(des );
        // For reps = 15 this shows "15 " followed by the td_reps text.
        repsView.setText(reps + " " + getActivity().getString(R.string.td_reps));
    }

    /**
     * The root view takes focus so it receives key events. Back events are consumed by returning
     * true, so the default back navigation never runs, and all other keys pass through.
     */
    private void setupBackKey(View v) {
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Called for both key down and key up, so the dialog only opens on every other call
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (exitDialogArmed) {
                        createExitDialog().show();
                        exitDialogArmed = false;
                    } else {
                        exitDialogArmed = true;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The speak overload taking a Bundle and utterance id exists from API 21; older versions use
     * the HashMap form. QUEUE_FLUSH drops anything still queued.
     */
    private void speak(String text) {
        if (Build.VERSION.SDK_INT >= 21) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Ends the day: plays a completion cue, stops the timer and stores the day's completion date
     * and total time. It then advances the challenge day unless that already happened today, and
     * adds the end screen.
     */
    private void finishChallengeDay() {
        if (new com.galsatro.noequipment.MainActivity.LanguagePrefs(getActivity()).getLanguageName().equals("en")) {
            // English plays cue 3 through SoundPlayer with the sound setting. Other languages
            // speak the localized completion text, which initSpeech skips when sound is off.
            com.galsatro.noequipment.MainActivity.SoundPlayer.playCue(getActivity(), 3, soundOn);
        } else {
            initSpeech(getString(R.string.complete) + ". " + getString(R.string.congratulations));
        }

        try {
            timer.cancel();
        } catch (Exception ignored) {
        }

        SQLiteDatabase db = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        String dateReal = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());

        ContentValues updateDoing = new ContentValues();
        updateDoing.put("datedone", dateReal);
        updateDoing.put("timedoing", totalTime);

        // Every DetailChallenge row of this challenge and day gets today's date and the elapsed
        // milliseconds, which ChallengeEndFragment later lists.
        db.update("DetailChallenge", updateDoing, "day LIKE ? AND idchallenge LIKE ?", new String[]{day + "", challengeId + ""});

        Cursor cursor = db.query("Challenge", new String[]{"today"}, "idchallenge LIKE ?", new String[]{challengeId + ""}, null, null, null);
        cursor.moveToFirst();
        String today = cursor.getString(0);
        cursor.close();
        // The two blocks below make the same update: when the stored date is absent or not
        // today's, the day advances and today's date is stored. When it equals today,
        // loadExerciseData already stepped day back, so nothing advances and repeating a finished
        // day cannot skip ahead.
        if (today == null) {
            ContentValues update = new ContentValues();
            // The day is capped at 30: day 12 is stored as 13, while day 30 stays 30.
            if (day > 29) {
                update.put("day", 30);
            } else {
                update.put("day", day + 1);
            }
            update.put("today", dateReal);

            db.update("Challenge", update, "idchallenge LIKE ?", new String[]{challengeId + ""});
        }

        if (today != null && !today.equals(dateReal)) {
            ContentValues update = new ContentValues();
            if (day > 29) {
                update.put("day", 30);
            } else {
                update.put("day", day + 1);
            }
            update.put("today", dateReal);

            db.update("Challenge", update, "idchallenge LIKE ?", new String[]{challengeId + ""});
        }

        db.close();

        // add, not replace, puts the end screen in the container on top of this fragment.
        Bundle b1 = new Bundle();
        b1.putInt("idCha", challengeId);
        Fragment f = new ChallengeEndFragment();
        f.setArguments(b1);
        f.setHasOptionsMenu(true);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        ft.add(R.id.frag_challenactivity, f);
        ft.commit();
    }

    /**
     * Replaces this fragment with the break screen, handing it the next step index and the elapsed
     * total so time keeps adding up across steps.
     */
    private void nextExercise() {
        Fragment f = new BreakFragment();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle b1 = new Bundle();
        b1.putInt("stt", step + 1);
        b1.putInt("idCha", challengeId);
        b1.putInt("toTalTime", totalTime);
        f.setArguments(b1);
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        ft.replace(R.id.frag_challenactivity, f, "START_DOING_CHALLENGE");
        ft.commit();
    }

    /**
     * Each call creates, starts and stores a fresh timer; when resuming, the pause button calls it
     * only after the pause has cancelled the previous one.
     */
    private void startTimer() {
        // The 100000 ms length only bounds one run; onFinish starts the next run, so the count goes on.
        timer = new CountDownTimer(100000, 1000) {
            public void onTick(long millisUntilFinished) {
                totalTime += 1000;
                // For totalTime 75000 this shows 01:15: 1 whole minute, then 75 − 60 = 15 seconds.
                timeView.setText(String.format("%02d:%02d"
                        , TimeUnit.MILLISECONDS.toMinutes(totalTime),
                        TimeUnit.MILLISECONDS.toSeconds(totalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTime))));
            }

            public void onFinish() {
                start();
            }
        }.start();
    }

    /**
     * Not cancelable, so only Cancel or Quit closes it. Quit stops the timer through onPause, then
     * either shows the interstitial if it has loaded, whose close handler finishes the activity,
     * or finishes the activity directly.
     */
    private AlertDialog createExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setMessage(R.string.td_tip_exit_work);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onPause();
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else getActivity().finish();
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_doing_play, container,
                false);

        setupBackKey(v);

        SharedPreferences mPrefs = getActivity().getSharedPreferences(
                "YourPlan", 0);
        // Settings are stored as strings: any value other than "true" turns the option off, and a
        // missing key counts as on.
        String SoundGet = mPrefs.getString("isSoundOn", "true");
        if (SoundGet.equals("true")) {
            soundOn = true;
        } else
            soundOn = false;

        String Screen = mPrefs.getString("isScreen", "true");
        if (Screen.equals("true")) {
            keepScreenOn = true;
        } else
            keepScreenOn = false;

        if (keepScreenOn) {
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // loadArguments supplies challengeId and step to loadExerciseData, and bindViews supplies
        // the views it writes into, so this order is required.
        loadArguments();
        bindViews(v);
        loadExerciseData();

        // The GIF plays in the WebView from the app's assets; wide viewport with overview mode
        // scales the page to fit the view.
        String url = "file:///android_asset/" + gifName + ".gif";
        WebSettings webSettings = demoWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        demoWebView.loadUrl(url);

        startTimer();

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With numex 5, any step below 5 goes to a break with step + 1, and step 5 ends
                // the day.
                if (step < exerciseCount) {
                    nextExercise();
                } else
                    finishChallengeDay();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing cancels the timer and swaps the WebView for the ImageView, which Picasso
                // loads from the same asset. Resuming starts a new timer and swaps back.
                if (running) {
                    timeView.setText(getString(R.string.pause_low));
                    Toast.makeText(getActivity(), R.string.pause_low,
                            Toast.LENGTH_SHORT).show();
                    pauseButton.setText("\u25BA");
                    running = false;
                    Picasso.with(getActivity())
                        .load("file:///android_asset/" + gifName + ".gif")
                        .into(gifImage);
                    gifImage.setVisibility(View.VISIBLE);
                    demoWebView.setVisibility(View.GONE);
                    try {
                        timer.cancel();
                    } catch (Exception e) {
                        Log.e("Exexepcion", e.toString());
                    }
                } else {
                    startTimer();
                    Toast.makeText(getActivity(), R.string.td_ready,
                            Toast.LENGTH_SHORT).show();
                    pauseButton.setText("||");
                    running = true;
                    gifImage.setVisibility(View.GONE);
                    demoWebView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The ad is requested here so it can be ready by the time Quit is chosen; closing it ends
        // the activity.
        interstitialAd = new InterstitialAd(
                getActivity());
        interstitialAd.setAdUnitId(getResources().getString(
                R.string.interstitial_ads_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                getActivity().finish();
            }
        });
        return v;
    }

    /**
     * Stops counting when the fragment leaves its activity, so ticks no longer update the time
     * view.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            timer.cancel();
        } catch (Exception e) {
            Log.e("Exercise", e.toString());
        }
        // The speech engine of the day's end is released with the fragment.
        if (tts != null) {
            tts.shutdown();
        }
    }

    /**
     * Puts the screen in the paused state with the play symbol but keeps the WebView showing. A
     * later tap on the button therefore takes the resume path and calls startTimer.
     */
    public void onPause() {
        pauseButton.setText("\u25BA");
        running = false;

        try {
            timer.cancel();
        } catch (Exception e) {
            Log.e("Exercise", e.toString());
        }

        super.onPause();
    }
}
