package com.cyleto.im.samim.uis.activities;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melink.bqmmsdk.sdk.BQMM;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.AAentivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.RedPacketEntivity;
import com.cyleto.im.samim.entities.RedPacketHistoryEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.ChatRecyclerAdapter;
import com.cyleto.im.samim.uis.dialogs.MyAlertDialogManages;
import com.cyleto.im.samim.uis.widgets.AudioRecordButton;
import com.cyleto.im.samim.uis.widgets.MediaManager;
import com.cyleto.im.samim.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import com.cyleto.im.samim.utils.AudioModeManager;
import com.cyleto.im.samim.utils.PlayerManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshListener;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener{
    private String TAG = "-----";
    private PullToRefreshRecyclerView myList;
    private SendMessageHandler sendMessageHandler;
    private static LinearLayoutManager layoutManager;
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    private UserEntivity userEntivity;
    private AudioModeManager audioModeManger;
    private static View v;
    public static boolean isLive = false;
    private static int firstTag = -1;
    private ChatRecyclerAdapter tbAdapter;
    PGService mPgService;
    private PlayerManager playerManager;
    private List<ImMessage> mRedMessages = new ArrayList<>();
    private ImMessage mredPacketImMessage;
    private ImMessage getimsg;
    private Dialog redDialog;
    private BQMM bqmm;
    @BindView(R.id.linear_bottom_kl)
    LinearLayout linear_bottom_kl;
    @BindView(R.id.txt_kl_content)
    TextView txt_kl_content;

    private void sendNotLine() {
        setSocket();
        // The id has the form "1-destid-fromid-millis". Long.parseLong throws if fromid is not
        // numeric.
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 1,
                "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid,
                "MESSAGE_NO_LINE_GET", 1001, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity==null?"":userEntivity.getHeadUrl());
        // This is sent without being saved, and it is never added to tblist.
        sendSocketNoSave(imMessage);
    }

    private void setstopvoice(int position) {
        try {
            // The adapter position is also used as the view id. Any failure here is logged and
            // playback is left as it is.
            View VoicePlay = findViewById(position);
            int itemViewType = tbAdapter.getItemViewType(position);
            if (itemViewType == 5) {
                VoicePlay.setBackgroundResource(R.mipmap.adj);
            } else if (itemViewType == 4) {
                VoicePlay.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            }
            tbAdapter.stopPlayVoice(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App.destid holds this conversation only from onResume until onStop resets it to -1.
        App.destid = destid;
        activityRootView.addOnLayoutChangeListener(this);
        initBQmm();
        setChatBG();
        Log.i("wgd0110", "onResume: ========0001=========" + destid);
        // Read status is refreshed only when ToolsUtils.isUpdateRead is not already this destid.
        if (ToolsUtils.isUpdateRead != destid) {
            Log.i("wgd0110", "onResume: ========0002=========" + ToolsUtils.isUpdateRead);
            updateReadShow(true);
        } else {
            Log.i("wgd0110", "onResume: ========0003=========" + ToolsUtils.isUpdateRead);
        }
        initRedKLMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // bqmm is destroyed on every pause. initBQmm in onResume sets it up again.
        if (bqmm != null) {
            bqmm.destroy();
        }
        PlayerManager.getManager().stop();
        MediaManager.isStart = false;
        MediaManager.pause();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().post("1110");
        // This runs on the IO thread. It resets the unread count and then posts 1003.
        clearMessage();
        App.destid = -1;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        isLive = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pending handler messages are dropped so none reach this activity after it is destroyed.
        sendMessageHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        // These fields are static and would outlive this activity. Resetting them lets the next
        // instance start from -1 and null.
        firstTag = -1;
        wcLinearLayoutManger = null;
        layoutManager = null;
        getimsg = null;
        v = null;
        if (MyAlertDialogManages.dlg != null) {
            MyAlertDialogManages.dlg.dismiss();
            MyAlertDialogManages.dlg = null;
        }

        // Errors while tearing down the list are only logged, so the audio, bqmm and player
        // cleanup below still runs.
        try {
            if(myList.refreshHeader != null && myList.refreshHeader.animator != null){
                myList.refreshHeader.animator.cancel();
            }
            myList.setheadNull();
            myList.removeAllHeaderViews();
            myList.removeAllFooterViews();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (audioModeManger != null) {
            audioModeManger.unregister();
        }
        if (bqmm != null) {
            bqmm.destroy();
        }
        if (playerManager != null) {
            playerManager.stop();
        }
        super.onDestroy();
    }

    private void initRedKLMessage() {
        // The list is cleared on the calling thread, but refilled later on the IO thread, so it
        // may be briefly empty after onResume.
        mRedMessages.clear();
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // Newest first, capped at 200 rows ("0, 200"). Only unopened type 17 messages of
                // this conversation are read, and line 190 keeps those with red packet type "3".
                List<ImMessage> imMessageList = ImMessage.find(ImMessage.class, "uniqueness=? and message_type=? and isklopen=?", new String[]{fromid+"_"+destid, "17","false"}, null,
                        "send_time desc", " 0, 200");
                if (imMessageList != null && imMessageList.size() > 0) {
                    for (int j = 0; j < imMessageList.size(); j++) {
                        ImMessage imMessage = imMessageList.get(j);
                        if (imMessage != null) {
                            // A message that fails to parse is skipped, and the scan goes on with
                            // the rest.
                            try {
                                RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                if (redPacketEntivity != null && redPacketEntivity.getRedPacketType() != null && "3".equals(redPacketEntivity.getRedPacketType())){
                                    mRedMessages.add(imMessage);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

    }

    private void initRedKLOpenFns(String uid) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // The pending command packet is cleared first, so a packet that was just opened is
                // not still offered from the bottom bar.
                mredPacketImMessage = null;
                //首先给本人的聊天消息查出的红包已被领取
                List<ImMessage> imMessageList = ImMessage.find(ImMessage.class, "uniqueness=? and message_type=? and isklopen=?", new String[]{fromid+"_"+destid, "17", "false"}, null,
                        "send_time asc", " 0, 200");
                if (imMessageList != null && imMessageList.size() > 0) {
                    for (int j = 0; j < imMessageList.size(); j++) {
                        ImMessage imMessage = imMessageList.get(j);
                        if (imMessage != null) {
                            try {
                                RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                if (redPacketEntivity != null && uid.equals(redPacketEntivity.getRedPacketId()+"")) {
                                    imMessage.setIsklopen(true);
                                    imMessage.save();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // This is the second step. It drops the opened packet from the in-memory list
                // built by initRedKLMessage, so it matches the rows just saved as opened.
                if (mRedMessages != null && mRedMessages.size() > 0){
                    try {
                        int j= 0;
                        for (ImMessage imMessage : mRedMessages) {
                            if (imMessage != null) {
                                RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                if (redPacketEntivity != null && uid.equals(redPacketEntivity.getRedPacketId()+"")) {
                                    // Removing by index and breaking at once avoids a
                                    // ConcurrentModificationException from the for-each iterator.
                                    // Only the first entry whose packet id matches uid is removed.
                                    mRedMessages.remove(j);
                                    break;
                                }
                            }
                            // j counts null entries too, so it stays equal to the iterator's
                            // position in mRedMessages.
                            j++;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    protected void sendAAcollection(String nums, String money, String discrible, String amt) {
        mPgService.aaTrans(nums, destid + "", "1", discrible, money, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<AAentivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                try {
                    // This shows the server's data.info when the error text parses as JSON. The
                    // generic failure toast below is shown in every case.
                    JSONObject dataJson = JSONObject.parseObject(ex.getDisplayMessage());
                    String info = dataJson.getJSONObject("data").getString("info");
                    showToast(info);
                }catch (Exception e){
                    e.printStackTrace();
                }
                showToast("发起AA收款失败！");
            }

            @Override
            public void onNext(AAentivity aAentivity) {
                hideProgress();
                setSocket();
                String content = new Gson().toJson(aAentivity);
                long currentTime = System.currentTimeMillis();
                ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 33,
                        "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid,
                        content, 40, currentTime, System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                // The message goes into the list and the handler is notified before the socket
                // send, so it appears in the chat before the send completes.
                tblist.add(imMessage);
                sendMessageHandler.sendEmptyMessage(4368);
                socketSend(imMessage, null, 0, 0);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void sendReads(List<String> readMsgs) {
        // An empty list sends nothing. Otherwise content is a JSON array like
        // [{"id":"a"},{"id":"b"}].
        if (readMsgs.size() > 0) {
            JSONArray jsarray = new JSONArray();
            for (String readMsg : readMsgs) {
                org.json.JSONObject ob = new org.json.JSONObject();
                try {
                    ob.put("id", readMsg);
                    jsarray.put(ob);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String content = jsarray.toString();
            setSocket();
            // Unlike chat messages, the id is a random UUID. The message is only sent over the
            // socket and never added to tblist.
            ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 24, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid,
                    content, 33, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, " ");
            socketSend(imMessage, null, 0, 0);

        }
    }


    private void senmsgtoFriend() {
        // getimsg must be set before this call. The message is re-addressed to the current
        // conversation.
        getimsg.setDestid(destid);
        int type = -1;
        String content = getimsg.getContent();
        Log.i(TAG, "senmsgtoFriend: ***************getimsg.getMessageType()**" + getimsg.getMessageType());
        switch (getimsg.getMessageType()) {
            case 3:
                type = 3;
                String imgurl = getimsg.getContent();
                // The image index is stored under tblist.size() before the message is added at
                // line 357. The key is therefore the row the new image will occupy.
                imageList.add(imgurl);
                imagePosition.put(tblist.size(), imageList.size() - 1);
                break;
            case 2:
                type = 1;
                break;
            case 29:
                type=15;
                break;
            case 4:
                type=25;
                break;
            case 34:
                type = 19;
                MsgEntity receirvemsg = new Gson().fromJson(content, MsgEntity.class);
                // A type 34 message whose msgCodes is null or empty is shown as type 21 instead of
                // 19.
                if (receirvemsg.getMsgCodes() == null || "".equals(receirvemsg.getMsgCodes())) {
                    type = 21;
                }
                break;
            case 30:
                type = 27;
                break;
            case 16:
                type = 5;
                break;
            case 28:
                type = 37;
                break;
            case 40:
                type = 33;
                break;

        }
        setSocket();
        // Message types with no case above keep their original type. For example, 3 maps to 3 and
        // 16 maps to 5, while an unlisted messageType keeps getimsg.getType().
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, -1 == type ? getimsg.getType() : type,
                "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid,
                content, getimsg.getMessageType(), System.currentTimeMillis(), System.currentTimeMillis(), 0, getimsg.getFilePath(), fromid + "_" + destid, getimsg.getUserVoiceTime(), userEntivity.getHeadUrl());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(4368);
        socketSend(imMessage, null, 0, 0);
    }

    public void getRedPacketHistory(final String uId, ImMessage imMessage) {
        final RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
        mPgService.getRedPacketHistory(uId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(final RedPacketHistoryEntivity data) {
                // Status "1" is pending, "2" is already received, and any other value is reported
                // as expired.
                if ("1".equals(data.getRedPacket().getStatus())) { //待领取
                    if (redPacketEntivity != null && "3".equals(redPacketEntivity.getRedPacketType())) {// 口令红包
                        mredPacketImMessage = imMessage;
                        // A command packet is not opened directly. The bottom bar shows its
                        // command, or the default text when the command is empty.
                        linear_bottom_kl.setVisibility(View.VISIBLE);
                        String command = "";
                        if (redPacketEntivity.getCommand() != null && !"".equals(redPacketEntivity.getCommand())){
                            command = redPacketEntivity.getCommand();
                        } else {
                            command = getResources().getString(R.string.gx_facai);
                        }
                        txt_kl_content.setText(command);
                    } else {
                        redDialog = MyAlertDialogManages.initShowRedPacket(ChatActivity.this, data.getRedPacket().getHeadUrl(), ToolsUtils.getNick(ToolsUtils.getMyFriendForId(destid)), data.getRedPacket().getRedPacketContent(), data.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                            @Override
                            public void onOkImageClick(ImageView mImageView) {
                                ToolsUtils.startAnimal(mImageView);
                                openRedPacket(uId);
                            }
                        });
                    }
                } else if ("2".equals(data.getRedPacket().getStatus())) { // 已领取
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacketId", data);
                    bundle.putInt("type", 0);
                    startActivity(RedPackageDetailsActivity.class, bundle);
                } else {
                    showToast(getString(R.string.red_package_already_overtime));
                }
            }
        });
    }

    public void openRedPacket(final String uId) {
        // With no network this does nothing and shows no message.
        if (ToolsUtils.currentNetState(ChatActivity.this)) {
            mPgService.openRedPacket(uId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    showToast(ex.getDisplayMessage());
                }

                @Override
                public void onNext(String data) {
                    doRainRed();
                    if (redDialog != null) {
                        redDialog.dismiss();
                    }
                    // The packet is marked opened locally before the details request. The rain
                    // effect stops only when that request returns data.
                    initRedKLOpenFns(uId);
                    mPgService.getRedPacketHistory(uId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                        }

                        @Override
                        public void onNext(RedPacketHistoryEntivity data) {
                            if (data != null) {
                                doCancelRain();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("redPacketId", data);
                                bundle.putInt("type", 0);
                                startActivity(RedPackageDetailsActivity.class, bundle);
                            }
                        }
                    });
                }
            });
        }
    }

    private void clearMessage() {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // Only the first matching row has its count set to 0. The 1003 event is posted
                // even when no row matches.
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", fromid, destid + "", "_");
                if (messageEntivities.size() > 0) {
                    MessageEntivity messageEntivity = messageEntivities.get(0);
                    messageEntivity.setMessageNum(0L);
                    MessageEntivity.save(messageEntivity);
                }
                EventBus.getDefault().post(1003);
            }
        });
    }

    @Override
    protected void loadRecords() {
        pulltoLoadmore();
    }

    private void pulltoLoadmore() {
        // Loading runs on the IO thread, not on the caller's thread.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                loadIMmessage();
            }
        });
    }
}
