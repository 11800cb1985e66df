/*
 * Binds the activity's web view and progress bar from the source view into its fields, and
 * unbind() clears them and drops the target, so a second unbind throws.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;

import com.cyleto.im.samim.R;

public class NewsDetailActivity_ViewBinding<T extends NewsDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewsDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType fails, naming the quoted field, if the id is absent or
    // has another type.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview_my, "field 'webview'", WebView.class);
    target.webview_progress = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'webview_progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webview = null;
    target.webview_progress = null;

    this.target = null;
  }
}
