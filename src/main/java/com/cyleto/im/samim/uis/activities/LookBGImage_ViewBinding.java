/*
 * Binds the large image view and the ok text onto a LookBGImage, and forwards ok's clicks through
 * a debouncing listener to the activity's onClick(View). unbind nulls both fields, detaches the
 * listener and clears target, and calling it again throws IllegalStateException.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class LookBGImage_ViewBinding<T extends LookBGImage> implements Unbinder {
  protected T target;

  private View viewOk;

  @UiThread
  public LookBGImage_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.image_big = Utils.findRequiredViewAsType(source, R.id.image_big, "field 'image_big'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    // viewOk outlives the nulled target.ok, so unbind can still reach the view to remove its
    // listener.
    viewOk = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image_big = null;
    target.ok = null;

    viewOk.setOnClickListener(null);
    viewOk = null;

    this.target = null;
  }
}
