/*
 * Runs a RegisterCodeTimer that reports to a handler passed in earlier through setHandler. Each
 * start cancels any earlier timer and begins a new one, and destroying the service cancels the
 * timer and runs its finish step. Both fields are static, so all starts share them.
 */
package com.bratadex.fwsy_common.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.bratadex.fwsy_common.utils.RegisterCodeTimer;

/**
 * 验证码倒计时 Service
 */

public class RegisterCodeTimerService extends Service {
    private static RegisterCodeTimer mCodeTimer;
    private static Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // onStartCommand keeps the default behaviour, which calls onStart, so every startService
        // call restarts the timer here.
        if (mCodeTimer != null) {
            mCodeTimer.cancel();
        }
        mCodeTimer = new RegisterCodeTimer(60000, 1000, mHandler);
        mCodeTimer.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Stops the timer and calls onFinish directly so the finish handling runs when the service stops early.
        mCodeTimer.cancel();
        mCodeTimer.onFinish();
        super.onDestroy();
    }

    public static void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
