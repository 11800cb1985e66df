/*
 * Butter Knife view binding for SendAAActivity. The constructor looks up the title bar, avatar,
 * name and description labels, the count, amount and note inputs, two summary labels and the
 * confirm button, and stores them in the activity's fields. The back arrow and the confirm button
 * both call the activity's onViewClicked through debouncing listeners, so that method must tell
 * them apart by view id. unbind clears every field and both listeners, and a second call throws
 * IllegalStateException.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yuyh.library.view.image.CircleImageView;

import com.cyleto.im.samim.R;

public class SendAAActivity_ViewBinding<T extends SendAAActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept here only so that unbind can detach their listeners.
   */
  private View viewPreVBack;

  private View viewSureBt;

  @UiThread
  public SendAAActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, this throws, and the description string appears in the
    // message. The cast then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    // The listener captures target, so this view keeps the activity reachable until unbind runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views from here to the summary labels are found by id and type alone, with no listener,
    // so unbind only nulls their fields.
    target.relative_title = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relative_title'", RelativeLayout.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDiscribe = Utils.findRequiredViewAsType(source, R.id.tv_discribe, "field 'tvDiscribe'", TextView.class);
    target.edNums = Utils.findRequiredViewAsType(source, R.id.ed_nums, "field 'edNums'", EditText.class);
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'edMoney'", EditText.class);
    target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
    target.tvAmtNums = Utils.findRequiredViewAsType(source, R.id.tv_amtnums, "field 'tvAmtNums'", TextView.class);
    target.tvAmtMoney = Utils.findRequiredViewAsType(source, R.id.tv_amtmoney, "field 'tvAmtMoney'", TextView.class);
    // The confirm button shares onViewClicked with the back arrow.
    view = Utils.findRequiredView(source, R.id.sure_bt, "field 'sureBt' and method 'onViewClicked'");
    target.sureBt = Utils.castView(view, R.id.sure_bt, "field 'sureBt'", Button.class);
    viewSureBt = view;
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
    // The first unbind sets target to null, so any later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.relative_title = null;
    target.imgIcon = null;
    target.tvName = null;
    target.tvDiscribe = null;
    target.edNums = null;
    target.edMoney = null;
    target.edContent = null;
    target.tvAmtNums = null;
    target.tvAmtMoney = null;
    target.sureBt = null;

    // Clearing the listeners after the fields removes the views' last references back to the
    // activity through the captured target.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewSureBt.setOnClickListener(null);
    viewSureBt = null;

    this.target = null;
  }
}
