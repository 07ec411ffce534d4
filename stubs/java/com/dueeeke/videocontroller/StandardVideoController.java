/**
 * Stand-in for dkplayer's StandardVideoController, in the patched form this app calls (a
 * constructor taking an OnCompletionListener): a title over the video, a tap pauses or resumes a
 * video that is not live, and the listener hears when playback completes.
 */
package com.dueeeke.videocontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class StandardVideoController extends FrameLayout {
    private final OnCompletionListener listener;
    private VideoView player;

    public interface OnCompletionListener {
        void onCompletion();
    }

    public StandardVideoController(Context context, OnCompletionListener listener) {
        super(context);
        this.listener = listener;
    }

    public void addDefaultControlComponent(String title, boolean isLive) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (!isLive) {
            setOnClickListener(v -> {
                if (player == null) return;
                if (player.isPlaying()) player.pause();
                else player.start();
            });
        }
    }

    /** Called by the stand-in VideoView with the player it controls. */
    public void attach(VideoView player) {
        this.player = player;
        player.setOnCompletionListener(mp -> {
            if (listener != null) listener.onCompletion();
        });
    }
}
