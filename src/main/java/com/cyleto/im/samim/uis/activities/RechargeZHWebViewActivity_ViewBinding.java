/*
 * Butter Knife view binding for RechargeZHWebViewActivity. It puts the recharge WebView into the
 * activity's webview field, and unbind sets that field back to null. No click listeners are
 * attached.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class RechargeZHWebViewActivity_ViewBinding<T extends RechargeZHWebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RechargeZHWebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.recharge_web_view, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once this binding is cleared, a repeat call throws IllegalStateException instead of clearing
    // the field a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webview = null;

    this.target = null;
  }
}
