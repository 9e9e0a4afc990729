/*
 * ButterKnife binding for ForgetActivity that looks up its eight views by id from a source view
 * and writes them into the activity's fields. unbind sets the same fields back to null and can be
 * called only once.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

public class ForgetActivity_ViewBinding implements Unbinder {

  private ForgetActivity target;

  /**
   * Uses the window's decor view as the source, so setContentView must already have run or the
   * lookups fail.
   */
  public ForgetActivity_ViewBinding(ForgetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetActivity_ViewBinding(ForgetActivity target, View source) {
    this.target = target;

    // Finds the view by id and casts it to the given class; the "field ..." text names the field
    // in the exception thrown when the view is missing or of the wrong type.
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    target.btn_sendsms = Utils.findRequiredViewAsType(source, R.id.btn_sendsms, "field 'btn_sendsms'", Button.class);
    target.edit_login_phone = Utils.findRequiredViewAsType(source, R.id.edit_login_phone, "field 'edit_login_phone'", EditText.class);
    target.edit_login_code = Utils.findRequiredViewAsType(source, R.id.edit_login_code, "field 'edit_login_code'", EditText.class);
    target.edit_newpassword = Utils.findRequiredViewAsType(source, R.id.edit_newpassword, "field 'edit_newpassword'", EditText.class);
    target.edit_newpasswordagain = Utils.findRequiredViewAsType(source, R.id.edit_newpasswordagain, "field 'edit_newpasswordagain'", EditText.class);
    target.checkbox_show = Utils.findRequiredViewAsType(source, R.id.checkbox_show, "field 'checkbox_show'", ToggleButton.class);
    target.checkbox_showagain = Utils.findRequiredViewAsType(source, R.id.checkbox_showagain, "field 'checkbox_showagain'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    ForgetActivity target = this.target;
    // target is cleared just below, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.btn_next = null;
    target.btn_sendsms = null;
    target.edit_login_phone = null;
    target.edit_login_code = null;
    target.edit_newpassword = null;
    target.edit_newpasswordagain = null;
    target.checkbox_show = null;
    target.checkbox_showagain = null;
  }
}
