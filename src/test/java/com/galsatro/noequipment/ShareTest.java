package com.galsatro.noequipment;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.galsatro.noequipment.WorkoutTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galsatro.noequipment.DoingExercise.DoingActivity;
import com.galsatro.noequipment.MainActivity.MainActivity;
import com.galsatro.noequipment.Summary.SumActivity;
import com.galsatro.noequipment.Weight.WeightActivivy;
import com.galsatro.noequipment.YourPlan.YourPlanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;

/** Each share menu item and button shares an image of its screen (ScreenshotSharer). */
public class ShareTest extends AppTest {

    /** Images stored so far: Robolectric's resolver numbers each stored image after the previous one. */
    private int images;

    /** Runs a share; checks it started a chooser of an image/png ACTION_SEND of the stored image, with PNG bytes written. */
    private void assertSharedImage(Activity a, Runnable share) {
        Uri image = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + ++images);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shadowOf(a.getContentResolver()).registerOutputStream(image, png);
        share.run();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/png " + image, send.getAction() + " " + send.getType() + " "
                + send.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] bytes = png.toByteArray();
        assertTrue(bytes.length > 8 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G');
    }

    private void assertMenuSharesImage(Activity a) {
        assertSharedImage(a, () -> assertTrue(shadowOf(a).clickMenuItem(R.id.menu_item_share)));
    }

    private <T extends Activity> T openTile(MainActivity home, int tile, Class<T> type) {
        home.findViewById(tile).performClick();
        return launch(type, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void historyAndWeightScreensShareTheirImage() {
        MainActivity home = launch(MainActivity.class, startApp());
        assertMenuSharesImage(openTile(home, R.id.l_main_6, SumActivity.class));
        assertMenuSharesImage(openTile(home, R.id.l_main_5, WeightActivivy.class));
    }

    /** An own plan's detail, then its one-exercise workout's result screen by its menu item and its button. */
    @Test
    public void ownPlanAndItsFinishedWorkoutShareTheirImage() {
        MainActivity home = launch(MainActivity.class, startApp());
        YourPlanActivity plans = openTile(home, R.id.l_main_2, YourPlanActivity.class);
        plans.findViewById(R.id.fab_new_plan).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("Mine");
        dialog.getButton(BUTTON_POSITIVE).performClick();
        idle(0);
        // One exercise, as the picker stores it (the detail list shows 40 characters of its description).
        plans.openOrCreateDatabase("dat2", 0, null).execSQL("INSERT INTO Sheet1 VALUES (1, 2, 'Squats', 'img_/ex2', '12', "
                + "'Stand tall, then lower your hips and stand up again.', 1)");
        ((ViewGroup) plans.findViewById(R.id.list_plan)).getChildAt(0).performClick();
        idle(0);
        assertMenuSharesImage(plans);

        plans.findViewById(R.id.txt_YourPlan_Go).performClick();
        DoingActivity w = launch(DoingActivity.class, shadowOf(plans).getNextStartedActivity());
        click(w, R.id.textButtonSkip);
        click(w, R.id.txtSkipinDoing);
        assertMenuSharesImage(w);
        assertSharedImage(w, () -> click(w, R.id.button_share));
    }
}
