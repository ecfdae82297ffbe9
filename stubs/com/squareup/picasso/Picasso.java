// Stand-in for the Picasso image loader: a small replacement that shows an asset image's first frame.
package com.squareup.picasso;

import android.content.Context;

public class Picasso {
    private final Context context;

    private Picasso(Context context) {
        this.context = context;
    }

    public static Picasso with(Context context) {
        return new Picasso(context);
    }

    public RequestCreator load(String path) {
        return new RequestCreator(context, path.replace("file:///android_asset/", ""));
    }
}
