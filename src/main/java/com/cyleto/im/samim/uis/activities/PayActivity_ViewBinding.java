/*
 * Binds PayActivity's payment summary views and wires two clickable views to onViewClicked. The
 * summary views are the title, icon, description, amount, balance and pay-or-receive texts, plus
 * two LinearLayout sections. The clickable views are the back image and the confirm button.
 * Display views get only fields; the two clickable views also get debouncing listeners whose views
 * are kept here for unbind. unbind nulls all ten activity fields and both listeners, and must run
 * once after construction.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  private View viewPreVBack;

  private View viewBtSure;

  @UiThread
  public PayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field tvTitle is filled from the shared title-bar id pre_tv_title, not from an id named
    // after the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'tvTitle'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.tvdiscrible = Utils.findRequiredViewAsType(source, R.id.tvdiscrible, "field 'tvdiscrible'", TextView.class);
    target.tvAmout = Utils.findRequiredViewAsType(source, R.id.tv_amout, "field 'tvAmout'", TextView.class);
    target.view1 = Utils.findRequiredViewAsType(source, R.id.view1, "field 'view1'", LinearLayout.class);
    target.view2 = Utils.findRequiredViewAsType(source, R.id.view2, "field 'view2'", LinearLayout.class);
    // The view at bt_sure must be a Button or a subclass of it, or castView throws with the given
    // description.
    view = Utils.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'onViewClicked'");
    target.btSure = Utils.castView(view, R.id.bt_sure, "field 'btSure'", Button.class);
    viewBtSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // The id tv_payorget maps to the differently cased field tvPayorGet.
    target.tvPayorGet = Utils.findRequiredViewAsType(source, R.id.tv_payorget, "field 'tvPayorGet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.tvTitle = null;
    target.imgIcon = null;
    target.tvdiscrible = null;
    target.tvAmout = null;
    target.view1 = null;
    target.view2 = null;
    target.btSure = null;
    target.tvBalance = null;
    target.tvPayorGet = null;

    // The back view and the confirm button are the only views with listeners, so these are the
    // only two detached.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewBtSure.setOnClickListener(null);
    viewBtSure = null;

    this.target = null;
  }
}
