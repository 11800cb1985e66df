/*
 * Binds AutoCheckActvity's thirteen views: title bar items, name and id-card inputs, country and
 * country-code pickers, phone and code inputs, the send-code trigger, a deletable text field and
 * the check button. Five of them (the back arrow, country, countryCode, getSign and docheck) send
 * debounced clicks to target.onViewClicked with the tapped view, which must branch on its id. Each
 * lookup throws if its id is missing or has the wrong type. unbind nulls all thirteen fields,
 * removes the five listeners and throws if repeated.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.view.EditTextWithDel;

import com.cyleto.im.samim.R;

public class AutoCheckActvity_ViewBinding<T extends AutoCheckActvity> implements Unbinder {
  protected T target;

  /**
   * One field per clickable view, so that unbind can remove exactly the five listeners set in the
   * constructor.
   */
  private View viewPreVBack;

  private View viewCountry;

  private View viewCountryCode;

  private View viewGetSign;

  private View viewDocheck;

  @UiThread
  public AutoCheckActvity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back arrow is stored on the target and also triggers onViewClicked, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // right and ok are bound as display views here; no click listener is attached to either.
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    // The name and id-card inputs are plain EditTexts read by the activity, with no handler bound
    // here.
    target.usernameEd = Utils.findRequiredViewAsType(source, R.id.username_ed, "field 'usernameEd'", EditText.class);
    target.idcard = Utils.findRequiredViewAsType(source, R.id.idcard, "field 'idcard'", EditText.class);
    // The country and country-code views are clickable TextViews, and both go to the same handler
    // as the back arrow.
    view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onViewClicked'");
    target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
    viewCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.country_code, "field 'countryCode' and method 'onViewClicked'");
    target.countryCode = Utils.castView(view, R.id.country_code, "field 'countryCode'", TextView.class);
    viewCountryCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The phone number and code inputs are display or input only, and a missing id throws.
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
    // getSign is a TextView that is used as a button, and its click joins the shared onViewClicked
    // dispatch.
    view = Utils.findRequiredView(source, R.id.get_sign, "field 'getSign' and method 'onViewClicked'");
    target.getSign = Utils.castView(view, R.id.get_sign, "field 'getSign'", TextView.class);
    viewGetSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // edittext must be the custom EditTextWithDel class or the cast check fails.
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditTextWithDel.class);
    // The docheck Button is the last of the five clickable views bound in this constructor.
    view = Utils.findRequiredView(source, R.id.docheck, "field 'docheck' and method 'onViewClicked'");
    target.docheck = Utils.castView(view, R.id.docheck, "field 'docheck'", Button.class);
    viewDocheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if the bindings were already cleared, so the view fields below are never dereferenced
    // as null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.ok = null;
    target.usernameEd = null;
    target.idcard = null;
    target.country = null;
    target.countryCode = null;
    target.phoneNumber = null;
    target.authCode = null;
    target.getSign = null;
    target.edittext = null;
    target.docheck = null;

    // Each listener is detached so the views stop referencing the target through the captured
    // final parameter.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewCountry.setOnClickListener(null);
    viewCountry = null;
    viewCountryCode.setOnClickListener(null);
    viewCountryCode = null;
    viewGetSign.setOnClickListener(null);
    viewGetSign = null;
    viewDocheck.setOnClickListener(null);
    viewDocheck = null;

    this.target = null;
  }
}
