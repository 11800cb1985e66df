/*
 * Binds the views of a layout into fields of a ChatGroupActivity and routes eight clickable views
 * to that activity's single onClick(View) method, implementing ButterKnife's Unbinder. The
 * constructor finds each id under a root view and casts the result to the declared widget type. It
 * stores the view on the target and, for clickable views, also keeps it in a private field with a
 * listener attached. unbind() later nulls the target's view fields, detaches those listeners and
 * drops the target, so it must run after the constructor and only once.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

/**
 * T accepts ChatGroupActivity or any subclass; the fields and onClick(View) written to below must
 * not be private in ChatGroupActivity for these assignments to compile.
 */
public class ChatGroupActivity_ViewBinding<T extends ChatGroupActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled as the last step of unbind(); that null is what makes a
   * second unbind() call fail.
   */
  protected T target;

  /**
   * Holds the pre_v_back view only so unbind() can remove its listener; each of the eight private
   * view fields pairs with one clickable view registered in the constructor.
   */
  private View view2131755031;

  private View view2131755109;

  private View view2131755408;

  private View view2131755385;

  private View view2131755407;

  private View view2131755410;

  private View view2131755411;

  private View view2131755405;

  /**
   * Must run on the UI thread. Every lookup is required: if an id is absent under source, or the
   * view found is not the declared class, ButterKnife throws, and fields assigned before the
   * failing line stay set on the target.
   */
  @UiThread
  public ChatGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, carrying it from lookup through the cast, the private field
    // and listener registration until the next lookup overwrites it.
    View view;
    // The description string is used only in the exception message when the id is missing.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131755031 = view;
    // The debouncing base class ignores clicks that arrive in rapid succession and then calls
    // doClick. Every handler here forwards to the same target.onClick, so the activity must tell
    // senders apart by the view it receives, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    view2131755109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fourteen ImageViews red0 to red13 get no listener, so no private field keeps them and
    // unbind() only nulls the target's references.
    target.red0 = Utils.findRequiredViewAsType(source, R.id.red_0, "field 'red0'", ImageView.class);
    target.red1 = Utils.findRequiredViewAsType(source, R.id.red_1, "field 'red1'", ImageView.class);
    target.red2 = Utils.findRequiredViewAsType(source, R.id.red_2, "field 'red2'", ImageView.class);
    target.red3 = Utils.findRequiredViewAsType(source, R.id.red_3, "field 'red3'", ImageView.class);
    target.red4 = Utils.findRequiredViewAsType(source, R.id.red_4, "field 'red4'", ImageView.class);
    target.red5 = Utils.findRequiredViewAsType(source, R.id.red_5, "field 'red5'", ImageView.class);
    target.red6 = Utils.findRequiredViewAsType(source, R.id.red_6, "field 'red6'", ImageView.class);
    target.red7 = Utils.findRequiredViewAsType(source, R.id.red_7, "field 'red7'", ImageView.class);
    target.red8 = Utils.findRequiredViewAsType(source, R.id.red_8, "field 'red8'", ImageView.class);
    target.red9 = Utils.findRequiredViewAsType(source, R.id.red_9, "field 'red9'", ImageView.class);
    target.red10 = Utils.findRequiredViewAsType(source, R.id.red_10, "field 'red10'", ImageView.class);
    target.red11 = Utils.findRequiredViewAsType(source, R.id.red_11, "field 'red11'", ImageView.class);
    target.red12 = Utils.findRequiredViewAsType(source, R.id.red_12, "field 'red12'", ImageView.class);
    target.red13 = Utils.findRequiredViewAsType(source, R.id.red_13, "field 'red13'", ImageView.class);
    // tv_aite must be a Button, or a subclass, in the layout, or castView throws.
    view = Utils.findRequiredView(source, R.id.tv_aite, "field 'tvAite' and method 'onClick'");
    target.tvAite = Utils.castView(view, R.id.tv_aite, "field 'tvAite'", Button.class);
    view2131755408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgdelete, "field 'imgDelete'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.loading_socket = Utils.findRequiredViewAsType(source, R.id.loading_socket, "field 'loading_socket'", ProgressBar.class);
    // The listener sits on the LinearLayout container itself, so a click it receives reaches
    // onClick with the container, not an inner child, as its argument.
    view = Utils.findRequiredView(source, R.id.linear_bottom_kl, "field 'linear_bottom_kl' and method 'onClick'");
    target.linear_bottom_kl = Utils.castView(view, R.id.linear_bottom_kl, "field 'linear_bottom_kl'", LinearLayout.class);
    view2131755385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_kl_content = Utils.findRequiredViewAsType(source, R.id.txt_kl_content, "field 'txt_kl_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_nospick, "field 'txt_nospick' and method 'onClick'");
    target.txt_nospick = Utils.castView(view, R.id.txt_nospick, "field 'txt_nospick'", TextView.class);
    view2131755407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // relative_level_all gets no listener, while level_ok and level_clean below each get their
    // own.
    target.relative_level_all = Utils.findRequiredViewAsType(source, R.id.relative_level_all, "field 'relative_level_all'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.level_ok, "field 'level_ok' and method 'onClick'");
    target.level_ok = Utils.castView(view, R.id.level_ok, "field 'level_ok'", Button.class);
    view2131755410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_clean, "field 'level_clean' and method 'onClick'");
    target.level_clean = Utils.castView(view, R.id.level_clean, "field 'level_clean'", Button.class);
    view2131755411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_audiovideo_num = Utils.findRequiredViewAsType(source, R.id.txt_audiovideo_num, "field 'txt_audiovideo_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_audiovideo, "field 'relative_audiovideo' and method 'onClick'");
    target.relative_audiovideo = Utils.castView(view, R.id.relative_audiovideo, "field 'relative_audiovideo'", RelativeLayout.class);
    view2131755405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last lookup; once it succeeds, every target field listed in unbind() is
    // non-null.
    target.imageView_bg = Utils.findRequiredViewAsType(source, R.id.imageView_bg, "field 'imageView_bg'", ImageView.class);
  }

  /**
   * Undoes the constructor. The stored clickable views are dereferenced without null checks, which
   * is valid because a binding only exists once its constructor has returned with all eight set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws IllegalStateException instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these thirty fields lets the activity drop its references into the view tree, even
    // if the activity instance itself stays alive.
    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.red0 = null;
    target.red1 = null;
    target.red2 = null;
    target.red3 = null;
    target.red4 = null;
    target.red5 = null;
    target.red6 = null;
    target.red7 = null;
    target.red8 = null;
    target.red9 = null;
    target.red10 = null;
    target.red11 = null;
    target.red12 = null;
    target.red13 = null;
    target.tvAite = null;
    target.imgDelete = null;
    target.loading = null;
    target.loading_socket = null;
    target.linear_bottom_kl = null;
    target.txt_kl_content = null;
    target.txt_nospick = null;
    target.relative_level_all = null;
    target.level_ok = null;
    target.level_clean = null;
    target.txt_audiovideo_num = null;
    target.relative_audiovideo = null;
    target.imageView_bg = null;

    // Each listener is removed before its field is cleared because the anonymous listener captures
    // target and would otherwise keep the activity reachable through the view.
    view2131755031.setOnClickListener(null);
    view2131755031 = null;
    view2131755109.setOnClickListener(null);
    view2131755109 = null;
    view2131755408.setOnClickListener(null);
    view2131755408 = null;
    view2131755385.setOnClickListener(null);
    view2131755385 = null;
    view2131755407.setOnClickListener(null);
    view2131755407 = null;
    view2131755410.setOnClickListener(null);
    view2131755410 = null;
    view2131755411.setOnClickListener(null);
    view2131755411 = null;
    view2131755405.setOnClickListener(null);
    view2131755405 = null;

    // Cleared last so the null check at the top rejects every later call.
    this.target = null;
  }
}
