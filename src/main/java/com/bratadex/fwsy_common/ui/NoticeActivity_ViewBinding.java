/*
 * Binds NoticeActivity's views in ButterKnife style. The constructor looks up each required view
 * under the source view, assigns it to the matching activity field and puts a debounced click
 * listener on im_back that calls OnClickBack. unbind clears those fields and the listener again.
 * The one-argument constructor binds against the activity's window decor view, so the layout must
 * already be inflated or the required lookups fail.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratadex.fwsy_common.R;

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  /**
   * Kept here because the activity has no field for im_back, and unbind needs it to detach the
   * click listener.
   */
  private View imBackView;

  public NoticeActivity_ViewBinding(NoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeActivity_ViewBinding(final NoticeActivity target, View source) {
    this.target = target;

    View view;
    target.rectangles = Utils.findRequiredViewAsType(source, R.id.rectangles, "field 'rectangles'", RecyclerView.class);
    target.ll_nobody = Utils.findRequiredViewAsType(source, R.id.ll_nobody, "field 'll_nobody'", LinearLayout.class);
    target.notice_toolbar = Utils.findRequiredViewAsType(source, R.id.notice_toolbar, "field 'notice_toolbar'", Toolbar.class);
    target.rl_wifi = Utils.findRequiredViewAsType(source, R.id.rl_wifi, "field 'rl_wifi'", RelativeLayout.class);
    target.tv_rnew = Utils.findRequiredViewAsType(source, R.id.tv_rnew, "field 'tv_rnew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_back, "method 'OnClickBack'");
    imBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    NoticeActivity target = this.target;
    // target is nulled on the first call, so a second unbind finds null and throws; each binding
    // allows one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rectangles = null;
    target.ll_nobody = null;
    target.notice_toolbar = null;
    target.rl_wifi = null;
    target.tv_rnew = null;

    imBackView.setOnClickListener(null);
    imBackView = null;
  }
}
