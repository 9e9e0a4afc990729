/*
 * Looks up the views of an order-detail screen by resource id and stores them into the fields of
 * an OrderDetialActivity, then clears those fields again on unbind. The one-argument constructor
 * searches the activity's whole window, while the two-argument one searches any given root view,
 * so the layout must already be inflated before either runs. Only view references are handled
 * here; no click listeners are attached, so unbinding just nulls fields.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

public class OrderDetialActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private OrderDetialActivity target;

  /**
   * Searches the activity's full decor view, so it must run after the content view has been set.
   */
  public OrderDetialActivity_ViewBinding(OrderDetialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception whose message names the listed field if the id is absent
   * under source or the view is not of the stated class, so a layout missing any of these fifteen
   * views cannot be bound.
   */
  public OrderDetialActivity_ViewBinding(OrderDetialActivity target, View source) {
    this.target = target;

    target.text_order_name = Utils.findRequiredViewAsType(source, R.id.text_order_name, "field 'text_order_name'", TextView.class);
    target.text_order_number = Utils.findRequiredViewAsType(source, R.id.text_order_number, "field 'text_order_number'", TextView.class);
    target.text_order_createtime = Utils.findRequiredViewAsType(source, R.id.text_order_createtime, "field 'text_order_createtime'", TextView.class);
    target.text_order_starttime = Utils.findRequiredViewAsType(source, R.id.text_order_starttime, "field 'text_order_starttime'", TextView.class);
    target.text_order_endtime = Utils.findRequiredViewAsType(source, R.id.text_order_endtime, "field 'text_order_endtime'", TextView.class);
    target.text_order_storage = Utils.findRequiredViewAsType(source, R.id.text_order_storage, "field 'text_order_storage'", TextView.class);
    target.text_order_total = Utils.findRequiredViewAsType(source, R.id.text_order_total, "field 'text_order_total'", TextView.class);
    target.text_order_yh = Utils.findRequiredViewAsType(source, R.id.text_order_yh, "field 'text_order_yh'", TextView.class);
    target.text_order_zk = Utils.findRequiredViewAsType(source, R.id.text_order_zk, "field 'text_order_zk'", TextView.class);
    target.text_order_refund = Utils.findRequiredViewAsType(source, R.id.text_order_refund, "field 'text_order_refund'", TextView.class);
    target.text_order_payment = Utils.findRequiredViewAsType(source, R.id.text_order_payment, "field 'text_order_payment'", TextView.class);
    target.text_order_actual = Utils.findRequiredViewAsType(source, R.id.text_order_actual, "field 'text_order_actual'", TextView.class);
    target.img_order_top = Utils.findRequiredViewAsType(source, R.id.img_order_top, "field 'img_order_top'", ImageView.class);
    target.text_order_copy = Utils.findRequiredViewAsType(source, R.id.text_order_copy, "field 'text_order_copy'", TextView.class);
    target.text_order_ze = Utils.findRequiredViewAsType(source, R.id.text_order_ze, "field 'text_order_ze'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDetialActivity target = this.target;
    // Calling unbind twice on one instance throws here, because the first call already dropped the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the activity object no longer holds references into the view tree
    // once unbinding is done.
    target.text_order_name = null;
    target.text_order_number = null;
    target.text_order_createtime = null;
    target.text_order_starttime = null;
    target.text_order_endtime = null;
    target.text_order_storage = null;
    target.text_order_total = null;
    target.text_order_yh = null;
    target.text_order_zk = null;
    target.text_order_refund = null;
    target.text_order_payment = null;
    target.text_order_actual = null;
    target.img_order_top = null;
    target.text_order_copy = null;
    target.text_order_ze = null;
  }
}
