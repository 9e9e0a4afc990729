/*
 * Looks up the StationActivity's views by id into its fields and wires two clickable rows to its
 * onClickEx. It then undoes all of this in unbind. The constructor resolves each id under a source
 * view: findRequiredViewAsType and findRequiredView throw when an id is absent, and castView
 * throws on a wrong type, so the layout must contain every view listed. The two clickable rows are
 * also kept in fields of this binding so that unbind can detach their listeners. A binding serves
 * once, because unbind clears target and a second call throws.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;
import com.wn.wdlcd.widget.view.MyGridView;
import com.zhouwei.mzbanner.MZBannerView;

public class StationActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Once it is null, the binding counts as cleared.
   */
  private StationActivity target;

  /**
   * The rel_station_zl row, kept here only so unbind can remove its click listener.
   */
  private View view7f080272;

  /**
   * The rel_station_jl row, kept for the same reason.
   */
  private View view7f080271;

  @UiThread
  public StationActivity_ViewBinding(StationActivity target) {
    // The one-argument form searches the window's decor view, so the activity must have set its
    // content view before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StationActivity_ViewBinding(final StationActivity target, View source) {
    this.target = target;

    // Reused for each row that gets a listener, so the same View serves as both the field and the
    // listener host.
    View view;
    // Each lookup finds the id under source and casts it. The quoted field description appears in
    // the exception message when the view is missing or of the wrong type.
    target.mzBannerView = Utils.findRequiredViewAsType(source, R.id.banner_normal, "field 'mzBannerView'", MZBannerView.class);
    target.web_station_url = Utils.findRequiredViewAsType(source, R.id.web_station_url, "field 'web_station_url'", WebView.class);
    target.lin_station_jgxq = Utils.findRequiredViewAsType(source, R.id.lin_station_jgxq, "field 'lin_station_jgxq'", LinearLayout.class);
    target.lin_station_phone = Utils.findRequiredViewAsType(source, R.id.lin_station_phone, "field 'lin_station_phone'", LinearLayout.class);
    target.lin_navigation = Utils.findRequiredViewAsType(source, R.id.lin_navigation, "field 'lin_navigation'", LinearLayout.class);
    target.text_number = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'text_number'", TextView.class);
    target.text_jg = Utils.findRequiredViewAsType(source, R.id.text_jg, "field 'text_jg'", TextView.class);
    target.text_jg_2 = Utils.findRequiredViewAsType(source, R.id.text_jg_2, "field 'text_jg_2'", TextView.class);
    target.originalprice = Utils.findRequiredViewAsType(source, R.id.originalprice, "field 'originalprice'", TextView.class);
    target.originalprice0 = Utils.findRequiredViewAsType(source, R.id.originalprice0, "field 'originalprice0'", TextView.class);
    target.originalprice1 = Utils.findRequiredViewAsType(source, R.id.originalprice1, "field 'originalprice1'", TextView.class);
    target.btn_address = Utils.findRequiredViewAsType(source, R.id.btn_address, "field 'btn_address'", TextView.class);
    target.text_distance = Utils.findRequiredViewAsType(source, R.id.text_distance, "field 'text_distance'", TextView.class);
    target.text_station_kx = Utils.findRequiredViewAsType(source, R.id.text_station_kx, "field 'text_station_kx'", TextView.class);
    target.text_station_zy = Utils.findRequiredViewAsType(source, R.id.text_station_zy, "field 'text_station_zy'", TextView.class);
    target.text_station_cdz = Utils.findRequiredViewAsType(source, R.id.text_station_cdz, "field 'text_station_cdz'", TextView.class);
    target.text_station_lw = Utils.findRequiredViewAsType(source, R.id.text_station_lw, "field 'text_station_lw'", TextView.class);
    target.text_station_gz = Utils.findRequiredViewAsType(source, R.id.text_station_gz, "field 'text_station_gz'", TextView.class);
    target.gv1 = Utils.findRequiredViewAsType(source, R.id.gv1, "field 'gv1'", MyGridView.class);
    // The description also names onClickEx, so an error message shows that the method binding
    // depends on this view.
    view = Utils.findRequiredView(source, R.id.rel_station_zl, "field 'rel_station_zl' and method 'onClickEx'");
    target.rel_station_zl = Utils.castView(view, R.id.rel_station_zl, "field 'rel_station_zl'", LinearLayout.class);
    view7f080272 = view;
    // ButterKnife's DebouncingOnClickListener passes accepted clicks to doClick. Both rows call
    // the same onClickEx, which has to tell them apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEx(v);
      }
    });
    // Plain fields resume here between the two clickable rows. Their order follows the activity's
    // declarations and has no effect on behavior.
    target.text_station_zl = Utils.findRequiredViewAsType(source, R.id.text_station_zl, "field 'text_station_zl'", TextView.class);
    target.lin_station_zl = Utils.findRequiredViewAsType(source, R.id.lin_station_zl, "field 'lin_station_zl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_station_jl, "field 'rel_station_jl' and method 'onClickEx'");
    target.rel_station_jl = Utils.castView(view, R.id.rel_station_jl, "field 'rel_station_jl'", LinearLayout.class);
    view7f080271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEx(v);
      }
    });
    target.text_station_jl = Utils.findRequiredViewAsType(source, R.id.text_station_jl, "field 'text_station_jl'", TextView.class);
    target.lin_station_jl = Utils.findRequiredViewAsType(source, R.id.lin_station_jl, "field 'lin_station_jl'", LinearLayout.class);
    target.lin_station_scan = Utils.findRequiredViewAsType(source, R.id.lin_station_scan, "field 'lin_station_scan'", LinearLayout.class);
    target.lin_open_vip = Utils.findRequiredViewAsType(source, R.id.lin_open_vip, "field 'lin_open_vip'", LinearLayout.class);
    target.lin_station_collection = Utils.findRequiredViewAsType(source, R.id.lin_station_collection, "field 'lin_station_collection'", LinearLayout.class);
    target.img_sc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'img_sc'", ImageView.class);
    target.text_sc = Utils.findRequiredViewAsType(source, R.id.text_sc, "field 'text_sc'", TextView.class);
    target.lin_station_vip_0 = Utils.findRequiredViewAsType(source, R.id.lin_station_vip_0, "field 'lin_station_vip_0'", LinearLayout.class);
    target.lin_station_vip_1 = Utils.findRequiredViewAsType(source, R.id.lin_station_vip_1, "field 'lin_station_vip_1'", LinearLayout.class);
    target.text_open_vip = Utils.findRequiredViewAsType(source, R.id.text_open_vip, "field 'text_open_vip'", TextView.class);
    target.text_open_vipdetial = Utils.findRequiredViewAsType(source, R.id.text_open_vipdetial, "field 'text_open_vipdetial'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationActivity target = this.target;
    // A second unbind fails fast instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so this binding no longer holds the activity even if a
    // later step fails.
    this.target = null;

    // Nulling every field drops the activity's references to the views. Any code touching them
    // after unbind sees null.
    target.mzBannerView = null;
    target.web_station_url = null;
    target.lin_station_jgxq = null;
    target.lin_station_phone = null;
    target.lin_navigation = null;
    target.text_number = null;
    target.text_jg = null;
    target.text_jg_2 = null;
    target.originalprice = null;
    target.originalprice0 = null;
    target.originalprice1 = null;
    target.btn_address = null;
    target.text_distance = null;
    target.text_station_kx = null;
    target.text_station_zy = null;
    target.text_station_cdz = null;
    target.text_station_lw = null;
    target.text_station_gz = null;
    target.gv1 = null;
    target.rel_station_zl = null;
    target.text_station_zl = null;
    target.lin_station_zl = null;
    target.rel_station_jl = null;
    target.text_station_jl = null;
    target.lin_station_jl = null;
    target.lin_station_scan = null;
    target.lin_open_vip = null;
    target.lin_station_collection = null;
    target.img_sc = null;
    target.text_sc = null;
    target.lin_station_vip_0 = null;
    target.lin_station_vip_1 = null;
    target.text_open_vip = null;
    target.text_open_vipdetial = null;

    // Each listener captured target, so it is removed from its row before the row reference is
    // dropped.
    view7f080272.setOnClickListener(null);
    view7f080272 = null;
    view7f080271.setOnClickListener(null);
    view7f080271 = null;
  }
}
