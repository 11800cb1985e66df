/*
 * Binds a second settings layout: twelve views go into the fragment's fields, and thirteen views
 * forward clicks to the fragment's single onClick. Each clickable view is kept in a private field
 * so unbind can detach its listener after the fragment's fields are nulled. Compared with the
 * other settings binding, this one adds txt_buy_im, layout_kabao, layout_skin, layout_emot and
 * layout_live, and drops tvisauth, version, about_our and real_name_approve. The constructor needs
 * an inflated layout, and unbind may run only once.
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

public class SetTwoFragment_ViewBinding<T extends SetTwoFragment> implements Unbinder {
  protected T target;

  /**
   * One private view per clickable id. For layout_live and circle_layout, this is the only
   * reference anywhere.
   */
  private View viewNick;

  private View viewHeadImage;

  private View viewTwoDimensionCode;

  private View viewPrivacy;

  private View viewColactionLayout;

  private View viewLinearNick;

  private View viewMyWallet;

  private View viewTxtBuyIm;

  private View viewLayoutKabao;

  private View viewLayoutSkin;

  private View viewLayoutEmot;

  private View viewLayoutLive;

  private View viewCircleLayout;

  /**
   * All listeners share target.onClick, which must branch on the view's id. A missing or wrongly
   * typed view makes the constructor throw, naming the field.
   */
  @UiThread
  public SetTwoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // userIdText is the only view bound for display without a click listener.
    target.userIdText = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userIdText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nick, "field 'nick' and method 'onClick'");
    target.nick = Utils.castView(view, R.id.nick, "field 'nick'", TextView.class);
    viewNick = view;
    // The debounced listener ignores a second tap that arrives before the main thread re-enables
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.privacy, "field 'privacy' and method 'onClick'");
    target.privacy = Utils.castView(view, R.id.privacy, "field 'privacy'", LinearLayout.class);
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is named colaction although the id is colaction_layout.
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
    view = Utils.findRequiredView(source, R.id.my_wallet, "field 'myWallet' and method 'onClick'");
    target.myWallet = Utils.castView(view, R.id.my_wallet, "field 'myWallet'", LinearLayout.class);
    viewMyWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // txt_buy_im is cast to TextView while the other layout_ entries are cast to LinearLayout, so
    // changing its view type in XML makes the binding throw.
    view = Utils.findRequiredView(source, R.id.txt_buy_im, "field 'txt_buy_im' and method 'onClick'");
    target.txt_buy_im = Utils.castView(view, R.id.txt_buy_im, "field 'txt_buy_im'", TextView.class);
    viewTxtBuyIm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_kabao, "field 'layout_kabao' and method 'onClick'");
    target.layout_kabao = Utils.castView(view, R.id.layout_kabao, "field 'layout_kabao'", LinearLayout.class);
    viewLayoutKabao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_skin, "field 'layout_skin' and method 'onClick'");
    target.layout_skin = Utils.castView(view, R.id.layout_skin, "field 'layout_skin'", LinearLayout.class);
    viewLayoutSkin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_emot, "field 'layout_emot' and method 'onClick'");
    target.layout_emot = Utils.castView(view, R.id.layout_emot, "field 'layout_emot'", LinearLayout.class);
    viewLayoutEmot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a click is bound here, so the fragment has no field for this view. The same holds for
    // circle_layout below.
    view = Utils.findRequiredView(source, R.id.layout_live, "method 'onClick'");
    viewLayoutLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // Throws if unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the twelve fragment fields; layout_live and circle_layout have none to clear.
    target.userIdText = null;
    target.nick = null;
    target.headImage = null;
    target.twoDimensionCode = null;
    target.privacy = null;
    target.colaction = null;
    target.linearNick = null;
    target.myWallet = null;
    target.txt_buy_im = null;
    target.layout_kabao = null;
    target.layout_skin = null;
    target.layout_emot = null;

    // Removes all thirteen listeners using the private copies, because the fragment's fields are
    // already null by this point.
    viewNick.setOnClickListener(null);
    viewNick = null;
    viewHeadImage.setOnClickListener(null);
    viewHeadImage = null;
    viewTwoDimensionCode.setOnClickListener(null);
    viewTwoDimensionCode = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewColactionLayout.setOnClickListener(null);
    viewColactionLayout = null;
    viewLinearNick.setOnClickListener(null);
    viewLinearNick = null;
    viewMyWallet.setOnClickListener(null);
    viewMyWallet = null;
    viewTxtBuyIm.setOnClickListener(null);
    viewTxtBuyIm = null;
    viewLayoutKabao.setOnClickListener(null);
    viewLayoutKabao = null;
    viewLayoutSkin.setOnClickListener(null);
    viewLayoutSkin = null;
    viewLayoutEmot.setOnClickListener(null);
    viewLayoutEmot = null;
    viewLayoutLive.setOnClickListener(null);
    viewLayoutLive = null;
    viewCircleLayout.setOnClickListener(null);
    viewCircleLayout = null;

    this.target = null;
  }
}
