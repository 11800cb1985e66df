/*
 * Butter Knife view binding for SetAmoutActivity. The constructor finds the back arrow,
 * description label, amount input and confirm button, and assigns them to the activity's fields.
 * The back arrow and the confirm button both call onViewClicked through debouncing listeners.
 * unbind nulls all four fields, removes both listeners, and can run only once.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class SetAmoutActivity_ViewBinding<T extends SetAmoutActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewPreVBack;

  private View viewBtSure;

  @UiThread
  public SetAmoutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id makes this throw, and the description string appears in the message. The cast
    // then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    target.edAmout = Utils.findRequiredViewAsType(source, R.id.ed_amout, "field 'edAmout'", EditText.class);
    // The confirm button shares onViewClicked with the back arrow, so the handler must check the
    // view id.
    view = Utils.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'onViewClicked'");
    target.btSure = Utils.castView(view, R.id.bt_sure, "field 'btSure'", Button.class);
    viewBtSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because the first call sets target to null, calling unbind again throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.tvDescribe = null;
    target.edAmout = null;
    target.btSure = null;

    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewBtSure.setOnClickListener(null);
    viewBtSure = null;

    this.target = null;
  }
}
