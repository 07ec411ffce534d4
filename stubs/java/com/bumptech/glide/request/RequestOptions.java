/** Stand-in for Glide's RequestOptions (the served library needs androidx): transformation, video frame and centre crop. */
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class RequestOptions {
    private Transformation<Bitmap> transformation;
    private long frame = -1;
    private boolean centerCrop;

    public static RequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        RequestOptions options = new RequestOptions();
        options.transformation = transformation;
        return options;
    }

    /** Load the frame at this time (microseconds) of a video. */
    public RequestOptions frame(long frameTimeMicros) {
        frame = frameTimeMicros;
        return this;
    }

    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    public long getFrame() {
        return frame;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }
}
