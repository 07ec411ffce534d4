/*
 * Looks up three views of MainActivity by id, stores them in the activity's fields, and sets them
 * back to null on unbind. A missing id or a wrong view type makes the lookup throw.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratadex.fwsy_common.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.iv_user = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'iv_user'", ImageView.class);
    target.iv_pop = Utils.findRequiredViewAsType(source, R.id.iv_pop, "field 'iv_pop'", ImageView.class);
    target.ll_illust = Utils.findRequiredViewAsType(source, R.id.ll_illust, "field 'll_illust'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call to unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_user = null;
    target.iv_pop = null;
    target.ll_illust = null;
  }
}
