/*
 * Shows the rest break before the next exercise of a challenge. It reads the challenge id, stage
 * and total time from its arguments and looks up the next exercise in two SQLite databases. It
 * then shows that exercise's GIF, name and description and counts down fifteen seconds with a
 * progress bar and spoken or played cues. When the countdown finishes or skip is tapped,
 * ChallengeDoingFragment is added with the same three arguments. The back key offers a quit
 * dialog. The timer and speech engine are shared fields: the timer is cancelled in onPause,
 * onDetach and onDestroy, and the engine is shut down in the last two.
 */
package com.galsatro.noequipment.Challenge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BreakFragment  extends Fragment {

   /**
    * Selects the exercise column of the day's DetailChallenge row, read as "id"+stage, so stage 2
    * reads column id2.
    */
   private int stage;
   private int challengeId;
   private WebView gifView;
   private String gifPath;
   private String exerciseName;
   private String description;
   TextView exerciseNameText;
   private TextView descriptionText;
   /**
    * Not used here; it is only passed on unchanged to the next fragment.
    */
   private int totalTime;


    private boolean soundOn;
    private boolean screenOn;

   //button cancel
   TextView skipButton;
    //text viêw
    TextView countdownText;






    private TextToSpeech tts;
    /**
     * When true, the next back key event shows the quit dialog. The key listener flips it on each
     * back event.
     */
    private boolean exitPending=true;

    private InterstitialAd interstitialAd;
   // set limit progress bar
    ProgressBar progressBar;
   // start value
    int progress = 0;

    private CountDownTimer timer;

    /**
     * Last rounded second that was shown. onTick compares against it so that only one of its ten
     * ticks per second updates the screen.
     */
    int seconds;

    /**
     * The keys must match those written by openDoingFragment. getInt yields 0 for a missing key.
     */
    private void loadArguments(){
        Bundle bundle = getArguments();
        challengeId = bundle.getInt("idCha");
        totalTime = bundle.getInt("toTalTime");
        stage = bundle.getInt("stt");
    }


    private void bindVideoGuide(View view) {
        final ImageView videoGuide = (ImageView) view.findViewById(R.id.videoGuide);
        videoGuide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               try{
                   // Cancelling stops onFinish from opening the next exercise while the video is
                   // shown. A failure is only logged.
                   timer.cancel();
                 }catch (Exception e){

                   Log.e("Exexepcion",e.toString());
               }

                // gifPath is filled by loadExerciseData in onCreateView, so the video lookup uses
                // the same key as the GIF.
                String videoId= new ExerciseVideoMap(gifPath).getVideoId();


                Fragment fragment = new YoutubeFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("videoid",videoId);
                bundle.putString("nameExericse",exerciseName);
                bundle.putString("des",description);
                fragment.setArguments(bundle);
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,
                        R.anim.exit_to_right);
                // Added rather than replaced, so this fragment stays underneath. The back stack
                // entry lets back return to it.
                fragmentTransaction.add(R.id.frag_challenactivity, fragment);
                // Add this transaction to the back stack
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });
    }

    /**
     * A new TextToSpeech engine is created for each phrase, after the previous one is shut down, and
     * speaking only starts once its init callback reports success; nothing is said when sound is off.
     */
    private void initTextToSpeech(final String text) {
        if (soundOn) {
            // Only one engine is kept: the previous one is stopped and shut down before a new one
            // is created.
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
            tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // if No error is found then only it will run
                    if (status == android.speech.tts.TextToSpeech.SUCCESS) {
                        // Note that a language may not be available, and the result will indicate this.
                        int Result = tts.setLanguage(getResources().getConfiguration().locale);
                        // Check the result code
                        if (Result == TextToSpeech.LANG_MISSING_DATA
                                || Result == TextToSpeech.LANG_NOT_SUPPORTED) {

                            Log.e("TTS", "This Language is not supported");
                        }

                        // TTS is successfully initialized
                        speakText(text);

                    } else {
                        Log.e("TTS", "Initilization Failed!");
                    }
                }
            });
        }
    }

    /**
     * Added without a back stack entry. The three values are passed on under the same keys
     * loadArguments reads.
     */
    private void openDoingFragment(){
        Fragment fragment = new ChallengeDoingFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,
                R.anim.exit_to_right);
        Bundle bundle = new Bundle();
        bundle.putInt("idCha",challengeId);
        bundle.putInt("stt",stage);
        bundle.putInt("toTalTime",totalTime);
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.frag_challenactivity,fragment);
        fragmentTransaction.commit();
    }

    private void bindViews(View view){

        progressBar=(ProgressBar)view.findViewById(R.id.progressbar);

        countdownText =(TextView) view.findViewById(R.id.txt_cd_break);
        exerciseNameText= (TextView) view.findViewById(R.id.txtNameExercise_Break);
        gifView =(WebView)view.findViewById(R.id.img_IMGGIF);
        skipButton = (TextView) view.findViewById(R.id.textButtonSkip);
        descriptionText = (TextView) view.findViewById(R.id.desCriptxt);
    }

    /**
     * QUEUE_FLUSH drops any phrase still queued, so a new countdown number cuts off the previous
     * one. The four-argument overload needs API 21.
     */
    private void speakText(String text) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Needs challengeId and stage from loadArguments and the text views from bindViews. It reads
     * the first row of each query. The Challenge row gives the current day counter and a stored
     * date. DetailChallenge gives the exercise id for that day and stage. database_fix.sqlite then
     * gives the GIF path and the localized name and description.
     */
    private void loadExerciseData(){

        Cursor cursor;
        SQLiteDatabase database;

        database = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);

        cursor = database.query("Challenge", new String[]{"day","today"}, "idchallenge LIKE ?",
                new String[]{challengeId+""}, null, null, null);
        cursor.moveToFirst();
        int i= cursor.getInt(0);
        //check updated day
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date = Calendar.getInstance().getTime();
        String formsDate = dateFormat.format(date);

        // If the stored date is today, the previous day's row is used. For example, a counter of 5
        // stored today looks up day 4, while the same counter from an earlier date looks up day 5.
        if(formsDate.equals(cursor.getString(1))){
            i = i -1;

        }

        cursor.close();
        cursor = database.query("DetailChallenge", new String[]{"id"+stage}, "day LIKE ? AND idchallenge LIKE ?",
                new String[]{i+"",challengeId+""}, null, null, null);
        cursor.moveToFirst();
        int idEx= cursor.getInt(0);

        cursor.close();
        database.close();

        // The exercise id links to a second database that holds the asset paths and the translated
        // texts.
        database = getActivity().openOrCreateDatabase("database_fix.sqlite", Context.MODE_PRIVATE, null);

        cursor = database.query("Sheet1", new String[]{"Path"}, "ID LIKE ?",
                new String[]{idEx+""}, null, null, null);
        cursor.moveToFirst();
        gifPath = cursor.getString(0);
        cursor.close();
        cursor = database.query("exercise", new String[]{"name","des"}, "id LIKE ? AND lang LIKE ?",
                new String[]{idEx+"",new LanguagePrefs(getActivity()).getLanguageName()}, null, null, null);
        cursor.moveToFirst();
        exerciseName = cursor.getString(0);
        description = cursor.getString(1);
        cursor.close();
        database.close();

        descriptionText.setText(description);
        exerciseNameText.setText(exerciseName);
        getActivity().setTitle(exerciseName);

    }


    /**
     * The view must be focusable in touch mode and hold focus, or it receives no key events. Every
     * back event is consumed, so it never reaches the activity.
     */
    private void setupBackKey(View view){

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // first back press asks to quit, the next one only re-arms the prompt
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(exitPending){
                        AlertDialog alertDialog =  buildExitDialog();
                        alertDialog.show();
                        exitPending = false;
                        return true;
                    }else {
                        exitPending=true;
                        return true;
                    }

                }
                return false;

            }
        });

    }


    /**
     * The dialog cannot be dismissed by back or by touching outside it; only its buttons close it.
     * Cancel just closes it.
     */
    private AlertDialog buildExitDialog(){
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.td_tip_exit_work);
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancels the countdown so that onFinish cannot add the next fragment
                        // while the activity is closing.
                        onPause();

                        if (interstitialAd != null ) {

                            // With an ad ready, finishing is left to onAdClosed. Otherwise the
                            // activity finishes at once.
                            if(interstitialAd.isLoaded()){
                                interstitialAd.show();
                            }else{
                                getActivity().finish();
                            }
                        }else{
                            getActivity().finish();
                        }
                        dialog.dismiss();
                    }
                });

        return builder.create();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_doing_break, container, false);

        //ads
       interstitialAd = new InterstitialAd(getActivity());// Insert the Ad Unit ID
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad completes the quit path started in the exit dialog.
                getActivity().finish();
            }
        });

       setupBackKey(view);

        // Settings are stored as the strings "true" or "false". A missing value defaults to on,
        // and any other text counts as off.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE);
        String soundPre=sharedPref.getString("isSoundOn", "true");
        if(soundPre.equals("true")){
            soundOn=true;
        }else soundOn=false;

        String screenPre=sharedPref.getString("isScreen", "true");
        if(screenPre.equals("true")){
            screenOn=true;
        }else screenOn=false;

        if(screenOn){
            // Adds the keep-screen-on flag to the whole activity window. Nothing here clears it.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The order matters: arguments first, then views, then data, because loadExerciseData uses
        // the ids and writes into the text views.
        loadArguments();

        bindViews(view);
        loadExerciseData();

        // The GIF is an asset named by gifPath. The wide viewport and overview mode fit it to the
        // view.
        String url = "file:///android_asset/"+gifPath+".gif";
        WebSettings webSettings = gifView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        gifView.loadUrl(url);

        // Sixteen steps, one for each rounded value from 15 down to 0 that onTick can show.
        progressBar.setMax(16);
        progress = 0;
        progressBar.setProgress(progress);


        seconds = 0;
        // Runs for 15 seconds with a tick every 100 ms, so the shown number changes close to each
        // second boundary.
        timer= new CountDownTimer(15000,100 ){

            public void onTick(long millisUntilFinished) {

                // Rounds to the nearest second. For example, 14499 ms gives 14 and 14500 ms gives
                // 15, so each number is shown for about one second and 0 appears in the last half
                // second.
                long s = Math.round(millisUntilFinished/1000.000f);

                if(s!=seconds){
                    progress++;
                    progressBar.setProgress(progress);

                    seconds =Math.round(millisUntilFinished/1000.000f);

                    countdownText.setText(seconds+getString(R.string.td_seconds));

                    // Cues for 3, 2, 1 and 0. English plays a prepared sound for the number. Other
                    // languages speak the digit or the start text. Both paths honour soundOn.
                    if(seconds<4){
                        String currentLang= new LanguagePrefs(getActivity()).getLanguageName();
                        if (currentLang.equals("en")){
                            SoundPlayer.playSound(getActivity(),seconds,soundOn);
                        }else{
                           if (seconds > 0) {
                                // Each spoken number creates a fresh speech engine through
                                // initTextToSpeech.
                                initTextToSpeech(seconds+"");
                            } else{
                                initTextToSpeech(getString(R.string.start));
                            }
                            }
                        // At zero the start text replaces the seconds label.
                        if(seconds==0){
                            countdownText.setText(R.string.start);
                        }else countdownText.setText(seconds+getString(R.string.td_seconds));
                    }
                }
            }

            public void onFinish() {

                // This last step follows the 0 step from onTick. ProgressBar caps any value above
                // max at max.
                progress++;

                progressBar.setProgress(progress);
                countdownText.setText(R.string.start);

                openDoingFragment();



            }

        }.start();



      skipButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The next fragment is opened first. The timer is then cancelled so onFinish cannot
              // open a second one. Speech is cut off so no countdown phrase plays over the next
              // screen.
              openDoingFragment();
              timer.cancel();
              if(tts!=null) {
                  tts.stop();
                  tts.shutdown();
              }
          }
      });

        // Announces the break and the next exercise. exerciseName is already set by
        // loadExerciseData.
        initTextToSpeech(getString(R.string.td_have_a_rest)+". "+getString(R.string.td_the_next)+" : "+exerciseName);

        bindVideoGuide(view);

        return view;
    }



    @Override
    public void onDestroy() {
        // Don't forget to shutdown tts!
        super.onDestroy();
        // Any exception during cleanup is ignored.
        try{
            if (tts != null) {
                tts.stop();
                tts.shutdown();

            }
            timer.cancel();

        }catch (Exception e){}


    }



    @Override
    public void onDetach() {
        super.onDetach();
        // This repeats the cleanup that may already have run in onDestroy. Each step is wrapped in
        // try so that a repeat cannot throw out of onDetach.
        try{
            timer.cancel();

        }catch (Exception e){
            Log.e("Exercise",e.toString());
        }
        if (tts != null) {
            try{
                tts.stop();
                tts.shutdown();

            }catch (Exception e){}

        }

    }
    @Override
    public void onPause() {


        // Cancelled, not paused. This also serves as the timer stop in the exit dialog's quit
        // handler.
        try{
            timer.cancel();
        }catch (Exception e){
            Log.e("Exercise",e.toString());
        }


        super.onPause();
    }



}
