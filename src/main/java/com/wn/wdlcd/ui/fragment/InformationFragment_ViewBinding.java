/*
 * Fills InformationFragment's three bound view fields by looking each id up in the given root
 * view, and clears them again in unbind.
 */
package com.wn.wdlcd.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;

public class InformationFragment_ViewBinding implements Unbinder {
    private InformationFragment target;

    public InformationFragment_ViewBinding(InformationFragment target, View source) {
        this.target = target;

        // Throws if an id is missing or the view has another type; the quoted field name goes into
        // that message.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        InformationFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.refreshLayout = null;
        target.lin_no_data = null;
    }
}
