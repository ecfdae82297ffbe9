// Stand-in for Glide's drawable request: sets the resource on the view; id 0 shows nothing.
package com.bumptech.glide;

import android.widget.ImageView;

public class DrawableTypeRequest {
    private final int resourceId;

    DrawableTypeRequest(Integer resourceId) {
        this.resourceId = resourceId == null ? 0 : resourceId;
    }

    public void into(ImageView view) {
        if (resourceId != 0) {
            view.setImageResource(resourceId);
        }
    }
}
