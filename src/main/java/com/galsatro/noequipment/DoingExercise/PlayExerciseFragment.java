/*
 * Runs one exercise of a workout plan: it reads the exercise and the plan's size from local SQLite
 * files, shows the exercise's name, description, rep count and an animated asset in a WebView, and
 * counts elapsed time upward from the total carried in by earlier screens. The arguments STTPLAY,
 * TotalTime, id2plan, idExerciseCurrent and break2 must be set before onCreateView. readData must
 * finish before any view is filled, because it builds exerciseCurrent. Skipping hands these values
 * on, with the position advanced, to BreakFragment, or to WorkoutFinishedFragment after the last
 * exercise. Quitting through the back-key dialog writes a partial log row before the activity
 * ends.
 */
package com.galsatro.noequipment.DoingExercise;

import android.content.ContentValues;
import android.content.Context;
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
import com.galsatro.noequipment.MainActivity.LanguagePrefs;
import com.galsatro.noequipment.MainActivity.SoundPlayer;
import com.galsatro.noequipment.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class PlayExerciseFragment extends Fragment {
    /**
     * TotalMills is elapsed workout time in milliseconds, carried across screens. STTPLAY is the
     * zero-based position of this exercise in the plan. totalExercises is the number of rows for
     * planId, set by readData.
     */
    private int exerciseId, breakTime, TotalMills, STTPLAY, planId, totalExercises;
    private TextView exerciseNameTxt, Pause, countDownText, TXTReps, DesCriptxt, skip;
    private CountDownTimer Timer;
    private WebView imgPlay;
    /**
     * exitPromptArmed decides whether the next back key shows the quit dialog. SoundPre and
     * ScreenPre mirror preferences that are saved as strings.
     */
    private boolean Running =true,SoundPre,ScreenPre,exitPromptArmed=true;
    private ImageView Rest_tinh;
    private ExerciseItem exerciseCurrent;
    private InterstitialAd mInterstitialAd;

    public PlayExerciseFragment() {
    }

    private void startTimer() {
        // Counts up rather than down: each one-second tick adds 1000 to TotalMills, and when the
        // 100000 ms window runs out onFinish starts the next one. Each call creates a new timer, so
        // the old one must be cancelled before a restart.
        Timer = new CountDownTimer(100000, 1000) {
            public void onTick(long millisUntilFinished) {
                TotalMills = TotalMills + 1000;
                // Formats minutes and leftover seconds. For 75000 ms, toMinutes gives 1 and
                // toSeconds gives 75, so 75 - 60 = 15 and the text reads 01:15.
                countDownText.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(TotalMills), TimeUnit.MILLISECONDS.toSeconds(TotalMills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(TotalMills))));
            }

            public void onFinish() {
                startTimer();
            }
        }.start();
    }

    private void initViews(View view) {
        Rest_tinh= (ImageView) view.findViewById(R.id.imgTinh);
        // Kept hidden until the pause button swaps the animation for this still image.
        Rest_tinh.setVisibility(View.GONE);
        DesCriptxt = (TextView) view.findViewById(R.id.desCriptxt);
        imgPlay = (WebView) view.findViewById(R.id.imgDoingPlay);
        TXTReps = (TextView) view.findViewById(R.id.txtRepTotal);
        exerciseNameTxt = (TextView) view.findViewById(R.id.txtnameDoingPlay);
        Pause = (TextView) view.findViewById(R.id.txtPauseResumeDoing);
        countDownText = (TextView) view.findViewById(R.id.txtTimeRemaining);
        skip = (TextView) view.findViewById(R.id.txtSkipinDoing);
    }

    private void readData() {
        SQLiteDatabase data = getActivity().openOrCreateDatabase("dat2", android.content.Context.MODE_PRIVATE, null);
        SQLiteDatabase db = getActivity().openOrCreateDatabase("database_fix.sqlite", android.content.Context.MODE_PRIVATE, null);
        Cursor cursor = null;
        String f = "Sheet1";
        // Plan ids above 500 read from Sheet_Plan, and all others from Sheet1. Skip repeats this
        // choice, and the two must agree.
        if (planId > 500) {
            f = "Sheet_Plan";
        }
        // LIKE with no wildcards matches the ids as text. If several rows match, the loop keeps
        // only the last one in exerciseCurrent.
        cursor = data.query(f, new String[]{"Path", "ID", "Reps", "numsound"}, "ID LIKE ? AND IDPlan LIKE ?", new String[]{exerciseId + "",  planId+""}, null, null, null);
        ArrayList<String> exist = new ArrayList<String>();
        String ImageFolder = "";
        int idOption = 0;
        String TotalTime = "", NumSound = "";
        while (cursor.moveToNext()) {
            ImageFolder = cursor.getString(0);
            idOption = cursor.getInt(1);
            TotalTime = cursor.getString(2);
            NumSound = cursor.getString(3);
            String Name = "";
            String Des = "";
            // Looks up the localized name and description by exercise id and the saved language.
            // The first row is read without a check, so a matching row is expected.
            Cursor c = db.query("exercise", new String[]{"name", "des"}, "id LIKE ? AND lang LIKE ?", new String[]{exerciseId + "", new LanguagePrefs(getActivity()).getLanguageName()}, null, null, null);
            c.moveToFirst();
            Name = c.getString(0);
            Des = c.getString(1);
            c.close();
            // Reps and numsound are read as text and parsed, so a non-numeric value throws
            // NumberFormatException here.
            exerciseCurrent = new ExerciseItem(idOption, Integer.parseInt(TotalTime), Integer.parseInt(NumSound), Name, ImageFolder, Des);
        }
        cursor.close();

        exist.clear();
        // Reads every row of the plan; only the size of the list is used, as totalExercises.
        Cursor cursor2 = data.query(f, new String[]{"Action"}, "IDPlan LIKE ?", new String[]{ planId+""}, null, null, null);
        while (cursor2.moveToNext()) {
            String action = cursor2.getString(0);
            exist.add(action);
        }
        cursor2.close();
        totalExercises = exist.size();
        data.close();
        db.close();
    }

    private  void Skip()
    {
        Timer.cancel();
        // True when the current exercise is the last one. With 5 exercises, STTPLAY 4 exceeds 3
        // and ends the workout, while STTPLAY 3 goes to a break before index 4.
        if(STTPLAY>totalExercises -2 ) {
            LanguagePrefs settings = new LanguagePrefs(getActivity());
            String language = settings.getLanguageName();
            // English plays a recorded cue, gated by SoundPre. Other languages speak the localized
            // completion text through initTtsAndSpeak, which does nothing when sound is off.
            if(language.equals("en")) {
                SoundPlayer.playCue(getActivity(), 3, SoundPre);
            }else {initTtsAndSpeak(getString(R.string.complete) +". "+getString(R.string.congratulations));}
            Bundle k = new Bundle();
            k.putInt("TotalTime", TotalMills);
            k.putInt("break2", breakTime);
            k.putString("id2plan", planId + "");
            Fragment f = new WorkoutFinishedFragment();
            // Enabled so that WorkoutFinishedFragment's share item appears in the options menu.
            f.setHasOptionsMenu(true);
            FragmentTransaction fr = getActivity().getSupportFragmentManager().beginTransaction();
            fr.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left,R.anim.enter_from_left,R.anim.exit_to_right);
            f.setArguments(k);
            fr.add(R.id.fragdo, f);
            fr.commit();
        }else{
            Fragment f=new BreakFragment();
            FragmentTransaction fr=getFragmentManager().beginTransaction();
            fr.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left,R.anim.enter_from_left,R.anim.exit_to_right);
            Bundle s = new Bundle();
            ArrayList<Integer>Id= new ArrayList<Integer>();
            SQLiteDatabase data = getActivity().openOrCreateDatabase("dat2", android.content.Context.MODE_PRIVATE, null);
            String f2 = "Sheet1";
            if(planId>500){ f2 = "Sheet_Plan";}
            Id.clear();
            // Fetches the plan's exercise ids in query order, so the next one can be picked by
            // position. The table must match the one readData used.
            Cursor c = data.query(f2, new String[]{"ID"}, "IDPlan LIKE ?", new String[]{ planId+""}, null, null, null);
            while (c.moveToNext()){Id.add(c.getInt(0));}
            c.close();
            data.close();
            s.putInt("TotalTime",TotalMills);
            // The break screen gets the advanced position, the id at that position, and the
            // running time, so the clock continues across screens.
            s.putInt("STTREST",STTPLAY+1);
            s.putInt("idExerciseCurrent", Id.get(STTPLAY+1));
            s.putInt("break2",breakTime);
            s.putString("id2plan",planId+"");
            f.setArguments(s);
            fr.add(R.id.fragdo,f );
            fr.commit();
        }
    }

    private void setupBackKey(View rootView) {
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == event.KEYCODE_BACK) {
                    // The first back key shows the quit dialog and disarms; the following one only
                    // re-arms, so dialogs alternate with skipped presses. Both branches consume
                    // the key.
                    if (exitPromptArmed) {
                        buildExitDialog().show();
                        exitPromptArmed = false;
                        handled = true;
                    } else { // Do not show the dialog if it was handled previously
                        exitPromptArmed = true;
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    private AlertDialog buildExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.td_tip_exit_work);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.quit, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                // On quit, fills the newest Sheet2 log row in myplan5.sqlite with a partial
                // result.
                ContentValues values = new ContentValues();        String Scores;
                SQLiteDatabase data4 = getActivity().openOrCreateDatabase("myplan3", android.content.Context.MODE_PRIVATE, null);
                // If several rows match the plan, the last name wins; if none match, nameplan is
                // left out of the update.
                Cursor cursor4=data4.query("Sheet1", new String[]{"NamePlan"},"IDPlan LIKE ?",new String[]{ getArguments().getString("id2plan")},null,null,null);
                while (cursor4.moveToNext()){
                    values.put("nameplan", cursor4.getString(0));
                }
                cursor4.close();
                data4.close();



                values.put("timeend",new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
                SQLiteDatabase database = getActivity().openOrCreateDatabase("myplan5.sqlite", android.content.Context.MODE_PRIVATE, null);
                Scores = "";
                Cursor cursor = database.query("Sheet2", new String[]{"idcheck"}, null, null, null, null, null);
                // The last row returned by this unordered query supplies the idcheck that the
                // update below targets.
                cursor.moveToLast();
                Scores = cursor.getString(0);
                cursor.close();

                String date =new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
                String dur=TotalMills+"";
                // Integer division happens before Math.round, so the percentage is truncated: 3 of
                // 8 done gives 300 / 8 = 37.
                int per=Math.round((STTPLAY*100)/totalExercises);

                values.put("date", date);
                values.put("duration", dur);
                values.put("percentage", per);
                values.put("idplan", getArguments().getString("id2plan"));
                values.put("feel",0);
                database.update("Sheet2", values, "idcheck LIKE ?", new String[]{Scores});
                database.close();

                dialog.cancel();
                // The activity ends either here or, if an ad was ready, when that ad is closed in
                // the listener set in onCreateView.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else{getActivity().finish();}
            }
        });

        return builder.create();
    }

    /**
     * Called from onPause so that leaving the screen stops the clock. It only changes the button
     * text and flag; it does not swap the animation for the still image as the pause button does.
     */
    private void Pause() {
        Pause.setText("\u25BA");
        Running=false;
        try {Timer.cancel();}
        catch (Exception e){
            Log.e("Exercise",e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_doing_play, container, false);
        initViews(view);
        SharedPreferences settings =getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE);
        // Preferences are stored as the strings "true" and "false", and a missing key counts as
        // on.
        String son=settings.getString("isSoundOn","true");
        if (son.equals("true")){SoundPre=true;}else{SoundPre=false;}
        String scre=settings.getString("isScreen","true");
        if (scre.equals("true")){ScreenPre=true;
            // The keep-screen-on flag is only ever added here, never cleared.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}else{ScreenPre=false;}
        setupBackKey(view);
        // Get Value
        Bundle s = getArguments();
        // STTPLAY defaults to -1 and TotalTime to 0 when the caller omits them. id2plan arrives as
        // a string and must parse as an integer.
        STTPLAY = s.getInt("STTPLAY", -1);
        TotalMills = s.getInt("TotalTime", 0);
        planId=  Integer.parseInt(s.getString("id2plan","0"));

        exerciseId = s.getInt("idExerciseCurrent");
        breakTime = s.getInt("break2", 15);
        // Put value
        readData();
        exerciseNameTxt.setText(exerciseCurrent.getName());
        DesCriptxt.setText(exerciseCurrent.getDescription());
        getActivity().setTitle(exerciseCurrent.getName());
        String total=exerciseCurrent.getReps() + " " +getString(R.string.td_reps);
        TXTReps.setText(total);
        // The exercise path names a .gif inside the app's assets.
        String url = "file:///android_asset/" + exerciseCurrent.getPath()+".gif";
        WebSettings webSettings = imgPlay.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        imgPlay.loadUrl(url);

        startTimer();

        // Onclick
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Skip();
            }
        });

        Pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing cancels the timer and replaces the WebView animation with an image
                // loaded from the same asset URL into Rest_tinh. Resuming starts a new timer that
                // continues from the current TotalMills.
                if (Running) {
                    Toast.makeText(getActivity(), getString(R.string.pause_low),
                            Toast.LENGTH_SHORT).show();
                    countDownText.setText(getString(R.string.pause_low));
                    Pause.setText("\u25BA");
                    Running = false;
                    String url = "file:///android_asset/" + exerciseCurrent.getPath()+".gif";
                    Picasso.with(getActivity()).load(url).into(Rest_tinh);
                    Rest_tinh.setVisibility(View.VISIBLE);
                    imgPlay.setVisibility(View.GONE);
                    try {
                        Timer.cancel();
                    }
                    catch (Exception ee){
                        Log.e("Exexepcion",ee.toString());
                    }
                } else {
                    startTimer();
                    Toast.makeText(getActivity(),
                            getString(R.string.start), Toast.LENGTH_SHORT).show();
                    Pause.setText("||");
                    Running = true;
                    Rest_tinh.setVisibility(View.GONE);
                    imgPlay.setVisibility(View.VISIBLE);
                }
            }
        });

        // Interstitial ad
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                getActivity().finish();
            }
        });


        return view;

    }


    /**
     * Created anew on each call of initTtsAndSpeak and shut down in onDestroy.
     */
    private TextToSpeech TTS;
    // initialize text to speech
    private void initTtsAndSpeak(final String text)
    {
        // Speech starts only in onInit, once the engine is ready. An unsupported locale is only
        // logged, and speak is still attempted.
        if (SoundPre) {
            this.TTS = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        int result = PlayExerciseFragment.this.TTS.setLanguage(getResources().getConfiguration().locale);
                        if (result == TextToSpeech.LANG_MISSING_DATA
                                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TTS", "This Language is not supported");
                        }
                     PlayExerciseFragment.this.speak(text);
                    } else {
                        Log.e("TTS", "Initilization Failed!");
                    }
                }
            });
        }
    }

    // supprot pre-lollipop devices
    private void speak(final String text)
    {
        // Lollipop and later use the four-argument overload; older releases use the three-argument
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.TTS.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            this.TTS.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Both onDetach and onDestroy cancel the timer, so ticks stop updating views once the
        // fragment is gone. Any exception is logged rather than thrown.
        try {Timer.cancel();}
        catch (Exception e){
            Log.e("Exercise",e.toString());
        }
    }
    @Override
    public void onDestroy() {
        try {Timer.cancel();}
        catch (Exception e){
            Log.e("Exercise",e.toString());
        }
        if (TTS != null) {TTS.shutdown();}
        super.onDestroy();
    }
    @Override
    public void onPause() {Pause();super.onPause();}
}
