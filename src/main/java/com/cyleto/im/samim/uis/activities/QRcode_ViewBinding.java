/*
 * Fills the QRcode activity's QR image, center image and details text from the layout by id, and
 * fails if any of them is missing. There are no click bindings, so unbind only nulls the three
 * fields and its own target. A second unbind throws.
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

public class QRcode_ViewBinding<T extends QRcode> implements Unbinder {
  protected T target;

  @UiThread
  public QRcode_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup checks the view's type as well as its presence.
    target.mQRcode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mQRcode'", ImageView.class);
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.center_img, "field 'centerImg'", ImageView.class);
    target.textDetails = Utils.findRequiredViewAsType(source, R.id.text_details, "field 'textDetails'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQRcode = null;
    target.centerImg = null;
    target.textDetails = null;

    this.target = null;
  }
}
