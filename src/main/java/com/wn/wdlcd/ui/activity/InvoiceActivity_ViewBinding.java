/*
 * Connects InvoiceActivity's annotated view fields to the views in its layout and can clear them
 * again. Each field is looked up by its resource id and cast to the field's type, and unbind nulls
 * them all; it may be called only once.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

public class InvoiceActivity_ViewBinding implements Unbinder {
  private InvoiceActivity target;

  /**
   * Uses the window's decor view as the root to search, so the content view must already be set
   * when this runs.
   */
  public InvoiceActivity_ViewBinding(InvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceActivity_ViewBinding(InvoiceActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or its view has another type; the
    // quoted field name appears in that message.
    target.text_invoice_wait = Utils.findRequiredViewAsType(source, R.id.text_invoice_wait, "field 'text_invoice_wait'", TextView.class);
    target.lin_invoice_wait = Utils.findRequiredViewAsType(source, R.id.lin_invoice_wait, "field 'lin_invoice_wait'", LinearLayout.class);
    target.text_invoice_old = Utils.findRequiredViewAsType(source, R.id.text_invoice_old, "field 'text_invoice_old'", TextView.class);
    target.lin_invoice_old = Utils.findRequiredViewAsType(source, R.id.lin_invoice_old, "field 'lin_invoice_old'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    InvoiceActivity target = this.target;
    // Clearing target first means a second unbind throws instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_invoice_wait = null;
    target.lin_invoice_wait = null;
    target.text_invoice_old = null;
    target.lin_invoice_old = null;
    target.mViewPager = null;
  }
}
