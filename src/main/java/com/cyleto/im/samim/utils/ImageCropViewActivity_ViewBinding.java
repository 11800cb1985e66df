/*
 * Binds the crop activity's views and click handlers to a target and undoes that binding. The
 * constructor looks up required views in the source view, stores the crop view and the OK text
 * view on the target, and routes clicks on OK and on the back view to target.onClick through
 * debouncing listeners. unbind clears the target fields and both listeners and works once; a
 * second call throws because target is already null.
 */
package com.cyleto.im.samim.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edmodo.cropper.CropImageView;

import com.cyleto.im.samim.R;

public class ImageCropViewActivity_ViewBinding<T extends ImageCropViewActivity> implements Unbinder {
  protected T target;

  private View viewOk;

  private View viewPreVBack;

  @UiThread
  public ImageCropViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.image_bit = Utils.findRequiredViewAsType(source, R.id.image_bit, "field 'image_bit'", CropImageView.class);
    // The OK view both fills target.ok and gets a click listener; the view reference is kept so
    // unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view is only wired for clicks and kept for unbind; it has no field on the target.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    viewPreVBack = view;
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

    target.image_bit = null;
    target.ok = null;

    // Listeners are detached so the views no longer call into the target.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;

    this.target = null;
  }
}
