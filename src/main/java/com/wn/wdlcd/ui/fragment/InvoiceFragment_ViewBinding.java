/*
 * Connects InvoiceFragment's annotated view fields to the views in its inflated layout. The
 * constructor finds each view by id in source and assigns it to the matching field. unbind sets
 * those fields back to null and drops the fragment reference.
 */
package com.wn.wdlcd.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.R;
import com.wn.wdlcd.widget.view.MyListView;

public class InvoiceFragment_ViewBinding implements Unbinder {
  private InvoiceFragment target;

  @UiThread
  public InvoiceFragment_ViewBinding(InvoiceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // given class, and uses the quoted field name in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", MyListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.Spinner01 = Utils.findRequiredViewAsType(source, R.id.Spinner01, "field 'Spinner01'", TextView.class);
    target.btn_invoice_submit = Utils.findRequiredViewAsType(source, R.id.btn_invoice_submit, "field 'btn_invoice_submit'", Button.class);
    target.lin_invoice_company = Utils.findRequiredViewAsType(source, R.id.lin_invoice_company, "field 'lin_invoice_company'", RelativeLayout.class);
    target.check_invoice_all = Utils.findRequiredViewAsType(source, R.id.check_invoice_all, "field 'check_invoice_all'", CheckBox.class);
    target.lin_no_data = Utils.findRequiredViewAsType(source, R.id.lin_no_data, "field 'lin_no_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceFragment target = this.target;
    // A second unbind call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind fails the check
    // above.
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.Spinner01 = null;
    target.btn_invoice_submit = null;
    target.lin_invoice_company = null;
    target.check_invoice_all = null;
    target.lin_no_data = null;
  }
}
