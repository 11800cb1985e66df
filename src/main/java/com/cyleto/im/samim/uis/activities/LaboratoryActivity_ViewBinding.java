/*
 * Binds a LaboratoryActivity's two RelativeLayouts, relative_look and relative_search, into its
 * fields and sends taps on either to the activity's onClick. unbind nulls both fields, removes
 * both listeners and clears the target, and throws IllegalStateException if it runs again.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class LaboratoryActivity_ViewBinding<T extends LaboratoryActivity> implements Unbinder {
  protected T target;

  private View viewRelativeLook;

  private View viewRelativeSearch;

  @UiThread
  public LaboratoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks relative_look or if that view is not a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.relative_look, "field 'relative_look' and method 'onClick'");
    target.relative_look = Utils.castView(view, R.id.relative_look, "field 'relative_look'", RelativeLayout.class);
    viewRelativeLook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_search, "field 'relative_search' and method 'onClick'");
    target.relative_search = Utils.castView(view, R.id.relative_search, "field 'relative_search'", RelativeLayout.class);
    viewRelativeSearch = view;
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

    target.relative_look = null;
    target.relative_search = null;

    // Detaching the listeners matters because each holds the activity through the target it
    // captured in the constructor.
    viewRelativeLook.setOnClickListener(null);
    viewRelativeLook = null;
    viewRelativeSearch.setOnClickListener(null);
    viewRelativeSearch = null;

    this.target = null;
  }
}
