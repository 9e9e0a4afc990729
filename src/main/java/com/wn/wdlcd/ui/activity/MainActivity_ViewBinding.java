package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

/**
 * Binds MainActivity's scan entry; the tab views are looked up by MainActivity itself.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // With no view given, lookups run against the decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws at bind time if lin_scan is missing or is not a LinearLayout.
    target.lin_scan = Utils.findRequiredViewAsType(source, R.id.lin_scan, "field 'lin_scan'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only lin_scan is bound, so only it is cleared.
    target.lin_scan = null;
  }
}
