/*
 * Binds an activity's views from a source view: it finds the refresh layout, the recycler list and
 * the right-hand image by id, stores them in the target's fields, and sends clicks on the image
 * through a debouncing listener to the target's onClick. unbind undoes all of this and drops the
 * target, so it can run only once per binding.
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

public class GlobalRoamingUserListActivity_ViewBinding<T extends GlobalRoamingUserListActivity> implements Unbinder {
  protected T target;

  private View rightView;

  @UiThread
  public GlobalRoamingUserListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.plContent = Utils.findRequiredViewAsType(source, R.id.user_refresh, "field 'plContent'", PullToRefreshLayout.class);
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    // Keeps its own reference to the clickable view so unbind can still remove the listener after
    // target.right has been set to null.
    rightView = view;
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
    // The target is null after the first unbind, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.plContent = null;
    target.lv_content = null;
    target.right = null;

    rightView.setOnClickListener(null);
    rightView = null;

    this.target = null;
  }
}
