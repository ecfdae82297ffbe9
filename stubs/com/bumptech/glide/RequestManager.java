// Stand-in for Glide's request manager: starts a request for a drawable resource.
package com.bumptech.glide;

public class RequestManager {
    public DrawableTypeRequest load(Integer resourceId) {
        return new DrawableTypeRequest(resourceId);
    }
}
