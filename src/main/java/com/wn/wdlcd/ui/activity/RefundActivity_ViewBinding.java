/*
 * Finds the six views of the refund screen by id, under the window's decor view or a given root,
 * and stores them into RefundActivity's fields; unbind nulls them again. Any id that is missing or
 * holds a view of another class makes the constructor throw, naming the field.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;
import com.wn.wdlcd.widget.view.MyListView;

public class RefundActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind; a second unbind then throws.
   */
  private RefundActivity target;

  public RefundActivity_ViewBinding(RefundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RefundActivity_ViewBinding(RefundActivity target, View source) {
    this.target = target;

    // The field listView takes the view with id list_lv, the one field here whose name differs
    // from its id.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", MyListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lin_refun = Utils.findRequiredViewAsType(source, R.id.lin_refun, "field 'lin_refun'", LinearLayout.class);
    target.btn_select = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btn_select'", Button.class);
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
    target.text_money = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'text_money'", TextView.class);
  }

  @Override
  public void unbind() {
    RefundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.lin_refun = null;
    target.btn_select = null;
    target.lin_no_data = null;
    target.text_money = null;
  }
}
