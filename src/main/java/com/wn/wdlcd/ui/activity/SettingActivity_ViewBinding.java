/*
 * Binds the settings screen's seven views (four RelativeLayout rows, two TextViews and a Button)
 * to the SettingActivity fields of the same names, and clears them again. A constructor looks up
 * each view by resource id inside a source view and stores it in the activity. unbind later sets
 * every one of those fields to null so the activity stops holding the views.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the activity's content
   * view is set or none of the ids can be found.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an exception naming the field when the id is absent from source or the view
   * is not of the expected class, so a layout missing any of these ids stops binding at that
   * field.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.Rel_setting_sericephone = Utils.findRequiredViewAsType(source, R.id.Rel_setting_sericephone, "field 'Rel_setting_sericephone'", RelativeLayout.class);
    target.Rel_setting_changezfpassword = Utils.findRequiredViewAsType(source, R.id.Rel_setting_changezfpassword, "field 'Rel_setting_changezfpassword'", RelativeLayout.class);
    target.Rel_setting_jfsm = Utils.findRequiredViewAsType(source, R.id.Rel_setting_jfsm, "field 'Rel_setting_jfsm'", RelativeLayout.class);
    target.Rel_setting_zx = Utils.findRequiredViewAsType(source, R.id.Rel_setting_zx, "field 'Rel_setting_zx'", RelativeLayout.class);
    target.text_agree = Utils.findRequiredViewAsType(source, R.id.text_agree, "field 'text_agree'", TextView.class);
    target.text_setting_updata = Utils.findRequiredViewAsType(source, R.id.text_setting_updata, "field 'text_setting_updata'", TextView.class);
    target.btn_setting_signout = Utils.findRequiredViewAsType(source, R.id.btn_setting_signout, "field 'btn_setting_signout'", Button.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call throws here instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Rel_setting_sericephone = null;
    target.Rel_setting_changezfpassword = null;
    target.Rel_setting_jfsm = null;
    target.Rel_setting_zx = null;
    target.text_agree = null;
    target.text_setting_updata = null;
    target.btn_setting_signout = null;
  }
}
