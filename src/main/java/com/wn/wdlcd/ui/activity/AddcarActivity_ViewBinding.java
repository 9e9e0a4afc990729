/*
 * Connects AddcarActivity's @BindView fields to their views: the constructor finds each id under
 * the source view, the window's decor view by default, checks its type and assigns the matching
 * field. unbind clears those fields again and may be called only once.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

public class AddcarActivity_ViewBinding implements Unbinder {
  private AddcarActivity target;

  public AddcarActivity_ViewBinding(AddcarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddcarActivity_ViewBinding(AddcarActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, with the quoted field name in the
    // error.
    target.edit_addcar_carnum = Utils.findRequiredViewAsType(source, R.id.edit_addcar_carnum, "field 'edit_addcar_carnum'", EditText.class);
    target.text_addcar_barnd = Utils.findRequiredViewAsType(source, R.id.text_addcar_barnd, "field 'text_addcar_barnd'", TextView.class);
    target.text_addcar_model = Utils.findRequiredViewAsType(source, R.id.text_addcar_model, "field 'text_addcar_model'", TextView.class);
    target.text_addcar_time = Utils.findRequiredViewAsType(source, R.id.text_addcar_time, "field 'text_addcar_time'", TextView.class);
    target.switch_istrue = Utils.findRequiredViewAsType(source, R.id.switch_istrue, "field 'switch_istrue'", Switch.class);
    target.btn_addcar_submit = Utils.findRequiredViewAsType(source, R.id.btn_addcar_submit, "field 'btn_addcar_submit'", Button.class);
    target.keyboardParent = Utils.findRequiredViewAsType(source, R.id.keyboardParent, "field 'keyboardParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddcarActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_addcar_carnum = null;
    target.text_addcar_barnd = null;
    target.text_addcar_model = null;
    target.text_addcar_time = null;
    target.switch_istrue = null;
    target.btn_addcar_submit = null;
    target.keyboardParent = null;
  }
}
