package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

/**
 * Binds the size choices of FontSizeActivity.
 */
public class FontSizeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private FontSizeActivity target;

  public FontSizeActivity_ViewBinding(FontSizeActivity target) {
    // With no view given, lookups run against the decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public FontSizeActivity_ViewBinding(FontSizeActivity target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is missing or the view is not of the named class;
    // the quoted text names the field in that message.
    target.rg_font_size = Utils.findRequiredViewAsType(source, R.id.rg_font_size, "field 'rg_font_size'", RadioGroup.class);
    target.rb_font_small = Utils.findRequiredViewAsType(source, R.id.rb_font_small, "field 'rb_font_small'", RadioButton.class);
    target.rb_font_normal = Utils.findRequiredViewAsType(source, R.id.rb_font_normal, "field 'rb_font_normal'", RadioButton.class);
    target.rb_font_large = Utils.findRequiredViewAsType(source, R.id.rb_font_large, "field 'rb_font_large'", RadioButton.class);
    target.rb_font_xlarge = Utils.findRequiredViewAsType(source, R.id.rb_font_xlarge, "field 'rb_font_xlarge'", RadioButton.class);
  }

  @Override
  public void unbind() {
    FontSizeActivity target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its views once unbind has run.
    target.rg_font_size = null;
    target.rb_font_small = null;
    target.rb_font_normal = null;
    target.rb_font_large = null;
    target.rb_font_xlarge = null;
  }
}
