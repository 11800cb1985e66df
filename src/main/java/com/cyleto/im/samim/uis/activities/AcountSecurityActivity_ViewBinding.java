/*
 * Binds AcountSecurityActivity's settings rows and text views and routes debounced clicks to
 * target.onClick. There are five clickable views: real-name approval, txt_im_buy, alter_psd,
 * alter_pay_psd and exit_login. exit_login is bound for its click only and is not stored on the
 * target. txt_phone and txt_im are display-only. unbind nulls the six target fields, removes the
 * five listeners and clears the target, and a repeated call throws.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class AcountSecurityActivity_ViewBinding<T extends AcountSecurityActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is held here so that unbind can detach its listener, including exit_login,
   * which has no target field.
   */
  private View viewRealNameApprove;

  private View viewTxtImBuy;

  private View viewAlterPsd;

  private View viewAlterPayPsd;

  private View viewExitLogin;

  @UiThread
  public AcountSecurityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The row is cast to LinearLayout, so changing it to another layout class in XML will throw at
    // bind time.
    view = Utils.findRequiredView(source, R.id.real_name_approve, "field 'real_name_approve' and method 'onClick'");
    target.real_name_approve = Utils.castView(view, R.id.real_name_approve, "field 'real_name_approve'", LinearLayout.class);
    viewRealNameApprove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both text views are looked up with a type check, and neither gets a click handler.
    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
    target.txt_im = Utils.findRequiredViewAsType(source, R.id.txt_im, "field 'txt_im'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_im_buy, "field 'txt_im_buy' and method 'onClick'");
    target.txt_im_buy = Utils.castView(view, R.id.txt_im_buy, "field 'txt_im_buy'", TextView.class);
    viewTxtImBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alter_psd, "field 'alter_psd' and method 'onClick'");
    target.alter_psd = Utils.castView(view, R.id.alter_psd, "field 'alter_psd'", LinearLayout.class);
    viewAlterPsd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alter_pay_psd, "field 'alter_pay_psd' and method 'onClick'");
    target.alter_pay_psd = Utils.castView(view, R.id.alter_pay_psd, "field 'alter_pay_psd'", LinearLayout.class);
    viewAlterPayPsd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only binding: the activity reacts to exit_login inside onClick but never holds a
    // reference to the view.
    view = Utils.findRequiredView(source, R.id.exit_login, "method 'onClick'");
    viewExitLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same onClick, which must tell the five views apart by id.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran; without this check the listener removals below would hit null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.real_name_approve = null;
    target.txt_phone = null;
    target.txt_im = null;
    target.txt_im_buy = null;
    target.alter_psd = null;
    target.alter_pay_psd = null;

    // Listeners are removed in the order they were added; the order does not matter, as long as
    // each one is removed.
    viewRealNameApprove.setOnClickListener(null);
    viewRealNameApprove = null;
    viewTxtImBuy.setOnClickListener(null);
    viewTxtImBuy = null;
    viewAlterPsd.setOnClickListener(null);
    viewAlterPsd = null;
    viewAlterPayPsd.setOnClickListener(null);
    viewAlterPayPsd = null;
    viewExitLogin.setOnClickListener(null);
    viewExitLogin = null;

    this.target = null;
  }
}
