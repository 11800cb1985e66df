/*
 * Binds the single is_notification Switch onto MessageTipSetActivity's isNotifaction field.
 * Because no click handlers are wired, unbind only nulls that field and the target, and it throws
 * if it has already run.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class MessageTipSetActivity_ViewBinding<T extends MessageTipSetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MessageTipSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Binding attaches no listener to the switch. A missing id or a view that is not a Switch
    // throws IllegalStateException here.
    target.isNotifaction = Utils.findRequiredViewAsType(source, R.id.is_notification, "field 'isNotifaction'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.isNotifaction = null;

    this.target = null;
  }
}
