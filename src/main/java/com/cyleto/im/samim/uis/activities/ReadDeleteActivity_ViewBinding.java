/*
 * Binds ReadDeleteActivity's image view and background layout by id, and fails if either is
 * missing. unbind nulls both fields and its target, and throws when called a second time.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class ReadDeleteActivity_ViewBinding<T extends ReadDeleteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReadDeleteActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgs = Utils.findRequiredViewAsType(source, R.id.img, "field 'imgs'", ImageView.class);
    target.backgroud = Utils.findRequiredViewAsType(source, R.id.backgroud, "field 'backgroud'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these are nulled, the activity no longer holds its views after unbinding.
    target.imgs = null;
    target.backgroud = null;

    this.target = null;
  }
}
