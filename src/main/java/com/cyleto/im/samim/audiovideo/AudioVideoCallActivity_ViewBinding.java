/*
 * ButterKnife binding for AudioVideoCallActivity. The constructor looks up each view in the
 * inflated layout and fills six fields on the activity. It also sends clicks on three views to the
 * activity's onViewClicked and keeps those three views so their listeners can be removed later.
 * unbind clears the activity's fields and these listeners, and it may run only once.
 */
package com.cyleto.im.samim.audiovideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class AudioVideoCallActivity_ViewBinding<T extends AudioVideoCallActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are held here so unbind can detach their listeners, even though the
   * activity's own fields are nulled first.
   */
  private View viewImgBtnCleanLeft;

  private View viewImgBtnOk;

  private View viewPreVBack;

  @UiThread
  public AudioVideoCallActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.image_user_icon = Utils.findRequiredViewAsType(source, R.id.image_user_icon, "field 'image_user_icon'", ImageView.class);
    // findRequiredView throws when the id is missing from the layout; the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_btn_clean_left, "field 'img_btn_clean_left' and method 'onViewClicked'");
    target.img_btn_clean_left = Utils.castView(view, R.id.img_btn_clean_left, "field 'img_btn_clean_left'", ImageView.class);
    viewImgBtnCleanLeft = view;
    // DebouncingOnClickListener drops a second click that comes before the next frame, so double
    // taps on call buttons are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_ok, "field 'img_btn_ok' and method 'onViewClicked'");
    target.img_btn_ok = Utils.castView(view, R.id.img_btn_ok, "field 'img_btn_ok'", ImageView.class);
    viewImgBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linear_logo_user = Utils.findRequiredViewAsType(source, R.id.linear_logo_user, "field 'linear_logo_user'", LinearLayout.class);
    target.txt_user_name = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txt_user_name'", TextView.class);
    // pre_v_back has no field on the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    viewPreVBack = view;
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
    // A second unbind, or one after target was cleared, throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler_view = null;
    target.image_user_icon = null;
    target.img_btn_clean_left = null;
    target.img_btn_ok = null;
    target.linear_logo_user = null;
    target.txt_user_name = null;

    // Listeners are removed so the detached views no longer call into the destroyed activity.
    viewImgBtnCleanLeft.setOnClickListener(null);
    viewImgBtnCleanLeft = null;
    viewImgBtnOk.setOnClickListener(null);
    viewImgBtnOk = null;
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;

    this.target = null;
  }
}
