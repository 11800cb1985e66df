/*
 * Connects GroudFragment's list field to its layout. The constructor finds the view in the given
 * root and assigns it, and unbind clears both the field and the fragment reference. A subclass
 * that overrides unbind must call it, as @CallSuper requires.
 */
package com.cyleto.im.samim.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class GroudFragment_ViewBinding<T extends GroudFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GroudFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is missing or the view is not a RecyclerView; the
    // quoted text names the field in that message.
    target.groupList = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'groupList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared last, so a second unbind fails here instead of touching the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.groupList = null;

    this.target = null;
  }
}
