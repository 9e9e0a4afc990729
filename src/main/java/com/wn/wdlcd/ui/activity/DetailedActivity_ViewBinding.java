package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;

/**
 * Connects the list, refresh layout and empty view of DetailedActivity.
 */
public class DetailedActivity_ViewBinding implements Unbinder {
  private DetailedActivity target;

  public DetailedActivity_ViewBinding(DetailedActivity target) {
    // With no view given, lookups run against the decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of another type throws, and the message names
   * the field.
   */
  public DetailedActivity_ViewBinding(DetailedActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DetailedActivity target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds no views after unbind; using them later throws
    // NullPointerException.
    target.listView = null;
    target.refreshLayout = null;
    target.lin_no_data = null;
  }
}
