/*
 * Finds the three views that MarketFragment marks with @BindView in the given root and assigns
 * them to its fields; unbind later clears those fields.
 */
package com.wn.wdlcd.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;
import com.wn.wdlcd.widget.view.MarketSelector;
import com.wn.wdlcd.widget.view.MyGridView;

public class MarketFragment_ViewBinding implements Unbinder {
  private MarketFragment target;

  public MarketFragment_ViewBinding(MarketFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv1, "field 'gridView'", MyGridView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.multi_selector = Utils.findRequiredViewAsType(source, R.id.multi_selector, "field 'multi_selector'", MarketSelector.class);
  }

  @Override
  public void unbind() {
    MarketFragment target = this.target;
    // target is nulled by the first unbind, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.refreshLayout = null;
    target.multi_selector = null;
  }
}
