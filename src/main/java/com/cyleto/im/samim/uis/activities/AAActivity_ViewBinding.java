/*
 * Looks up AAActivity's views by id inside the source view and stores them in the target's fields.
 * Each required lookup throws if its id is missing or has the wrong widget type. The back arrow
 * and the confirm button both forward clicks to target.onViewClicked with the clicked view, so
 * that method has to tell them apart by id. unbind reverses the binding by nulling every field,
 * detaching both listeners and dropping the target; calling it a second time throws.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yuyh.library.view.image.CircleImageView;

import com.cyleto.im.samim.R;

public class AAActivity_ViewBinding<T extends AAActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can detach the listener from this view.
   */
  private View viewPreVBack;

  private View viewSureBt;

  @UiThread
  public AAActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the IllegalStateException that is thrown when pre_v_back
    // is absent from the layout.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    // Debounced, so a second tap that lands before the first click has been handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These fields have no click handler, but their lookup still fails fast when an id is missing
    // or maps to a different widget class.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvDiscribe = Utils.findRequiredViewAsType(source, R.id.tv_discribe, "field 'tvDiscribe'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_bt, "field 'sureBt' and method 'onViewClicked'");
    target.sureBt = Utils.castView(view, R.id.sure_bt, "field 'sureBt'", Button.class);
    viewSureBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relative_title = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relative_title'", RelativeLayout.class);
    target.aa_users = Utils.findRequiredViewAsType(source, R.id.aa_users, "field 'aa_users'", RecyclerView.class);
    target.txt_num = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txt_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind before the view fields below, which were nulled by the first call,
    // can be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.imgIcon = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvMoney = null;
    target.tvDiscribe = null;
    target.tvContent = null;
    target.sureBt = null;
    target.relative_title = null;
    target.aa_users = null;
    target.txt_num = null;

    // Listeners are removed because each anonymous listener captures the target, and the views
    // would otherwise keep it reachable.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewSureBt.setOnClickListener(null);
    viewSureBt = null;

    this.target = null;
  }
}
