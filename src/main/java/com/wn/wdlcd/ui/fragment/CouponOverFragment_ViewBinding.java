/*
 * ButterKnife binding that ButterKnife.bind creates for CouponOverFragment. The constructor looks
 * up three views in the inflated layout by id and writes them into the fragment's package-level
 * fields. unbind nulls those fields and its own target, and it can run only once.
 */
package com.wn.wdlcd.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;

public class CouponOverFragment_ViewBinding implements Unbinder {
  private CouponOverFragment target;

  /**
   * Each lookup requires the id to exist in source with the stated type, or it throws with the
   * field name in the message.
   */
  public CouponOverFragment_ViewBinding(CouponOverFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CouponOverFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.lin_no_data = null;
  }
}
