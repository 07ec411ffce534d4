/*
 * Inflates the no-network layout, wraps it in MyDialog with the custom style and ties its retry
 * view to a caller's callback.
 */
package com.bratadex.fwsy_common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.ui.weight.MyDialog;

/**
 * The "no network" dialog.
 */
public class DialogUtils {

    /**
     * Shows the dialog; its retry button closes it and calls lensater.
     */
    public static void NoWifiDialogShow(Context context, final Lensater lensater) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_nowifi, null);
        // The dialog is final so the anonymous listener can capture it. Each call inflates a new
        // view and builds a new dialog.
        final MyDialog dialog = new MyDialog(context, view, R.style.CustomDialog);
        view.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs before the callback, so the retry work starts with this dialog
                // already closed.
                dialog.dismiss();
                lensater.OnLensater();
            }
        });
        dialog.show();
    }

    /**
     * The callback runs once for each tap on retry.
     */
    public interface Lensater {
        void OnLensater();
    }
}
