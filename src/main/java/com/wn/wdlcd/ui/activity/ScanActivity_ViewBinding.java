package com.wn.wdlcd.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.wn.wdlcd.R;

/**
 * Binds the scanner view of ScanActivity.
 */
public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  public ScanActivity_ViewBinding(ScanActivity target) {
    // With no view given, lookups run against the decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.target = target;

    // A layout without barcode_scanner, or with another view type under that id, makes this throw
    // rather than leave the field null.
    target.barcode_scanner = Utils.findRequiredViewAsType(source, R.id.barcode_scanner, "field 'barcode_scanner'", DecoratedBarcodeView.class);
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the reference lets the view be released with the activity.
    target.barcode_scanner = null;
  }
}
