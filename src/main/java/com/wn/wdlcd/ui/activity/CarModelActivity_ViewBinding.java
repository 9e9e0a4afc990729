/*
 * Looks up the list view of CarModelActivity by id, assigns it to the activity's field, and clears
 * it on unbind.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

public class CarModelActivity_ViewBinding implements Unbinder {
  private CarModelActivity target;

  public CarModelActivity_ViewBinding(CarModelActivity target) {
    // With no explicit view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public CarModelActivity_ViewBinding(CarModelActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    CarModelActivity target = this.target;
    // Calling unbind a second time throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
