/*
 * Binds the login screen's views onto a LoginActivity. Clicks on five views, forgetPwd, register,
 * login, txt_buy_im and the country view, go to the activity's onClick(View) through debouncing
 * listeners. Each clicked view is also held privately so unbind can remove its listener after the
 * activity's fields are nulled. unbind clears twelve activity fields, detaches the five listeners
 * and then clears target, and it may be called only once.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.view.MySurfaceVivew;

import com.cyleto.im.samim.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Views that carry click listeners, kept only so unbind can detach them.
   */
  private View viewForgetPwd;

  private View viewRegister;

  private View viewLogin;

  private View viewTxtBuyIm;

  private View viewCountry;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd' and method 'onClick'");
    target.forgetPwd = Utils.castView(view, R.id.forget_pwd, "field 'forgetPwd'", TextView.class);
    viewForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    // register is cast to TextView here, while the registration screen casts the same id to
    // Button. castView checks the type separately for each layout.
    target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The surface view is only assigned to the field; nothing here starts or stops it.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", MySurfaceVivew.class);
    view = Utils.findRequiredView(source, R.id.txt_buy_im, "field 'txt_buy_im' and method 'onClick'");
    target.txt_buy_im = Utils.castView(view, R.id.txt_buy_im, "field 'txt_buy_im'", TextView.class);
    viewTxtBuyIm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_login_bg = Utils.findRequiredViewAsType(source, R.id.iv_login_bg, "field 'iv_login_bg'", ImageView.class);
    // linearlayout is bound from id activity_login. divide_phone and divide_pass below are plain
    // View lookups, so any view type satisfies them.
    target.linearlayout = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'linearlayout'", LinearLayout.class);
    target.linearLogin = Utils.findRequiredViewAsType(source, R.id.linear_login, "field 'linearLogin'", LinearLayout.class);
    target.divide_phone = Utils.findRequiredViewAsType(source, R.id.divide_phone, "field 'divide_phone'", View.class);
    target.divide_pass = Utils.findRequiredViewAsType(source, R.id.divide_pass, "field 'divide_pass'", View.class);
    // The country view has a listener but no field on the activity, so viewCountry is its only
    // reference.
    view = Utils.findRequiredView(source, R.id.country, "method 'onClick'");
    viewCountry = view;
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

    target.forgetPwd = null;
    target.register = null;
    target.userName = null;
    target.password = null;
    target.login = null;
    target.surfaceView = null;
    target.txt_buy_im = null;
    target.iv_login_bg = null;
    target.linearlayout = null;
    target.linearLogin = null;
    target.divide_phone = null;
    target.divide_pass = null;

    // Once these listeners are gone, a late tap can no longer reach onClick and touch the fields
    // nulled above.
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewTxtBuyIm.setOnClickListener(null);
    viewTxtBuyIm = null;
    viewCountry.setOnClickListener(null);
    viewCountry = null;

    this.target = null;
  }
}
