/*
 * Binds MarketDetialsActivity's banner, text views, icons and purchase bar to views found by id
 * under the given root, and nulls them all on unbind. Every lookup is required, so a missing view
 * or one of the wrong type stops binding, and the fields after it stay unset.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;
import com.zhouwei.mzbanner.MZBannerView;

public class MarketDetialsActivity_ViewBinding implements Unbinder {
    private MarketDetialsActivity target;

    public MarketDetialsActivity_ViewBinding(MarketDetialsActivity target) {
        // Given only the activity, the search root is the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MarketDetialsActivity_ViewBinding(MarketDetialsActivity target, View source) {
        this.target = target;

        // The quoted label names the field in the error raised when this view is missing or of
        // another type.
        target.mMZBanner = Utils.findRequiredViewAsType(source, R.id.banner_normal, "field 'mMZBanner'", MZBannerView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
        target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
        target.textview_01 = Utils.findRequiredViewAsType(source, R.id.textview_01, "field 'textview_01'", TextView.class);
        target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
        target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", ImageView.class);
        target.lin_markerdetial_purchase = Utils.findRequiredViewAsType(source, R.id.lin_markerdetial_purchase, "field 'lin_markerdetial_purchase'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MarketDetialsActivity target = this.target;
        // Unbinding twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views, so any use after unbind
        // fails.
        target.mMZBanner = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.tv5 = null;
        target.textview_01 = null;
        target.img2 = null;
        target.img4 = null;
        target.lin_markerdetial_purchase = null;
    }
}
