/*
 * Binds the map view, location and address texts, title, right image, locate button and back image
 * into the location activity, and routes clicks on the locate button and back image to its
 * onViewClick. Each lookup throws if its id is missing or the view has another type. unbind nulls
 * all seven fields, detaches the two listeners kept in private fields, and clears the target last
 * so a second call throws.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import com.cyleto.im.samim.R;

public class ToLocationActivity_ViewBinding<T extends ToLocationActivity> implements Unbinder {
  protected T target;

  private View viewLocatbt;

  private View viewPreVBack;

  @UiThread
  public ToLocationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Only the locate button and the back image get listeners; the other five views are plain
    // field assignments.
    target.amapview = Utils.findRequiredViewAsType(source, R.id.amapview, "field 'amapview'", MapView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.locatbt, "field 'locatbt' and method 'onViewClick'");
    target.locatbt = Utils.castView(view, R.id.locatbt, "field 'locatbt'", Button.class);
    viewLocatbt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared before listeners are detached; both steps only need the references saved
    // during construction.
    target.amapview = null;
    target.tvLocation = null;
    target.locatbt = null;
    target.preTvTitle = null;
    target.preVBack = null;
    target.right = null;
    target.tvAddr = null;

    viewLocatbt.setOnClickListener(null);
    viewLocatbt = null;
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;

    this.target = null;
  }
}
