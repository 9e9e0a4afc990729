/*
 * ButterKnife view binding for MarketOrderActivity: the constructor looks up the refresh layout
 * and the selector by id under the given view and assigns them to the activity's fields, and
 * unbind clears those fields.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;
import com.wn.wdlcd.widget.view.MarketSelector;

public class MarketOrderActivity_ViewBinding implements Unbinder {
  private MarketOrderActivity target;

  /**
   * Uses the window's decor view as the root to search.
   */
  public MarketOrderActivity_ViewBinding(MarketOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MarketOrderActivity_ViewBinding(MarketOrderActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.multi_selector = Utils.findRequiredViewAsType(source, R.id.multi_selector, "field 'multi_selector'", MarketSelector.class);
  }

  @Override
  public void unbind() {
    MarketOrderActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.multi_selector = null;
  }
}
