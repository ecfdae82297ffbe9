// Stand-in for the asset image loader (obfuscated name t): a small replacement that shows an asset image's first frame.
package com.c.a;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;

public class t {
    private final Context context;

    private t(Context context) {
        this.context = context;
    }

    public static t a(Context context) {
        return new t(context);
    }

    public RC a(String path) {
        return new RC(path.replace("file:///android_asset/", ""));
    }

    public class RC {
        private final String asset;

        RC(String asset) {
            this.asset = asset;
        }

        public void a(ImageView view) {
            try (InputStream in = context.getAssets().open(asset)) {
                view.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (Exception ex) {
                // Missing asset: the view keeps what it showed.
            }
        }
    }
}
