/**
 * Stand-in for Glide's RequestBuilder (the served library needs androidx): resource ids are set
 * directly; URLs are fetched off the main thread with OkHttp and decoded (a video's frame through
 * MediaMetadataRetriever), transformed, and set on the main thread. Placeholder first, error
 * resource on failure, fallback for a null model.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder<TranscodeType> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Object model;
    private int placeholder, error, fallback;
    private Transformation<Bitmap> transformation;
    private long frame = -1;
    private boolean centerCrop;

    RequestBuilder(Object model) {
        this.model = model;
    }

    public RequestBuilder<TranscodeType> error(int resourceId) {
        error = resourceId;
        return this;
    }

    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    public RequestBuilder<TranscodeType> fallback(int resourceId) {
        fallback = resourceId;
        return this;
    }

    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        if (options != null) {
            if (options.getTransformation() != null) transformation = options.getTransformation();
            if (options.getFrame() >= 0) frame = options.getFrame();
            centerCrop |= options.isCenterCrop();
        }
        return this;
    }

    public void into(final ImageView view) {
        if (model == null) {
            view.setImageResource(fallback != 0 ? fallback : error);
            return;
        }
        if (model instanceof Integer) {
            // The resource is set as it is, with no placeholder or transformation. Glide runs
            // resource loads through the same options as URLs.
            view.setImageResource((Integer) model);
            return;
        }
        if (placeholder != 0) view.setImageResource(placeholder);
        if (centerCrop) view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final Handler main = new Handler(Looper.getMainLooper());
        // There is no cache and no cancelling, so each call fetches again. An earlier load that
        // ends late can overwrite a later one on the same view, which Glide prevents by clearing
        // the view's previous request.
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = fetch(model.toString());
                if (bitmap != null && transformation != null) bitmap = transformation.transform(bitmap);
            } catch (Exception e) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            main.post(() -> {
                if (result != null) {
                    view.setImageBitmap(result);
                } else if (error != 0) {
                    view.setImageResource(error);
                }
            });
        }).start();
    }

    private Bitmap fetch(String url) throws IOException {
        if (frame >= 0) {
            try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                retriever.setDataSource(url, new HashMap<String, String>());
                return retriever.getFrameAtTime(frame);
            }
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) return null;
            byte[] bytes = response.body().bytes();
            // The bitmap is decoded at full size, where Glide downsamples to the view's size.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }
}
