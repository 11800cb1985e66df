/* Stand-in for BQMM's sticker keyboard manager (com.melink.bqmmsdk.sdk.BQMM). There are no sticker packages
   here (they come from BQMM's servers), so only text is sent: once loaded, the send button hands the edit
   view's text to the listener as a mixed message without stickers and empties the edit view. */
package com.melink.bqmmsdk.sdk;

import android.view.View;

import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;

import java.util.ArrayList;
import java.util.List;

public class BQMM {
    private static BQMM instance;
    private BQMMEditView editView;
    private BQMMKeyboard keyboard;
    private BQMMSendButton sendButton;
    private IBqmmSendMessageListener listener;

    public static synchronized BQMM getInstance() {
        if (instance == null) {
            instance = new BQMM();
        }
        return instance;
    }

    public void setEditView(BQMMEditView editView) {
        this.editView = editView;
    }

    public void setKeyboard(BQMMKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    public void setSendButton(BQMMSendButton sendButton) {
        this.sendButton = sendButton;
    }

    public void setBqmmSendMsgListener(IBqmmSendMessageListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (sendButton == null) {
            return;
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
    }

    private void send() {
        if (editView == null || listener == null) {
            return;
        }
        String text = editView.getText().toString();
        if (text.length() == 0) {
            return;
        }
        List<Object> parts = new ArrayList<>();
        parts.add(text);
        editView.setText("");
        listener.onSendMixedMessage(parts, false);
    }

    /**
     * Lets go of the views and the listener, so the screen that set them can go.
     */
    public void destroy() {
        if (sendButton != null) {
            sendButton.setOnClickListener(null);
        }
        editView = null;
        keyboard = null;
        sendButton = null;
        listener = null;
    }
}
