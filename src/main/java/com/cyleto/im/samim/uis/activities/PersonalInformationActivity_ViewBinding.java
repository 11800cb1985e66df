/*
 * Binds the profile screen of PersonalInformationActivity. The title bar has a back image and a
 * commit text; the body has the head image, four value texts and six LinearLayout rows (sex, city,
 * nick, head, sign, qrcode). Eight views forward clicks to the single onClick, each through its
 * own debouncing listener whose view is stored in a private field. The constructor resolves ids in
 * the order written and throws at the first absent one. unbind nulls fourteen activity fields,
 * then detaches the eight listeners, then clears target so that a second call throws.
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

public class PersonalInformationActivity_ViewBinding<T extends PersonalInformationActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these eight private views pairs with one listener attached in the constructor and
   * detached in unbind.
   */
  private View viewLeftBack;

  private View viewRightCommit;

  private View viewLinearSex;

  private View viewLinearCity;

  private View viewLinearNick;

  private View viewLinearHead;

  private View viewLinearSign;

  private View viewLinearQrcode;

  @UiThread
  public PersonalInformationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The id left_back fills the field backImg, so searching the code by either name will not find
    // the other.
    view = Utils.findRequiredView(source, R.id.left_back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.left_back, "field 'backImg'", ImageView.class);
    viewLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title is only looked up here; nothing in this class sets its text.
    target.title = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.right_commit, "field 'commit'", TextView.class);
    viewRightCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // headImg, nickName, sex, city and sign have no listeners; the clickable targets are the row
    // layouts bound below.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    // The field nickName is filled from the id nick.
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nickName'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_sex, "field 'linearSex' and method 'onClick'");
    target.linearSex = Utils.castView(view, R.id.linear_sex, "field 'linearSex'", LinearLayout.class);
    viewLinearSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_city, "field 'linearCity' and method 'onClick'");
    target.linearCity = Utils.castView(view, R.id.linear_city, "field 'linearCity'", LinearLayout.class);
    viewLinearCity = view;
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
    view = Utils.findRequiredView(source, R.id.linear_head, "field 'linearHead' and method 'onClick'");
    target.linearHead = Utils.castView(view, R.id.linear_head, "field 'linearHead'", LinearLayout.class);
    viewLinearHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_sign, "field 'linearSign' and method 'onClick'");
    target.linearSign = Utils.castView(view, R.id.linear_sign, "field 'linearSign'", LinearLayout.class);
    viewLinearSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // linear_qrcode keeps the id's underscore spelling as its field name, unlike the camel-cased
    // rows above.
    view = Utils.findRequiredView(source, R.id.linear_qrcode, "field 'linear_qrcode' and method 'onClick'");
    target.linear_qrcode = Utils.castView(view, R.id.linear_qrcode, "field 'linear_qrcode'", LinearLayout.class);
    viewLinearQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Like the other seven listeners this one calls onClick, which must branch on the view id
        // to know which row was tapped.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fourteen activity fields are cleared first; the private copies below keep the clickable
    // views reachable for listener removal.
    target.backImg = null;
    target.title = null;
    target.commit = null;
    target.headImg = null;
    target.nickName = null;
    target.sex = null;
    target.city = null;
    target.sign = null;
    target.linearSex = null;
    target.linearCity = null;
    target.linearNick = null;
    target.linearHead = null;
    target.linearSign = null;
    target.linear_qrcode = null;

    // Each of the eight stored views gets a null listener; skipping one would leave its listener,
    // and through it the activity, attached to the view.
    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
    viewRightCommit.setOnClickListener(null);
    viewRightCommit = null;
    viewLinearSex.setOnClickListener(null);
    viewLinearSex = null;
    viewLinearCity.setOnClickListener(null);
    viewLinearCity = null;
    viewLinearNick.setOnClickListener(null);
    viewLinearNick = null;
    viewLinearHead.setOnClickListener(null);
    viewLinearHead = null;
    viewLinearSign.setOnClickListener(null);
    viewLinearSign = null;
    viewLinearQrcode.setOnClickListener(null);
    viewLinearQrcode = null;

    // Clearing target last makes any repeated unbind fail at the null check.
    this.target = null;
  }
}
