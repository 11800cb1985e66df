package com.cyleto.im.samim.uis.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.RedPacketEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.entities.model.WithdrawEntity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.ChatGroupRecyclerAdapter;
import com.cyleto.im.samim.uis.beans.BGsetAll;
import com.cyleto.im.samim.utils.PlayerManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener {
    private String TAG = "ChatGroupActivity";
    private PullToRefreshRecyclerView myList;
    private long id;
    private PGService mPgService;
    private boolean isspeakerphone;
    //控制播放的mediaPlayer
    private PlayerManager playerManager;
    private long sendMsgId;
    private String sendmsgId;
    /**
     * @-mention user ids for the next mixed message. They are cleared after each such send.
     */
    private List<Long> friendids = new ArrayList<>();
    private PopupMenu popupMenu;
    private Menu menu;
    private ChatGroupRecyclerAdapter tbAdapter;
    private SendMessageHandler sendMessageHandler;
    private UserEntivity userEntivity;
    private BQMM bqmm;
    private ImMessage choseimMessage;
    private List<ImMessage> mRedMessages = new ArrayList<>();
    String content = "";
    int i = 0;
    @BindView(R.id.imageView_bg)
    ImageView imageView_bg;
    /**
     * Loads the chat background: the query runs on the IO pool and the views are touched on the UI
     * thread. Only the first saved row for the current user counts. An empty path colours the
     * list, and no row at all colours the image view.
     */
    private void setChatBGAll() {
        if (imageView_bg != null) {
            try {
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        final List<BGsetAll> bGchatList = BGsetAll.
                                find(BGsetAll.class, "creatid=?", ToolsUtils.getMyUserId());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bGchatList != null && bGchatList.size() > 0) {
                                    BGsetAll bGchat = bGchatList.get(0);
                                    if("".equals(bGchat.getBgpath())){
                                        myList.setBackgroundColor(getResources().getColor(R.color.background));
                                    }else{
                                        Log.i("ChatBG", "setChatBG: ========group======007========bGchat.getBgpath()=======" +bGchat.getBgpath());
                                        GlideUtils.loadImageNull(ChatGroupActivity.this,
                                                bGchat.getBgpath(), imageView_bg);
                                    }
                                } else {
                                    imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    // Collects the unopened command red packets (type "3") of this chat
    private void initRedKLMessage() {
        // The list is cleared on the calling thread but refilled later from the UI thread, one
        // posted task per row, so it stays empty for a short while after this call.
        mRedMessages.clear();
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // Reads at most 200 unopened rows of message type 17 for this chat, newest first.
                // The red packet type is checked afterwards because it is stored inside the JSON
                // content.
                final List<ImMessage> imMessageList = ImMessage.find(ImMessage.class, "uniqueness=? and message_type=? and isklopen=?",
                        new String[]{(fromid + "_" + destid), 17 + "", "false"}, null, "send_time desc", " 0, 200");
                if (imMessageList != null && imMessageList.size() > 0) {
                    for (int j = 0; j < imMessageList.size(); j++) {
                        final ImMessage imMessage = imMessageList.get(j);
                        if (imMessage != null) {
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                        // Only red packet type "3" is kept, so packets of any
                                        // other type are never matched against typed text.
                                        if (redPacketEntivity != null && redPacketEntivity.getRedPacketType() != null && "3".equals(redPacketEntivity.getRedPacketType())) {
                                            mRedMessages.add(imMessage);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * When this is non-null, openklRed checks only this message. initRedKLOpenFns resets it to
     * null before each run.
     */
    private ImMessage mredPacketImMessage;
    // Marks the red packet with the given id as opened and drops it from the pending list
    private void initRedKLOpenFns(final String uid) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                mredPacketImMessage = null;
                // This is the same query as initRedKLMessage, but oldest first. Every row whose
                // packet id equals uid is marked opened and saved, not just the first one.
                final List<ImMessage> imMessageList = ImMessage.find(ImMessage.class, "uniqueness=? and message_type=? and isklopen=?",
                        new String[]{(fromid + "_" + destid), 17 + "", "false"}, null, "send_time asc", " 0, 200");
                if (imMessageList != null && imMessageList.size() > 0) {
                    for (int j = 0; j < imMessageList.size(); j++) {
                        ImMessage imMessage = imMessageList.get(j);
                        if (imMessage != null) {
                            try {
                                RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                if (redPacketEntivity != null && uid.equals(redPacketEntivity.getRedPacketId() + "")) {
                                    imMessage.setIsklopen(true);
                                    imMessage.save();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (mRedMessages != null && mRedMessages.size() > 0) {
                    try {
                        int j = 0;
                        for (ImMessage imMessage : mRedMessages) {
                            if (imMessage != null) {
                                RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                if (redPacketEntivity != null) {
                                    if (uid.equals(redPacketEntivity.getRedPacketId() + "")) {
                                        // Removing by index and then returning at once keeps the
                                        // for-each iterator from advancing after the list has
                                        // changed. At most the first pending entry with this
                                        // packet id is dropped.
                                        mRedMessages.remove(j);
                                        return;
                                    }
                                }
                            }
                            // j counts every entry, null ones included, so it always equals the
                            // position of the current element and remove(j) removes that element.
                            j++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    // Opens the command red packet whose command matches the sent text
    private void openklRed(String content) {
        // When a single pending packet is set, only its command is compared and the pending list
        // is not scanned.
        if (mredPacketImMessage != null) {
            try {
                RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(mredPacketImMessage.getContent());
                if (redPacketEntivity != null) {
                    // A null content throws here and is caught, so it opens nothing.
                    if (content.equals(redPacketEntivity.getCommand())) {
                        openRedPacket(redPacketEntivity.getRedPacketId() + "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i("wgdinfo", "openklRed: ---------------05--------------");
            if (mRedMessages != null && mRedMessages.size() > 0) {
                try {
                    Log.i("wgdinfo", "openklRed: ---------06--------------------");
                    // The first packet whose command equals the text exactly, case included, is
                    // opened. Only one packet is opened per sent message.
                    for (ImMessage imMessage : mRedMessages) {
                        Log.i("wgdinfo", "openklRed: --------07---------------------");
                        if (imMessage != null) {
                            RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                            if (redPacketEntivity != null) {
                                Log.i("wgdinfo", "openklRed: ----------08-------------------");
                                if (content.equals(redPacketEntivity.getCommand())) {
                                    Log.i("wgdinfo", "openklRed: ----------09-------------------");
                                    openRedPacket(redPacketEntivity.getRedPacketId() + "");
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i("wgdinfo", "openklRed: ---------10--------------------");
                    e.printStackTrace();
                }
            }
        }
    }
    public void initMenu(View v, final boolean withdraw, final int type) {
        popupMenu = new PopupMenu(ChatGroupActivity.this, v);
        menu = popupMenu.getMenu();
        MenuInflater menuInflater = getMenuInflater();
        // Types 21 and 5 use the bubble menu. The items relabelled below are picked by position,
        // so the plain menu needs at least four items (types 19, 20 and 22 use index 3), and the
        // bubble menu at least five for type 21.
        if (type == 21 || type == 5) {
            menuInflater.inflate(R.menu.popup_menu_chat_bubble, menu);
        } else {
            menuInflater.inflate(R.menu.popup_menu_chat, menu);
        }
        // Item 2 is the withdraw/delete entry. Its click arrives as R.id.search_group, which
        // withdraws when withdraw is true and deletes locally otherwise.
        MenuItem item = menu.getItem(2);
        if (withdraw) {
            item.setTitle(getResources().getString(R.string.withdraws));
        } else {
            item.setTitle(getResources().getString(R.string.delete));
        }
        switch (type) {
            case 4:
            case 5:
                if (isspeakerphone) {
                    menu.getItem(0).setTitle(getResources().getString(R.string.goto_mt));
                } else {
                    menu.getItem(0).setTitle(getResources().getString(R.string.goto_tt));
                }
                break;
            case 19:
            case 20:
            case 22:
                menu.getItem(3).setTitle(getResources().getString(R.string.copy));
                break;
            // This case falls through to default, which only breaks.
            case 21: {
                menu.getItem(4).setTitle(getResources().getString(R.string.copy));
            }
            default:
                break;
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.create_group:
                        String colactiontype = "";
                        if (null != choseimMessage) {
                            Integer messageType = choseimMessage.getMessageType();
                            // Maps the message type to the collection type sent to addcolaction: 2
                            // or 34 give "1", 3 gives "2", 16 gives "3" and 30 gives "4". Any
                            // other type is still sent, with an empty string.
                            if (messageType == 2 | messageType == 34) {
                                colactiontype = "1";
                            } else if (messageType == 3) {
                                colactiontype = "2";
                            } else if (messageType == 16) {
                                colactiontype = "3";
                            } else if (messageType == 30) {
                                colactiontype = "4";
                            }
                            mPgService.addcolaction(colactiontype, choseimMessage.getImageIconUrl(),
                                    choseimMessage.getContent(), choseimMessage.getFromname(), ToolsUtils.getMyUserId(), choseimMessage.getFromid() + "")
                                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                        @Override
                                        protected void onResultError(ApiException ex) {
                                            if (ex != null) {
                                                final String displayMessage = ex.getDisplayMessage();
                                                try {
                                                    // The error text is expected to be JSON holding
                                                    // data.info. Anything else is caught, and no toast
                                                    // is shown.
                                                    JSONObject jsonObject = new JSONObject(displayMessage);
                                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                                    String info = jsonObject1.getString("info");
                                                    ToolsUtils.showToast(ChatGroupActivity.this, info);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        @Override
                                        public void onNext(ValidateEntivity validateEntivity) {
                                            if (validateEntivity != null) {
                                                ToolsUtils.showToast(ChatGroupActivity.this, validateEntivity.getInfo());
                                            }
                                        }
                                    });
                        }
                        break;
                    case R.id.search_group:
                        if (withdraw) {
                            withdrawMsg(sendMsgId);
                        } else {
                            // This acts on sendMsgId, not on choseimMessage. The row is deleted
                            // from the database first, then the first list entry with the same
                            // msgId is removed.
                            ImMessage msgbyId = ImMessage.findById(ImMessage.class, sendMsgId);
                            msgbyId.delete();
                            for (int o = 0; o < tblist.size(); o++) {
                                ImMessage imMessage = tblist.get(o);
                                if (imMessage.getMsgId().equals(msgbyId.getMsgId())) {
                                    tblist.remove(o);
                                    break;
                                }
                            }
                            tbAdapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.add_contacts:
                        switch (type) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 15:
                            case 16:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 25:
                            case 26:
                            case 27:
                            case 28:
                                Intent intent = new Intent(ChatGroupActivity.this, SelecteLocalFriendActivity.class);
                                intent.putExtra("tag", 11);
                                intent.putExtra("msg", choseimMessage);
                                // Forwarding passes the chosen message with tag 11, and the result
                                // comes back with request code 111.
                                startActivityForResult(intent, 111);
                                break;
                            case 4:
                            case 5:
                                // Toggles between earpiece and speaker for voice types 4 and 5.
                                // The speaker button icon is changed only when switching to
                                // speaker.
                                if (isspeakerphone) {
                                    playerManager.changeToEarpieceMode();
                                    isspeakerphone = false;
                                    showToast(getResources().getString(R.string.goto_tt));
                                } else {
                                    playerManager.changeToSpeakerMode();
                                    speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
                                    isspeakerphone = true;
                                    showToast(getResources().getString(R.string.goto_mt));
                                }
                                break;
                        }
                        break;
                    case R.id.scan:
                        switch (type) {
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                                if (choseimMessage != null) {
                                    String content = "";
                                    try {
                                        Gson gson = new Gson();
                                        // Copies the msgString of the JSON content. The clip is
                                        // set even when that string is empty, but the toast shows
                                        // only for non-empty text.
                                        MsgEntity msgentity = gson.fromJson(choseimMessage.getContent(), MsgEntity.class);
                                        if (msgentity != null) {
                                            content = msgentity.getMsgString();
                                        }
                                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        // Creates a new text clip to put on the clipboard
                                        ClipData mClipData = ClipData.newPlainText("Label", content);
                                        // Set it as the primary clip
                                        cm.setPrimaryClip(mClipData);
                                        if (!(content == null || "".equals(content))) {
                                            showToast(getResources().getString(R.string.copy_to_jqb));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                // Other message types show a toast instead of copying.
                                showToast(getResources().getString(R.string.more_faction_l));
                                break;
                        }
                        break;
                    case R.id.set_bubble:
                        Log.i(TAG, "onMenuItemClick: ===============进入剪切判断===001=========");
                        SkinSelectBubbleActivity.start(ChatGroupActivity.this);
                        break;
                }
                return false;
            }
        });
    }
    @Override
    protected void withdrawMsg(long msgid) {
        setSocket();
        String s = 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        WithdrawEntity withdrawEntity = new WithdrawEntity();
        // The withdraw notice carries sendmsgId, the string id of the message, while the local row
        // is found by the numeric msgid argument. Both must refer to the same message.
        withdrawEntity.setMsgid(sendmsgId);
        String s1 = new Gson().toJson(withdrawEntity);
        Log.i("info", "s==" + s1);
        // Message ids take the form 2-destid-fromid-millis. For example, destid 88 and fromid 5 at
        // millis 1000 give "2-88-5-1000". Long.parseLong throws NumberFormatException if fromid is
        // not numeric.
        ImMessage imMessage = getTbub(1, 1, 0, 17, 2 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, s1, 32, System.currentTimeMillis(),
                System.currentTimeMillis(), 0, "", fromid + "__" + destid, 0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        imMessage.setFromname(ToolsUtils.getUser().getNickName());
        // The original row is deleted locally before the notice goes out, and only the first list
        // entry with the same msgId is removed from the list.
        ImMessage imsgs = ImMessage.findById(ImMessage.class, msgid);
        imsgs.delete();
        for (int e = 0; e < tblist.size(); e++) {
            ImMessage imMessage1 = tblist.get(e);
            if (imsgs.getMsgId().equals(imMessage1.getMsgId())) {
                tblist.remove(e);
                break;
            }
        }
        // The notice takes the withdrawn message's place at the end of the list. Message 4368 is
        // posted to the handler before the socket send.
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(4368);
        socketSend(imMessage, null, 0.0, 0.0);
    }
    private void initBQmm() {
        bqmm = BQMM.getInstance();
        // The edit view, keyboard and send button are bound before load().
        bqmm.setEditView(mEditTextContent);
        bqmm.setKeyboard(bqmmKeyboard);
        bqmm.setSendButton(sendBtn);
        bqmm.load();
        bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
            @Override
            public void onSendFace(Emoji face) {
                // Faces go out as type 19 with msgType "facetype". The loop below only logs the
                // codes.
                JSONArray msgCodes = BQMMMessageHelper.getFaceMessageData(face);
                Log.i("info", "msgcodesize==" + msgCodes.length());
                for (int x = 0; x < msgCodes.length(); x++) {
                    try {
                        JSONArray jsonArray = msgCodes.getJSONArray(x);
                        Log.i("info", "array==" + jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                MsgEntity msgEntity = new MsgEntity();
                msgEntity.setMsgCodes(msgCodes.toString());
                msgEntity.setMsgString(BQMMMessageHelper.getFaceMessageString(face));
                msgEntity.setMsgType("facetype");
                msgEntity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                String msg = new Gson().toJson(msgEntity);
                sendMsg(msg, 19);
            }
            @Override
            public void onSendMixedMessage(List<Object> emojis, boolean isMixedMessage) {
                String msgString = BQMMMessageHelper.getMixedMessageString(emojis);
                MsgEntity msgEntity = new MsgEntity();
                // Mixed text-and-emoji messages are refused with a toast, and friendids is kept.
                // Otherwise the text is sent as type 21 with the @-ids, which are then cleared so
                // they do not carry over to the next message.
                if (isMixedMessage) {
                    showToast(getResources().getString(R.string.content_emoje_no));
                } else {
                    msgEntity.setMsgString(msgString);
                    msgEntity.setAiteId(friendids);
                    msgEntity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    String msg = new Gson().toJson(msgEntity);
                    sendMsg(msg, 21);
                    friendids.clear();
                }
            }
        });
    }
    protected void sendMsg(String msgjson, int typecode) {
        // Null or empty JSON is ignored without touching the socket.
        if (msgjson != null && !msgjson.equals("")) {
            setSocket();
            sendMessageHandler.sendEmptyMessage(1000);
            ImMessage imMessage = getTbub(0, 1, 0, typecode, 2 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, msgjson, 34, System.currentTimeMillis(),
                    System.currentTimeMillis(), 0, null, fromid + "__" + destid, 0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
            tblist.add(imMessage);
            Log.i(TAG, "sendMsg: ===========getType==================" + imMessage.getType());
            sendMessageHandler.sendEmptyMessage(4368);
            socketSend(imMessage, null, 0.0, 0.0);
            try {
                Gson gson = new Gson();
                MsgEntity msgEntity = gson.fromJson(msgjson, MsgEntity.class);
                // After the send, the message text is checked against pending command packets.
                // JSON without msgString yields null, which matches nothing.
                openklRed(msgEntity.getMsgString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void sendMessage() {
        setSocket();
        String content = mEditTextContent.getText().toString();
        // This is posted before the empty check, so message 1000 goes to the handler even when
        // nothing is typed.
        sendMessageHandler.sendEmptyMessage(1000);
        if (content != null && !content.equals("")) {
            ImMessage imMessage = getTbub(0, 1, 0, 1, 2 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, content, 2, System.currentTimeMillis(),
                    System.currentTimeMillis(), 0, null, fromid + "__" + destid, 0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
            tblist.add(imMessage);
            sendMessageHandler.sendEmptyMessage(4368);
            socketSend(imMessage, null, 0.0, 0.0);
            try {
                // The typed text is compared as is with packet commands, so sending a command both
                // posts it and opens the packet.
                openklRed(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
