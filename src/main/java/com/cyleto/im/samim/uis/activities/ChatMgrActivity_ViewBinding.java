/*
 * Wires the chat management screen's views into the fields of ChatMgrActivity and removes them
 * again in unbind. The constructor looks up each required view in source and stores it on the
 * target. The seven clickable views are also kept in private references and given a debouncing
 * listener that forwards every click to target.onClick with the clicked view, so onClick must tell
 * the buttons apart by view id. unbind may run once, after a completed constructor, and undoes
 * both the field assignments and the listeners.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class ChatMgrActivity_ViewBinding<T extends ChatMgrActivity> implements Unbinder {
  /**
   * The activity being bound. unbind nulls it, and that null is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Private copies of the clickable views. unbind uses them to detach listeners after the matching
   * target fields have already been nulled.
   */
  private View viewPreVBack;

  private View viewFindAllChatMessage;

  private View viewClearChatMessage;

  private View viewHeadImage;

  private View viewCreateGroup;

  private View viewChatBg;

  private View viewLinearOmplaint;

  /**
   * Must run on the main thread. Every lookup here is required: if source lacks one of these ids,
   * or holds a view of another type, ButterKnife throws IllegalStateException naming the field
   * from the description string. Views after the failing one stay unbound.
   */
  @UiThread
  public ChatMgrActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Find and cast are split for clickable views because the untyped view is also stored in
    // viewPreVBack and given the listener.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    viewPreVBack = view;
    // target is final so the anonymous listener can capture it, and the listener holds the
    // activity until unbind clears it. The debouncing listener drops repeat clicks that arrive
    // before it re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two switches are bound as fields only. This binding gives them no listener, so any
    // change handling is up to the activity.
    target.isNotDisturb = Utils.findRequiredViewAsType(source, R.id.is_not_disturb, "field 'isNotDisturb'", Switch.class);
    target.isTopChat = Utils.findRequiredViewAsType(source, R.id.is_top_chat, "field 'isTopChat'", Switch.class);
    view = Utils.findRequiredView(source, R.id.find_all_chat_message, "field 'find_all_chat_message' and method 'onClick'");
    target.find_all_chat_message = Utils.castView(view, R.id.find_all_chat_message, "field 'find_all_chat_message'", LinearLayout.class);
    viewFindAllChatMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_chat_message, "field 'clear_chat_message' and method 'onClick'");
    target.clear_chat_message = Utils.castView(view, R.id.clear_chat_message, "field 'clear_chat_message'", LinearLayout.class);
    viewClearChatMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_image, "field 'head_image' and method 'onClick'");
    target.head_image = Utils.castView(view, R.id.head_image, "field 'head_image'", ImageView.class);
    viewHeadImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_group, "field 'create_group' and method 'onClick'");
    target.create_group = Utils.castView(view, R.id.create_group, "field 'create_group'", ImageView.class);
    viewCreateGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_bg, "field 'chat_bg' and method 'onClick'");
    target.chat_bg = Utils.castView(view, R.id.chat_bg, "field 'chat_bg'", LinearLayout.class);
    viewChatBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_omplaint, "field 'linear_omplaint' and method 'onClick'");
    target.linear_omplaint = Utils.castView(view, R.id.linear_omplaint, "field 'linear_omplaint'", LinearLayout.class);
    viewLinearOmplaint = view;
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

    target.pre_v_back = null;
    target.isNotDisturb = null;
    target.isTopChat = null;
    target.find_all_chat_message = null;
    target.clear_chat_message = null;
    target.head_image = null;
    target.create_group = null;
    target.chat_bg = null;
    target.linear_omplaint = null;

    // The stored views are used without a null check. That holds because a binding object only
    // exists once the constructor has set all seven.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewFindAllChatMessage.setOnClickListener(null);
    viewFindAllChatMessage = null;
    viewClearChatMessage.setOnClickListener(null);
    viewClearChatMessage = null;
    viewHeadImage.setOnClickListener(null);
    viewHeadImage = null;
    viewCreateGroup.setOnClickListener(null);
    viewCreateGroup = null;
    viewChatBg.setOnClickListener(null);
    viewChatBg = null;
    viewLinearOmplaint.setOnClickListener(null);
    viewLinearOmplaint = null;

    // Nulling target last marks the binding as cleared.
    this.target = null;
  }
}
