package com.cyleto.im.samim.uis.activities;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import com.google.gson.Gson;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.FileMsgEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.uis.adapters.ChatRecyclerAdapter;
import com.cyleto.im.samim.uis.widgets.AudioRecordButton;
import com.cyleto.im.samim.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshListener;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import io.socket.client.Socket;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener{

    private PullToRefreshRecyclerView myList;

    private ChatRecyclerAdapter tbAdapter;

    private UserEntivity userEntivity;

    private static WrapContentLinearLayoutManager wcLinearLayoutManger;

    private ImMessage fileimMessage;

    private ImMessage vedioMessage;
    /**
     * Static, so it is shared by every ChatActivity instance. A value of -1 means the first
     * history load has not finished. Case 0x111 increments it after each load, and later loads
     * then keep the scroll position instead of revealing the list.
     */
    private static int firstTag = -1;

    private SendMessageHandler sendMessageHandler;
    private FileMsgEntivity fileMsgEntivity;
    private MsgEntity msgEntity;

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive.
     * Messages that arrive after it is collected are dropped.
     */
    static class SendMessageHandler extends Handler {
        private static final String TAG = "SendMessageHandler";
        WeakReference<ChatActivity> mActivity;

        SendMessageHandler(ChatActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ChatActivity theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }
            // The count is taken once, before any refresh below. Scroll targets use this
            // pre-refresh size.
            int count =  theActivity.tbAdapter.getItemCount();
            switch (msg.what) {
                case 0xd4:
                    //发送vedio消息
                    theActivity.socketSend(theActivity.vedioMessage, null, 0, 0);
                    break;
                case 0xd5:
                    //发送vedio消息
                    ImMessage vedioMessage = (ImMessage) msg.obj;
                    theActivity.socketSend(vedioMessage, null, 0, 0);
                    break;
                case 0x1011:
                    theActivity.showToast(theActivity.getResources().getString(R.string.nofile_fail));
                    // Assumes the message that just failed is the last entry of tblist. An empty
                    // list throws here, and a message added after it would be removed instead.
                    theActivity.tblist.remove(theActivity.tblist.size() - 1);
                    try {
                        theActivity.tbAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0x1111:
                    theActivity.tbAdapter.isPicRefresh = true;
                    try {
                        theActivity.tbAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    theActivity.myList.smoothScrollToPosition(count);
                    if (firstTag == -1) {
                        theActivity.myList.setAlpha(1f);
                    }
                    break;
                case 0xde:
                    theActivity.tbAdapter.isPicRefresh = true;
                    try {
                        theActivity.tbAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0x12:
                    theActivity.tbAdapter.isPicRefresh = true;
                    theActivity.tbAdapter.notifyDataSetChanged();
                    break;
                case 0x101:
                    try {
                        theActivity.tbAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Full refresh: the adapter receives the current image list and tblist, a hidden
                // list is made visible, and the view scrolls to the pre-refresh end.
                case 0x1110:  //默认刷新
                    theActivity.tbAdapter.isPicRefresh = true;
                    theActivity.updateReadShow(false);
                    theActivity.tbAdapter.setImageList(theActivity.imageList);
                    theActivity.tbAdapter.myNotifyDataSetChanged(theActivity.tblist);
                    if (theActivity.myList.getAlpha() == 0f) {
                        theActivity.myList.setAlpha(1f);
                    }
                    theActivity.myList.smoothScrollToPosition(count >= 0 ? count : 0);
                    break;
                case 0x11:
                    theActivity.tbAdapter.isPicRefresh = true;
                    theActivity.updateReadShow(false);
                    theActivity.tbAdapter.notifyDataSetChanged();
                    theActivity.myList.smoothScrollToPosition(count >= 0 ? count : 0);
                    break;
                // 加载更多
                case 0x111:
                    // Ends both the pull gesture and the list's own refresh state before the list
                    // is re-laid out.
                    theActivity.pullList.refreshComplete();
                    try {
                        theActivity.tbAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    theActivity.myList.setRefreshComplete();
                    int alphatime;
                    // The reveal delay grows with the number of loaded messages: 0–4 gives 80 ms,
                    // 5–7 gives 180 ms, and 8 or more gives 400 ms.
                    if (theActivity.tblist.size() <= 4) {
                        alphatime = 80;
                    } else if (theActivity.tblist.size() < 8) {
                        alphatime = 180;
                    }else{
                        alphatime = 400;
                    }
                    theActivity.viewBack.getLayoutParams();
                    if (firstTag == -1) {
                        theActivity.myList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                theActivity.myList.setAlpha(1f);
                            }
                        },alphatime);
                    }
                    // When the adapter holds no more than number items, the list scrolls to the
                    // end 50 ms later. Otherwise position 15 is placed at the top of the saved
                    // view v, so the reader stays where they were after older messages are
                    // prepended.
                    if (theActivity.tbAdapter.getItemCount() <= theActivity.number) {
                        theActivity.myList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount());
                            }
                        }, 50);
                    } else {
                        //移动到指定位置即可
                        if (v != null) {
                            if (firstTag != -1) {
                                int top = v.getTop();
                                wcLinearLayoutManger.scrollToPositionWithOffset(15, top);
                            }
                        }
                    }
                    // Clears isDown once the load finishes.
                    theActivity.isDown = false;
                    firstTag++;
                    break;
                case 0xca:  //发送文件消息
                    Gson gson = new Gson();
                    String msgstr = gson.toJson(theActivity.fileMsgEntivity);
                    // The file entity is serialized into the stored file message just before
                    // sending, so fileMsgEntivity must be filled in by then.
                    theActivity.fileimMessage.setContent(msgstr);
                    theActivity.socketSend(theActivity.fileimMessage, null, 0, 0);
                    break;
                case 0x3ed:
                    Log.i("info", "pathname==" + msg.obj);
                    break;
            }


        }
    }

    private static View v;
    private BQMM bqmm;

    /**
     * 开始准备，初始化bqmm配置
     */
    private void initBQmm() {
        bqmm = BQMM.getInstance();
        bqmm.setEditView(mEditTextContent);
        //设置 表情键盘
        bqmm.setKeyboard(bqmmKeyboard);
        //设置发送按钮
        bqmm.setSendButton(sendBtn);
        //最后加载bqmm
        bqmm.load();
        bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
            /**
             * 当选中表情后执行该方法，单表情发送
             * @param face
             */
            @Override
            public void onSendFace(Emoji face) {
                Log.i("wgd1211", "onSendFace: ===========001===========");
                // A single selected face is sent as type 19, with its codes and display string
                // packed into a MsgEntity.
                JSONArray msgCodes = BQMMMessageHelper.getFaceMessageData(face);
                MsgEntity msgEntity = new MsgEntity();
                msgEntity.setMsgCodes(msgCodes.toString());
                String msgString = BQMMMessageHelper.getFaceMessageString(face);
                msgEntity.setMsgString(msgString);
                msgEntity.setMsgType("facetype");
                String msgBubbleName = ToolsUtils.getMsgBubbleLabel();
                msgEntity.setMessageBubbleName(msgBubbleName);
                String msg = new Gson().toJson(msgEntity);
                sendMsg(msg, 19);
            }

            /**
             * 文字+表情 混合发送时使用 text + 表情
             * @param messageArray
             * @param hasFace
             */
            @Override
            public void onSendMixedMessage(List<Object> messageArray, boolean hasFace) {
                Log.i("wgd1211", "onSendFace: ===========002===========");
                String msgString = BQMMMessageHelper.getMixedMessageString(messageArray);
                MsgEntity msgEntity = new MsgEntity();
                String msgBubbleName = ToolsUtils.getMsgBubbleLabel();
                msgEntity.setMessageBubbleName(msgBubbleName);
                if (hasFace) {
                    BQMMMessageHelper.getMixedMessageData(messageArray);
                } else {
                    // Plain text without faces is sent as type 21.
                    msgEntity.setMsgString(msgString);
                    String msg = new Gson().toJson(msgEntity);
                    sendMsg(msg, 21);
                }
            }

        });
    }

    protected void sendMsgTime(String msgjson, int msgtype, int time){
        //加载一次 socket
        if (msgjson != null && !(msgjson.equals(""))) {
            setSocket();
            //设置聊天信息
            sendMessageHandler.sendEmptyMessage(256);
            StringBuilder sb = new StringBuilder();
            sb.append("1").append("-")
                    .append(time).append("-")
                    .append(fromid).append("-")
                    .append(System.currentTimeMillis());
            Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());
            // The session key here uses time in place of destid, unlike sendMsg. Long.parseLong
            // throws if fromid is not numeric.
            ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, msgtype, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, msgjson, 0x0022, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + time, 0, userEntivity.getHeadUrl());
            // The message is added and the list refreshed before the socket send, so the bubble
            // appears at once whatever the send outcome.
            tblist.add(tbub);
            sendMessageHandler.sendEmptyMessage(0x1110);
            //设置socket发送的内容

            socketSend(tbub, null, 0, 0);
            //设置聊天红点
             try {
                    // The red-dot update needs a MsgEntity JSON payload. A payload that does not
                    // parse is only logged and does not undo the send.
                    MsgEntity msgEntity1 = new Gson().fromJson(msgjson, MsgEntity.class);
                    String msgString = msgEntity1.getMsgString();
                    openklRed(msgString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void sendMsg(String msgjson, int type) {
        //加载一次 socket
        if (msgjson != null && !(msgjson.equals(""))) {
            setSocket();
            //设置聊天信息
            sendMessageHandler.sendEmptyMessage(256);
            StringBuilder sb = new StringBuilder();
            sb.append("1").append("-")
                    .append(destid).append("-")
                    .append(fromid).append("-")
                    .append(System.currentTimeMillis());
            Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());
            // The session key is fromid + "_" + destid, for example 12 and 34 give "12_34".
            ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, type, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, msgjson, 0x0022, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
            tblist.add(tbub);
            sendMessageHandler.sendEmptyMessage(0x1110);
            //设置socket发送的内容
            socketSend(tbub, null, 0, 0);
            //设置聊天红点
            try {
                MsgEntity msgEntity = new Gson().fromJson(msgjson, MsgEntity.class);
                String msgString = msgEntity.getMsgString();
                openklRed(msgString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Socket mSocket;

    // 校验socket是否连接上
    private void setSocket() {
        mSocket = App.socket;
        // 判断 socket是否为空，或者连接上
        if (mSocket == null || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            String felandpas = ToolsUtils.savesocketstr(ChatActivity.this, "", "", 2);
            // The stored string must contain "___" with both parts present. Otherwise split[1]
            // throws.
            String[] split = felandpas.split("___");
            App.initSocket(split[0], split[1]);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The audio service is taken from the application context, so the audio manager is not
        // bound to this activity's context. Every other service resolves normally.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    @BindView(R.id.view_back)
    View viewBack;
    private void startPropertyAnim() {
        // Fades the list from fully transparent to opaque over one second.
        ObjectAnimator anim = ObjectAnimator.ofFloat(myList, "alpha", 0.0f, 1.0f);
        anim.setDuration(1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();
                Log.i("info", "透明度==" + animatedValue);
            }
        });
        anim.start();
    }


    int i;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back closes the open tbbv panel and returns true. Any other key, or back with the panel
        // hidden, is passed to super and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && tbbv.getVisibility() == View.VISIBLE) {
            tbbv.setVisibility(View.GONE);
            mess_iv.setImageResource(R.mipmap.tb_more);

            flag = true;
        } else {
            super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
