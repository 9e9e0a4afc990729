/*
 * Binds MarketActivity's grid, refresh layout and selector fields to views found by id under the
 * given root, and clears them on unbind. Every lookup is required, so a missing view or one of the
 * wrong type stops binding.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;
import com.wn.wdlcd.widget.view.MarketSelector;
import com.wn.wdlcd.widget.view.MyGridView;

public class MarketActivity_ViewBinding implements Unbinder {
    private MarketActivity target;

    public MarketActivity_ViewBinding(MarketActivity target) {
        // Given only the activity, the search root is the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MarketActivity_ViewBinding(MarketActivity target, View source) {
        this.target = target;

        target.gridView = Utils.findRequiredViewAsType(source, R.id.gv1, "field 'gridView'", MyGridView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.multi_selector = Utils.findRequiredViewAsType(source, R.id.multi_selector, "field 'multi_selector'", MarketSelector.class);
    }

    @Override
    public void unbind() {
        MarketActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
        target.refreshLayout = null;
        target.multi_selector = null;
    }
}
