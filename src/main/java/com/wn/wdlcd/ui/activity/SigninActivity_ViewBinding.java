/*
 * Binds the check-in screen's seven views (grid, button, avatar and four TextViews) to the
 * SigninActivity fields of the same names, and clears them again. A constructor looks up each view
 * by resource id inside a source view and stores it in the activity. unbind sets every field to
 * null so the activity stops holding the views.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;
import com.wn.wdlcd.widget.view.MyGridView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SigninActivity_ViewBinding implements Unbinder {
  private SigninActivity target;

  /**
   * Roots the lookups at the window's decor view, so it must run after the activity's
   * setContentView.
   */
  public SigninActivity_ViewBinding(SigninActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SigninActivity_ViewBinding(SigninActivity target, View source) {
    this.target = target;

    // Here the field name differs from the id: view gv1 is stored in gridView. A missing or
    // wrongly typed view throws an exception naming the field.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv1, "field 'gridView'", MyGridView.class);
    target.btn_sign_submit = Utils.findRequiredViewAsType(source, R.id.btn_sign_submit, "field 'btn_sign_submit'", Button.class);
    target.text_sign_day = Utils.findRequiredViewAsType(source, R.id.text_sign_day, "field 'text_sign_day'", TextView.class);
    target.img_sign_userherad = Utils.findRequiredViewAsType(source, R.id.img_sign_userherad, "field 'img_sign_userherad'", CircleImageView.class);
    target.text_sign_username = Utils.findRequiredViewAsType(source, R.id.text_sign_username, "field 'text_sign_username'", TextView.class);
    target.text_sign_phone = Utils.findRequiredViewAsType(source, R.id.text_sign_phone, "field 'text_sign_phone'", TextView.class);
    target.text_sign_integral = Utils.findRequiredViewAsType(source, R.id.text_sign_integral, "field 'text_sign_integral'", TextView.class);
  }

  @Override
  public void unbind() {
    SigninActivity target = this.target;
    // A second unbind call throws here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.btn_sign_submit = null;
    target.text_sign_day = null;
    target.img_sign_userherad = null;
    target.text_sign_username = null;
    target.text_sign_phone = null;
    target.text_sign_integral = null;
  }
}
