/** Stand-in for okhttputils 2.x's StringCallback (not served): the body as text, or the error. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
