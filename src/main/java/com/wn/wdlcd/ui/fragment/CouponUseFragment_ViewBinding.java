/*
 * ButterKnife binding that ButterKnife.bind creates for CouponUseFragment. The constructor looks
 * up three views in the inflated layout by id and assigns them to the fragment's package-level
 * fields. unbind clears those fields and its own target, and a second call fails.
 */
package com.wn.wdlcd.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;

public class CouponUseFragment_ViewBinding implements Unbinder {
  private CouponUseFragment target;

  /**
   * Each lookup needs the id to be present in source with the stated type, or it throws with the
   * field name in the message.
   */
  public CouponUseFragment_ViewBinding(CouponUseFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CouponUseFragment target = this.target;
    // After the first unbind target is null, so any later call throws IllegalStateException
    // without touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.lin_no_data = null;
  }
}
