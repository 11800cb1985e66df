/*
 * Puts the single GLSurfaceView with id friendVideo into the fragment's field and clears it on
 * unbind.
 */
package com.cyleto.im.samim.uis.fragments;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class PlayFragment_ViewBinding<T extends PlayFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PlayFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if friendVideo is missing or is not a GLSurfaceView.
    target.friendVideo = Utils.findRequiredViewAsType(source, R.id.friendVideo, "field 'friendVideo'", GLSurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.friendVideo = null;

    this.target = null;
  }
}
