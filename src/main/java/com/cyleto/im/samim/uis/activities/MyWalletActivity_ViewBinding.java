/*
 * Binds the wallet screen's title bar, the money text and four LinearLayout entries onto a
 * MyWalletActivity. Clicks on six views, back, right commit, recharge, payandsend, getmoney and
 * withdraw, go to the activity's onClick(View) through debouncing listeners. Each of those six is
 * also kept in a private field for unbind. unbind nulls the eight activity fields, removes the six
 * listeners and then clears target, and it throws IllegalStateException on a repeated call.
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

public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> implements Unbinder {
  protected T target;

  /**
   * Named after the id left_back, while the activity field it pairs with is backImg.
   */
  private View viewLeftBack;

  private View viewRightCommit;

  private View viewRecharge;

  private View viewPayandsend;

  private View viewGetmoney;

  private View viewWithdraw;

  @UiThread
  public MyWalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The field backImg is bound to id left_back. The description string names the field, so a
    // missing id reports 'backImg'.
    view = Utils.findRequiredView(source, R.id.left_back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.left_back, "field 'backImg'", ImageView.class);
    viewLeftBack = view;
    // Every listener forwards to the same onClick with the clicked view, so that method must
    // branch on which view was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'centerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_commit, "field 'rightCommit' and method 'onClick'");
    target.rightCommit = Utils.castView(view, R.id.right_commit, "field 'rightCommit'", TextView.class);
    viewRightCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four LinearLayout entries are clickable containers, and castView checks that each really
    // is a LinearLayout in the layout.
    view = Utils.findRequiredView(source, R.id.recharge, "field 'recharge' and method 'onClick'");
    target.recharge = Utils.castView(view, R.id.recharge, "field 'recharge'", LinearLayout.class);
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // money and centerTitle are the only views without a listener, so they get a typed lookup and
    // no retained copy.
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payandsend, "field 'payandsend' and method 'onClick'");
    target.payandsend = Utils.castView(view, R.id.payandsend, "field 'payandsend'", LinearLayout.class);
    viewPayandsend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getmoney, "field 'getmoney' and method 'onClick'");
    target.getmoney = Utils.castView(view, R.id.getmoney, "field 'getmoney'", LinearLayout.class);
    viewGetmoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw, "field 'withdraw' and method 'onClick'");
    target.withdraw = Utils.castView(view, R.id.withdraw, "field 'withdraw'", LinearLayout.class);
    viewWithdraw = view;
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
    // A null target doubles as the "already unbound" flag, which is set at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImg = null;
    target.centerTitle = null;
    target.rightCommit = null;
    target.recharge = null;
    target.money = null;
    target.payandsend = null;
    target.getmoney = null;
    target.withdraw = null;

    // Listeners are detached through the private copies because the matching activity fields were
    // nulled just above.
    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
    viewRightCommit.setOnClickListener(null);
    viewRightCommit = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewPayandsend.setOnClickListener(null);
    viewPayandsend = null;
    viewGetmoney.setOnClickListener(null);
    viewGetmoney = null;
    viewWithdraw.setOnClickListener(null);
    viewWithdraw = null;

    this.target = null;
  }
}
