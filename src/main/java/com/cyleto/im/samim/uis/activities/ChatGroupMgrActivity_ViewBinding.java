/*
 * Binds the views of a layout into fields of a ChatGroupMgrActivity and routes eighteen clickable
 * views to the activity's single onClick(View) method, implementing ButterKnife's Unbinder. The
 * constructor finds each id under the source view, casts it and writes it to a target field. For
 * each clickable view it also keeps the view in a private field and attaches a
 * DebouncingOnClickListener. unbind() reverses this: it nulls the target's twenty-seven view
 * fields, strips each stored view's listener and drops the target, so it works only once per
 * binding.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

/**
 * T accepts ChatGroupMgrActivity or any subclass; the fields and onClick(View) used below must not
 * be private for these assignments to compile.
 */
public class ChatGroupMgrActivity_ViewBinding<T extends ChatGroupMgrActivity> implements Unbinder {
  /**
   * Non-null from construction until the final line of unbind(); that null is the only guard
   * against unbinding twice.
   */
  protected T target;

  /**
   * The view bound for pre_v_back, held only so unbind() can detach its listener; each private
   * view field here pairs one-to-one with a clickable view registered in the constructor.
   */
  private View view2131755031;

  private View view2131755109;

  private View view2131755093;

  private View view2131755418;

  private View view2131755415;

  private View view2131755434;

  private View view2131755435;

  private View view2131755439;

  private View view2131755438;

  private View view2131755416;

  private View view2131755427;

  private View view2131755421;

  private View view2131755424;

  private View view2131755437;

  private View view2131755436;

  private View view2131755432;

  private View view2131755433;

  /**
   * This is the only stored view with no matching activity field: linear_group_brife is looked up
   * solely for its click, so this field is the binding's only reference to it.
   */
  private View view2131755425;

  /**
   * Must be called on the UI thread, with source containing every id below. A missing id, or a
   * view that is not the declared class, makes ButterKnife throw, and fields assigned before that
   * point stay set on the target.
   */
  @UiThread
  public ChatGroupMgrActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views use findRequiredView followed by castView because the plain View is needed
    // again for the private field and the listener after being narrowed for the target field.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131755031 = view;
    // Like every listener below, this one forwards to target.onClick, so the activity must branch
    // on the clicked view to tell the eighteen senders apart. The debouncing base class ignores
    // clicks that arrive in rapid succession.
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
    // The RecyclerView is bound without a listener, and nothing here sets an adapter or layout
    // manager on it.
    target.groupMember = Utils.findRequiredViewAsType(source, R.id.group_member, "field 'groupMember'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onClick'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    view2131755093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_ewm, "field 'groupEwm' and method 'onClick'");
    target.groupEwm = Utils.castView(view, R.id.group_ewm, "field 'groupEwm'", ImageView.class);
    view2131755418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupNick = Utils.findRequiredViewAsType(source, R.id.group_nick, "field 'groupNick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_look_users, "field 'txt_look_users' and method 'onClick'");
    target.txt_look_users = Utils.castView(view, R.id.txt_look_users, "field 'txt_look_users'", TextView.class);
    view2131755415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three Switch views get no listener from this binding, so changes to their checked state
    // are not forwarded to onClick here.
    target.isNotDisturb = Utils.findRequiredViewAsType(source, R.id.is_not_disturb, "field 'isNotDisturb'", Switch.class);
    target.isTopChat = Utils.findRequiredViewAsType(source, R.id.is_top_chat, "field 'isTopChat'", Switch.class);
    target.is_show_username = Utils.findRequiredViewAsType(source, R.id.is_show_username, "field 'is_show_username'", Switch.class);
    // Clickable LinearLayout containers such as this one receive the click themselves, so onClick
    // gets the container, not an inner child, as its argument.
    view = Utils.findRequiredView(source, R.id.find_all_chat_message, "field 'findAllChatMessage' and method 'onClick'");
    target.findAllChatMessage = Utils.castView(view, R.id.find_all_chat_message, "field 'findAllChatMessage'", LinearLayout.class);
    view2131755434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_chat_message, "field 'clearChatMessage' and method 'onClick'");
    target.clearChatMessage = Utils.castView(view, R.id.clear_chat_message, "field 'clearChatMessage'", LinearLayout.class);
    view2131755435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // exit_group and assignment_group must be Buttons in the layout; any other widget class at
    // those ids makes castView throw.
    view = Utils.findRequiredView(source, R.id.exit_group, "field 'exitGroup' and method 'onClick'");
    target.exitGroup = Utils.castView(view, R.id.exit_group, "field 'exitGroup'", Button.class);
    view2131755439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.assignment_group, "field 'assignment_group' and method 'onClick'");
    target.assignment_group = Utils.castView(view, R.id.assignment_group, "field 'assignment_group'", Button.class);
    view2131755438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // activityChatGroupMgr is bound for the target only, with no listener attached.
    target.activityChatGroupMgr = Utils.findRequiredViewAsType(source, R.id.activity_chat_group_mgr, "field 'activityChatGroupMgr'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_group_name, "field 'linearGroupName' and method 'onClick'");
    target.linearGroupName = Utils.castView(view, R.id.linear_group_name, "field 'linearGroupName'", LinearLayout.class);
    view2131755416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_group_nick, "field 'linearGroupNick' and method 'onClick'");
    target.linearGroupNick = Utils.castView(view, R.id.linear_group_nick, "field 'linearGroupNick'", LinearLayout.class);
    view2131755427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_group_gg, "field 'linear_group_gg' and method 'onClick'");
    target.linear_group_gg = Utils.castView(view, R.id.linear_group_gg, "field 'linear_group_gg'", LinearLayout.class);
    view2131755421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // group_nick_head is an ImageView, yet it is wired to the same onClick as the LinearLayout
    // rows around it.
    view = Utils.findRequiredView(source, R.id.group_nick_head, "field 'group_nick_head' and method 'onClick'");
    target.group_nick_head = Utils.castView(view, R.id.group_nick_head, "field 'group_nick_head'", ImageView.class);
    view2131755424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_group_complaint, "field 'linear_group_complaint' and method 'onClick'");
    target.linear_group_complaint = Utils.castView(view, R.id.linear_group_complaint, "field 'linear_group_complaint'", LinearLayout.class);
    view2131755437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_group_beijing, "field 'linear_group_beijing' and method 'onClick'");
    target.linear_group_beijing = Utils.castView(view, R.id.linear_group_beijing, "field 'linear_group_beijing'", LinearLayout.class);
    view2131755436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // txt_brife and group_id are bound as plain TextViews with no listener; the clickable
    // linear_group_brife view is bound last, without a target field.
    target.txt_brife = Utils.findRequiredViewAsType(source, R.id.txt_brife, "field 'txt_brife'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_set, "field 'add_set' and method 'onClick'");
    target.add_set = Utils.castView(view, R.id.add_set, "field 'add_set'", LinearLayout.class);
    view2131755432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_up, "field 'group_up' and method 'onClick'");
    target.group_up = Utils.castView(view, R.id.group_up, "field 'group_up'", LinearLayout.class);
    view2131755433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.group_id = Utils.findRequiredViewAsType(source, R.id.group_id, "field 'group_id'", TextView.class);
    // The description names only a method because no target field receives this view, so a missing
    // id yields an exception message that mentions just onClick.
    view = Utils.findRequiredView(source, R.id.linear_group_brife, "method 'onClick'");
    view2131755425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases everything the constructor attached. It assumes all eighteen private view fields are
   * set, which holds once the constructor has returned normally.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated call because the last step of a successful unbind nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these twenty-seven fields leaves the activity without references into the view
    // hierarchy; linear_group_brife is not among them because the target never held it.
    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.groupMember = null;
    target.add = null;
    target.groupName = null;
    target.groupEwm = null;
    target.groupNick = null;
    target.txt_look_users = null;
    target.isNotDisturb = null;
    target.isTopChat = null;
    target.is_show_username = null;
    target.findAllChatMessage = null;
    target.clearChatMessage = null;
    target.exitGroup = null;
    target.assignment_group = null;
    target.activityChatGroupMgr = null;
    target.linearGroupName = null;
    target.linearGroupNick = null;
    target.linear_group_gg = null;
    target.group_nick_head = null;
    target.linear_group_complaint = null;
    target.linear_group_beijing = null;
    target.txt_brife = null;
    target.add_set = null;
    target.group_up = null;
    target.group_id = null;

    // setOnClickListener(null) runs before each field is cleared because each anonymous listener
    // captures target, and leaving it on the view would keep the activity reachable through that
    // view.
    view2131755031.setOnClickListener(null);
    view2131755031 = null;
    view2131755109.setOnClickListener(null);
    view2131755109 = null;
    view2131755093.setOnClickListener(null);
    view2131755093 = null;
    view2131755418.setOnClickListener(null);
    view2131755418 = null;
    view2131755415.setOnClickListener(null);
    view2131755415 = null;
    view2131755434.setOnClickListener(null);
    view2131755434 = null;
    view2131755435.setOnClickListener(null);
    view2131755435 = null;
    view2131755439.setOnClickListener(null);
    view2131755439 = null;
    view2131755438.setOnClickListener(null);
    view2131755438 = null;
    view2131755416.setOnClickListener(null);
    view2131755416 = null;
    view2131755427.setOnClickListener(null);
    view2131755427 = null;
    view2131755421.setOnClickListener(null);
    view2131755421 = null;
    view2131755424.setOnClickListener(null);
    view2131755424 = null;
    view2131755437.setOnClickListener(null);
    view2131755437 = null;
    view2131755436.setOnClickListener(null);
    view2131755436 = null;
    view2131755432.setOnClickListener(null);
    view2131755432 = null;
    view2131755433.setOnClickListener(null);
    view2131755433 = null;
    // Detaches the listener from the view that only this binding referenced.
    view2131755425.setOnClickListener(null);
    view2131755425 = null;

    // Cleared last so the check at the top of unbind() rejects every later call.
    this.target = null;
  }
}
