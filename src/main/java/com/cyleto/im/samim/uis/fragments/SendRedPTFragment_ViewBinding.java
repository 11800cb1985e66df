/*
 * Binds the send button, the amount fields, the balance label and the message field, and forwards
 * send clicks to the fragment's onClick. The send view is kept separately so unbind can clear its
 * listener.
 */
package com.cyleto.im.samim.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class SendRedPTFragment_ViewBinding<T extends SendRedPTFragment> implements Unbinder {
  protected T target;

  private View viewSend;

  @UiThread
  public SendRedPTFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The click binding comes first here, but since lookups are independent, the order of binding
    // has no effect.
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", Button.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // sendMoney reads id edit_sendMoney and tvBalance reads tv_balance, so field names and ids
    // differ.
    target.sum_money = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'sum_money'", TextView.class);
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.edit_message = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'edit_message'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.send = null;
    target.sum_money = null;
    target.sendMoney = null;
    target.tvBalance = null;
    target.edit_message = null;

    // viewSend is still set at this point even though target.send was nulled above, so the
    // listener can be removed.
    viewSend.setOnClickListener(null);
    viewSend = null;

    this.target = null;
  }
}
