/*
 * Assigns the detail screen's image and two text views to the activity's fields when constructed,
 * and clears them on unbind; no click handling is set up. Each lookup throws if the layout lacks
 * the id or the view has another type.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class ShowApiLiShiDetailActivity_ViewBinding<T extends ShowApiLiShiDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShowApiLiShiDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.image_content = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'image_content'", ImageView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; the target reference is cleared last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image_content = null;
    target.txt_time = null;
    target.txt_title = null;

    this.target = null;
  }
}
