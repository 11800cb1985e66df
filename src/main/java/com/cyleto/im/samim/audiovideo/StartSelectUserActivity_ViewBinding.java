/*
 * Connects StartSelectUserActivity's view fields and click handler to the views under a given
 * root. The constructor looks up each required view by id and stores it in the target's fields. It
 * routes clicks on ok and pre_v_back through debounced listeners to target.onClick. unbind
 * reverses all of this and may run only once.
 */
package com.cyleto.im.samim.audiovideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

/****
 *
 * 视频通话选择好友
 *
 *
 */
public class StartSelectUserActivity_ViewBinding<T extends StartSelectUserActivity> implements Unbinder {
  protected T target;

  private View okView;

  private View backView;

  @UiThread
  public StartSelectUserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.Recycler_head = Utils.findRequiredViewAsType(source, R.id.Recycler_head, "field 'Recycler_head'", RecyclerView.class);
    target.recycler_user = Utils.findRequiredViewAsType(source, R.id.recycler_user, "field 'recycler_user'", RecyclerView.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    View view;
    // The ok view fills a field and also gets a listener, so it is kept in okView for unbind.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The back view has no field in the target; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.Recycler_head = null;
    target.recycler_user = null;
    target.search_edit = null;
    target.ok = null;

    okView.setOnClickListener(null);
    okView = null;
    backView.setOnClickListener(null);
    backView = null;
    this.target = null;
  }
}
