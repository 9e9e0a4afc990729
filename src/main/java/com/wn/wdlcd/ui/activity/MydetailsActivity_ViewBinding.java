/*
 * Fills MydetailsActivity's five profile fields from the source view tree, checking that each id
 * exists and has the expected type. unbind clears those fields again and may be called only once.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the profile views of MydetailsActivity.
 */
public class MydetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null here marks the binding as already
   * released.
   */
  private MydetailsActivity target;

  public MydetailsActivity_ViewBinding(MydetailsActivity target) {
    // With no view given, lookups run against the decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source is the tree searched for each id, such as the decor view or an inflated root.
   */
  public MydetailsActivity_ViewBinding(MydetailsActivity target, View source) {
    this.target = target;

    // The first id that is missing or has a different widget type throws, and the fields after it
    // stay unset.
    target.img_details_head = Utils.findRequiredViewAsType(source, R.id.img_details_head, "field 'img_details_head'", CircleImageView.class);
    target.text_details_name = Utils.findRequiredViewAsType(source, R.id.text_details_name, "field 'text_details_name'", TextView.class);
    target.text_details_phone = Utils.findRequiredViewAsType(source, R.id.text_details_phone, "field 'text_details_phone'", TextView.class);
    target.text_details_balance = Utils.findRequiredViewAsType(source, R.id.text_details_balance, "field 'text_details_balance'", TextView.class);
    target.text_details_integral = Utils.findRequiredViewAsType(source, R.id.text_details_integral, "field 'text_details_integral'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied locally so the fields can still be nulled after this.target is cleared.
    MydetailsActivity target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read as null.
    target.img_details_head = null;
    target.text_details_name = null;
    target.text_details_phone = null;
    target.text_details_balance = null;
    target.text_details_integral = null;
  }
}
