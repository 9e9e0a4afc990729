/*
 * Connects the three bound view fields of MyCardDetailedActivity to the views in its layout, and
 * clears them again later. ButterKnife.bind on the activity uses the single-argument constructor,
 * which looks the views up under the window's decor view. unbind drops the activity reference, so
 * a second call throws.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;

public class MyCardDetailedActivity_ViewBinding implements Unbinder {
  private MyCardDetailedActivity target;

  @UiThread
  public MyCardDetailedActivity_ViewBinding(MyCardDetailedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCardDetailedActivity_ViewBinding(MyCardDetailedActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from the layout
    // or the view is not of the given type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCardDetailedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.lin_no_data = null;
  }
}
