/*
 * Binds the QR image, the back image and the confirm button into the activity, and routes clicks
 * on back and confirm to its onClick. Each lookup throws if its id is missing or the view has
 * another type. unbind clears all three fields, detaches the two listeners kept in the private
 * view fields, and then nulls the target so a second call throws.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class ShowQRcodeActivity_ViewBinding<T extends ShowQRcodeActivity> implements Unbinder {
  protected T target;

  private View viewPreVBack;

  private View viewSure;

  @UiThread
  public ShowQRcodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back image serves as both a field and a click source, so it is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The QR image gets no click handler, so it needs no private field for unbind.
    target.image_qr = Utils.findRequiredViewAsType(source, R.id.image_qr, "field 'image_qr'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
    viewSure = view;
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

    target.pre_v_back = null;
    target.image_qr = null;
    target.sure = null;

    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewSure.setOnClickListener(null);
    viewSure = null;

    this.target = null;
  }
}
