/*
 * ButterKnife binding for InformationActivity that looks up textview_01 from the source view, and
 * nulls it on unbind.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

public class InformationActivity_ViewBinding implements Unbinder {

  private InformationActivity target;

  public InformationActivity_ViewBinding(InformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InformationActivity_ViewBinding(InformationActivity target, View source) {
    this.target = target;

    // Throws if the layout has no textview_01 or it is not a TextView; the quoted field name
    // appears in the message.
    target.textview_01 = Utils.findRequiredViewAsType(source, R.id.textview_01, "field 'textview_01'", TextView.class);
  }

  @Override
  public void unbind() {
    InformationActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textview_01 = null;
  }
}
