package com.galsatro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatro.noequipment.DoingExercise.DoingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A ready-made plan's workout (Full Body, 1013: ten exercises, 20 s rests). */
public class WorkoutTest extends AppTest {

    /** The Intent the plan's detail screen (WorkoutPlanDetailFragment) starts. */
    static Intent fullBody() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DoingActivity.class);
        i.putExtra("breat_time_your_plan", 20);
        i.putExtra("id_your_plan", "1013");
        i.putExtra("younameplan", "Full Body");
        return i;
    }

    /** The screen on top in the workout's container (rests and exercises are added over each other). */
    static View top(Activity a) {
        ViewGroup box = a.findViewById(R.id.fragdo);
        return box.getChildAt(box.getChildCount() - 1);
    }

    static String text(Activity a, int id) {
        return ((TextView) top(a).findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        top(a).findViewById(id).performClick();
        idle(0);
    }

    /** Back on the current screen, then Quit in the dialog it shows. */
    static void quit(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** percentage, duration, idplan, feel and date of the newest history row. */
    static String lastSession(Activity a) {
        Cursor c = a.openOrCreateDatabase("myplan5.sqlite", 0, null).rawQuery(
                "SELECT percentage, duration, idplan, feel, date FROM Sheet2", null);
        c.moveToLast();
        String row = c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3)
                + " " + c.getString(4);
        c.close();
        return row;
    }

    static String today() {
        return new SimpleDateFormat("MM/dd/yyyy").format(new Date());
    }

    @Test
    public void restsAndExercisesInOrderWithPauseSkipAndFinish() {
        startApp();
        DoingActivity a = launch(DoingActivity.class, fullBody());
        Cursor plan = a.openOrCreateDatabase("dat2", 0, null)
                .rawQuery("SELECT Action, Reps FROM Sheet_Plan WHERE IDPlan = 1013", null);
        assertEquals(10, plan.getCount());
        for (int n = 0; plan.moveToNext(); n++) {
            assertEquals(plan.getString(0), text(a, R.id.txtNameExercise_Break));
            if (n == 0) {
                idle(20000); // the first rest runs out by itself
            } else {
                click(a, R.id.textButtonSkip);
            }
            assertEquals(plan.getString(0), text(a, R.id.txtnameDoingPlay));
            assertEquals(plan.getString(1) + " reps", text(a, R.id.txtRepTotal));
            if (n == 0) {
                idle(3000);
                assertEquals("00:04", text(a, R.id.txtTimeRemaining));
                click(a, R.id.txtPauseResumeDoing);
                idle(5000);
                assertEquals("Paused", text(a, R.id.txtTimeRemaining));
                click(a, R.id.txtPauseResumeDoing);
                idle(2000);
                assertEquals("00:07", text(a, R.id.txtTimeRemaining));
            }
            click(a, R.id.txtSkipinDoing);
        }
        plan.close();
        // Each later exercise's clock ticked once on showing: 7 s + 9 s.
        assertEquals("Duration : 00:16", text(a, R.id.txt_totalTime));
        assertEquals("100 16000 1013 0 " + today(), lastSession(a));
        click(a, R.id.feel_level2);
        assertEquals("100 16000 1013 3 " + today(), lastSession(a));
    }

    @Test
    public void quitFromAnExerciseStoresAPartialSession() {
        startApp();
        DoingActivity a = launch(DoingActivity.class, fullBody());
        click(a, R.id.textButtonSkip);
        click(a, R.id.txtSkipinDoing);
        click(a, R.id.textButtonSkip);
        idle(4000);
        quit(a); // on the second of ten exercises: 1 done
        assertTrue(a.isFinishing());
        assertEquals("10 6000 1013 0 " + today(), lastSession(a));
    }

    /** Skip on a rest with sound off must stop its countdown; the clock runs past 100 s. */
    @Test
    public void skipWithSoundOffLeavesOnePlayScreenThatKeepsItsClock() {
        startApp();
        RuntimeEnvironment.getApplication().getSharedPreferences("YourPlan", 0).edit()
                .putString("isSoundOn", "false").commit();
        DoingActivity a = launch(DoingActivity.class, fullBody());
        click(a, R.id.textButtonSkip);
        idle(25000); // past the end of the 20 s rest
        ViewGroup box = a.findViewById(R.id.fragdo);
        int plays = 0;
        for (int i = 0; i < box.getChildCount(); i++) {
            plays += box.getChildAt(i).findViewById(R.id.txtnameDoingPlay) != null ? 1 : 0;
        }
        assertEquals(1, plays);
        assertEquals("00:26", text(a, R.id.txtTimeRemaining));
        idle(100000);
        assertEquals("02:06", text(a, R.id.txtTimeRemaining));
    }

    /** Each sound of the rest's countdown (3, 2, 1, go) releases its player once played. */
    @Test
    public void countdownSoundsReleaseTheirPlayers() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        startApp();
        launch(DoingActivity.class, fullBody());
        idle(22000);
        assertEquals(4, players.size());
        for (ShadowMediaPlayer p : players) assertEquals(ShadowMediaPlayer.State.END, p.getState());
    }

    /** Spoken in French: each new countdown voice shuts the one before; the workout's end shuts the rest. */
    @Test
    public void spokenCuesShutTheirEnginesDown() {
        startApp();
        RuntimeEnvironment.getApplication().getSharedPreferences("YourPlan", 0).edit()
                .putString("NAME_SAVE_SEND", "fr").commit();
        ActivityController<DoingActivity> run = Robolectric.buildActivity(DoingActivity.class, fullBody()).setup();
        DoingActivity a = run.get();
        TextToSpeech intro = ShadowTextToSpeech.getLastTextToSpeechInstance();
        idle(20000); // the rest says 3, 2, 1, start, and ends
        TextToSpeech start = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertTrue(shadowOf(intro).isShutdown());
        for (int n = 0; n < 10; n++) {
            if (n > 0) click(a, R.id.textButtonSkip);
            click(a, R.id.txtSkipinDoing);
        }
        TextToSpeech done = ShadowTextToSpeech.getLastTextToSpeechInstance(); // "complete"
        assertTrue(done != start && !shadowOf(done).isShutdown());
        run.pause().stop().destroy();
        assertTrue(shadowOf(start).isShutdown());
        assertTrue(shadowOf(done).isShutdown());
    }
}
