/*
 * Binds PwbLoginActivity's eight views: the constructor finds each required view under the source
 * view and assigns it to the matching activity field, and unbind nulls all eight. No listeners are
 * attached here, since initView makes the activity the click listener itself. The one-argument
 * constructor searches the activity's window decor view, so the layout must already be inflated.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratadex.fwsy_common.R;

public class PwbLoginActivity_ViewBinding implements Unbinder {
  private PwbLoginActivity target;

  public PwbLoginActivity_ViewBinding(PwbLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PwbLoginActivity_ViewBinding(PwbLoginActivity target, View source) {
    this.target = target;

    target.pwblogin_toolbar = Utils.findRequiredViewAsType(source, R.id.pwblogin_toolbar, "field 'pwblogin_toolbar'", Toolbar.class);
    target.ed_number = Utils.findRequiredViewAsType(source, R.id.ed_number, "field 'ed_number'", EditText.class);
    target.ed_pwb = Utils.findRequiredViewAsType(source, R.id.ed_pwb, "field 'ed_pwb'", EditText.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.bt_login = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'bt_login'", Button.class);
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    target.tv_clause = Utils.findRequiredViewAsType(source, R.id.tv_clause, "field 'tv_clause'", TextView.class);
    target.cb_state = Utils.findRequiredViewAsType(source, R.id.cb_state, "field 'cb_state'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PwbLoginActivity target = this.target;
    // unbind works once: the first call nulls target, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwblogin_toolbar = null;
    target.ed_number = null;
    target.ed_pwb = null;
    target.tv_state = null;
    target.bt_login = null;
    target.tv_agreement = null;
    target.tv_clause = null;
    target.cb_state = null;
  }
}
