/*
 * Test screen for the BQMM emoji SDK. It binds an edit view, a keyboard and a send button, hands
 * them to the BQMM singleton, and shows whatever is sent in a message text view on the same
 * screen. The SDK is loaded in init after the views are bound, and destroyed in onDestroy.
 */
package com.cyleto.im.samim.uis.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.cyleto.im.samim.R;

import java.util.List;

import org.json.JSONArray;

public class TestBQAcivity extends AppCompatActivity {
    @BindView(R.id.bv_messagetext)
    BQMMMessageText bvMessagetext;
    @BindView(R.id.chatbox_send)
    BQMMSendButton chatboxSend;
    @BindView(R.id.chat_msg_input_box)
    BQMMKeyboard chatMsgInputBox;
    @BindView(R.id.chatbox_message)
    BQMMEditView chatboxMessage;
    private BQMM bqmm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_bqacivity);
        // Views must be bound before init, because init passes them to BQMM.
        ButterKnife.bind(this);
        init();
    }
    private void init(){
        // The three views are registered before load, and the listener is attached afterwards.
        // Sent content comes back through onSendFace or onSendMixedMessage.
        bqmm = BQMM.getInstance();
        bqmm.setEditView(chatboxMessage);
        bqmm.setKeyboard(chatMsgInputBox);
        bqmm.setSendButton(chatboxSend);
        bqmm.load();
        bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
            @Override
            public void onSendFace(Emoji face) {
                // A single face is shown using its string form, the type facetype and its JSON
                // codes.
                JSONArray msgCodes = BQMMMessageHelper.getFaceMessageData(face);
                bvMessagetext.showMessage(
                        BQMMMessageHelper.getFaceMessageString(face),
                        "facetype",
                        msgCodes);
                Log.i("info","这个啥");
            }

            @Override
            public void onSendMixedMessage(List<Object> emojis, boolean isMixedMessage) {
                String msgString = BQMMMessageHelper
                        .getMixedMessageString(emojis);

                // Content that holds emoji is shown with its codes under emojitype. Otherwise the
                // string alone is set as plain text.
                if (isMixedMessage) {
                    JSONArray msgCodes = BQMMMessageHelper
                            .getMixedMessageData(emojis);
                    bvMessagetext.showMessage(msgString, "emojitype",
                            msgCodes);
                    Log.i("info","那个啥");
                } else {
                    Log.i("info","这个那个啥");
                    bvMessagetext.setText(msgString);
                }
            }
        });
    }
    /**
     * Every case is empty, so clicks on these views do nothing here.
     */
    @OnClick({R.id.bv_messagetext, R.id.chatbox_send, R.id.chatbox_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bv_messagetext:
                break;
            case R.id.chatbox_send:
                break;
            case R.id.chatbox_message:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the SDK; bqmm is always set by then, because onCreate always runs init.
        bqmm.destroy();
        super.onDestroy();
    }
}
