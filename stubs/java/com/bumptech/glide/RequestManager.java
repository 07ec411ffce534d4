/** Stand-in for Glide's RequestManager (the served library needs androidx): starts loads with its default options. */
package com.bumptech.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;

public class RequestManager {
    private RequestOptions defaults;

    public RequestManager setDefaultRequestOptions(RequestOptions options) {
        defaults = options;
        return this;
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return new RequestBuilder<Drawable>(resourceId).apply(defaults);
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<Drawable>(url).apply(defaults);
    }
}
