/*
 * Binds the back icon, the ok text and the recycler list onto a LiangSelecterSortActivity. Only ok
 * gets a debouncing click listener, and that listener forwards to the activity's onClick(View).
 * unbind nulls the three fields, removes ok's listener through viewOk and then clears target, so a
 * repeated call throws IllegalStateException.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class LiangSelecterSortActivity_ViewBinding<T extends LiangSelecterSortActivity> implements Unbinder {
  protected T target;

  private View viewOk;

  @UiThread
  public LiangSelecterSortActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    // viewOk keeps the clicked view reachable after unbind nulls target.ok, so its listener can
    // still be removed.
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and the check refuses to run it again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.ok = null;
    target.recycler_view = null;

    viewOk.setOnClickListener(null);
    viewOk = null;

    this.target = null;
  }
}
