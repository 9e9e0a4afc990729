/*
 * Binds the views of a recharge screen into a RechargeActivity and wires two tab views so that a
 * click on either is passed to the activity's onClickEx. The constructor finds each view by id
 * under the window's decor view or a given root, and for the two tabs also keeps the found View in
 * its own field. unbind later uses those kept references to remove the click listeners, then nulls
 * every field so the activity no longer points at the view tree; it may run only once.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;
import com.wn.wdlcd.widget.view.MultiSelector;
import com.wn.wdlcd.widget.view.MyListView;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * Tab view kept only so unbind can detach its click listener; the activity's own text_tab_0
   * field has already been nulled by then.
   */
  private View textTab0View;

  private View textTab1View;

  /**
   * Searches the activity's full window, so it must run after the content view is set.
   */
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target parameter is final because the anonymous click listeners capture it. Any listed id
   * missing from source, or holding a view of another class, makes the constructor fail with an
   * exception naming the field.
   */
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.edit_recharge_money = Utils.findRequiredViewAsType(source, R.id.edit_recharge_money, "field 'edit_recharge_money'", EditText.class);
    target.rel_recharge_submit = Utils.findRequiredViewAsType(source, R.id.rel_recharge_submit, "field 'rel_recharge_submit'", RelativeLayout.class);
    // Found with findRequiredView rather than findRequiredViewAsType so the same untyped View can
    // both receive the listener and be cast for the field.
    view = Utils.findRequiredView(source, R.id.text_tab_0, "field 'text_tab_0' and method 'onClickEx'");
    target.text_tab_0 = Utils.castView(view, R.id.text_tab_0, "field 'text_tab_0'", TextView.class);
    textTab0View = view;
    // DebouncingOnClickListener filters out a rapid second click, so a double tap reaches
    // onClickEx once; both tabs share that handler, which receives the clicked view and so learns
    // which tab fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEx(p0);
      }
    });
    target.lin_recharge_now = Utils.findRequiredViewAsType(source, R.id.lin_recharge_now, "field 'lin_recharge_now'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_tab_1, "field 'text_tab_1' and method 'onClickEx'");
    target.text_tab_1 = Utils.castView(view, R.id.text_tab_1, "field 'text_tab_1'", TextView.class);
    textTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEx(p0);
      }
    });
    target.lin_recharge_ye = Utils.findRequiredViewAsType(source, R.id.lin_recharge_ye, "field 'lin_recharge_ye'", LinearLayout.class);
    target.rel_recharge_ye = Utils.findRequiredViewAsType(source, R.id.rel_recharge_ye, "field 'rel_recharge_ye'", RelativeLayout.class);
    target.text_recharge_stationname = Utils.findRequiredViewAsType(source, R.id.text_recharge_stationname, "field 'text_recharge_stationname'", TextView.class);
    target.text_recharge_jg = Utils.findRequiredViewAsType(source, R.id.text_recharge_jg, "field 'text_recharge_jg'", TextView.class);
    target.text_recharge_vip = Utils.findRequiredViewAsType(source, R.id.text_recharge_vip, "field 'text_recharge_vip'", TextView.class);
    target.text_recharge_dj = Utils.findRequiredViewAsType(source, R.id.text_recharge_dj, "field 'text_recharge_dj'", TextView.class);
    target.text_recharge_fwf = Utils.findRequiredViewAsType(source, R.id.text_recharge_fwf, "field 'text_recharge_fwf'", TextView.class);
    target.text_recharge_time = Utils.findRequiredViewAsType(source, R.id.text_recharge_time, "field 'text_recharge_time'", TextView.class);
    target.text_recharge_carno = Utils.findRequiredViewAsType(source, R.id.text_recharge_carno, "field 'text_recharge_carno'", TextView.class);
    target.text_recharge_vipjg = Utils.findRequiredViewAsType(source, R.id.text_recharge_vipjg, "field 'text_recharge_vipjg'", TextView.class);
    target.text_recharge_yhj = Utils.findRequiredViewAsType(source, R.id.text_recharge_yhj, "field 'text_recharge_yhj'", TextView.class);
    target.edit_recharge_num = Utils.findRequiredViewAsType(source, R.id.edit_recharge_num, "field 'edit_recharge_num'", TextView.class);
    target.lin_setmycar = Utils.findRequiredViewAsType(source, R.id.lin_setmycar, "field 'lin_setmycar'", LinearLayout.class);
    target.rel_select_coupon = Utils.findRequiredViewAsType(source, R.id.rel_select_coupon, "field 'rel_select_coupon'", RelativeLayout.class);
    target.rel_paynum = Utils.findRequiredViewAsType(source, R.id.rel_paynum, "field 'rel_paynum'", RelativeLayout.class);
    target.multi_selector = Utils.findRequiredViewAsType(source, R.id.multi_selector, "field 'multi_selector'", MultiSelector.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", MyListView.class);
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_recharge_money = null;
    target.rel_recharge_submit = null;
    target.text_tab_0 = null;
    target.lin_recharge_now = null;
    target.text_tab_1 = null;
    target.lin_recharge_ye = null;
    target.rel_recharge_ye = null;
    target.text_recharge_stationname = null;
    target.text_recharge_jg = null;
    target.text_recharge_vip = null;
    target.text_recharge_dj = null;
    target.text_recharge_fwf = null;
    target.text_recharge_time = null;
    target.text_recharge_carno = null;
    target.text_recharge_vipjg = null;
    target.text_recharge_yhj = null;
    target.edit_recharge_num = null;
    target.lin_setmycar = null;
    target.rel_select_coupon = null;
    target.rel_paynum = null;
    target.multi_selector = null;
    target.listView = null;

    // Listeners are removed before the references are dropped; otherwise the tab views would keep
    // the anonymous listeners, and through them the activity, alive.
    textTab0View.setOnClickListener(null);
    textTab0View = null;
    textTab1View.setOnClickListener(null);
    textTab1View = null;
  }
}
