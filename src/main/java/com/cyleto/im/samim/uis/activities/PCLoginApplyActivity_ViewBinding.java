/*
 * Connects three text views of PCLoginApplyActivity (close, login and clean login) to its onClick
 * and stores them on the activity. All three share one handler, so onClick must branch on the view
 * id. unbind clears the fields and listeners, and throws on a second call.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class PCLoginApplyActivity_ViewBinding<T extends PCLoginApplyActivity> implements Unbinder {
  protected T target;

  /**
   * Each private view here mirrors an activity field and exists so unbind can still reach the view
   * after the activity's copy has been nulled.
   */
  private View viewTxtClose;

  private View viewTxtLogin;

  private View viewTxtCleanLogin;

  @UiThread
  public PCLoginApplyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws if txt_close is missing, so none of the later views are bound for a layout
    // that lacks it.
    view = Utils.findRequiredView(source, R.id.txt_close, "field 'txt_close' and method 'onClick'");
    target.txt_close = Utils.castView(view, R.id.txt_close, "field 'txt_close'", TextView.class);
    viewTxtClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_login, "field 'txt_login' and method 'onClick'");
    target.txt_login = Utils.castView(view, R.id.txt_login, "field 'txt_login'", TextView.class);
    viewTxtLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_clean_login, "field 'txt_clean_login' and method 'onClick'");
    target.txt_clean_login = Utils.castView(view, R.id.txt_clean_login, "field 'txt_clean_login'", TextView.class);
    viewTxtCleanLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's fields are nulled before the listeners are removed; this works only because
    // the private copies still hold the views.
    target.txt_close = null;
    target.txt_login = null;
    target.txt_clean_login = null;

    viewTxtClose.setOnClickListener(null);
    viewTxtClose = null;
    viewTxtLogin.setOnClickListener(null);
    viewTxtLogin = null;
    viewTxtCleanLogin.setOnClickListener(null);
    viewTxtCleanLogin = null;

    // Nulling target last turns any later unbind into the IllegalStateException above.
    this.target = null;
  }
}
