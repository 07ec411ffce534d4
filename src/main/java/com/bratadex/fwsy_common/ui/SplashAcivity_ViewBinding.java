/*
 * Binds the splash activity's start TextView to its field, and clears it again on unbind. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set, and unbind may run only once.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratadex.fwsy_common.R;

public class SplashAcivity_ViewBinding implements Unbinder {
  private SplashAcivity target;

  public SplashAcivity_ViewBinding(SplashAcivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashAcivity_ViewBinding(SplashAcivity target, View source) {
    this.target = target;

    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashAcivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.start = null;
  }
}
