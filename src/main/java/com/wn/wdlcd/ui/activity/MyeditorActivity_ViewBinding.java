package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the profile views and the plate form of MyeditorActivity.
 */
public class MyeditorActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private MyeditorActivity target;

  public MyeditorActivity_ViewBinding(MyeditorActivity target) {
    // With no view given, lookups run against the decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public MyeditorActivity_ViewBinding(MyeditorActivity target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is missing or the view is not of the named class.
    target.img_editor_head = Utils.findRequiredViewAsType(source, R.id.img_editor_head, "field 'img_editor_head'", CircleImageView.class);
    target.text_editor_name = Utils.findRequiredViewAsType(source, R.id.text_editor_name, "field 'text_editor_name'", TextView.class);
    target.text_editor_phone = Utils.findRequiredViewAsType(source, R.id.text_editor_phone, "field 'text_editor_phone'", TextView.class);
    target.edit_editor_plate = Utils.findRequiredViewAsType(source, R.id.edit_editor_plate, "field 'edit_editor_plate'", EditText.class);
    target.btn_editor_submit = Utils.findRequiredViewAsType(source, R.id.btn_editor_submit, "field 'btn_editor_submit'", Button.class);
  }

  @Override
  public void unbind() {
    MyeditorActivity target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its views once unbind has run.
    target.img_editor_head = null;
    target.text_editor_name = null;
    target.text_editor_phone = null;
    target.edit_editor_plate = null;
    target.btn_editor_submit = null;
  }
}
