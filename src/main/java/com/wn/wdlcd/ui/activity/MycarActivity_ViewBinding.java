/*
 * Connects the four bound view fields of MycarActivity (add button, list, empty view and refresh
 * layout) to its layout, and clears them again later. ButterKnife.bind on the activity uses the
 * single-argument constructor, which searches the window's decor view. unbind sets each field to
 * null and drops the activity reference, so calling it twice throws.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;

public class MycarActivity_ViewBinding implements Unbinder {
  private MycarActivity target;

  @UiThread
  public MycarActivity_ViewBinding(MycarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MycarActivity_ViewBinding(MycarActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, fails here with an exception that names the quoted
    // field.
    target.btn_mycar_submit = Utils.findRequiredViewAsType(source, R.id.btn_mycar_submit, "field 'btn_mycar_submit'", Button.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", RecyclerView.class);
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MycarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_mycar_submit = null;
    target.listView = null;
    target.lin_no_data = null;
    target.refreshLayout = null;
  }
}
