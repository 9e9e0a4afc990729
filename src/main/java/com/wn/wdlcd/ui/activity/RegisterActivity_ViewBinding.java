/*
 * Fills RegisterActivity's three input fields and two buttons from the source view tree, checking
 * that each id exists and has the expected type. unbind nulls them again and may run only once.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

/**
 * Binds the register form; binding fails at once if any listed id is missing from the layout.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Looks up views under the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in field order, and the first failure throws, leaving the later fields unset.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.edit_login_phone = Utils.findRequiredViewAsType(source, R.id.edit_login_phone, "field 'edit_login_phone'", EditText.class);
    target.edit_login_code = Utils.findRequiredViewAsType(source, R.id.edit_login_code, "field 'edit_login_code'", EditText.class);
    target.edit_newpassword = Utils.findRequiredViewAsType(source, R.id.edit_newpassword, "field 'edit_newpassword'", EditText.class);
    target.btn_sendsms = Utils.findRequiredViewAsType(source, R.id.btn_sendsms, "field 'btn_sendsms'", Button.class);
    target.btn_register = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", Button.class);
  }

  @Override
  public void unbind() {
    // Copied locally so the fields can be nulled after this.target is cleared.
    RegisterActivity target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the activity's listeners would find these fields null if they ran.
    target.edit_login_phone = null;
    target.edit_login_code = null;
    target.edit_newpassword = null;
    target.btn_sendsms = null;
    target.btn_register = null;
  }
}
