/*
 * Binds the same seven ids and view types as the third main fragment's binding and clears them on
 * unbind. Only the order differs, which has no effect because each lookup stands alone. The
 * constructor must run on an inflated layout, and unbind may run only once per binding.
 */
package com.cyleto.im.samim.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;

import com.cyleto.im.samim.R;

public class MainTwoFragment_ViewBinding<T extends MainTwoFragment> implements Unbinder {
  protected T target;

  /**
   * A missing id or a view of the wrong class makes the lookup throw, naming the field from its
   * description string, for example "field 'but_refresh'".
   */
  @UiThread
  public MainTwoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.linear_nodata = Utils.findRequiredViewAsType(source, R.id.linear_nodata, "field 'linear_nodata'", LinearLayout.class);
    target.but_refresh = Utils.findRequiredViewAsType(source, R.id.but_refresh, "field 'but_refresh'", Button.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", PullToRefreshLayout.class);
    target.tv_top_title = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    target.rl_top_head = Utils.findRequiredViewAsType(source, R.id.rl_top_head, "field 'rl_top_head'", RelativeLayout.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if this binding was already unbound, since target is set to null at the end of the
    // first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references lets the old view tree be freed after the fragment's view is
    // destroyed.
    target.recycler_view = null;
    target.linear_nodata = null;
    target.but_refresh = null;
    target.refresh_layout = null;
    target.tv_top_title = null;
    target.rl_top_head = null;
    target.iv_close = null;

    this.target = null;
  }
}
