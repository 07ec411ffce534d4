/*
 * Fills HelpActivity's three view fields with views looked up by ID, and sets them back to null on
 * unbind.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratadex.fwsy_common.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  public HelpActivity_ViewBinding(HelpActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the given type. The quoted field name
    // goes into the error raised otherwise.
    target.help_toolbar = Utils.findRequiredViewAsType(source, R.id.help_toolbar, "field 'help_toolbar'", Toolbar.class);
    target.rl_wifi = Utils.findRequiredViewAsType(source, R.id.rl_wifi, "field 'rl_wifi'", RelativeLayout.class);
    target.tv_rnew = Utils.findRequiredViewAsType(source, R.id.tv_rnew, "field 'tv_rnew'", TextView.class);
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // A second unbind fails here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.help_toolbar = null;
    target.rl_wifi = null;
    target.tv_rnew = null;
  }
}
