/*
 * Binds the back icon, the radio_wx radio button and the txt_price text onto a
 * LiangSelecterPayTypeActivity. Clicks on the register view go to the activity's onClick(View)
 * through a debouncing listener. unbind nulls the three fields, detaches that listener and clears
 * the target, and it throws if called twice.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class LiangSelecterPayTypeActivity_ViewBinding<T extends LiangSelecterPayTypeActivity> implements Unbinder {
  protected T target;

  private View viewRegister;

  @UiThread
  public LiangSelecterPayTypeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.radio_wx = Utils.findRequiredViewAsType(source, R.id.radio_wx, "field 'radio_wx'", RadioButton.class);
    target.txt_price = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
    // The register view has no field on the activity. viewRegister is its only reference, and
    // unbind needs it to clear the listener.
    view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
    viewRegister = view;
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

    target.preVBack = null;
    target.radio_wx = null;
    target.txt_price = null;

    viewRegister.setOnClickListener(null);
    viewRegister = null;

    this.target = null;
  }
}
