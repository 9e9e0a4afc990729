/*
 * Performs the view lookups that ButterKnife.bind runs for OrderotherFragment: the constructor
 * stores the three views found by id in the fragment's fields, and unbind sets them back to null.
 */
package com.wn.wdlcd.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;

public class OrderotherFragment_ViewBinding implements Unbinder {
  private OrderotherFragment target;

  public OrderotherFragment_ViewBinding(OrderotherFragment target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is missing from the layout or the view has a
    // different type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderotherFragment target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.lin_no_data = null;
  }
}
