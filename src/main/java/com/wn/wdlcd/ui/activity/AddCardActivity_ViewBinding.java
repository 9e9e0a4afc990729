/*
 * Fills the five view fields of AddCardActivity by looking up each id under a source view: the
 * decor view for the one-argument constructor, so it must run after setContentView. Each lookup is
 * required and fails with an exception naming the field if the view is missing or has another
 * type. unbind nulls those fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;

public class AddCardActivity_ViewBinding implements Unbinder {
    private AddCardActivity target;

    public AddCardActivity_ViewBinding(AddCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddCardActivity_ViewBinding(AddCardActivity target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
        target.checked_agreen = Utils.findRequiredViewAsType(source, R.id.checked_agreen, "field 'checked_agreen'", CheckBox.class);
        target.text_agree = Utils.findRequiredViewAsType(source, R.id.text_agree, "field 'text_agree'", TextView.class);
    }

    @Override
    public void unbind() {
        AddCardActivity target = this.target;
        // Clearing target first marks the binding as spent before the view fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.refreshLayout = null;
        target.lin_no_data = null;
        target.checked_agreen = null;
        target.text_agree = null;
    }
}
