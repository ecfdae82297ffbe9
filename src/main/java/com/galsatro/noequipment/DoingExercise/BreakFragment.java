/*
 * Runs the rest period before an exercise. It reads the plan id, the exercise id and the break
 * length from its arguments, then loads that exercise's name, description and animation path from
 * two local SQLite databases. It counts the break down on a progress bar, with spoken or played
 * prompts. When the countdown ends or skip is pressed, it adds a PlayExerciseFragment that carries
 * the same plan state. Every spoken prompt goes through one TextToSpeech field, and each new
 * prompt replaces it. Back opens a quit dialog that fills in the session's history row, then shows
 * an interstitial ad or finishes the activity.
 */
package com.galsatro.noequipment.DoingExercise;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galsatro.noequipment.Coach.YoutubeFragment;
import com.galsatro.noequipment.MainActivity.ExerciseVideoMap;
import com.galsatro.noequipment.MainActivity.LanguagePrefs;
import com.galsatro.noequipment.MainActivity.SoundPlayer;
import com.galsatro.noequipment.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BreakFragment extends Fragment {

    /**
     * Counts progress-bar steps: one for each newly displayed second and one more in onFinish.
     */
    int progress = 0;
    ProgressBar progressBar;
    /**
     * Holds the whole second shown last. onTick compares the rounded remaining time against it, so
     * text and sounds change once per second even though ticks arrive every 100 ms.
     */
    int secondsLeft;
    private int totalTime;
    private int breakTime;
    private CountDownTimer timer;
    TextView countdownText;
    private ExerciseItem exercise;
    TextView nameText;
    TextView skipButton;
    /**
     * Read from STTREST and passed on as STTPLAY. A value of 0 picks the wording for the first
     * exercise, and the quit dialog uses it as the completed count when it works out the
     * percentage.
     */
    private int restState;
    private WebView gifView;
    AlertDialog exitDialog;
    TextView descriptionText;
    private InterstitialAd interstitialAd;
    /**
     * Flips on each back event, so only every other back event builds and shows the dialog.
     */
    private boolean canShowExitDialog = true;
    private TextToSpeech tts;
    private boolean keepScreenOn;
    private boolean soundOn;
    /**
     * A value above 500 selects the Sheet_Plan table in dat2 instead of Sheet1.
     */
    private int planId;
    private int exerciseId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Initial view
        View view = inflater.inflate(R.layout.frag_doing_break, container,
                false);
        setupBackKey(view);
        // Both settings are stored as the strings "true" or "false". A missing key counts as on.
        SharedPreferences audiosp = getActivity()
                .getSharedPreferences("YourPlan", Context.MODE_PRIVATE);
        String audio = audiosp.getString("isSoundOn", "true");
        if (audio.equals("true")) {
            soundOn = true;
        } else {
            soundOn = false;
        }

        String screen = audiosp.getString("isScreen", "true");
        if (screen.equals("true")) {
            keepScreenOn = true;
        } else {
            keepScreenOn = false;
        }
        // The flag is added to the activity's window, so it also covers the fragments shown after
        // this one.
        if (keepScreenOn) {
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        //load ads
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Closing the ad finishes the activity, so the ad is only ever the last step of quitting.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                getActivity().finish();
            }
        });

        //find view
        bindViews(view);
        // Arguments must be set by the caller. id2plan is a string that must parse as an integer.
        // The other values are ints whose defaults are -1, 0, 15 and 0 for the exercise id.
        Bundle bde = getArguments();
        restState = bde.getInt("STTREST", -1);
        totalTime = bde.getInt("TotalTime", 0);
        planId = Integer.parseInt(bde.getString("id2plan", "0"));
        exerciseId = bde.getInt("idExerciseCurrent");
        breakTime = bde.getInt("break2", 15);
        // Must run before everything below, because the announcement, texts, title and guide all
        // read exercise. exercise is assigned only when the query returns a matching row.
        loadExercise();
        // Only breaks longer than 6 seconds get the spoken announcement. For example, breakTime 15
        // speaks it, while breakTime 5 hears only the final countdown prompts.
        if (breakTime > 6) {
            String string;
            // A restState of 0 uses the wording for the first exercise. Any other value announces
            // the next one.
            if (restState == 0) {
                string = getString(R.string.td_tts_have_a_rest)
                        + ". " + getString(R.string.td_exercise) + ": " + exercise.getName();
            } else {
                string = getString(R.string.td_have_a_rest) + ". "
                        + getString(R.string.td_the_next) + ": " + exercise.getName();
            }
            initTts(string);
        }
        setupVideoGuide(view);

        //set name and descrip
        nameText.setText(exercise.getName());
        descriptionText.setText(exercise.getDescription());

        getActivity().setTitle(exercise.getName()); // set name for actionbar


        //progressbar
        progressBar.setMax(breakTime + 1);
        progressBar.setProgress(progress);

        // timer
        secondsLeft = 0;
        // Ticks every 100 ms, and the remaining time is rounded to the nearest second. For
        // example, 14 600 ms shows 15 and 14 400 ms shows 14.
        timer = new CountDownTimer(breakTime * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A step happens only when the rounded second differs from the last one shown. For
                // example, secondsLeft 15 and 14 499 ms give 14, so the bar steps and the text
                // changes.
                if (Math.round(millisUntilFinished / 1000.0f) != secondsLeft) {
                    progress++;
                    progressBar.setProgress(progress);
                    secondsLeft = Math
                            .round(millisUntilFinished / 1000.0f);
                    countdownText.setText(String.valueOf(secondsLeft) + " "
                            + getString(R.string.td_seconds));
                    // Covers the last three seconds, plus 0 if a tick falls under half a second.
                    // English plays a clip chosen by the second number through SoundPlayer. Other
                    // languages speak the number, or the start word at 0, each time through a
                    // fresh TextToSpeech.
                    if (secondsLeft < 4) {
                        String Language = new LanguagePrefs(
                                getActivity()).getLanguageName();
                        if (Language.equals("en")) {
                            SoundPlayer.playSound(getActivity(), secondsLeft, soundOn);
                        } else {
                            if (secondsLeft > 0) {
                                initTts(String.valueOf(secondsLeft));
                            } else {
                                initTts(getString(R.string.start));
                            }
                        }
                        // At 0 the start word replaces the seconds text set just above.
                        if (secondsLeft == 0) {
                            countdownText.setText(getString(R.string.start));
                        } else {
                            countdownText.setText(String.valueOf(secondsLeft) + " "
                                    + getString(R.string.td_seconds));
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // The final progress step and the hand-off to the exercise screen.
                progress++;
                progressBar.setProgress(progress);
                countdownText.setText(getString(R.string.start));
                showPlayFragment();
            }

        }.start();
        //onclick skip
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled right after the hand-off so that onFinish cannot add a
                // second play fragment. Shutting down the speech engine cuts off any announcement
                // still playing.
                showPlayFragment();
                timer.cancel();
                if (tts != null) {
                    tts.stop();
                    tts.shutdown();
                }
            }
        });
        return view;
    }

    private void bindViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        countdownText = (TextView) view.findViewById(R.id.txt_cd_break);
        nameText = (TextView) view.findViewById(R.id.txtNameExercise_Break);
        gifView = (WebView) view.findViewById(R.id.img_IMGGIF);
        skipButton = (TextView) view.findViewById(R.id.textButtonSkip);
        descriptionText = (TextView) view.findViewById(R.id.desCriptxt);
    }

    /**
     * Adds the play fragment over fragdo without putting it on the back stack.
     * commitAllowingStateLoss lets this run from the timer callback even after the activity state
     * has been saved.
     */
    private void showPlayFragment() {
        Fragment fragment = new PlayExerciseFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right);

        fragmentTransaction.add(R.id.fragdo, fragment);
        Bundle bundle = new Bundle();
        bundle.putInt("TotalTime", totalTime);
        // The rest state travels under the key STTPLAY, while this fragment reads it from STTREST.
        bundle.putInt("STTPLAY", restState);
        // Passes the ID column read from dat2, not the exerciseId argument.
        bundle.putInt("idExerciseCurrent", exercise.getId());
        bundle.putInt("break2", breakTime);
        bundle.putString("id2plan", String.valueOf(planId));
        fragment.setArguments(bundle);

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Finds rows in dat2 whose ID and IDPlan match the current ids as strings. For each row, it
     * looks up the name and description in database_fix.sqlite by the same id and the current
     * language. When several rows match, the last one wins. Reps and numsound must parse as
     * integers.
     */
    private void loadExercise() {
        SQLiteDatabase myDB2 = getActivity().openOrCreateDatabase("dat2",
                Context.MODE_PRIVATE, null);
        SQLiteDatabase myDB = getActivity().openOrCreateDatabase("database_fix.sqlite",
                Context.MODE_PRIVATE, null);
        String sheet;
        if (planId > 500) {
            sheet = "Sheet_Plan";
        } else {
            sheet = "Sheet1";
        }
        Cursor cursor = myDB2.query(sheet, new String[]{
                        "Path", "ID", "Reps", "numsound"},
                "ID LIKE ? AND IDPlan LIKE ?",
                new String[]{"" + exerciseId, "" + planId},
                null, null, null);
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            int id = cursor.getInt(1);
            String reps = cursor.getString(2);
            String numsound = cursor.getString(3);
            String sql = "id LIKE ? AND lang LIKE ?";
            String[] selectionArgs = new String[]{
                    "" + exerciseId,
                    new LanguagePrefs(getActivity()).getLanguageName()
            };
            // moveToFirst below expects at least one exercise row for this id and language.
            Cursor csr = myDB.query("exercise", new String[]{
                    "name", "des"
            }, sql, selectionArgs, null, null, null);
            csr.moveToFirst();
            String name = csr.getString(0);
            String des = csr.getString(1);
            csr.close();
            exercise = new ExerciseItem(id, Integer.parseInt(reps),
                    Integer.parseInt(numsound), name, path, des);
        }
        cursor.close();
        myDB2.close();
        myDB.close();
    }

    /**
     * Loads the animation from the app assets as path plus ".gif" into a WebView. Wide viewport
     * and overview mode scale it to fit the view.
     */
    private void setupVideoGuide(View view) {
        String filename = "file:///android_asset/" + exercise.getPath() + ".gif";
        WebSettings webSettings = gifView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        gifView.loadUrl(filename);
        ImageView videoGuide = (ImageView) view.findViewById(R.id.videoGuide);
        videoGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is cancelled and not restarted by this handler. The try block
                // keeps a failure here from stopping the video from opening.
                try {
                    timer.cancel();
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.cancel();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The video id is looked up from the exercise's asset path.
                String videoId = new ExerciseVideoMap(
                        exercise.getPath()).getVideoId();
                Fragment fragment = new YoutubeFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager()
                        .beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("videoid", videoId);
                bundle.putString("nameExericse", exercise.getName());
                bundle.putString("des", exercise.getDescription());

                fragment.setArguments(bundle);
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.add(R.id.fragdo, fragment);

                // The back stack entry lets back pop the video fragment off fragdo.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public void onDetach() {
        // dismiss exit dialog
        try {
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.cancel();
            }
            // Inside the try, so a timer that was never created cannot stop onDetach from reaching
            // super.
            timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetach();
    }

    private void initTts(final String text) {
        // Each call shuts down the previous TextToSpeech and builds a new one in the field; speech
        // starts only once the engine reports it is ready. Nothing happens when sound is off.
        if (soundOn) {
            if (tts != null) {
                tts.shutdown();
            }
            tts = new TextToSpeech(getActivity(),
                    new TextToSpeech.OnInitListener() {

                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                int result = tts.setLanguage(getResources().getConfiguration().locale);
                                if (result == TextToSpeech.LANG_MISSING_DATA
                                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                    Log.e("TTS", "This Language is not supported");
                                }
                                speakText(text);

                            } else {
                                Log.e("TTS", "Initilization Failed!");
                            }

                        }

                    });
        }
    }

    /**
     * API 21 and above use the four-argument speak, and older versions use the three-argument
     * form. QUEUE_FLUSH drops any speech still queued.
     */
    private void speakText(String text) {
        if (Build.VERSION.SDK_INT >= 21) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * The root view is made focusable and given focus so that it receives key events.
     */
    private void setupBackKey(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every back event is consumed, so the activity never handles back while this
                // fragment has focus.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back arrives here as both a key-down and a key-up event. The flag alternates
                    // so the dialog is built on one event and the flag is re-armed on the next.
                    if (canShowExitDialog) {
                        exitDialog = buildExitDialog();
                        exitDialog.show();
                        canShowExitDialog = false;
                    } else {
                        canShowExitDialog = true;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The dialog cannot be dismissed by touching outside it. Cancel only closes it. Quit fills in
     * the session's history row in myplan5.sqlite Sheet2 and then leaves the activity.
     */
    private AlertDialog buildExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.td_tip_exit_work);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.quit,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // get name
                        ContentValues values = new ContentValues();
                        SQLiteDatabase myDatabase = getActivity().openOrCreateDatabase(
                                "myplan3", Context.MODE_PRIVATE, null);
                        // Looks up the plan name by IDPlan. When several rows match, the last
                        // one's name is kept, and when none match, nameplan is not set.
                        Cursor cursor2 = myDatabase.query("Sheet1",
                                new String[]{"NamePlan"}, "IDPlan LIKE ?",
                                new String[]{getArguments().getString("id2plan")}, null,
                                null, null);
                        while (cursor2.moveToNext()) {
                            values.put("nameplan", cursor2.getString(0));
                        }
                        cursor2.close();
                        myDatabase.close();
                        //update exercise
                        String timeNow = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
                        values.put("timeend", timeNow);
                        //query
                        SQLiteDatabase myDatabase2 = getActivity().openOrCreateDatabase(
                                "myplan5.sqlite", Context.MODE_PRIVATE, null);
                        Cursor cursor3 = myDatabase2.query(
                                "Sheet2", new String[]{"idcheck"}, null,
                                null, null, null, null);
                        // Takes the last row of Sheet2, which is expected to be the row
                        // DoingActivity inserted when the session started. Sheet2 must hold at
                        // least one row.
                        cursor3.moveToLast();
                        String id = cursor3.getString(0);

                        cursor3.close();
                        // today
                        String eBirthDate = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
                        //new query
                        SQLiteDatabase myDB2 = getActivity().openOrCreateDatabase("dat2",
                                Context.MODE_PRIVATE, null);
                        Cursor cursorNew = myDB2.query(planId > 500 ? "Sheet_Plan" : "Sheet1", new String[]{
                                        "Action"},
                                "IDPlan LIKE ?",
                                new String[]{String.valueOf(planId)},
                                null, null, null);
                        List<String> exerciseListNew = new ArrayList<>();
                        while (cursorNew.moveToNext()) {
                            exerciseListNew.add(cursorNew.getString(0));
                        }
                        cursorNew.close();
                        // The number of exercises in the plan, used as the percentage denominator.
                        int tnews = exerciseListNew.size();
                        myDB2.close();
                        values.put("date", eBirthDate);
                        //update all
                        values.put("duration", totalTime + "");
                        // Integer division runs before Math.round. For example, restState 2 and
                        // tnews 3 give 200 / 3 = 66. A plan with no exercises would divide by
                        // zero.
                        values.put("percentage", Math.round(restState * 100 / tnews));
                        values.put("idplan", getArguments().getString("id2plan"));
                        values.put("feel", 0);
                        // Updates only the row whose idcheck matches the last row read above.
                        myDatabase2.update("Sheet2", values,
                                "idcheck LIKE ?",
                                new String[]{id});
                        myDatabase2.close();
                        try {
                            if (exitDialog != null && exitDialog.isShowing()) {
                                exitDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                        // When an ad is ready, its close listener finishes the activity. Otherwise
                        // the activity finishes at once.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            getActivity().finish();
                        }
                    }

                });
        return builder.create();
    }

    @Override
    public void onDestroy() {
        try {
            // Dismissing a dialog still showing while the fragment is destroyed keeps it from
            // outliving its window; the speech engine is released with the fragment.
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            if (tts != null) {
                tts.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
