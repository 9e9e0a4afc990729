/*
 * Sets OrdercpFragment's three view fields from views found by id under the root view, and clears
 * them on unbind.
 */
package com.wn.wdlcd.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;

public class OrdercpFragment_ViewBinding implements Unbinder {
    private OrdercpFragment target;

    public OrdercpFragment_ViewBinding(OrdercpFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OrdercpFragment target = this.target;
        // Unbinding works once only. target is set to null on the first call, so a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.refreshLayout = null;
        target.lin_no_data = null;
    }
}
