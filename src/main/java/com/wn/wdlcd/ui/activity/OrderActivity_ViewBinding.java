/*
 * Binds OrderActivity's tab containers, tab labels, tab strips and ViewPager to its fields by id,
 * and clears them again in unbind. No listeners are set here; OrderActivity wires its own click
 * and page listeners after binding.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

public class OrderActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  private OrderActivity target;

  public OrderActivity_ViewBinding(OrderActivity target) {
    // Searches the whole decor view, so each bound id must be present in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view is
    // not of the given class. A layout change that drops an id therefore breaks at bind time
    // rather than later.
    target.rel_order_all = Utils.findRequiredViewAsType(source, R.id.rel_order_all, "field 'rel_order_all'", RelativeLayout.class);
    target.text_order_all = Utils.findRequiredViewAsType(source, R.id.text_order_all, "field 'text_order_all'", TextView.class);
    target.lin_order_all = Utils.findRequiredViewAsType(source, R.id.lin_order_all, "field 'lin_order_all'", LinearLayout.class);
    target.rel_order_charging = Utils.findRequiredViewAsType(source, R.id.rel_order_charging, "field 'rel_order_charging'", RelativeLayout.class);
    target.text_order_charging = Utils.findRequiredViewAsType(source, R.id.text_order_charging, "field 'text_order_charging'", TextView.class);
    target.lin_order_charging = Utils.findRequiredViewAsType(source, R.id.lin_order_charging, "field 'lin_order_charging'", LinearLayout.class);
    target.rel_order_complete = Utils.findRequiredViewAsType(source, R.id.rel_order_complete, "field 'rel_order_complete'", RelativeLayout.class);
    target.text_order_complete = Utils.findRequiredViewAsType(source, R.id.text_order_complete, "field 'text_order_complete'", TextView.class);
    target.lin_order_complete = Utils.findRequiredViewAsType(source, R.id.lin_order_complete, "field 'lin_order_complete'", LinearLayout.class);
    target.rel_order_other = Utils.findRequiredViewAsType(source, R.id.rel_order_other, "field 'rel_order_other'", RelativeLayout.class);
    target.text_order_other = Utils.findRequiredViewAsType(source, R.id.text_order_other, "field 'text_order_other'", TextView.class);
    target.lin_order_other = Utils.findRequiredViewAsType(source, R.id.lin_order_other, "field 'lin_order_other'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OrderActivity target = this.target;
    // Rejects a second call, since the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view tree be collected even if the activity object
    // outlives it.
    target.rel_order_all = null;
    target.text_order_all = null;
    target.lin_order_all = null;
    target.rel_order_charging = null;
    target.text_order_charging = null;
    target.lin_order_charging = null;
    target.rel_order_complete = null;
    target.text_order_complete = null;
    target.lin_order_complete = null;
    target.rel_order_other = null;
    target.text_order_other = null;
    target.lin_order_other = null;
    target.mViewPager = null;
  }
}
