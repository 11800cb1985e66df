/*
 * Butter Knife view binding for RegisterActivity. The constructor finds the registration form's
 * views in the root view and assigns them to the activity's fields. These are the back arrow,
 * country picker, code request, agreement link, agree checkbox, register button, nickname, avatar,
 * country code, phone, auth code, password and referrer. Six of these views send clicks to the
 * activity's single onClick through debouncing listeners, so onClick must tell them apart by view
 * id. unbind nulls every field, then removes each listener, and throws if it is called again.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * These six fields keep the clickable views so that unbind can detach their listeners. Each one
   * matches a view that is wired in the constructor.
   */
  private View viewPreVBack;

  private View viewCountry;

  private View viewGetSign;

  private View viewRegistrationProtocol;

  private View viewRegister;

  private View viewHeadImg;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If a required id is missing from the layout, the lookup throws, and the description string
    // appears in the message. The cast after it also throws if the view is not the expected widget
    // type.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    // Each listener captures target, so the view holds the activity until unbind removes the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The country picker, code request, agreement link, register button and avatar below follow
    // the same pattern. All of them call the same onClick method.
    view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onClick'");
    target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
    viewCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_sign, "field 'getSign' and method 'onClick'");
    target.getSign = Utils.castView(view, R.id.get_sign, "field 'getSign'", TextView.class);
    viewGetSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout and the fields that are looked up by type alone get no listener, so unbind
    // only nulls them.
    target.activityRegister = Utils.findRequiredViewAsType(source, R.id.activity_register, "field 'activityRegister'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.registration_protocol, "field 'registrationProtocol' and method 'onClick'");
    target.registrationProtocol = Utils.castView(view, R.id.registration_protocol, "field 'registrationProtocol'", TextView.class);
    viewRegistrationProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The agree checkbox is bound without a click handler, so the activity must read its checked
    // state itself.
    target.isAgree = Utils.findRequiredViewAsType(source, R.id.is_agree, "field 'isAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", Button.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", EditText.class);
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onClick'");
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", ImageView.class);
    viewHeadImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    target.referrer = Utils.findRequiredViewAsType(source, R.id.referrer, "field 'referrer'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a second call throws instead of touching views
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.country = null;
    target.getSign = null;
    target.activityRegister = null;
    target.registrationProtocol = null;
    target.isAgree = null;
    target.register = null;
    target.nick = null;
    target.headImg = null;
    target.countryCode = null;
    target.phoneNumber = null;
    target.authCode = null;
    target.pwd = null;
    target.referrer = null;

    // Removing the listeners after the fields are nulled drops the last references from the views
    // back to the activity.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewCountry.setOnClickListener(null);
    viewCountry = null;
    viewGetSign.setOnClickListener(null);
    viewGetSign = null;
    viewRegistrationProtocol.setOnClickListener(null);
    viewRegistrationProtocol = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewHeadImg.setOnClickListener(null);
    viewHeadImg = null;

    this.target = null;
  }
}
