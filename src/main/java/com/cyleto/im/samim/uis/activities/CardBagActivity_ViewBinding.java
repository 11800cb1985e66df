/*
 * Binds CardBagActivity's ok text and adds debounced clicks to target.onClick for three views: ok,
 * the back arrow and the linear_cardbank row. Only ok is stored on the target; the other two are
 * bound for their clicks only. unbind nulls that one field, removes all three listeners and throws
 * if it is called twice.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class CardBagActivity_ViewBinding<T extends CardBagActivity> implements Unbinder {
  protected T target;

  private View viewOk;

  /**
   * The back arrow and card-bank row are held here only so that unbind can detach their listeners.
   */
  private View viewPreVBack;

  private View viewLinearCardbank;

  @UiThread
  public CardBagActivity_ViewBinding(final T target, View source) {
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
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The row has no target field, so onClick must recognise it by the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.linear_cardbank, "method 'onClick'");
    viewLinearCardbank = view;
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
    // A repeated unbind throws here instead of hitting the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only ok is nulled on the target, because the other two clickable views were never assigned
    // to it.
    target.ok = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewLinearCardbank.setOnClickListener(null);
    viewLinearCardbank = null;

    this.target = null;
  }
}
