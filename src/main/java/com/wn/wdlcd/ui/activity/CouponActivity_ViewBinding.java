/*
 * Connects the ten view fields of CouponActivity to views looked up by resource id, and clears
 * them again in unbind. The one-argument constructor searches the activity's window decor view,
 * while the two-argument one accepts any root view. Each lookup goes through
 * Utils.findRequiredViewAsType, which fails at once if a view is absent or of the wrong type
 * rather than leaving a field null. unbind may run only once per binding instance.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

public class CouponActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value here marks the bindings as already
     * cleared.
     */
    private CouponActivity target;

    public CouponActivity_ViewBinding(CouponActivity target) {
        // Uses the decor view as the search root, so views from the whole window, including those
        // set by setContentView, can be found.
        this(target, target.getWindow().getDecorView());
    }

    public CouponActivity_ViewBinding(CouponActivity target, View source) {
        this.target = target;

        target.rel_order_all = Utils.findRequiredViewAsType(source, R.id.rel_order_all, "field 'rel_order_all'", RelativeLayout.class);
        target.text_order_all = Utils.findRequiredViewAsType(source, R.id.text_order_all, "field 'text_order_all'", TextView.class);
        target.lin_order_all = Utils.findRequiredViewAsType(source, R.id.lin_order_all, "field 'lin_order_all'", LinearLayout.class);
        target.rel_order_charging = Utils.findRequiredViewAsType(source, R.id.rel_order_charging, "field 'rel_order_charging'", RelativeLayout.class);
        target.text_order_charging = Utils.findRequiredViewAsType(source, R.id.text_order_charging, "field 'text_order_charging'", TextView.class);
        target.lin_order_charging = Utils.findRequiredViewAsType(source, R.id.lin_order_charging, "field 'lin_order_charging'", LinearLayout.class);
        target.rel_order_complete = Utils.findRequiredViewAsType(source, R.id.rel_order_complete, "field 'rel_order_complete'", RelativeLayout.class);
        target.text_order_complete = Utils.findRequiredViewAsType(source, R.id.text_order_complete, "field 'text_order_complete'", TextView.class);
        target.lin_order_complete = Utils.findRequiredViewAsType(source, R.id.lin_order_complete, "field 'lin_order_complete'", LinearLayout.class);
        // The field name differs from the layout id: mViewPager is filled from R.id.vPager.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        CouponActivity target = this.target;
        // Reading and nulling this.target before touching the fields makes a second unbind call
        // fail with IllegalStateException instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to the views once they are no
        // longer needed.
        target.rel_order_all = null;
        target.text_order_all = null;
        target.lin_order_all = null;
        target.rel_order_charging = null;
        target.text_order_charging = null;
        target.lin_order_charging = null;
        target.rel_order_complete = null;
        target.text_order_complete = null;
        target.lin_order_complete = null;
        target.mViewPager = null;
    }
}
