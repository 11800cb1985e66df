/*
 * Binds three option rows of the skin screen into activity fields, and sends clicks on them and on
 * the back view into the activity's single onClick, which tells them apart by id. The constructor
 * fills each field and stores each clickable view privately. unbind clears the fields, then
 * detaches and drops every stored listener, and last nulls the target so a repeated call throws.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class SkinSelecteActivity_ViewBinding<T extends SkinSelecteActivity> implements Unbinder {
  protected T target;

  private View viewLinearBubble;

  private View viewLinearBzckgroud;

  private View viewLinearTheme;

  private View viewPreVBack;

  @UiThread
  public SkinSelecteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each row is found once, cast to LinearLayout for the field, and then given its listener; a
    // missing id or a different view type throws with this description.
    view = Utils.findRequiredView(source, R.id.linear_bubble, "field 'linear_bubble' and method 'onClick'");
    target.linear_bubble = Utils.castView(view, R.id.linear_bubble, "field 'linear_bubble'", LinearLayout.class);
    viewLinearBubble = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_bzckgroud, "field 'linear_bzckgroud' and method 'onClick'");
    target.linear_bzckgroud = Utils.castView(view, R.id.linear_bzckgroud, "field 'linear_bzckgroud'", LinearLayout.class);
    viewLinearBzckgroud = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_theme, "field 'linear_theme' and method 'onClick'");
    target.linear_theme = Utils.castView(view, R.id.linear_theme, "field 'linear_theme'", LinearLayout.class);
    viewLinearTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view has no field on the activity, so only the private reference here lets unbind
    // detach it.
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

    target.linear_bubble = null;
    target.linear_bzckgroud = null;
    target.linear_theme = null;

    // Removing the listeners drops the callbacks that capture the target, so the views no longer
    // keep the activity reachable.
    viewLinearBubble.setOnClickListener(null);
    viewLinearBubble = null;
    viewLinearBzckgroud.setOnClickListener(null);
    viewLinearBzckgroud = null;
    viewLinearTheme.setOnClickListener(null);
    viewLinearTheme = null;
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;

    this.target = null;
  }
}
