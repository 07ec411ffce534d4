/*
 * Shows short toasts from any thread by posting them to the main looper with a statically stored
 * context.
 */
package com.bratadex.fwsy_common.wxapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class UIUtils {
    private static Context mContext;

    public static void initContext(Context context){
        mContext = context;
    }

    public static void runOnUIToast(String msg){
        // The lambda reads mContext when the posted task runs, so initContext must have been
        // called by then.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show());
    }
}
