/*
 * Connects Recordctivity's bound fields and its im_back click handler to views in a layout, and
 * releases them again. The one-argument constructor searches under the activity window's decor
 * view, while the two-argument one looks each id up under the given root. unbind is the reverse
 * step and may run only once per instance.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bratadex.fwsy_common.R;

public class Recordctivity_ViewBinding implements Unbinder {
  private Recordctivity target;

  private View imBackView;

  public Recordctivity_ViewBinding(Recordctivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Recordctivity_ViewBinding(final com.bratadex.fwsy_common.ui.Recordctivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted string names the field in that error.
    target.record_toolbar = Utils.findRequiredViewAsType(source, R.id.record_toolbar, "field 'record_toolbar'", Toolbar.class);
    target.tv_tatal = Utils.findRequiredViewAsType(source, R.id.tv_tatal, "field 'tv_tatal'", TextView.class);
    target.tv_record_time = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tv_record_time'", TextView.class);
    target.tv_record_addr = Utils.findRequiredViewAsType(source, R.id.tv_record_addr, "field 'tv_record_addr'", TextView.class);
    target.srl_control = Utils.findRequiredViewAsType(source, R.id.srl_control, "field 'srl_control'", SmartRefreshLayout.class);
    target.recyler = Utils.findRequiredViewAsType(source, R.id.recyler, "field 'recyler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.im_back, "method 'OnBackClick'");
    imBackView = view;
    // The debouncing listener filters rapid repeated taps, so a quick burst of clicks on im_back
    // reaches OnBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    Recordctivity target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.record_toolbar = null;
    target.tv_tatal = null;
    target.tv_record_time = null;
    target.tv_record_addr = null;
    target.srl_control = null;
    target.recyler = null;

    // The listener is removed as well as the reference dropped, so the back view no longer calls
    // into the activity.
    imBackView.setOnClickListener(null);
    imBackView = null;
  }
}
