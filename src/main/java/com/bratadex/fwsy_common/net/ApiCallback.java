/*
 * Adapts an RxJava Subscriber into three callbacks. Each emitted item goes to onSuccess and
 * completion goes to onFinish. An error is turned into a readable message for onFailure, followed
 * by onFinish, so onFinish closes the stream whether it succeeds or fails.
 */
package com.bratadex.fwsy_common.net;

import android.text.TextUtils;
import android.util.Log;

import com.bratadex.fwsy_common.MyApplication;

import retrofit2.HttpException;

import rx.Subscriber;

public abstract class ApiCallback<M> extends Subscriber<M> {

    public abstract void onFinish();

    public abstract void onSuccess(M model);

    public abstract void onFailure(String msg);

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        String msg = e.getMessage();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            msg = httpException.getMessage();
            Log.d("code=", String.valueOf(code));
            // A 504 gets fixed text, while a 502 or 404 uses the HTTP reason phrase; other codes
            // keep the exception message.
            if (code == 504) {
                msg = "Network failure";
            }
            if (code == 502 || code == 404) {
                msg = httpException.message();
                Log.d("404", msg);
            }
        }

        // Losing connectivity overrides any message chosen above, whatever the error was.
        if (!MyApplication.isNetworkAvailable(MyApplication.getContext())) {
            msg = "Check the network connection";
        }

        // A null or empty message skips onFailure, but onFinish still runs.
        if (!TextUtils.isEmpty(msg))
            onFailure(msg);
        onFinish();
    }

    @Override
    public void onNext(M model) {
        onSuccess(model);
    }

    @Override
    public void onCompleted() {
        onFinish();
    }
}
