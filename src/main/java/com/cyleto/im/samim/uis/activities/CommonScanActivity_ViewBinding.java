/*
 * Looks up six required views of CommonScanActivity in source and assigns them to its fields: the
 * rescan button, the scan image, the return image, the title text, the hint text and the result
 * text. No listeners are attached here. unbind sets those fields back to null and drops the
 * target, so calling it a second time throws IllegalStateException.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public final class CommonScanActivity_ViewBinding implements Unbinder {
  private CommonScanActivity target;

  @UiThread
  public CommonScanActivity_ViewBinding(CommonScanActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or has another view type, and the quoted
    // field name is used in that failure message.
    target.rescan = Utils.findRequiredViewAsType(source, R.id.service_register_rescan, "field 'rescan'", Button.class);
    target.scan_image = Utils.findRequiredViewAsType(source, R.id.scan_image, "field 'scan_image'", ImageView.class);
    target.authorize_return = Utils.findRequiredViewAsType(source, R.id.authorize_return, "field 'authorize_return'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.common_title_TV_center, "field 'title'", TextView.class);
    target.scan_hint = Utils.findRequiredViewAsType(source, R.id.scan_hint, "field 'scan_hint'", TextView.class);
    target.tv_scan_result = Utils.findRequiredViewAsType(source, R.id.tv_scan_result, "field 'tv_scan_result'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rescan = null;
    target.scan_image = null;
    target.authorize_return = null;
    target.title = null;
    target.scan_hint = null;
    target.tv_scan_result = null;

    this.target = null;
  }
}
