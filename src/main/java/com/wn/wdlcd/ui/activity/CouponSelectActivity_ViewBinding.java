/*
 * Connects CouponSelectActivity's list, refresh layout and empty-state view to views found by id,
 * failing at once if any is absent or mistyped. unbind nulls all three fields and may run only
 * once per binding instance.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;

public class CouponSelectActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; used to detect a repeated unbind.
     */
    private CouponSelectActivity target;

    public CouponSelectActivity_ViewBinding(CouponSelectActivity target) {
        // Searches from the window's decor view so views set by setContentView are reachable.
        this(target, target.getWindow().getDecorView());
    }

    public CouponSelectActivity_ViewBinding(CouponSelectActivity target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CouponSelectActivity target = this.target;
        // Clearing this.target first makes any later unbind call throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.refreshLayout = null;
        target.lin_no_data = null;
    }
}
