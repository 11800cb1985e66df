/*
 * Connects ShakeHistoryActivity's list, back button and refresh layout to views in the source by
 * id. It routes back-button clicks through a debouncing listener to the activity's onClick. unbind
 * clears the fields and the listener, and throws if called twice.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;
import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;

public class ShakeHistoryActivity_ViewBinding<T extends ShakeHistoryActivity> implements Unbinder {
  protected T target;

  private View preVBackView;

  @UiThread
  public ShakeHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_phone_user, "field 'list_friend'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    preVBackView = view;
    // Repeated fast taps are dropped before reaching target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.plContent = Utils.findRequiredViewAsType(source, R.id.phone_constant_refresh, "field 'plContent'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list_friend = null;
    target.pre_v_back = null;
    target.plContent = null;

    preVBackView.setOnClickListener(null);
    preVBackView = null;

    this.target = null;
  }
}
