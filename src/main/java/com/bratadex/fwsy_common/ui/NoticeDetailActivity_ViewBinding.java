/*
 * Binds NoticeDetailActivity's five views: the constructor finds each required view under the
 * source view and stores it in the matching activity field, and unbind nulls them again. No click
 * listeners are attached here; the toolbar's navigation listener is set by the activity itself.
 * The one-argument constructor uses the window's decor view as the source.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratadex.fwsy_common.R;

public class NoticeDetailActivity_ViewBinding implements Unbinder {
  private NoticeDetailActivity target;

  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target, View source) {
    this.target = target;

    target.noticedetail_toolbar = Utils.findRequiredViewAsType(source, R.id.noticedetail_toolbar, "field 'noticedetail_toolbar'", Toolbar.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.tv_body = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'tv_body'", TextView.class);
    target.tv_created_time = Utils.findRequiredViewAsType(source, R.id.tv_created_time, "field 'tv_created_time'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeDetailActivity target = this.target;
    // The first unbind nulls target, so calling unbind again throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticedetail_toolbar = null;
    target.tv_name = null;
    target.webview = null;
    target.tv_body = null;
    target.tv_created_time = null;
  }
}
