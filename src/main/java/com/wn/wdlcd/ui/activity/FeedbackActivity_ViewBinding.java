package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

/**
 * Binds the feedback text box and its submit button.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With no view given, lookups run against the decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both lookups are required: a missing id, or a view that is not EditText or Button, throws and
   * names the field.
   */
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.edit_feedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'edit_feedback'", EditText.class);
    target.btn_feedback_submit = Utils.findRequiredViewAsType(source, R.id.btn_feedback_submit, "field 'btn_feedback_submit'", Button.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the activity holds no views after unbind; later use throws NullPointerException.
    target.edit_feedback = null;
    target.btn_feedback_submit = null;
  }
}
