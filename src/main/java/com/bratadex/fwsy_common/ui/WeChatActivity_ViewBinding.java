/*
 * Finds the four views of the WeChat screen under a root view and writes them into the activity's
 * fields, then nulls them on unbind. The one-argument constructor uses the window's decor view, so
 * it must run after the content view is set.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratadex.fwsy_common.R;

public class WeChatActivity_ViewBinding implements Unbinder {
  private WeChatActivity target;

  public WeChatActivity_ViewBinding(WeChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeChatActivity_ViewBinding(WeChatActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a changed layout breaks binding at once.
    target.wechat_toolbar = Utils.findRequiredViewAsType(source, R.id.wechat_toolbar, "field 'wechat_toolbar'", Toolbar.class);
    target.rl_wifi = Utils.findRequiredViewAsType(source, R.id.rl_wifi, "field 'rl_wifi'", RelativeLayout.class);
    target.tv_rnew = Utils.findRequiredViewAsType(source, R.id.tv_rnew, "field 'tv_rnew'", TextView.class);
    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WeChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wechat_toolbar = null;
    target.rl_wifi = null;
    target.tv_rnew = null;
    target.ll_body = null;
  }
}
