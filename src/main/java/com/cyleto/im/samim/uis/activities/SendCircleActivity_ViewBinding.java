/*
 * Butter Knife view binding for SendCircleActivity. The constructor finds the title, back arrow,
 * ok action, text input, two RecyclerViews, video preview, the address, all, at and video rows,
 * and a label on the right of the all row. It assigns them to the activity's fields. Six of these
 * views send clicks to one method, onViewClicked, through debouncing listeners, so the activity
 * has to branch on view id. unbind nulls all twelve fields, removes the six listeners, and throws
 * if it is called again.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class SendCircleActivity_ViewBinding<T extends SendCircleActivity> implements Unbinder {
  protected T target;

  /**
   * These six fields keep each clickable view so that unbind can detach its listener. Each one
   * matches a view that is wired in the constructor.
   */
  private View viewPreVBack;

  private View viewOk;

  private View viewRelativeAddress;

  private View viewRelativeAll;

  private View viewRelativeAt;

  private View viewRelativeVideo;

  @UiThread
  public SendCircleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The title is bound without a listener, so unbind only nulls it.
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    // If the id is absent from the layout, this throws, and the description string appears in the
    // message. The cast checks the expected widget type.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    // Each listener captures target, so the view holds on to the activity until unbind clears the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ok action is a TextView, not a button, but it is wired the same way.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text input is found under the content_et id but is stored as editText. The field name
    // comes from the activity, not from the layout id.
    target.editText = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'editText'", EditText.class);
    // Both lists are bound as plain RecyclerViews, and their adapters and layout managers are left
    // for the activity to set.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.recycler_view_lw = Utils.findRequiredViewAsType(source, R.id.recycler_view_lw, "field 'recycler_view_lw'", RecyclerView.class);
    target.image_video = Utils.findRequiredViewAsType(source, R.id.image_video, "field 'image_video'", ImageView.class);
    // The address, all, at and video rows below repeat the same find, cast and listener pattern.
    view = Utils.findRequiredView(source, R.id.relative_address, "field 'relative_address' and method 'onViewClicked'");
    target.relative_address = Utils.castView(view, R.id.relative_address, "field 'relative_address'", RelativeLayout.class);
    viewRelativeAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_all, "field 'relative_all' and method 'onViewClicked'");
    target.relative_all = Utils.castView(view, R.id.relative_all, "field 'relative_all'", RelativeLayout.class);
    viewRelativeAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_at, "field 'relative_at' and method 'onViewClicked'");
    target.relative_at = Utils.castView(view, R.id.relative_at, "field 'relative_at'", RelativeLayout.class);
    viewRelativeAt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_video, "field 'relative_video' and method 'onViewClicked'");
    target.relative_video = Utils.castView(view, R.id.relative_video, "field 'relative_video'", RelativeLayout.class);
    viewRelativeVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The label on the right of the all row is bound without a listener.
    target.txt_all_right = Utils.findRequiredViewAsType(source, R.id.txt_all_right, "field 'txt_all_right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding that has already been cleared throws here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preTvTitle = null;
    target.preVBack = null;
    target.ok = null;
    target.editText = null;
    target.recycler_view = null;
    target.recycler_view_lw = null;
    target.image_video = null;
    target.relative_address = null;
    target.relative_all = null;
    target.relative_at = null;
    target.relative_video = null;
    target.txt_all_right = null;

    // The listeners are removed only after every field is nulled, which releases the references
    // from the views to the activity.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewRelativeAddress.setOnClickListener(null);
    viewRelativeAddress = null;
    viewRelativeAll.setOnClickListener(null);
    viewRelativeAll = null;
    viewRelativeAt.setOnClickListener(null);
    viewRelativeAt = null;
    viewRelativeVideo.setOnClickListener(null);
    viewRelativeVideo = null;

    this.target = null;
  }
}
