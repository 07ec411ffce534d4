/*
 * Connects the views of UserActivity's layout to its fields and clears them again later. The
 * constructor looks up each required view by id inside a root view, either the one passed in or
 * the window's decor view, and stores it in the matching UserActivity field. unbind nulls those
 * same twelve fields and drops the target, and can succeed only once per binding object.
 */
package com.bratadex.fwsy_common.wxapi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.ui.weight.RoundImageView;

public class UserActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set by the constructor and reset to null by unbind, which
     * is how a repeated unbind call is detected.
     */
    private UserActivity target;

    public UserActivity_ViewBinding(UserActivity userActivity) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set before this runs or every lookup below fails.
        this(userActivity, userActivity.getWindow().getDecorView());
    }

    public UserActivity_ViewBinding(UserActivity userActivity, View view) {
        this.target = userActivity;
        // Each lookup throws if the id is missing from the root view or the view is not of the
        // given class; the quoted text names the field in that error message.
        userActivity.user_toolbar = Utils.findRequiredViewAsType(view, R.id.user_toolbar, "field 'user_toolbar'", Toolbar.class);
        userActivity.im_avtor = Utils.findRequiredViewAsType(view, R.id.im_avtor, "field 'im_avtor'", RoundImageView.class);
        userActivity.tv_nice = Utils.findRequiredViewAsType(view, R.id.tv_nice, "field 'tv_nice'", TextView.class);
        userActivity.ll_edit = Utils.findRequiredViewAsType(view, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
        userActivity.tv_outlogin = Utils.findRequiredViewAsType(view, R.id.tv_outlogin, "field 'tv_outlogin'", TextView.class);
        userActivity.rl_setpwd = Utils.findRequiredViewAsType(view, R.id.rl_setpwd, "field 'rl_setpwd'", RelativeLayout.class);
        userActivity.rl_cancellogin = Utils.findRequiredViewAsType(view, R.id.rl_cancellogin, "field 'rl_cancellogin'", RelativeLayout.class);
        userActivity.rl_bind_iphne = Utils.findRequiredViewAsType(view, R.id.rl_bind_iphne, "field 'rl_bind_iphne'", RelativeLayout.class);
        userActivity.tv_iphone_number = Utils.findRequiredViewAsType(view, R.id.tv_iphone_number, "field 'tv_iphone_number'", TextView.class);
        userActivity.rl_bind_wechat = Utils.findRequiredViewAsType(view, R.id.rl_bind_wechat, "field 'rl_bind_wechat'", RelativeLayout.class);
        userActivity.tv_wechat = Utils.findRequiredViewAsType(view, R.id.tv_wechat, "field 'tv_wechat'", TextView.class);
        userActivity.im_enter = Utils.findRequiredViewAsType(view, R.id.im_enter, "field 'im_enter'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Copies the target to a local first so its fields can still be cleared after this.target
        // is reset.
        UserActivity userActivity = this.target;
        if (userActivity != null) {
            // Clearing target before the fields means any later unbind call finds null and reaches
            // the exception below.
            this.target = null;
            userActivity.user_toolbar = null;
            userActivity.im_avtor = null;
            userActivity.tv_nice = null;
            userActivity.ll_edit = null;
            userActivity.tv_outlogin = null;
            userActivity.rl_setpwd = null;
            userActivity.rl_cancellogin = null;
            userActivity.rl_bind_iphne = null;
            userActivity.tv_iphone_number = null;
            userActivity.rl_bind_wechat = null;
            userActivity.tv_wechat = null;
            userActivity.im_enter = null;
            return;
        }
        // Reached only after an earlier unbind, since both constructors always set target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
