/*
 * Looks up the list view and side bar of CarBarndActivity by id, assigns them to its fields, and
 * clears them again on unbind.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;
import com.wn.wdlcd.widget.view.SideBar;

public class CarBarndActivity_ViewBinding implements Unbinder {
  private CarBarndActivity target;

  public CarBarndActivity_ViewBinding(CarBarndActivity target) {
    // With no explicit view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public CarBarndActivity_ViewBinding(CarBarndActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", ListView.class);
    // A missing view or a view of the wrong type makes ButterKnife throw here.
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", SideBar.class);
  }

  @Override
  public void unbind() {
    CarBarndActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.sideBar = null;
  }
}
