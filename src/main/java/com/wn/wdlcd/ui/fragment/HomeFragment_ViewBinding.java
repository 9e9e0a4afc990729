/*
 * Wires HomeFragment's views for ButterKnife: it assigns thirteen fields by id from the root view
 * and routes clicks on the three tabs and the charging layout to target.onClickEx. The four
 * clickable views are kept in their own fields so unbind can remove their listeners after it has
 * nulled the target's fields. Each click goes through DebouncingOnClickListener, which drops quick
 * repeat taps before calling onClickEx with the tapped view.
 */
package com.wn.wdlcd.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;
import com.wn.wdlcd.widget.view.BezierProgressView;
import com.zhouwei.mzbanner.MZBannerView;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Held apart from the target's fields so unbind can still reach these views after nulling
     * target.tab_0 and the others.
     */
    private View tab0View;
    private View tab1View;
    private View tab2View;
    private View layoutChargingView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        target.mMZBanner = Utils.findRequiredViewAsType(source, R.id.banner_normal, "field 'mMZBanner'", MZBannerView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gv1, "field 'gridView'", GridView.class);
        // Reused for each clickable view: one lookup feeds both the typed field and the click
        // listener.
        View view;
        // The message names the field and onClickEx, since this view serves both; castView then
        // checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.text_tab_0, "field 'tab_0' and method 'onClickEx'");
        target.tab_0 = Utils.castView(view, R.id.text_tab_0, "field 'tab_0'", TextView.class);
        tab0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four clickable views call the same onClickEx, which tells them apart by the
                // View it is passed.
                target.onClickEx(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_tab_1, "field 'tab_1' and method 'onClickEx'");
        target.tab_1 = Utils.castView(view, R.id.text_tab_1, "field 'tab_1'", TextView.class);
        tab1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEx(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_tab_2, "field 'tab_2' and method 'onClickEx'");
        target.tab_2 = Utils.castView(view, R.id.text_tab_2, "field 'tab_2'", TextView.class);
        tab2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEx(p0);
            }
        });
        target.img_tab_0 = Utils.findRequiredViewAsType(source, R.id.img_tab_0, "field 'img_tab_0'", ImageView.class);
        target.img_tab_1 = Utils.findRequiredViewAsType(source, R.id.img_tab_1, "field 'img_tab_1'", ImageView.class);
        target.img_tab_2 = Utils.findRequiredViewAsType(source, R.id.img_tab_2, "field 'img_tab_2'", ImageView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // Same pattern as the tabs: the charging RelativeLayout is both a field and an onClickEx
        // source.
        view = Utils.findRequiredView(source, R.id.layout_charging, "field 'layout_charging' and method 'onClickEx'");
        target.layout_charging = Utils.castView(view, R.id.layout_charging, "field 'layout_charging'", RelativeLayout.class);
        layoutChargingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEx(p0);
            }
        });
        target.wave_progress_bar = Utils.findRequiredViewAsType(source, R.id.wave_progress_bar, "field 'wave_progress_bar'", BezierProgressView.class);
        target.text_home_detail = Utils.findRequiredViewAsType(source, R.id.text_home_detail, "field 'text_home_detail'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first, so a second unbind throws.
        this.target = null;

        target.mMZBanner = null;
        target.gridView = null;
        target.tab_0 = null;
        target.tab_1 = null;
        target.tab_2 = null;
        target.img_tab_0 = null;
        target.img_tab_1 = null;
        target.img_tab_2 = null;
        target.listView = null;
        target.refreshLayout = null;
        target.layout_charging = null;
        target.wave_progress_bar = null;
        target.text_home_detail = null;

        // Listeners are removed through the saved views, because the target's fields are already
        // null at this point.
        tab0View.setOnClickListener(null);
        tab0View = null;
        tab1View.setOnClickListener(null);
        tab1View = null;
        tab2View.setOnClickListener(null);
        tab2View = null;
        layoutChargingView.setOnClickListener(null);
        layoutChargingView = null;
    }
}
