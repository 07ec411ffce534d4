/*
 * Binds LoginActivity's view fields to the views with matching ids under a source view, and makes
 * a tap on the delete image call OnClickDelete. unbind later nulls those fields and removes the
 * click listener. Each findRequiredViewAsType call throws if the id is missing or the view has
 * another type, so binding must run after the activity's layout is in place.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.ui.weight.MyCheckView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind runs; a null value means the bindings were already cleared.
   */
  private LoginActivity target;

  /**
   * Holds the view that got a click listener, so unbind can detach that listener later.
   */
  private View view7f0800df;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this is called.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.login_toolbar = Utils.findRequiredViewAsType(source, R.id.login_toolbar, "field 'login_toolbar'", Toolbar.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    target.bt_code = Utils.findRequiredViewAsType(source, R.id.bt_code, "field 'bt_code'", Button.class);
    target.ed_number = Utils.findRequiredViewAsType(source, R.id.ed_number, "field 'ed_number'", EditText.class);
    target.ed_code = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'ed_code'", EditText.class);
    target.ed_password = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'ed_password'", EditText.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    target.tv_agreement2 = Utils.findRequiredViewAsType(source, R.id.tv_agreement2, "field 'tv_agreement2'", TextView.class);
    target.tv_clause = Utils.findRequiredViewAsType(source, R.id.tv_clause, "field 'tv_clause'", TextView.class);
    target.cb_state = Utils.findRequiredViewAsType(source, R.id.cb_state, "field 'cb_state'", CheckBox.class);
    target.im_wx = Utils.findRequiredViewAsType(source, R.id.im_wx, "field 'im_wx'", ImageView.class);
    target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
    target.tv_login_titile = Utils.findRequiredViewAsType(source, R.id.tv_login_titile, "field 'tv_login_titile'", TextView.class);
    target.myCheckView = Utils.findRequiredViewAsType(source, R.id.myCheckView, "field 'myCheckView'", MyCheckView.class);
    // The view is fetched once and used twice, as the im_delete field and as the click source. The
    // description names both, so a missing-view error points at both uses.
    view = Utils.findRequiredView(source, R.id.im_delete, "field 'im_delete' and method 'OnClickDelete'");
    target.im_delete = Utils.castView(view, R.id.im_delete, "field 'im_delete'", ImageView.class);
    view7f0800df = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so one burst of taps
    // calls OnClickDelete only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDelete();
      }
    });
    target.im_code_delete = Utils.findRequiredViewAsType(source, R.id.im_code_delete, "field 'im_code_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind a second time throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_toolbar = null;
    target.tv_login = null;
    target.bt_code = null;
    target.ed_number = null;
    target.ed_code = null;
    target.ed_password = null;
    target.tv_state = null;
    target.tv_agreement = null;
    target.tv_agreement2 = null;
    target.tv_clause = null;
    target.cb_state = null;
    target.im_wx = null;
    target.tv_register = null;
    target.tv_login_titile = null;
    target.myCheckView = null;
    target.im_delete = null;
    target.im_code_delete = null;

    // Detaching the listener drops its reference to the activity, which the anonymous class holds
    // through target.
    view7f0800df.setOnClickListener(null);
    view7f0800df = null;
  }
}
