/*
 * Fills the activity's recycler view and pull-to-refresh fields from the source layout, and unbind
 * sets both back to null. Nothing here listens for clicks.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;

import com.cyleto.im.samim.R;

public class ShowApiXiaoHuaActivity_ViewBinding<T extends ShowApiXiaoHuaActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShowApiXiaoHuaActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // The lookup fails with an exception naming pull_refresh if the id is absent or the view is
    // not a PullToRefreshLayout.
    target.pull_refresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pull_refresh'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when called after a previous unbind, since the target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler_view = null;
    target.pull_refresh = null;

    this.target = null;
  }
}
