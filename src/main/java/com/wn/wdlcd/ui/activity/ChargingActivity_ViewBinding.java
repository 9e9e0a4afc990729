/*
 * Looks up each view that ChargingActivity marks with @BindView, stores it in the matching field,
 * and clears those fields again on unbind. ButterKnife.bind(this) in ChargingActivity.onCreate
 * builds it through the one-argument constructor, which searches from the window's decor view.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;
import com.wn.wdlcd.widget.view.ClockView2;
import com.wn.wdlcd.widget.view.HorizontalProgressView;
import com.wn.wdlcd.widget.view.MyGridView;

public class ChargingActivity_ViewBinding implements Unbinder {
  private ChargingActivity target;

  public ChargingActivity_ViewBinding(ChargingActivity target) {
    // Searches the whole window, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ChargingActivity_ViewBinding(ChargingActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or its view has another type. A
    // layout change therefore fails at bind time rather than at first use.
    target.btn_charging_stop = Utils.findRequiredViewAsType(source, R.id.btn_charging_stop, "field 'btn_charging_stop'", Button.class);
    target.horizontalProgressBar = Utils.findRequiredViewAsType(source, R.id.horizontalProgressBar, "field 'horizontalProgressBar'", HorizontalProgressView.class);
    target.text_charging_ye = Utils.findRequiredViewAsType(source, R.id.text_charging_ye, "field 'text_charging_ye'", TextView.class);
    target.text_charging_bc = Utils.findRequiredViewAsType(source, R.id.text_charging_bc, "field 'text_charging_bc'", TextView.class);
    target.text_charging_power = Utils.findRequiredViewAsType(source, R.id.text_charging_power, "field 'text_charging_power'", TextView.class);
    target.text_charging_time = Utils.findRequiredViewAsType(source, R.id.text_charging_time, "field 'text_charging_time'", TextView.class);
    target.text_charging_kw = Utils.findRequiredViewAsType(source, R.id.text_charging_kw, "field 'text_charging_kw'", TextView.class);
    target.text_charging_a = Utils.findRequiredViewAsType(source, R.id.text_charging_a, "field 'text_charging_a'", TextView.class);
    target.text_charging_v = Utils.findRequiredViewAsType(source, R.id.text_charging_v, "field 'text_charging_v'", TextView.class);
    target.text_station_name = Utils.findRequiredViewAsType(source, R.id.text_station_name, "field 'text_station_name'", TextView.class);
    target.clock_view2 = Utils.findRequiredViewAsType(source, R.id.clock_view2, "field 'clock_view2'", ClockView2.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv1, "field 'gridView'", MyGridView.class);
  }

  @Override
  public void unbind() {
    ChargingActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null and must not be used again.
    target.btn_charging_stop = null;
    target.horizontalProgressBar = null;
    target.text_charging_ye = null;
    target.text_charging_bc = null;
    target.text_charging_power = null;
    target.text_charging_time = null;
    target.text_charging_kw = null;
    target.text_charging_a = null;
    target.text_charging_v = null;
    target.text_station_name = null;
    target.clock_view2 = null;
    target.gridView = null;
  }
}
