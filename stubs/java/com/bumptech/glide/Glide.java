/** Stand-in for Glide (the served library needs androidx): entry point of the small image loader in this package. */
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager();
    }

    public static RequestManager with(View view) {
        return new RequestManager();
    }
}
