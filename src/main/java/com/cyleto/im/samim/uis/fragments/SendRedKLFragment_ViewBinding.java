/*
 * Binds the fragment's input fields, labels and send button from its layout and routes clicks on
 * the send button to the fragment's onClick. The send view is also kept in this binding, so unbind
 * can remove its listener after the fragment's fields are cleared.
 */
package com.cyleto.im.samim.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class SendRedKLFragment_ViewBinding<T extends SendRedKLFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the send button so unbind can detach its listener; it does not depend on target.send,
   * which is nulled first.
   */
  private View viewSend;

  @UiThread
  public SendRedKLFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Field names do not always match ids (EDIT_KL is red_packet_kl, edit_count is
    // red_packet_count), and error messages use the field name.
    target.EDIT_KL = Utils.findRequiredViewAsType(source, R.id.red_packet_kl, "field 'EDIT_KL'", EditText.class);
    target.linear_count = Utils.findRequiredViewAsType(source, R.id.linear_count, "field 'linear_count'", LinearLayout.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.edit_count = Utils.findRequiredViewAsType(source, R.id.red_packet_count, "field 'edit_count'", EditText.class);
    target.sum_money = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'sum_money'", TextView.class);
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    // The view is found first and cast second, so the same reference can serve as the field, the
    // stored view and the click source.
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", Button.class);
    viewSend = view;
    // DebouncingOnClickListener drops any click that arrives before the main thread re-enables
    // clicks after the previous one, so a double tap sends only once.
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

    target.EDIT_KL = null;
    target.linear_count = null;
    target.tvBalance = null;
    target.edit_count = null;
    target.sum_money = null;
    target.sendMoney = null;
    target.send = null;

    // Removing the listener breaks the link from the view to the anonymous listener, which holds
    // target.
    viewSend.setOnClickListener(null);
    viewSend = null;

    this.target = null;
  }
}
