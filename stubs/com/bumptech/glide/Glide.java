// Stand-in for the Glide image loader: a small replacement that shows a drawable resource.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
