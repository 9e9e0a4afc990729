/*
 * Connects LoginPhoneActivity's annotated view fields to the views in a given root: the
 * constructor looks up each id and assigns the field, and unbind clears them all. Lookups go
 * through findRequiredViewAsType, which throws when a view is missing or is of the wrong type.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

public class LoginPhoneActivity_ViewBinding implements Unbinder {
  private LoginPhoneActivity target;

  public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the exception message when the lookup fails.
    target.edit_login_phone = Utils.findRequiredViewAsType(source, R.id.edit_login_phone, "field 'edit_login_phone'", EditText.class);
    target.edit_login_code = Utils.findRequiredViewAsType(source, R.id.edit_login_code, "field 'edit_login_code'", EditText.class);
    target.text_agree = Utils.findRequiredViewAsType(source, R.id.text_agree, "field 'text_agree'", TextView.class);
    target.text_register = Utils.findRequiredViewAsType(source, R.id.text_register, "field 'text_register'", TextView.class);
    target.text_forget = Utils.findRequiredViewAsType(source, R.id.text_forget, "field 'text_forget'", TextView.class);
    target.btn_sendsms = Utils.findRequiredViewAsType(source, R.id.btn_sendsms, "field 'btn_sendsms'", Button.class);
    target.checked_agreen = Utils.findRequiredViewAsType(source, R.id.checked_agreen, "field 'checked_agreen'", CheckBox.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
  }

  @Override
  public void unbind() {
    LoginPhoneActivity target = this.target;
    // A second call to unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_login_phone = null;
    target.edit_login_code = null;
    target.text_agree = null;
    target.text_register = null;
    target.text_forget = null;
    target.btn_sendsms = null;
    target.checked_agreen = null;
    target.btn_login = null;
  }
}
