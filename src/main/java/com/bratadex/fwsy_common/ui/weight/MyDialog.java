package com.bratadex.fwsy_common.ui.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog that shows a view the caller has inflated and wired up; the caller shows, dismisses
 * and sets cancelable itself.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, View contentView, int themeResId) {
        super(context, themeResId);
        setContentView(contentView);
    }
}
