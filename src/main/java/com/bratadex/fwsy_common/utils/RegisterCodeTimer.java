/*
 * A CountDownTimer that forwards each tick and its finish to a Handler as messages whose obj is
 * display text, so the receiver only has to show it.
 */
package com.bratadex.fwsy_common.utils;

import android.os.CountDownTimer;
import android.os.Handler;

/**
 * 验证码倒计时：每秒发送 IN_RUNNING 和剩余秒数，结束时发送 END_RUNNING 和“重新获取”
 */
public class RegisterCodeTimer extends CountDownTimer {
    public static final int IN_RUNNING = 1001;
    public static int END_RUNNING = 1002;

    private Handler mHandler;

    public RegisterCodeTimer(long millisInFuture, long countDownInterval, Handler handler) {
        super(millisInFuture, countDownInterval);
        mHandler = handler;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With a null handler, ticks and the finish do nothing.
        if (mHandler != null) {
            // Adding 999 before the integer division rounds the remaining time up to whole
            // seconds: 59001 ms shows as 60s, and 1 ms shows as 1s.
            mHandler.obtainMessage(IN_RUNNING, (millisUntilFinished + 999) / 1000 + "s").sendToTarget();
        }
    }

    @Override
    public void onFinish() {
        if (mHandler != null) {
            mHandler.obtainMessage(END_RUNNING, "重新获取").sendToTarget();
        }
    }
}
