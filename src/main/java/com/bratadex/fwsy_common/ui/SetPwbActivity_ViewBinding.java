/*
 * Binding class for SetPwbActivity in the shape ButterKnife generates. The constructor fills each
 * @BindView field of the activity by looking up its id under a root view, and unbind sets those
 * same fields back to null. The ids, field names and types here have to match the annotations in
 * SetPwbActivity.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratadex.fwsy_common.R;

public class SetPwbActivity_ViewBinding implements Unbinder {
  private SetPwbActivity target;

  public SetPwbActivity_ViewBinding(SetPwbActivity target) {
    // With no root given, the window's decor view is searched, so the activity's layout must
    // already be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SetPwbActivity_ViewBinding(SetPwbActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The quoted field name appears in that error.
    target.pwb_toolbar = Utils.findRequiredViewAsType(source, R.id.pwb_toolbar, "field 'pwb_toolbar'", Toolbar.class);
    target.ed_number = Utils.findRequiredViewAsType(source, R.id.ed_number, "field 'ed_number'", EditText.class);
    target.ed_code = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'ed_code'", EditText.class);
    target.ed_secoid_pwb = Utils.findRequiredViewAsType(source, R.id.ed_secoid_pwb, "field 'ed_secoid_pwb'", EditText.class);
    target.bt_code = Utils.findRequiredViewAsType(source, R.id.bt_code, "field 'bt_code'", Button.class);
    target.tv_pwb_commit = Utils.findRequiredViewAsType(source, R.id.tv_pwb_commit, "field 'tv_pwb_commit'", TextView.class);
    target.setPeb_title = Utils.findRequiredViewAsType(source, R.id.setPeb_title, "field 'setPeb_title'", TextView.class);
    target.im_delete = Utils.findRequiredViewAsType(source, R.id.im_delete, "field 'im_delete'", ImageView.class);
    target.im_pwb_delete = Utils.findRequiredViewAsType(source, R.id.im_pwb_delete, "field 'im_pwb_delete'", ImageView.class);
    target.im_code_delete = Utils.findRequiredViewAsType(source, R.id.im_code_delete, "field 'im_code_delete'", ImageView.class);
    // view_line is used only as a plain View, so no type check is made.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  public void unbind() {
    SetPwbActivity target = this.target;
    // Calling unbind a second time throws instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwb_toolbar = null;
    target.ed_number = null;
    target.ed_code = null;
    target.ed_secoid_pwb = null;
    target.bt_code = null;
    target.tv_pwb_commit = null;
    target.setPeb_title = null;
    target.im_delete = null;
    target.im_pwb_delete = null;
    target.im_code_delete = null;
    target.view_line = null;
  }
}
