/*
 * Connects InvoiceOldFragment's list, refresh layout and empty-state view fields to the views in
 * its layout. unbind nulls those fields again and refuses a second call.
 */
package com.wn.wdlcd.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;

public class InvoiceOldFragment_ViewBinding implements Unbinder {
  private InvoiceOldFragment target;

  @UiThread
  public InvoiceOldFragment_ViewBinding(InvoiceOldFragment target, View source) {
    this.target = target;

    // Throws when the id is missing from source or the view is not a RecyclerView, and names the
    // field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceOldFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind call fail the check above.
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.lin_no_data = null;
  }
}
