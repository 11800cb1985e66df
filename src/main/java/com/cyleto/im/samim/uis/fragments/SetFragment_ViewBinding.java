/*
 * Binds the settings screen: twelve views go into the fragment's fields, and eleven views get
 * click listeners that all call the fragment's single onClick. Each clickable view is also kept in
 * a private field of this binding. Unbind therefore works in two steps: it nulls the fragment's
 * fields, then uses the private copies to detach every listener. The constructor must run on an
 * inflated layout, and unbind may run only once.
 */
package com.cyleto.im.samim.uis.fragments;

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

public class SetFragment_ViewBinding<T extends SetFragment> implements Unbinder {
  protected T target;

  /**
   * These private copies let unbind reach every clickable view. circle_layout has no fragment
   * field, so this is its only reference.
   */
  private View viewNick;

  private View viewHeadImage;

  private View viewTwoDimensionCode;

  private View viewVersion;

  private View viewPrivacy;

  private View viewColactionLayout;

  private View viewLinearNick;

  private View viewAboutOur;

  private View viewMyWallet;

  private View viewRealNameApprove;

  private View viewCircleLayout;

  /**
   * Every listener calls target.onClick(p0), so the fragment must tell the clicked view apart by
   * its id.
   */
  @UiThread
  public SetFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // userIdText and tvisauth are display-only and get no listener.
    target.userIdText = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userIdText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nick, "field 'nick' and method 'onClick'");
    target.nick = Utils.castView(view, R.id.nick, "field 'nick'", TextView.class);
    viewNick = view;
    // DebouncingOnClickListener shares one enabled flag across all instances. If two rows are
    // tapped within one main-thread cycle, only the first reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvisauth = Utils.findRequiredViewAsType(source, R.id.tv_isauth, "field 'tvisauth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_image, "field 'headImage' and method 'onClick'");
    target.headImage = Utils.castView(view, R.id.head_image, "field 'headImage'", ImageView.class);
    viewHeadImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_dimension_code, "field 'twoDimensionCode' and method 'onClick'");
    target.twoDimensionCode = Utils.castView(view, R.id.two_dimension_code, "field 'twoDimensionCode'", ImageView.class);
    viewTwoDimensionCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.version, "field 'version' and method 'onClick'");
    target.version = Utils.castView(view, R.id.version, "field 'version'", LinearLayout.class);
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "field 'privacy' and method 'onClick'");
    target.privacy = Utils.castView(view, R.id.privacy, "field 'privacy'", LinearLayout.class);
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id colaction_layout maps to field colaction, and a lookup failure reports 'colaction'.
    view = Utils.findRequiredView(source, R.id.colaction_layout, "field 'colaction' and method 'onClick'");
    target.colaction = Utils.castView(view, R.id.colaction_layout, "field 'colaction'", LinearLayout.class);
    viewColactionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_nick, "field 'linearNick' and method 'onClick'");
    target.linearNick = Utils.castView(view, R.id.linear_nick, "field 'linearNick'", LinearLayout.class);
    viewLinearNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_our, "field 'aboutOur' and method 'onClick'");
    target.aboutOur = Utils.castView(view, R.id.about_our, "field 'aboutOur'", LinearLayout.class);
    viewAboutOur = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_wallet, "field 'myWallet' and method 'onClick'");
    target.myWallet = Utils.castView(view, R.id.my_wallet, "field 'myWallet'", LinearLayout.class);
    viewMyWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.real_name_approve, "field 'realNameApprove' and method 'onClick'");
    target.realNameApprove = Utils.castView(view, R.id.real_name_approve, "field 'realNameApprove'", LinearLayout.class);
    viewRealNameApprove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is bound for clicks only, so the fragment has no field for it and unbind does not null
    // one.
    view = Utils.findRequiredView(source, R.id.circle_layout, "method 'onClick'");
    viewCircleLayout = view;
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

    // Clears the twelve fragment fields, and does not touch circle_layout.
    target.userIdText = null;
    target.nick = null;
    target.tvisauth = null;
    target.headImage = null;
    target.twoDimensionCode = null;
    target.version = null;
    target.privacy = null;
    target.colaction = null;
    target.linearNick = null;
    target.aboutOur = null;
    target.myWallet = null;
    target.realNameApprove = null;

    // Detaches all eleven listeners, so no view keeps a reference to target through an anonymous
    // listener.
    viewNick.setOnClickListener(null);
    viewNick = null;
    viewHeadImage.setOnClickListener(null);
    viewHeadImage = null;
    viewTwoDimensionCode.setOnClickListener(null);
    viewTwoDimensionCode = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewColactionLayout.setOnClickListener(null);
    viewColactionLayout = null;
    viewLinearNick.setOnClickListener(null);
    viewLinearNick = null;
    viewAboutOur.setOnClickListener(null);
    viewAboutOur = null;
    viewMyWallet.setOnClickListener(null);
    viewMyWallet = null;
    viewRealNameApprove.setOnClickListener(null);
    viewRealNameApprove = null;
    viewCircleLayout.setOnClickListener(null);
    viewCircleLayout = null;

    this.target = null;
  }
}
