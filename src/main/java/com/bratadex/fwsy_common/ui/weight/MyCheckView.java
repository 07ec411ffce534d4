/*
 * onDraw paints the track, then the filled part up to the thumb, then the label, then the thumb,
 * all placed by thumbX. onTouchEvent moves thumbX while a drag that began on the thumb lasts, and
 * sets finished when the thumb reaches the end.
 */
package com.bratadex.fwsy_common.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-verify bar. The thumb is a square as high as the bar at its left end. Dragging it to
 * the right end finishes the check once (FinishListener.finish); letting go earlier puts it back.
 */
public class MyCheckView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Left edge of the thumb in pixels, kept between 0 and width minus height.
     */
    private float thumbX;
    /**
     * The finger's distance from the thumb's left edge at touch-down, so the thumb follows the
     * finger without jumping.
     */
    private float downOffset;
    private boolean dragging;
    /**
     * Nothing in this class clears finished, so after the check the view stays done and ignores
     * touches.
     */
    private boolean finished;
    private FinishListener finishListener;

    public MyCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setColor(Color.parseColor("#E8E8E8"));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(Color.parseColor("#7AC23C"));
        canvas.drawRect(0, 0, thumbX + h, h, paint);
        paint.setColor(finished ? Color.WHITE : Color.parseColor("#999999"));
        // Centers the text vertically: with an ascent of -30 and a descent of 8 on a 100 px bar,
        // the baseline is 50 + 11 = 61.
        float textY = h / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(finished ? "验证通过" : "向右滑动验证", w / 2f, textY, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(thumbX, 0, thumbX + h, h, paint);
        paint.setColor(Color.parseColor("#999999"));
        canvas.drawText(">>", thumbX + h / 2f, textY, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (finished) {
            return false;
        }
        // Right limit for thumbX: a 600 by 100 px bar gives 500. A bar narrower than it is tall
        // gives 0, so the first move finishes it.
        float end = Math.max(0, getWidth() - getHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() > thumbX + getHeight()) {
                    return false;
                }
                dragging = true;
                downOffset = event.getX() - thumbX;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                thumbX = Math.min(end, Math.max(0, event.getX() - downOffset));
                // Once finished is set, this method returns false at the top for every later
                // event. ACTION_UP therefore never resets the thumb, and it stays at the end.
                if (thumbX >= end) {
                    dragging = false;
                    finished = true;
                    if (finishListener != null) {
                        finishListener.finish();
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                thumbX = 0;
                invalidate();
                return true;
        }
        return true;
    }

    public interface FinishListener {
        void finish();
    }
}
