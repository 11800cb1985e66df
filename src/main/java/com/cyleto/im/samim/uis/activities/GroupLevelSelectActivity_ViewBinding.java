/*
 * Binds the single RecyclerView of a GroupLevelSelectActivity from the view under source and nulls
 * it in unbind. No listeners are set. A second unbind throws IllegalStateException.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class GroupLevelSelectActivity_ViewBinding<T extends GroupLevelSelectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupLevelSelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so this second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler_view = null;

    this.target = null;
  }
}
