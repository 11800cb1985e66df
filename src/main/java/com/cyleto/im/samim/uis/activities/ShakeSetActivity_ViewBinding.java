/*
 * Wires click handling for the back view and two list rows of the shake settings screen, all into
 * the activity's single onClick, which must tell them apart by view id. No activity fields are
 * assigned. The private fields hold the three views so that unbind can remove their listeners and
 * drop the references.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class ShakeSetActivity_ViewBinding<T extends ShakeSetActivity> implements Unbinder {
  protected T target;

  private View viewPreVBack;

  private View viewLlShakeHistory;

  private View viewLlRandomFacade;

  @UiThread
  public ShakeSetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    viewPreVBack = view;
    // The debouncing listener drops further clicks on any debounced view until the main thread
    // runs its pending re-enable, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shake_history, "method 'onClick'");
    viewLlShakeHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_random_facade, "method 'onClick'");
    viewLlRandomFacade = view;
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
    // A second unbind fails here, since the first call nulled the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewLlShakeHistory.setOnClickListener(null);
    viewLlShakeHistory = null;
    viewLlRandomFacade.setOnClickListener(null);
    viewLlRandomFacade = null;

    this.target = null;
  }
}
