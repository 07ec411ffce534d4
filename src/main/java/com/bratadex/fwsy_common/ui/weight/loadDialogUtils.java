/*
 * createLoadingDialog builds and shows the dialog and stores it in a static field; closeDialog
 * dismisses any dialog passed to it.
 */
package com.bratadex.fwsy_common.ui.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratadex.fwsy_common.R;

/**
 * Loading dialog (spinner + message). The last one created is remembered so that closeDialog2
 * can close it without a reference.
 */
public class loadDialogUtils {

    /**
     * Only the newest dialog is kept. A second createLoadingDialog overwrites it, so closeDialog2
     * cannot reach the first one.
     */
    private static Dialog mLoadingDialog;

    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView tv_loading = view.findViewById(R.id.tv_loading);
        tv_loading.setText(msg);
        mLoadingDialog = new Dialog(context, R.style.CustomDialog);
        mLoadingDialog.setContentView(view);
        // Outside taps don't dismiss it, but the back key still can, since the dialog stays
        // cancelable.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static void closeDialog(Dialog dialog) {
        // Does nothing for null or for a dialog that is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void closeDialog2() {
        closeDialog(mLoadingDialog);
    }
}
