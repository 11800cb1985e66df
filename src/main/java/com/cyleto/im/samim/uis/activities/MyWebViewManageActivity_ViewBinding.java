/*
 * Fills five view fields of MyWebViewManageActivity from its layout using type-checked lookups,
 * and empties them again on unbind. No click listeners are installed, so the fields and target are
 * all that need releasing.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class MyWebViewManageActivity_ViewBinding<T extends MyWebViewManageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyWebViewManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.relative_title = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relative_title'", RelativeLayout.class);
    // The field is webview but the layout id is webview_my; a view under that id that is not an
    // android WebView makes the lookup throw.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview_my, "field 'webview'", WebView.class);
    target.webview_progress = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'webview_progress'", ProgressBar.class);
    target.webview_progresss = Utils.findRequiredViewAsType(source, R.id.webview_progresss, "field 'webview_progresss'", ProgressBar.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.relative_title = null;
    target.webview = null;
    target.webview_progress = null;
    target.webview_progresss = null;
    target.ok = null;

    // Clearing target last makes a repeated unbind hit the null check instead of nulling the
    // fields a second time.
    this.target = null;
  }
}
