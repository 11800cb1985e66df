/*
 * Binds CalldideoActivity's call views: the img_as and img_cancle2 buttons, the ripple background,
 * the in-call layout, the name and invitation text, and the friend avatar. Only the two buttons
 * are clickable, and both send debounced clicks to target.onViewClicked with the tapped view.
 * unbind nulls the seven fields, removes the two listeners and throws if the bindings were already
 * cleared.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.skyfishjy.library.RippleBackground;
import com.yuyh.library.view.image.CircleImageView;

import com.cyleto.im.samim.R;

public class CalldideoActivity_ViewBinding<T extends CalldideoActivity> implements Unbinder {
  protected T target;

  private View viewImgAs;

  /**
   * The id is img_cancle2, not img_cancle, so the layout must define exactly that id.
   */
  private View viewImgCancle2;

  @UiThread
  public CalldideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_as, "field 'imgAs' and method 'onViewClicked'");
    target.imgAs = Utils.castView(view, R.id.img_as, "field 'imgAs'", ImageView.class);
    viewImgAs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both buttons share onViewClicked, so the handler must compare the view id to tell accept
    // from cancel.
    view = Utils.findRequiredView(source, R.id.img_cancle2, "field 'imgCancle2' and method 'onViewClicked'");
    target.imgCancle2 = Utils.castView(view, R.id.img_cancle2, "field 'imgCancle2'", ImageView.class);
    viewImgCancle2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike its use in AScallActivity's binding, the avatar here is display-only and gets no
    // click listener.
    target.contentCall = Utils.findRequiredViewAsType(source, R.id.content_call, "field 'contentCall'", RippleBackground.class);
    target.layoutIscalling = Utils.findRequiredViewAsType(source, R.id.layout_iscalling, "field 'layoutIscalling'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgFriendIcon = Utils.findRequiredViewAsType(source, R.id.img_friend_icon, "field 'imgFriendIcon'", CircleImageView.class);
    target.tvInvitation = Utils.findRequiredViewAsType(source, R.id.tv_invitation, "field 'tvInvitation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which the view fields used below are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgAs = null;
    target.imgCancle2 = null;
    target.contentCall = null;
    target.layoutIscalling = null;
    target.tvName = null;
    target.imgFriendIcon = null;
    target.tvInvitation = null;

    viewImgAs.setOnClickListener(null);
    viewImgAs = null;
    viewImgCancle2.setOnClickListener(null);
    viewImgCancle2 = null;

    this.target = null;
  }
}
