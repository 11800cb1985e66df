/*
 * Binds the password-reset form of NewPasswordActivity: the phone, code and two password inputs,
 * the country views, and the root layout. Four clickable views (back, get code, country, sure) all
 * forward to a single onClick. Every id must be present in the source view; at the first missing
 * one the constructor throws, leaving the later fields unset. unbind clears all eleven activity
 * fields and the four listeners, and can run only once.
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

import com.cyleto.im.samim.R;

public class NewPasswordActivity_ViewBinding<T extends NewPasswordActivity> implements Unbinder {
  protected T target;

  private View viewPreVBack;

  private View viewGetSign;

  private View viewCountry;

  private View viewSure;

  @UiThread
  public NewPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // right is bound without a click listener, so taps on it never reach onClick from this class.
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // countryCode is display only; the separate country view, bound further down, is the one that
    // receives clicks.
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    // getSign is both a field and a click source, so the activity can change its text or state
    // while also handling taps on it.
    view = Utils.findRequiredView(source, R.id.get_sign, "field 'getSign' and method 'onClick'");
    target.getSign = Utils.castView(view, R.id.get_sign, "field 'getSign'", TextView.class);
    viewGetSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
    // The password and againPassword inputs are plain fields; reading and comparing them is left
    // to the activity.
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.againPassword = Utils.findRequiredViewAsType(source, R.id.again_password, "field 'againPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onClick'");
    target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
    viewCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root is looked up as a LinearLayout; changing the root's type in the layout makes this
    // lookup throw.
    target.activityNewPassword = Utils.findRequiredViewAsType(source, R.id.activity_new_password, "field 'activityNewPassword'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
    viewSure = view;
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
    // Reaching here a second time means target was already cleared, so the call fails fast with
    // this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.right = null;
    target.preVBack = null;
    target.countryCode = null;
    target.phoneNumber = null;
    target.getSign = null;
    target.authCode = null;
    target.password = null;
    target.againPassword = null;
    target.country = null;
    target.activityNewPassword = null;
    target.sure = null;

    // Each stored clickable view loses its listener; missing one would leave the activity
    // referenced from that view.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewGetSign.setOnClickListener(null);
    viewGetSign = null;
    viewCountry.setOnClickListener(null);
    viewCountry = null;
    viewSure.setOnClickListener(null);
    viewSure = null;

    this.target = null;
  }
}
