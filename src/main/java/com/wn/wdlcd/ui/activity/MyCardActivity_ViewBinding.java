/*
 * Connects MyCardActivity's six @BindView fields to views looked up by id under a root view, and
 * clears them again on unbind.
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

public class MyCardActivity_ViewBinding implements Unbinder {
  private MyCardActivity target;

  @UiThread
  public MyCardActivity_ViewBinding(MyCardActivity target) {
    // Without a given root, views are looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCardActivity_ViewBinding(MyCardActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes findRequiredViewAsType
    // throw with the field name in its message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
    target.lin_mycard_nocard = Utils.findRequiredViewAsType(source, R.id.lin_mycard_nocard, "field 'lin_mycard_nocard'", LinearLayout.class);
    target.lin_mycard_add = Utils.findRequiredViewAsType(source, R.id.lin_mycard_add, "field 'lin_mycard_add'", LinearLayout.class);
    target.lin_mycard_rule = Utils.findRequiredViewAsType(source, R.id.lin_mycard_rule, "field 'lin_mycard_rule'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCardActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds these views after unbinding.
    target.listView = null;
    target.refreshLayout = null;
    target.lin_no_data = null;
    target.lin_mycard_nocard = null;
    target.lin_mycard_add = null;
    target.lin_mycard_rule = null;
  }
}
