/*
 * Binds BagImageActivity's single ImageView into the target field and clears it on unbind,
 * throwing if unbind is called twice.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class BagImageActivity_ViewBinding<T extends BagImageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BagImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // No listener captures the target here, so the constructor parameter does not need to be
    // final.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;

    this.target = null;
  }
}
