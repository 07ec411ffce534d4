/*
 * Binds NFCDetailActivity's view fields to views found by id under a source view, and makes a tap
 * on the back image call OnClickBack. unbind nulls the fields and detaches the listener. Each
 * required lookup throws when its id is missing or the view has another type.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratadex.fwsy_common.R;
import com.youth.banner.Banner;

public class NFCDetailActivity_ViewBinding implements Unbinder {
  private NFCDetailActivity target;

  /**
   * Keeps the back image only so unbind can remove its click listener, since that view has no
   * field in the activity.
   */
  private View view7f0800dd;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set.
   */
  public NFCDetailActivity_ViewBinding(NFCDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NFCDetailActivity_ViewBinding(final NFCDetailActivity target, View source) {
    this.target = target;

    View view;
    target.details_toolbar = Utils.findRequiredViewAsType(source, R.id.details_toolbar, "field 'details_toolbar'", Toolbar.class);
    target.tv_securityNum = Utils.findRequiredViewAsType(source, R.id.tv_securityNum, "field 'tv_securityNum'", TextView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    target.tv_customerName = Utils.findRequiredViewAsType(source, R.id.tv_customerName, "field 'tv_customerName'", TextView.class);
    target.recycler_attach = Utils.findRequiredViewAsType(source, R.id.recycler_attach, "field 'recycler_attach'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ImageView.class);
    target.tv_productName = Utils.findRequiredViewAsType(source, R.id.tv_productName, "field 'tv_productName'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_titleName = Utils.findRequiredViewAsType(source, R.id.tv_titleName, "field 'tv_titleName'", TextView.class);
    target.mwebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mwebView'", WebView.class);
    // The description mentions only the method, because im_back is bound for its click alone.
    view = Utils.findRequiredView(source, R.id.im_back, "method 'OnClickBack'");
    view7f0800dd = view;
    // Repeated taps in quick succession are debounced, so a burst of taps calls OnClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    NFCDetailActivity target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.details_toolbar = null;
    target.tv_securityNum = null;
    target.tv_record = null;
    target.tv_customerName = null;
    target.recycler_attach = null;
    target.banner = null;
    target.llContent = null;
    target.title = null;
    target.tv_productName = null;
    target.tv_title = null;
    target.tv_titleName = null;
    target.mwebView = null;

    // Removing the listener drops its reference to the activity, which it holds through the final
    // target parameter.
    view7f0800dd.setOnClickListener(null);
    view7f0800dd = null;
  }
}
