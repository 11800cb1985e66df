/*
 * Binds the message text, send button, edit view and keyboard widgets from the BQMM library into
 * the test activity, and routes clicks on the first three to its onViewClicked method. The
 * keyboard is only assigned and gets no listener. unbind clears all four fields, removes the three
 * listeners held in the private view fields, then nulls the target so a repeat call throws.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.melink.bqmmsdk.widget.BQMMSendButton;

import com.cyleto.im.samim.R;

public class TestBQAcivity_ViewBinding<T extends TestBQAcivity> implements Unbinder {
  protected T target;

  private View viewBvMessagetext;

  private View viewChatboxSend;

  private View viewChatboxMessage;

  @UiThread
  public TestBQAcivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookups throw if an id is missing or the view is not of the expected widget class, with this
    // description in the message.
    view = Utils.findRequiredView(source, R.id.bv_messagetext, "field 'bvMessagetext' and method 'onViewClicked'");
    target.bvMessagetext = Utils.castView(view, R.id.bv_messagetext, "field 'bvMessagetext'", BQMMMessageText.class);
    viewBvMessagetext = view;
    // Clicks pass through the debouncing listener, which drops further clicks on any debounced
    // view until the main thread runs its pending re-enable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatbox_send, "field 'chatboxSend' and method 'onViewClicked'");
    target.chatboxSend = Utils.castView(view, R.id.chatbox_send, "field 'chatboxSend'", BQMMSendButton.class);
    viewChatboxSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The keyboard lookup sits between the clickable views but takes no listener, so it has no
    // private field.
    target.chatMsgInputBox = Utils.findRequiredViewAsType(source, R.id.chat_msg_input_box, "field 'chatMsgInputBox'", BQMMKeyboard.class);
    view = Utils.findRequiredView(source, R.id.chatbox_message, "field 'chatboxMessage' and method 'onViewClicked'");
    target.chatboxMessage = Utils.castView(view, R.id.chatbox_message, "field 'chatboxMessage'", BQMMEditView.class);
    viewChatboxMessage = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bvMessagetext = null;
    target.chatboxSend = null;
    target.chatMsgInputBox = null;
    target.chatboxMessage = null;

    // Each listener is removed before its reference is dropped, because the anonymous callbacks
    // capture the target and would keep it reachable.
    viewBvMessagetext.setOnClickListener(null);
    viewBvMessagetext = null;
    viewChatboxSend.setOnClickListener(null);
    viewChatboxSend = null;
    viewChatboxMessage.setOnClickListener(null);
    viewChatboxMessage = null;

    this.target = null;
  }
}
