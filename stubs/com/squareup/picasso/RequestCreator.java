// Stand-in for Picasso's request: decodes the asset synchronously and shows its first frame.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;

public class RequestCreator {
    private final Context context;
    private final String asset;

    RequestCreator(Context context, String asset) {
        this.context = context;
        this.asset = asset;
    }

    public void into(ImageView view) {
        try (InputStream in = context.getAssets().open(asset)) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception ex) {
            // Missing asset: the view keeps what it showed.
        }
    }
}
