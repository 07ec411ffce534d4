/*
 * Keeps the application Context from init so later short toasts can be shown without passing a
 * Context. init must run before showToast.
 */
package com.bratadex.fwsy_common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
