/*
 * Wires InvoiceSubActivity's invoice form to its views. The constructor finds each required id in
 * the source tree, casts it to the declared widget type and stores it in the activity's field. The
 * four radio buttons also get a debounced click listener that forwards to the activity's
 * onClickEx. Lookups run in field order, and the first missing or wrongly typed id throws, leaving
 * later fields unset. unbind reverses everything once: it nulls the activity's fields, then
 * detaches the four listeners and drops the kept views.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

/**
 * Binds the invoice form of InvoiceSubActivity and routes clicks on the four type buttons
 * (personal, company, ordinary, special) to onClickEx.
 */
public class InvoiceSubActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; it is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private InvoiceSubActivity target;

  /**
   * The four clickable buttons, kept so unbind can remove their listeners.
   */
  private View checkbox0View;
  private View checkbox1View;
  private View checkbox2View;
  private View checkbox3View;

  public InvoiceSubActivity_ViewBinding(InvoiceSubActivity target) {
    // With no view given, lookups run against the decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source may be any view tree that holds these ids, such as the decor view passed by the
   * one-argument constructor or an inflated root.
   */
  public InvoiceSubActivity_ViewBinding(final InvoiceSubActivity target, View source) {
    this.target = target;

    // Reused for each of the four clickable buttons, which need the raw view both for the cast and
    // for the listener.
    View view;
    // One lookup serves both the field and the click method, so a missing id names both.
    view = Utils.findRequiredView(source, R.id.checkbox_0, "field 'checkbox_0' and method 'onClickEx'");
    // castView fails with the field's name if the found view is not a RadioButton.
    target.checkbox_0 = Utils.castView(view, R.id.checkbox_0, "field 'checkbox_0'", RadioButton.class);
    // Kept here because unbind must reach the same view to detach its listener after the
    // activity's fields are already nulled.
    checkbox0View = view;
    // DebouncingOnClickListener drops clicks that come in right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked, so onClickEx can tell the four buttons apart by its id.
        target.onClickEx(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_1, "field 'checkbox_1' and method 'onClickEx'");
    target.checkbox_1 = Utils.castView(view, R.id.checkbox_1, "field 'checkbox_1'", RadioButton.class);
    checkbox1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEx(p0);
      }
    });
    // Plain fields need only a typed lookup, since no click method is tied to them.
    target.rel_invoice_type = Utils.findRequiredViewAsType(source, R.id.rel_invoice_type, "field 'rel_invoice_type'", RelativeLayout.class);
    target.edit_invoice_tt = Utils.findRequiredViewAsType(source, R.id.edit_invoice_tt, "field 'edit_invoice_tt'", EditText.class);
    target.edit_invoice_email = Utils.findRequiredViewAsType(source, R.id.edit_invoice_email, "field 'edit_invoice_email'", EditText.class);
    target.rel_invoice_sh = Utils.findRequiredViewAsType(source, R.id.rel_invoice_sh, "field 'rel_invoice_sh'", RelativeLayout.class);
    // The same lookup, cast, keep and listener steps as checkbox_0 and checkbox_1.
    view = Utils.findRequiredView(source, R.id.checkbox_2, "field 'checkbox_2' and method 'onClickEx'");
    target.checkbox_2 = Utils.castView(view, R.id.checkbox_2, "field 'checkbox_2'", RadioButton.class);
    checkbox2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEx(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_3, "field 'checkbox_3' and method 'onClickEx'");
    target.checkbox_3 = Utils.castView(view, R.id.checkbox_3, "field 'checkbox_3'", RadioButton.class);
    checkbox3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEx(p0);
      }
    });
    target.rel_invoice_bankname = Utils.findRequiredViewAsType(source, R.id.rel_invoice_bankname, "field 'rel_invoice_bankname'", RelativeLayout.class);
    target.edit_invoice_bankname = Utils.findRequiredViewAsType(source, R.id.edit_invoice_bankname, "field 'edit_invoice_bankname'", EditText.class);
    target.rel_invoice_banknum = Utils.findRequiredViewAsType(source, R.id.rel_invoice_banknum, "field 'rel_invoice_banknum'", RelativeLayout.class);
    target.edit_invoice_banknum = Utils.findRequiredViewAsType(source, R.id.edit_invoice_banknum, "field 'edit_invoice_banknum'", EditText.class);
    target.rel_invoice_address = Utils.findRequiredViewAsType(source, R.id.rel_invoice_address, "field 'rel_invoice_address'", RelativeLayout.class);
    target.rel_invoice_phone = Utils.findRequiredViewAsType(source, R.id.rel_invoice_phone, "field 'rel_invoice_phone'", RelativeLayout.class);
    target.edit_invoice_address = Utils.findRequiredViewAsType(source, R.id.edit_invoice_address, "field 'edit_invoice_address'", EditText.class);
    target.edit_invoice_phone = Utils.findRequiredViewAsType(source, R.id.edit_invoice_phone, "field 'edit_invoice_phone'", EditText.class);
    target.btn_subinvoice_submit = Utils.findRequiredViewAsType(source, R.id.btn_subinvoice_submit, "field 'btn_subinvoice_submit'", Button.class);
    target.edit_invoice_sh = Utils.findRequiredViewAsType(source, R.id.edit_invoice_sh, "field 'edit_invoice_sh'", EditText.class);
  }

  @Override
  public void unbind() {
    // Held locally so the activity's fields can still be cleared after this.target is nulled.
    InvoiceSubActivity target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its views; code in the activity that reads them
    // after unbind gets null.
    target.checkbox_0 = null;
    target.checkbox_1 = null;
    target.rel_invoice_type = null;
    target.edit_invoice_tt = null;
    target.edit_invoice_email = null;
    target.rel_invoice_sh = null;
    target.checkbox_2 = null;
    target.checkbox_3 = null;
    target.rel_invoice_bankname = null;
    target.edit_invoice_bankname = null;
    target.rel_invoice_banknum = null;
    target.edit_invoice_banknum = null;
    target.rel_invoice_address = null;
    target.rel_invoice_phone = null;
    target.edit_invoice_address = null;
    target.edit_invoice_phone = null;
    target.btn_subinvoice_submit = null;
    target.edit_invoice_sh = null;

    // Removing the listeners drops their reference to the activity.
    checkbox0View.setOnClickListener(null);
    // Dropping the kept view ends this binding's own hold on it.
    checkbox0View = null;
    checkbox1View.setOnClickListener(null);
    checkbox1View = null;
    checkbox2View.setOnClickListener(null);
    checkbox2View = null;
    checkbox3View.setOnClickListener(null);
    checkbox3View = null;
  }
}
