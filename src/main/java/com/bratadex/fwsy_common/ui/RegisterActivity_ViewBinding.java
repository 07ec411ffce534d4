/*
 * Attaches RegisterActivity's bound fields and its three clear-field click handlers to views found
 * under a root view, and detaches them in unbind. Each of the three im_* views both fills a field
 * and receives a listener, so references to them are kept for unbind to remove those listeners.
 * The one-argument constructor searches the activity window's decor view.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.ui.weight.MyCheckView;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Kept so unbind can clear the click listener set in the constructor; the same holds for the two
   * view fields below.
   */
  private View imDeleteView;

  private View imCodeDeleteView;

  private View imPwbDeleteView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or has another type, so a layout lacking any of
    // these views fails at binding time rather than later.
    target.register_toolbar = Utils.findRequiredViewAsType(source, R.id.register_toolbar, "field 'register_toolbar'", Toolbar.class);
    target.ed_number = Utils.findRequiredViewAsType(source, R.id.ed_number, "field 'ed_number'", EditText.class);
    target.ed_code = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'ed_code'", EditText.class);
    target.bt_code = Utils.findRequiredViewAsType(source, R.id.bt_code, "field 'bt_code'", Button.class);
    target.ed_pwb = Utils.findRequiredViewAsType(source, R.id.ed_pwb, "field 'ed_pwb'", EditText.class);
    target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
    target.tv_plogin = Utils.findRequiredViewAsType(source, R.id.tv_plogin, "field 'tv_plogin'", TextView.class);
    target.myCheckView = Utils.findRequiredViewAsType(source, R.id.myCheckView, "field 'myCheckView'", MyCheckView.class);
    // findRequiredView comes first because this view serves both a field and a click method;
    // castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.im_delete, "field 'im_delete' and method 'OnClickDelete'");
    target.im_delete = Utils.castView(view, R.id.im_delete, "field 'im_delete'", ImageView.class);
    imDeleteView = view;
    // Clicks go through a debouncing listener, so a quick double tap calls OnClickDelete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_code_delete, "field 'im_code_delete' and method 'OnClickCodeDelete'");
    target.im_code_delete = Utils.castView(view, R.id.im_code_delete, "field 'im_code_delete'", ImageView.class);
    imCodeDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCodeDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_pwb_delete, "field 'im_pwb_delete' and method 'OnClickPwbDelete'");
    target.im_pwb_delete = Utils.castView(view, R.id.im_pwb_delete, "field 'im_pwb_delete'", ImageView.class);
    imPwbDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPwbDelete();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing target first makes a repeat call throw here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.register_toolbar = null;
    target.ed_number = null;
    target.ed_code = null;
    target.bt_code = null;
    target.ed_pwb = null;
    target.tv_register = null;
    target.tv_plogin = null;
    target.myCheckView = null;
    target.im_delete = null;
    target.im_code_delete = null;
    target.im_pwb_delete = null;

    // Listeners are removed as well as references dropped, so these views no longer call back into
    // the activity after unbinding.
    imDeleteView.setOnClickListener(null);
    imDeleteView = null;
    imCodeDeleteView.setOnClickListener(null);
    imCodeDeleteView = null;
    imPwbDeleteView.setOnClickListener(null);
    imPwbDeleteView = null;
  }
}
