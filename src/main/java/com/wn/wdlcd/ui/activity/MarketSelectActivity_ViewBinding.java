/*
 * ButterKnife view binding for MarketSelectActivity: the constructor finds each of its nine views
 * by id under the given root and assigns it to the matching activity field. unbind clears its own
 * target reference and then sets all nine fields back to null.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

public class MarketSelectActivity_ViewBinding implements Unbinder {
  private MarketSelectActivity target;

  /**
   * Searches from the window's decor view, so the content view must already be set.
   */
  public MarketSelectActivity_ViewBinding(MarketSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MarketSelectActivity_ViewBinding(MarketSelectActivity target, View source) {
    this.target = target;

    // The AsType lookups cast to the stated class; the description string names the field in the
    // error raised when the id is missing or the type does not match.
    target.rel_select_station = Utils.findRequiredViewAsType(source, R.id.rel_select_station, "field 'rel_select_station'", RelativeLayout.class);
    target.lin_station_selectno = Utils.findRequiredViewAsType(source, R.id.lin_station_selectno, "field 'lin_station_selectno'", LinearLayout.class);
    target.lin_station_select = Utils.findRequiredViewAsType(source, R.id.lin_station_select, "field 'lin_station_select'", LinearLayout.class);
    target.lin_shopselect_getshop = Utils.findRequiredViewAsType(source, R.id.lin_shopselect_getshop, "field 'lin_shopselect_getshop'", LinearLayout.class);
    target.text_station_title = Utils.findRequiredViewAsType(source, R.id.text_station_title, "field 'text_station_title'", TextView.class);
    target.text_station_address = Utils.findRequiredViewAsType(source, R.id.text_station_address, "field 'text_station_address'", TextView.class);
    // minusView and addView are typed as plain View, so they are fetched without a cast.
    target.minusView = Utils.findRequiredView(source, R.id.goodsRule_minusRelative, "field 'minusView'");
    target.addView = Utils.findRequiredView(source, R.id.goodsRule_addRelative, "field 'addView'");
    target.addCartNumTv = Utils.findRequiredViewAsType(source, R.id.goodsRule_numTv, "field 'addCartNumTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MarketSelectActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rel_select_station = null;
    target.lin_station_selectno = null;
    target.lin_station_select = null;
    target.lin_shopselect_getshop = null;
    target.text_station_title = null;
    target.text_station_address = null;
    target.minusView = null;
    target.addView = null;
    target.addCartNumTv = null;
  }
}
