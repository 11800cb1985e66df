/*
 * Connects the payment QR screen's widgets to the activity's fields. It routes clicks on the
 * set-amount control, the switch-to-receipt control and the back button to onViewClicked. The
 * constructor looks up each view by id in the source view and fails if one is missing. unbind
 * nulls the fields, removes the listeners, and may be called only once.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class QRcodeGetPayMoney_ViewBinding<T extends QRcodeGetPayMoney> implements Unbinder {
  /**
   * Cleared by unbind, which relies on it to detect a second call.
   */
  protected T target;

  /**
   * The clicked views are kept so unbind can remove their listeners: view2131755704 holds
   * txt_set_money, view2131755705 holds linear_getmoney and view2131755031 holds the back button.
   */
  private View view2131755704;

  private View view2131755705;

  private View view2131755031;

  @UiThread
  public QRcodeGetPayMoney_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mQRcode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mQRcode'", ImageView.class);
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.center_img, "field 'centerImg'", ImageView.class);
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    target.textDetails = Utils.findRequiredViewAsType(source, R.id.text_details, "field 'textDetails'", TextView.class);
    target.txt_top = Utils.findRequiredViewAsType(source, R.id.txt_top, "field 'txt_top'", TextView.class);
    // Fetched as a plain View first, so the same instance can be cast into the field and also
    // given a click listener.
    view = Utils.findRequiredView(source, R.id.txt_set_money, "field 'txt_set_money' and method 'onViewClicked'");
    target.txt_set_money = Utils.castView(view, R.id.txt_set_money, "field 'txt_set_money'", TextView.class);
    view2131755704 = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_getmoney, "field 'linear_getmoney' and method 'onViewClicked'");
    target.linear_getmoney = Utils.castView(view, R.id.linear_getmoney, "field 'linear_getmoney'", LinearLayout.class);
    view2131755705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button has no field in the activity, so it is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    view2131755031 = view;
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
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQRcode = null;
    target.centerImg = null;
    target.pre_tv_title = null;
    target.textDetails = null;
    target.txt_top = null;
    target.txt_set_money = null;
    target.linear_getmoney = null;

    // Listeners are detached before the references are dropped, so the views no longer point back
    // at the activity.
    view2131755704.setOnClickListener(null);
    view2131755704 = null;
    view2131755705.setOnClickListener(null);
    view2131755705 = null;
    view2131755031.setOnClickListener(null);
    view2131755031 = null;

    this.target = null;
  }
}
