/*
 * Binds the WebActivity's web_url from a given root view, or from the window's decor view, and
 * nulls it on unbind. findRequiredViewAsType throws if the id is absent or is not a WebView. A
 * second unbind throws, because the first one clears target.
 */
package com.wn.wdlcd.ui.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wn.wdlcd.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.web_url = Utils.findRequiredViewAsType(source, R.id.web_url, "field 'web_url'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_url = null;
  }
}
