/*
 * Fills three fields of a GiftListActivity (a RecyclerView, a TextView and an ImageView) from the
 * views under source, and nulls them again in unbind. No click listeners are set, so unbind has
 * only fields and the target to clear. A second unbind throws IllegalStateException.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class GiftListActivity_ViewBinding<T extends GiftListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GiftListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.txt_gift = Utils.findRequiredViewAsType(source, R.id.txt_gift, "field 'txt_gift'", TextView.class);
    // The id pre_v_back fills the field preVBack. If the lookup or cast fails, the message names
    // the field preVBack, not the id.
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler_view = null;
    target.txt_gift = null;
    target.preVBack = null;

    this.target = null;
  }
}
