/*
 * Connects MyFragment's annotated view fields to the views of its layout and clears them again.
 * The constructor looks up each id in the given root view and writes the result, as the field's
 * type, straight into the fragment's package-visible fields. unbind nulls the same fields and
 * drops the fragment reference. The binding must be built after the layout is inflated and can be
 * unbound only once.
 */
package com.wn.wdlcd.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;
import com.wn.wdlcd.widget.view.MyGridView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which makes a second unbind fail.
   */
  private MyFragment target;

  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from source and fails when the view has another class, so a layout change that removes or
    // retypes one of these views fails at bind time instead of at first use.
    target.img_my_userherad = Utils.findRequiredViewAsType(source, R.id.img_my_userherad, "field 'img_my_userherad'", CircleImageView.class);
    target.ll_count_ye = Utils.findRequiredViewAsType(source, R.id.ll_count_ye, "field 'll_count_ye'", LinearLayout.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.lin_me_editor = Utils.findRequiredViewAsType(source, R.id.lin_me_editor, "field 'lin_me_editor'", LinearLayout.class);
    target.text_open_vipdetial = Utils.findRequiredViewAsType(source, R.id.text_open_vipdetial, "field 'text_open_vipdetial'", TextView.class);
    target.text_my_username = Utils.findRequiredViewAsType(source, R.id.text_my_username, "field 'text_my_username'", TextView.class);
    target.text_my_balance = Utils.findRequiredViewAsType(source, R.id.text_my_balance, "field 'text_my_balance'", TextView.class);
    target.text_my_integral = Utils.findRequiredViewAsType(source, R.id.text_my_integral, "field 'text_my_integral'", TextView.class);
    target.text_my_coupon = Utils.findRequiredViewAsType(source, R.id.text_my_coupon, "field 'text_my_coupon'", TextView.class);
    target.text_my_phone = Utils.findRequiredViewAsType(source, R.id.text_my_phone, "field 'text_my_phone'", TextView.class);
    target.lin_open_vip = Utils.findRequiredViewAsType(source, R.id.lin_open_vip, "field 'lin_open_vip'", LinearLayout.class);
    target.lin_my_market = Utils.findRequiredViewAsType(source, R.id.lin_my_market, "field 'lin_my_market'", LinearLayout.class);
    target.lin_my_coupon = Utils.findRequiredViewAsType(source, R.id.lin_my_coupon, "field 'lin_my_coupon'", LinearLayout.class);
    target.rel_my_allorder = Utils.findRequiredViewAsType(source, R.id.rel_my_allorder, "field 'rel_my_allorder'", RelativeLayout.class);
    target.lin_my_charging = Utils.findRequiredViewAsType(source, R.id.lin_my_charging, "field 'lin_my_charging'", LinearLayout.class);
    target.lin_my_complete = Utils.findRequiredViewAsType(source, R.id.lin_my_complete, "field 'lin_my_complete'", LinearLayout.class);
    target.lin_my_other = Utils.findRequiredViewAsType(source, R.id.lin_my_other, "field 'lin_my_other'", LinearLayout.class);
    target.img_my_vipicon = Utils.findRequiredViewAsType(source, R.id.img_my_vipicon, "field 'img_my_vipicon'", ImageView.class);
    target.text_open_vip = Utils.findRequiredViewAsType(source, R.id.text_open_vip, "field 'text_open_vip'", TextView.class);
    // The field name differs from the layout id: gridView is bound to gv1.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv1, "field 'gridView'", MyGridView.class);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // Reached on a second unbind, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on every bound field of the fragment is null, so any later access to them in
    // MyFragment throws NullPointerException.
    target.img_my_userherad = null;
    target.ll_count_ye = null;
    target.ll_top = null;
    target.lin_me_editor = null;
    target.text_open_vipdetial = null;
    target.text_my_username = null;
    target.text_my_balance = null;
    target.text_my_integral = null;
    target.text_my_coupon = null;
    target.text_my_phone = null;
    target.lin_open_vip = null;
    target.lin_my_market = null;
    target.lin_my_coupon = null;
    target.rel_my_allorder = null;
    target.lin_my_charging = null;
    target.lin_my_complete = null;
    target.lin_my_other = null;
    target.img_my_vipicon = null;
    target.text_open_vip = null;
    target.gridView = null;
  }
}
