/*
 * Binds the views of OpenvipActivity's layout to its fields and wires one click handler, then
 * undoes both in unbind. The constructor looks up each view by id under the source view and casts
 * it to the field's type. The submit container also gets a debounced listener that forwards clicks
 * to onClickEx. unbind clears every field, detaches that listener, and may run only once.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;
import com.wn.wdlcd.widget.view.MyGridView;
import com.wn.wdlcd.widget.view.MyImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class OpenvipActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private OpenvipActivity target;

  /**
   * Kept only so unbind can remove the click listener from the submit container.
   */
  private View view7f0801b4;

  public OpenvipActivity_ViewBinding(OpenvipActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public OpenvipActivity_ViewBinding(final OpenvipActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error ButterKnife raises when the id is
    // missing or the view has another type.
    target.img_openvip_heard = Utils.findRequiredViewAsType(source, R.id.img_openvip_heard, "field 'img_openvip_heard'", CircleImageView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv1, "field 'gridView'", MyGridView.class);
    // Looked up as a plain View first because the same view serves both as the field value and as
    // the click target.
    view = Utils.findRequiredView(source, R.id.lin_openvip_submit, "field 'lin_openvip_submit' and method 'onClickEx'");
    target.lin_openvip_submit = Utils.castView(view, R.id.lin_openvip_submit, "field 'lin_openvip_submit'", LinearLayout.class);
    view7f0801b4 = view;
    // The debouncing listener drops a rapid repeat click, so one quick double tap does not enter
    // onClickEx twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEx(clicked);
      }
    });
    target.lin_top = Utils.findRequiredViewAsType(source, R.id.lin_top, "field 'lin_top'", LinearLayout.class);
    target.text_openvip_name = Utils.findRequiredViewAsType(source, R.id.text_openvip_name, "field 'text_openvip_name'", TextView.class);
    target.text_openvip_charging = Utils.findRequiredViewAsType(source, R.id.text_openvip_charging, "field 'text_openvip_charging'", TextView.class);
    target.text_openvip_sq = Utils.findRequiredViewAsType(source, R.id.text_openvip_sq, "field 'text_openvip_sq'", TextView.class);
    target.text_openvip_y = Utils.findRequiredViewAsType(source, R.id.text_openvip_y, "field 'text_openvip_y'", TextView.class);
    target.lin_me_editor = Utils.findRequiredViewAsType(source, R.id.lin_me_editor, "field 'lin_me_editor'", LinearLayout.class);
    target.text_openvip_time = Utils.findRequiredViewAsType(source, R.id.text_openvip_time, "field 'text_openvip_time'", TextView.class);
    target.text_openvip_jg = Utils.findRequiredViewAsType(source, R.id.text_openvip_jg, "field 'text_openvip_jg'", TextView.class);
    target.text_openvip_yj = Utils.findRequiredViewAsType(source, R.id.text_openvip_yj, "field 'text_openvip_yj'", TextView.class);
    target.text_openvip_submit = Utils.findRequiredViewAsType(source, R.id.text_openvip_submit, "field 'text_openvip_submit'", TextView.class);
    target.img_open_vipadvertising = Utils.findRequiredViewAsType(source, R.id.img_open_vipadvertising, "field 'img_open_vipadvertising'", MyImageView.class);
  }

  @Override
  public void unbind() {
    OpenvipActivity target = this.target;
    // A second unbind call fails here instead of touching an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_openvip_heard = null;
    target.gridView = null;
    target.lin_openvip_submit = null;
    target.lin_top = null;
    target.text_openvip_name = null;
    target.text_openvip_charging = null;
    target.text_openvip_sq = null;
    target.text_openvip_y = null;
    target.lin_me_editor = null;
    target.text_openvip_time = null;
    target.text_openvip_jg = null;
    target.text_openvip_yj = null;
    target.text_openvip_submit = null;
    target.img_open_vipadvertising = null;

    // Removing the listener drops the anonymous listener's reference to the activity, so the view
    // no longer keeps it alive.
    view7f0801b4.setOnClickListener(null);
    view7f0801b4 = null;
  }
}
