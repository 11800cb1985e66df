/*
 * Binds AScallActivity's ripple background, friend avatar, name and invitation text, plus the
 * cancel and img_as buttons. Three of these views (the avatar, cancel and img_as) send debounced
 * clicks to target.onViewClicked with the view that was tapped. Each lookup throws if its id is
 * missing or holds another widget type. unbind nulls all six fields and detaches the three
 * listeners, and it throws if the bindings were already cleared.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.skyfishjy.library.RippleBackground;
import com.yuyh.library.view.image.CircleImageView;

import com.cyleto.im.samim.R;

public class AScallActivity_ViewBinding<T extends AScallActivity> implements Unbinder {
  protected T target;

  /**
   * One field per clickable view, kept so that unbind can remove exactly the listeners that were
   * set here.
   */
  private View viewImgFriendIcon;

  private View viewImgCancle;

  private View viewImgAs;

  @UiThread
  public AScallActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // content must be a RippleBackground in the layout; any other class fails the cast check here.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RippleBackground.class);
    view = Utils.findRequiredView(source, R.id.img_friend_icon, "field 'imgFriendIcon' and method 'onViewClicked'");
    target.imgFriendIcon = Utils.castView(view, R.id.img_friend_icon, "field 'imgFriendIcon'", CircleImageView.class);
    viewImgFriendIcon = view;
    // All three listeners route to the same handler, so onViewClicked must branch on the id of the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvInvitation = Utils.findRequiredViewAsType(source, R.id.tv_invitation, "field 'tvInvitation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_cancle, "field 'imgCancle' and method 'onViewClicked'");
    target.imgCancle = Utils.castView(view, R.id.img_cancle, "field 'imgCancle'", ImageView.class);
    viewImgCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_as, "field 'imgAs' and method 'onViewClicked'");
    target.imgAs = Utils.castView(view, R.id.img_as, "field 'imgAs'", ImageView.class);
    viewImgAs = view;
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
    // A repeated unbind throws here, before the already-nulled view fields would cause a
    // NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.content = null;
    target.imgFriendIcon = null;
    target.tvName = null;
    target.tvInvitation = null;
    target.imgCancle = null;
    target.imgAs = null;

    // Detaching the listeners lets the views stop referencing the target through the captured
    // final parameter.
    viewImgFriendIcon.setOnClickListener(null);
    viewImgFriendIcon = null;
    viewImgCancle.setOnClickListener(null);
    viewImgCancle = null;
    viewImgAs.setOnClickListener(null);
    viewImgAs = null;

    this.target = null;
  }
}
