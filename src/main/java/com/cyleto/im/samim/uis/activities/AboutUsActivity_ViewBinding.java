/*
 * Binds AboutUsActivity's version text, version row, "new" marker, service and yinsi links, and
 * adds debounced clicks that all go to target.onClick. Five views are clickable. Two of them,
 * tv_functional_introduction and pre_v_back, are bound only for clicks and have no field on the
 * target. unbind nulls the five target fields, removes all five listeners and clears the target,
 * and a second call throws.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  /**
   * These five view fields exist so that unbind can detach the listeners, including those on the
   * two views the target never stores.
   */
  private View viewLinearVersion;

  private View viewTxtService;

  private View viewTxtYinsi;

  private View viewTvFunctionalIntroduction;

  private View viewPreVBack;

  @UiThread
  public AboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Display-only text; a missing current_version id throws during construction.
    target.currentVersion = Utils.findRequiredViewAsType(source, R.id.current_version, "field 'currentVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_version, "field 'linear_version' and method 'onClick'");
    target.linear_version = Utils.castView(view, R.id.linear_version, "field 'linear_version'", LinearLayout.class);
    viewLinearVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_new = Utils.findRequiredViewAsType(source, R.id.txt_new, "field 'txt_new'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_service, "field 'txt_service' and method 'onClick'");
    target.txt_service = Utils.castView(view, R.id.txt_service, "field 'txt_service'", TextView.class);
    viewTxtService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_yinsi, "field 'txt_yinsi' and method 'onClick'");
    target.txt_yinsi = Utils.castView(view, R.id.txt_yinsi, "field 'txt_yinsi'", TextView.class);
    viewTxtYinsi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is bound for its click only, so the description mentions the method alone and no
    // target field is assigned.
    view = Utils.findRequiredView(source, R.id.tv_functional_introduction, "method 'onClick'");
    viewTvFunctionalIntroduction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back arrow is handled by the same onClick as the other rows, so onClick must branch on
    // the view id.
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
    // Guards against a second unbind, after which the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the five views that have target fields are nulled here; the two click-only views were
    // never stored on the target.
    target.currentVersion = null;
    target.linear_version = null;
    target.txt_new = null;
    target.txt_service = null;
    target.txt_yinsi = null;

    viewLinearVersion.setOnClickListener(null);
    viewLinearVersion = null;
    viewTxtService.setOnClickListener(null);
    viewTxtService = null;
    viewTxtYinsi.setOnClickListener(null);
    viewTxtYinsi = null;
    viewTvFunctionalIntroduction.setOnClickListener(null);
    viewTvFunctionalIntroduction = null;
    // The last listener to be removed is the one on the back arrow, which the target does not hold
    // as a field.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;

    this.target = null;
  }
}
