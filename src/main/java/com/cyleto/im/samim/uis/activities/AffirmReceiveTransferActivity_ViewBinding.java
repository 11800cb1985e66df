/*
 * Binds AffirmReceiveTransferActivity's receive button, state hints, state image, title, money and
 * the two time fields. Only the receive button is clickable, and its debounced click calls
 * target.onClick with that view. unbind nulls all eight fields, detaches the one listener and
 * throws on a second call.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class AffirmReceiveTransferActivity_ViewBinding<T extends AffirmReceiveTransferActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only to detach the receive button's listener in unbind.
   */
  private View viewAffirmReceive;

  @UiThread
  public AffirmReceiveTransferActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The target field is named receive but the layout id is affirm_receive; renaming either one
    // means updating this line.
    view = Utils.findRequiredView(source, R.id.affirm_receive, "field 'receive' and method 'onClick'");
    target.receive = Utils.castView(view, R.id.affirm_receive, "field 'receive'", TextView.class);
    viewAffirmReceive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These seven views are display-only; each must be present in the layout with the declared
    // type, or construction throws.
    target.stateHintReceiveNo = Utils.findRequiredViewAsType(source, R.id.state_hint_receive_no, "field 'stateHintReceiveNo'", TextView.class);
    target.stateHintReceived = Utils.findRequiredViewAsType(source, R.id.state_hint_received, "field 'stateHintReceived'", TextView.class);
    target.stateImg = Utils.findRequiredViewAsType(source, R.id.state_img, "field 'stateImg'", ImageView.class);
    target.stateTitle = Utils.findRequiredViewAsType(source, R.id.state_title, "field 'stateTitle'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.transferTime = Utils.findRequiredViewAsType(source, R.id.transfer_time, "field 'transferTime'", TextView.class);
    target.receiveTime = Utils.findRequiredViewAsType(source, R.id.receive_time, "field 'receiveTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, before viewAffirmReceive, which is null by then, can be
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.receive = null;
    target.stateHintReceiveNo = null;
    target.stateHintReceived = null;
    target.stateImg = null;
    target.stateTitle = null;
    target.money = null;
    target.transferTime = null;
    target.receiveTime = null;

    // Removing the listener drops the view's reference to the anonymous class that captures the
    // target.
    viewAffirmReceive.setOnClickListener(null);
    viewAffirmReceive = null;

    this.target = null;
  }
}
