package com.cyleto.im.samim.uis.activities;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.AiteEntivity;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.RedPacketHistoryEntivity;
import com.cyleto.im.samim.entities.SearchUserEntity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.model.LocationEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.ChatGroupRecyclerAdapter;
import com.cyleto.im.samim.uis.dialogs.MyAlertDialogManages;
import com.cyleto.im.samim.utils.IMMessageToJson;
import com.cyleto.im.samim.utils.KeyBoardUtils;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.toast.ToastUtils;

import io.socket.client.Ack;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 群聊天窗
 */

public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, View.OnLayoutChangeListener, TextWatcher {

    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private PGService mPgService;

    private SendMessageHandler sendMessageHandler;

    private UserEntivity userEntivity;
    private Dialog dialog;

    @BindView(R.id.txt_nospick)
    TextView txt_nospick;

    @BindView(R.id.relative_level_all)
    RelativeLayout relative_level_all;

    private ImMessage getmessage;
    ImMessage NoticeimMessage;
    boolean isShow;
    int i = 0;

    /**
     * Orders messages newest first by send time. compare never returns 0, so messages with equal
     * times get no fixed order. A send time that cannot be read counts as 0, which sorts that
     * message last.
     */
    public static final class ComparatorValues implements Comparator<ImMessage> {
        @Override
        public int compare(ImMessage object1, ImMessage object2) {
            long m1 = 0;
            long m2 = 0;
            try {
                m1 = object1.getSendTime();
                m2 = object2.getSendTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return m1 < m2 ? 1 : -1;
        }
    }

    /**
     * Sends a control message with content "MESSAGE_NO_LINE_GET" and message type 1001. Its id has
     * the form "1-destid-fromid-millis". It goes through sendSocketNoSave, so it is never shown in
     * the list.
     */
    private void sendNotLine() {
        setSocket();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 1, "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid + "",
                "MESSAGE_NO_LINE_GET", 1001, System.currentTimeMillis(), System.currentTimeMillis(), 0, "",
                fromid + "_" + destid, 0.0f, userEntivity == null ? "" : userEntivity.getHeadUrl());
        sendSocketNoSave(imMessage);
    }

    private String TAG = "ChatGroupActivity";

    /**
     * Checks mute state off the UI thread before forwarding getmessage. Silence holds a
     * millisecond timestamp, and muting lasts while it is later than now. When muted, the input
     * panels are collapsed and getmessage is cleared, so the pending message is dropped. Otherwise
     * it is sent. An empty silence value counts as not muted.
     */
    private void isMySpickState() {

        Log.i("chatgroup", "isMySpickState: ===========001===========");

        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    if (mGroupEntivity == null) {
                        mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(destid));
                    }

                    //判断是禁言还是全员禁言
                    if (mGroupEntivity.getSilence() != null && !TextUtils.isEmpty(mGroupEntivity.getSilence())) {
                        //走禁言的逻辑

                        long timesil = Long.parseLong(mGroupEntivity.getSilence());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timesil > System.currentTimeMillis()) {
                                    Log.i("chatgroup", "isMySpickState: ===========002===========");
                                    txt_nospick.setVisibility(View.VISIBLE);

                                    //如果被禁言了 把表情和+号收起来
                                    state = 0;
                                    bqmmKeyboard.setVisibility(View.GONE);
                                    emoji.setImageResource(R.mipmap.emoji);
                                    KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                                    getmessage = null;
                                } else {
                                    txt_nospick.setVisibility(View.GONE);
                                    Log.i("chatgroup", "isMySpickState: ===========003===========");
                                    sendMessagefromother();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txt_nospick.setVisibility(View.GONE);
                                Log.i("chatgroup", "isMySpickState: ===========003001===========");
                                sendMessagefromother();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            txt_nospick.setVisibility(View.GONE);
            Log.i("chatgroup", "isMySpickState: ===========003003===========");
            sendMessagefromother();
        }
    }

    private Socket mSocket;

    boolean sendStateNo = false;

    /**
     * Emits the message on the "chat" event without adding it to tblist. Because of the break at i
     * == 1, the loop body runs only once: at most one emit, then a 3000 ms wait. The ack sets
     * sendStateNo to true. If the socket is absent or disconnected, nothing is sent.
     */
    private void sendSocketNoSave(final ImMessage tbub) {
        if (tbub != null) {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    sendStateNo = false;
                    while (!sendStateNo && i < 2) {
                        if (i == 1) {
                            break;
                        }
                        i++;
                        mSocket = App.socket;
                        if (mSocket != null && mSocket.connected()) {
                            mSocket.emit("chat", IMMessageToJson.changeJSONObject(tbub), new Ack() {
                                @Override
                                public void call(Object... args) {
                                    String falg = args[0].toString();
                                    sendStateNo = true;
                                }
                            });
                        }

                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    private void getNoReadNotice() {


        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {

                    List<ImMessage> imMessageS = new ArrayList<>();

                    // Collects this group's stored messages of types 48 and 47, then sorts them
                    // newest first.
                    List<ImMessage> imMessageS1 = ImMessage.find(ImMessage.class, "fromid=? and message_type=?", destid + "", "48");
                    List<ImMessage> imMessageS2 = ImMessage.find(ImMessage.class, "fromid=? and message_type=?", destid + "", "47");
                    if (imMessageS1 != null && imMessageS1.size() > 0) {
                        imMessageS.addAll(imMessageS1);
                    }
                    if (imMessageS2 != null && imMessageS2.size() > 0) {
                        imMessageS.addAll(imMessageS2);
                    }

                    if (imMessageS.size() > 1) {
                        Collections.sort(imMessageS, new ComparatorValues());
                    }


                    if (imMessageS.size() > 0) {
                        // isShow is reset before any UI task is queued, so each call can open at
                        // most one new dialog.
                        isShow = false;
                        for (int i = 0; i < imMessageS.size(); i++) {
                            NoticeimMessage = imMessageS.get(i);
                            // 每个任务处理自己的通知，不受后续循环覆盖字段的影响
                            final ImMessage notice = NoticeimMessage;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!notice.isPayed()) {
                                        if (!isShow) {
                                            if (dialog == null || !dialog.isShowing()) {
                                                dialog = MyAlertDialogManages.initShowNoticed(ChatGroupActivity.this, notice, null);
                                                isShow = true;
                                            }
                                        } else {//当前dialog弹出来之后把通知全部状态改完已阅读，查收
                                            notice.setPayed(true);
                                            notice.save();
                                        }
                                    } else {
                                        notice.delete();
                                    }
                                }
                            });
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @BindView(R.id.tv_aite)
    Button tvAite;

    /**
     * The @ button is visible exactly when at least one AiteEntivity row is stored.
     */
    private void searchAiteNums() {

        Iterator<AiteEntivity> all = AiteEntivity.findAll(AiteEntivity.class);
        if (all.hasNext()) {
            tvAite.setVisibility(View.VISIBLE);
        } else {
            tvAite.setVisibility(View.GONE);
        }
    }

    /**
     * getmessage must be non-null; isMySpickState sets it to null only on the muted path, which
     * never calls here. The message type is mapped to a send type. Any type not listed keeps
     * getmessage.getType(), because type stays -1.
     */
    private void sendMessagefromother() {
        setSocket();
        int type = -1;
        getmessage.setDestid(destid);
        String mydata = getmessage.getContent();

        Log.i("chatgroup", "isMySpickState: ===========004===========");

        switch (getmessage.getMessageType()) {
            case 2://文本
                type = 1;
                break;
            case 3://图片
                type = 3;
                if (getmessage.getFileUrl() != null) {
                    mydata = getmessage.getFileUrl();
                } else {
                    mydata = getmessage.getContent();
                }

                break;
            case 4:
                type = 25;
                break;
            case 16:
                type = 5;
                break;
            case 28://红包
                type = 37;
                break;
            case 29://位置信息
                type = 15;
                // Location content is JSON parsed into LocationEntivity, and only its URL is kept.
                LocationEntivity locationEntivity = new Gson().fromJson(getmessage.getContent(),
                        LocationEntivity.class);
                mydata = locationEntivity.getUrl();
                break;
            case 30:
                type = 27;
                break;
            // For video, a non-empty msgCodes selects type 19, otherwise 21.
            case 34://视频
                final MsgEntity receirvemsg = new Gson().fromJson(mydata, MsgEntity.class);
                if (receirvemsg.getMsgCodes() != null && !"".equals(receirvemsg.getMsgCodes())) {
                    type = 19;
                } else {
                    type = 21;
                }
                break;
        }

        Log.i("chatgroup", "isMySpickState: ===========005===========");

        // Message id has the form "2-destid-fromid-millis", for example "2-5-9-<millis>" for group
        // 5 and user 9. The conversation key uses a double underscore, "9__5".
        ImMessage sendmessage = getTbub(1, 1, 0, -1 == type ? getmessage.getType() : type, "2" + "-" + destid
                + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid + "",
                getmessage.getContent(), getmessage.getMessageType(), System.currentTimeMillis(),
                System.currentTimeMillis(), 0, getmessage.getFilePath(), fromid + "__" + destid,
                getmessage.getUserVoiceTime(), userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
        tblist.add(sendmessage);
        // Keeps imagePosition mapping the row in tblist to the index in imageList. For example,
        // with 7 rows and 3 images the new image is stored as put(6, 2).
        if (type == 3) {
            imageList.add(getmessage.getContent());
            imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        }
        sendMessageHandler.sendEmptyMessage(4368);
        this.socketSend(sendmessage, null, 0.0, 0.0);
    }

    //根据ID获取群名称

    public void groupFriendsNumber() {


        long count = GroupFriendEntivity.count(GroupFriendEntivity.class, "belong_group_id=?", new String[]{destid + ""});


        getGroupMember(destid, fromid);

        if (count != 0 && mGroupEntivity != null) {
            preTvTitle.setText(mGroupEntivity.getName() + "(" + count + ")");
        }

    }

    /**
     * Always reloads mGroupEntivity from the database, replacing the current object. An empty
     * silence value leaves txt_nospick as it was.
     */
    private void getMySpickState() {
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {

                    mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(destid));
                    if (mGroupEntivity.getSilence() != null && !TextUtils.isEmpty(mGroupEntivity.getSilence())) {
                        long timesil = Long.parseLong(mGroupEntivity.getSilence());
                        Log.i(TAG, "getMySpickState: =======01=========mGroupEntivity.getSilence()==========" + mGroupEntivity.getSilence());
                        Log.i(TAG, "getMySpickState: ========02========System.currentTimeMillis()==========" + System.currentTimeMillis());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (timesil > System.currentTimeMillis()) {
                                    txt_nospick.setVisibility(View.VISIBLE);
                                    //如果被禁言了 把表情和+号收起来
                                    state = 0;
                                    bqmmKeyboard.setVisibility(View.GONE);
                                    emoji.setImageResource(R.mipmap.emoji);
                                    KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                                } else {
                                    txt_nospick.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;

    /**
     * Returns false only when silence parses to a time later than now; in that case the input
     * panels are collapsed first. A null group makes the first log line throw, and that exception,
     * like an unparsable value, ends in the catch and returns true.
     */
    private boolean getMyNoSpickState() {
        boolean canspick = false;
        try {
            Log.i(TAG, "getMySpickState: ================mGroupEntivity.getSilence()==========" + mGroupEntivity.getSilence());
            Log.i(TAG, "getMySpickState: ================System.currentTimeMillis()==========" + System.currentTimeMillis());

            if (mGroupEntivity != null) {
                if (mGroupEntivity.getSilence() != null && !TextUtils.isEmpty(mGroupEntivity.getSilence())) {
                    long timesil = Long.parseLong(mGroupEntivity.getSilence());
                    if (timesil > System.currentTimeMillis()) {
                        //如果被禁言了 把表情和+号收起来
                        state = 0;
                        bqmmKeyboard.setVisibility(View.GONE);
                        emoji.setImageResource(R.mipmap.emoji);
                        KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                        canspick = false;
                        return canspick;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        canspick = true;
        return canspick;
    }

    /**
     * Shows the level panel and collapses input only when level is above 0 and expire, in
     * milliseconds, is not after now. A missing, empty or "0" level hides the panel.
     */
    private void getGroupLevelState() {
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(destid));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (mImGroupEntivity != null && mImGroupEntivity.getLevel() != null && !TextUtils.isEmpty(mImGroupEntivity.getLevel())) {
                                int a = Integer.parseInt(mImGroupEntivity.getLevel());
                                if (a > 0) {
                                    long time = Long.parseLong(mImGroupEntivity.getExpire());
                                    if (time <= System.currentTimeMillis()) {
                                        relative_level_all.setVisibility(View.VISIBLE);
                                        //如果被禁言了 把表情和+号收起来
                                        state = 0;
                                        bqmmKeyboard.setVisibility(View.GONE);
                                        emoji.setImageResource(R.mipmap.emoji);
                                        KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                                        return;
                                    }
                                }
                            }
                            relative_level_all.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getGroupMember(final long groupId, String fromid) {


        mPgService.getGroupMember(groupId + "", fromid)
                .subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    public void onNext(final SearchUserEntity friendEntivity) {
                        Log.i("ChatGroupActivity", "查询到的群成员==" + friendEntivity.getInfo().toString());

                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {

                                // The member list is saved and the title updated on the UI thread.
                                // The mute check then runs on this IO thread.
                                final List<ImFriendEntivity> mFriendEntivities = friendEntivity.getInfo();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToolsUtils.saveGroupUserS(mFriendEntivities, groupId);


                                        if (mGroupEntivity != null) {
                                            preTvTitle.setText(mGroupEntivity.getName() + "(" + mFriendEntivities.size() + ")");
                                            Log.i(TAG, "run: ----------群成员==" + new Gson().toJson(friendEntivity));
                                        }
                                    }
                                });
                                getMyNoSpickState();
                            }
                        });


                    }


                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }

                });
    }

    /**
     * Without a network connection, only a toast is shown. Otherwise the red packet history is
     * loaded, and a progress dialog stays up until either callback hides it.
     */
    public void getRedPacketHistory(final String uId, final ImMessage imMessage) {

        if (!ToolsUtils.currentNetState(ChatGroupActivity.this)) {
            this.showToast(getResources().getString(R.string.net_error));
        } else {
            showProgress(this.getResources().getString(R.string.now_open));
            mPgService.getRedPacketHistory(uId, ToolsUtils.getMyUserId())
                    .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            new ToastUtils().showSingleToast(ex.getDisplayMessage());
                            hideProgress();
                        }

                        @Override
                        public void onNext(final RedPacketHistoryEntivity data) {
                            hideProgress();
                            RedPacketHistoryEntivity item = data;

                            // A missing packet or an empty limituser means anyone in the group may
                            // open it.
                            if (item == null || item.getRedPacket() == null || TextUtils.isEmpty(item.getRedPacket().getLimituser())) {
                                //没有取到数据 或者是本群所有人可领取的
                                gotoreddetail(data, uId, imMessage);

                            } else {
                                //该红包有限定领取名单
                                boolean isGo = false;
                                // limituser is a JSON array of user-id strings. For example, with
                                // ["12","34"] and current user "34", isGo becomes true. The loop
                                // does not stop at the first match, but the result is the same.
                                List<String> uids = new Gson().fromJson(item.getRedPacket().getLimituser(), new TypeToken<List<String>>() {
                                }.getType());
                                if (uids != null && uids.size() > 0) {
                                    for (int i = 0; i < uids.size(); i++) {
                                        if (TextUtils.equals(ToolsUtils.getMyUserId(), uids.get(i))) {
                                            isGo = true;
                                        }
                                    }
                                }
                                if (isGo) {
                                    gotoreddetail(data, uId, imMessage);
                                } else {
                                    //没有权限领取
                                    ToolsUtils.showToast(ChatGroupActivity.this, "该红包已设置限定领取人，您无权限领取！");

                                    // A user who is not on the list still sees the detail page,
                                    // opened with type 1 and the whole history object under
                                    // "redPacketId".
                                    Intent intent = new Intent(ChatGroupActivity.this, RedPackageDetailsActivity.class);
                                    intent.putExtra("redPacketId", data);
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                }
                            }

                        }
                    });
        }

    }

}
