/*
 * Binds seventeen views of the CirclealldetailActivity layout to its fields and releases them in
 * unbind. Seven of the views are clickable. Each one is looked up, cast into its field, kept in a
 * private reference and given a debouncing listener. That listener passes the view to the single
 * shared handler onViewClicked(View), which must therefore dispatch on the view id. The edit view
 * and the send button are widget classes from the com.melink.bqmmsdk package and are bound like
 * any other view. The emoji image gets no listener here.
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

import com.cyleto.im.samim.widgets.CommentListView;
import com.cyleto.im.samim.widgets.ExpandTextView;
import com.cyleto.im.samim.widgets.MultiImageView;
import com.cyleto.im.samim.widgets.PraiseListView;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;

import com.cyleto.im.samim.R;

public class CirclealldetailActivity_ViewBinding<T extends CirclealldetailActivity> implements Unbinder {
  protected T target;

  /**
   * Private copies of the clickable views, used only by unbind to remove listeners. They survive
   * the nulling of the matching target fields.
   */
  private View viewPraiseListView;

  private View viewHeadIv;

  private View viewNameTv;

  private View viewDeleteBtn;

  private View viewSnsBtn;

  private View viewSendBtn;

  private View viewPreVBack;

  /**
   * Each required lookup throws IllegalStateException naming the field when its id is absent from
   * source or the view has another type. The views after the failing one then stay unbound.
   */
  @UiThread
  public CirclealldetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The praise list view itself is registered as a clickable view, with the same handler as the
    // buttons.
    view = Utils.findRequiredView(source, R.id.praiseListView, "field 'praiseListView' and method 'onViewClicked'");
    target.praiseListView = Utils.castView(view, R.id.praiseListView, "field 'praiseListView'", PraiseListView.class);
    viewPraiseListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commentList = Utils.findRequiredViewAsType(source, R.id.commentList, "field 'commentList'", CommentListView.class);
    view = Utils.findRequiredView(source, R.id.headIv, "field 'headIv' and method 'onViewClicked'");
    target.headIv = Utils.castView(view, R.id.headIv, "field 'headIv'", ImageView.class);
    viewHeadIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nameTv, "field 'nameTv' and method 'onViewClicked'");
    target.nameTv = Utils.castView(view, R.id.nameTv, "field 'nameTv'", TextView.class);
    viewNameTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // timeTv through image_startvideo are bound as fields only; this binding gives them no
    // listener.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", ExpandTextView.class);
    target.urlTipTv = Utils.findRequiredViewAsType(source, R.id.urlTipTv, "field 'urlTipTv'", TextView.class);
    target.multiImagView = Utils.findRequiredViewAsType(source, R.id.multiImagView, "field 'multiImagView'", MultiImageView.class);
    target.image_startvideo = Utils.findRequiredViewAsType(source, R.id.image_startvideo, "field 'image_startvideo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onViewClicked'");
    target.deleteBtn = Utils.castView(view, R.id.deleteBtn, "field 'deleteBtn'", TextView.class);
    viewDeleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.snsBtn, "field 'snsBtn' and method 'onViewClicked'");
    target.snsBtn = Utils.castView(view, R.id.snsBtn, "field 'snsBtn'", ImageView.class);
    viewSnsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // digCommentBody and linear1 are containers bound by id with no listener. messEt is typed as
    // the SDK edit view, so a different view class under mess_et would fail the cast.
    target.digCommentBody = Utils.findRequiredViewAsType(source, R.id.digCommentBody, "field 'digCommentBody'", LinearLayout.class);
    target.linear1 = Utils.findRequiredViewAsType(source, R.id.linear1, "field 'linear1'", LinearLayout.class);
    target.messEt = Utils.findRequiredViewAsType(source, R.id.mess_et, "field 'messEt'", BQMMEditView.class);
    target.emoji = Utils.findRequiredViewAsType(source, R.id.emoji, "field 'emoji'", ImageView.class);
    // The ids send_btn, mess_et and pre_v_back map to camel-case fields. The id, not the field
    // name, must match the layout.
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onViewClicked'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", BQMMSendButton.class);
    viewSendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back arrow goes to the same onViewClicked as the content views rather than to a separate
    // method.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears all seventeen fields, then detaches and drops the seven listener views, then nulls
   * target. A second call throws IllegalStateException because target is already null. Removing
   * the listeners matters because each one captured target, so a view held elsewhere would
   * otherwise keep the activity reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.praiseListView = null;
    target.commentList = null;
    target.headIv = null;
    target.nameTv = null;
    target.timeTv = null;
    target.contentTv = null;
    target.urlTipTv = null;
    target.multiImagView = null;
    target.image_startvideo = null;
    target.deleteBtn = null;
    target.snsBtn = null;
    target.digCommentBody = null;
    target.linear1 = null;
    target.messEt = null;
    target.emoji = null;
    target.sendBtn = null;
    target.preVBack = null;

    // These calls rely on a completed constructor, which set every one of the seven references.
    viewPraiseListView.setOnClickListener(null);
    viewPraiseListView = null;
    viewHeadIv.setOnClickListener(null);
    viewHeadIv = null;
    viewNameTv.setOnClickListener(null);
    viewNameTv = null;
    viewDeleteBtn.setOnClickListener(null);
    viewDeleteBtn = null;
    viewSnsBtn.setOnClickListener(null);
    viewSnsBtn = null;
    viewSendBtn.setOnClickListener(null);
    viewSendBtn = null;
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;

    this.target = null;
  }
}
