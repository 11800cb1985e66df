/*
 * Binds two views of a GroupBrifeEditActivity, the ok TextView and the edit_brife EditText, and
 * routes taps on ok and on the back view to the activity's onClick. unbind nulls both fields,
 * removes both listeners and clears the target, and throws if called twice.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class GroupBrifeEditActivity_ViewBinding<T extends GroupBrifeEditActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listeners. viewPreVBack is the sole reference to the back
   * view, since the activity has no field for it.
   */
  private View viewOk;

  private View viewPreVBack;

  @UiThread
  public GroupBrifeEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit_brife = Utils.findRequiredViewAsType(source, R.id.edit_brife, "field 'edit_brife'", EditText.class);
    // The back view is looked up only to get its click, so no activity field is set and the
    // description mentions the method alone. A missing pre_v_back id still throws here.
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

    target.ok = null;
    target.edit_brife = null;

    // Both listeners are removed, including the one on the back view that never had an activity
    // field.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;

    this.target = null;
  }
}
