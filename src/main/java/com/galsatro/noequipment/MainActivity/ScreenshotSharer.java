package com.galsatro.noequipment.MainActivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ScrollView;

import com.galsatro.noequipment.R;

import java.io.OutputStream;

/**
 * Shares a screen as an image: the view is drawn into a bitmap (a ScrollView with its whole
 * content), stored in the shared image collection and offered to a share chooser.
 */
public class ScreenshotSharer {

    public void shareScreenshot(Activity activity, View view) {
        // A ScrollView's child holds the whole content, not only the part on screen.
        if (view instanceof ScrollView && ((ScrollView) view).getChildCount() > 0) {
            view = ((ScrollView) view).getChildAt(0);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "screenshot_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return;
        try {
            OutputStream out = activity.getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            // Nothing is shared when the image could not be written.
            activity.getContentResolver().delete(uri, null, null);
            return;
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.abc_shareactionprovider_share_with)));
    }
}
