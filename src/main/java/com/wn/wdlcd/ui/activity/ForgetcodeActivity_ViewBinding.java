/*
 * ButterKnife binding for ForgetcodeActivity: it looks up the submit button, the code field and
 * the resend button by id, and clears them on unbind.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.songsenior.verifyedittext.VerifyEditText;
import com.wn.wdlcd.R;

public class ForgetcodeActivity_ViewBinding implements Unbinder {

  private ForgetcodeActivity target;

  public ForgetcodeActivity_ViewBinding(ForgetcodeActivity target) {
    // The decor view is the lookup source, so setContentView has to come first.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetcodeActivity_ViewBinding(ForgetcodeActivity target, View source) {
    this.target = target;

    // A missing view or a wrong type throws, with the quoted field name in the message.
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.vet_code = Utils.findRequiredViewAsType(source, R.id.vet_code, "field 'vet_code'", VerifyEditText.class);
    target.btn_sendsms = Utils.findRequiredViewAsType(source, R.id.btn_sendsms, "field 'btn_sendsms'", Button.class);
  }

  @Override
  public void unbind() {
    ForgetcodeActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_submit = null;
    target.vet_code = null;
    target.btn_sendsms = null;
  }
}
