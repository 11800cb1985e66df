package com.cyleto.im.samim.uis.activities;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.FileMsgEntivity;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.model.WithdrawEntity;
import com.cyleto.im.samim.uis.adapters.ChatGroupRecyclerAdapter;
import com.cyleto.im.samim.uis.dialogs.MyAlertDialogManages;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*群聊界面*/
public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener {
    private Dialog dialog;
    private FileMsgEntivity fileMsgEntivity;
    GroupFriendEntivity groupFriendEntivity;


    @BindView(R.id.relative_audiovideo)
    RelativeLayout relative_audiovideo;


    private ChatGroupRecyclerAdapter tbAdapter;

    private UserEntivity userEntivity;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;

    /*群成员集合*/
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private String TAG = "ChatGroupActivity";
    String content = "";
    int i = 0;
    private SendMessageHandler sendMessageHandler;
    private long updateNameForMsgTime = 0;
    private AnimatorSet set;

    /**
     * 发送位置消息
     *
     * @param file 位置截图文件
     * @param addr 地址
     * @param lat  纬度
     * @param lut  经度
     */
    @Override
    protected void sendLocation(File file, String addr, double lat, double lut) {
        setSocket();

        long currentTime = System.currentTimeMillis();
        ImMessage imMessage = getTbub(1, 1, 0, 15, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2,
                destid, file.getPath(), 29, currentTime, System.currentTimeMillis(), 0, file.getPath(), fromid + "__" + destid, 0, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(4368);
        //添加到联合图片浏览
        imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
        imagePosition.put(tblist.size() - 1, imageList.size() - 1);

        imMessage.setSendState(0);
        socketSend(imMessage, addr, lat, lut);
    }

    /*录音结束的时候向聊天列表发送语音消息*/
    private void receriveVoiceText(final float seconds, final String filePath) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                ImMessage tbub = new ImMessage();
                tbub.setUserVoiceTime(seconds);
                tbub.setUserVoicePath(filePath);
                tbAdapter.unReadPosition.add(tblist.size() + "");

                tbub.setType(4);
                tblist.add(tbub);
                sendMessageHandler.sendEmptyMessage(4369);

            }
        });

    }

    /*更新群成员的昵称和头像，最多每10秒一次*/

    private void newUserNameUpdateMSG(final ImMessage imMessage) {
        if ((System.currentTimeMillis() - updateNameForMsgTime) > 10000) {
            updateNameForMsgTime = System.currentTimeMillis();
            //内存中更新名称

            if (tblist != null && tblist.size() > 0) {
                for (int i1 = 0; i1 < tblist.size(); i1++) {
                    ImMessage imMessage2 = tblist.get(i1);
                    if (imMessage != null && imMessage2 != null) {
                        if (imMessage.getDestid().equals(imMessage2.getDestid())) {
                            if (!imMessage.getFromname().equals(imMessage2.getFromname()) || !imMessage2.getImageIconUrl().equals(imMessage.getImageIconUrl())) {
                                imMessage2.setFromname(imMessage.getFromname());
                                imMessage2.setImageIconUrl(imMessage.getImageIconUrl());
                                tblist.set(i1, imMessage2);
                            }

                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tbAdapter.notifyDataSetChanged();
                    }
                });

            }
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", imMessage.getFromid() + "", imMessage.getDestid() + "");
                    if (groupFriendEntivities != null && groupFriendEntivities.size() > 0) {
                        for (int i = 0; i < groupFriendEntivities.size(); i++) {
                            GroupFriendEntivity groupFriendEntivity = groupFriendEntivities.get(i);
                            if (groupFriendEntivity != null && !"".equals(imMessage.getImageIconUrl()) && !imMessage.getImageIconUrl().equals(groupFriendEntivity.getHeadUrl())) {
                                groupFriendEntivity.setHeadUrl(imMessage.getImageIconUrl());
                                groupFriendEntivity.save();
                            }
                        }
                    }
                    ImFriendEntivity idFriendsInfo = ImFriendEntivity.findById(ImFriendEntivity.class, imMessage.getDestid());
                    if (!"".equals(imMessage.getImageIconUrl()) && idFriendsInfo != null && !imMessage.getImageIconUrl().equals(idFriendsInfo.getHeadUrl())) {
                        idFriendsInfo.setHeadUrl(imMessage.getImageIconUrl());
                        idFriendsInfo.save();
                    }
                    List<ImMessage> messageList = ImMessage.find(ImMessage.class, "uniqueness=? and destid=?", fromid + "__" + destid, (imMessage == null ? "" : "" + imMessage.getDestid()));
                    if (messageList != null && messageList.size() > 0) {
                        for (int i=0;i<messageList.size();i++){
                            final int pos=i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImMessage imMessage2 = messageList.get(pos);
                                    Log.i(TAG, "onImMessageEvent: -----更新用户群昵称-----" + imMessage2.toString());
                                    if (imMessage != null && imMessage2 != null) {
                                        if (imMessage.getDestid().equals(imMessage2.getDestid())) {
                                            if (!imMessage.getFromname().equals(imMessage2.getFromname()) ) {
                                                imMessage2.setFromname(imMessage.getFromname());
                                                 if(!imMessage2.getImageIconUrl().equals(imMessage.getImageIconUrl()) ){
                                                    imMessage2.setImageIconUrl(imMessage.getImageIconUrl());
                                                }
                                                imMessage2.save();
                                            }

                                        }
                                    }
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    }

    /*收到消息*/
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onImMessageEvent(final ImMessage imMessage) {

        Log.i(TAG, "onImMessageEvent: --1567--------------" + imMessage.toString());
        if (imMessage.getFromType() != 2) {
            if (imMessage.getMessageType() == 33 || imMessage.getFromType() != 3) {
                return;
            }
            switch (imMessage.getMessageType()) {
                case 48:
                case 47: {
                    if (("" + destid).equals("" + imMessage.getFromid())) {
                        imMessage.setPayed(false);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = MyAlertDialogManages.initShowNoticed(this, imMessage, null);
                    }
                    break;
                }
                case 8://群通知，需要添加到整个列表
                {
                    if (("" + imMessage.getFromid()).equals(destid)) {
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);
                        //将用户信息添加到群列表中
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", "" + destid, "" + imMessage.getDestid());
                                if (groupFriendEntivities == null || groupFriendEntivities.size() <= 0) {
                                    //当前用户不在群成员中，请求从服务器添加用户
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getUserById("" + imMessage.getDestid());
                                        }
                                    });
                                }
                            }
                        });
                    }


                    break;
                }
            }

        }

        Log.i("info", "聊天界面接收到消息11111==" + imMessage.toString());
        if (("" + imMessage.getDestid()).equals(ToolsUtils.getMyUserId())) {
            switch (imMessage.getMessageType()) {
                case 27://修改群名
                    if (mGroupEntivity != null) {
                        mGroupEntivity.setMarkName(imMessage.getContent());
                        mGroupEntivity.save();

                    }
                    break;
                case 55:
                {
                    Log.i("info", "聊天界面接收到消息==0010==");


                    Log.i("info", "onMessage: ===55====" + imMessage.toString());
                    break;
                }
                case 56: { /*群公告更新*/
                    Log.i("info", "onMessage: ===56====" + imMessage.toString());
                    try {
                        ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, imMessage.getFromid());
                        mImGroupEntivity.setDescriptions(JSON.parseObject(imMessage.getContent()).getString("descriptions"));
                        mImGroupEntivity.save();
                        EventBus.getDefault().post(9008);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:

                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(4368);
                    break;
            }
        } else {//此处一定是群消息
            Log.i("info", "聊天界面接收到消息==001==");

            if (imMessage.getFromid().longValue() != destid) {
                Log.i("info", "聊天界面接收到消息==002==");
                return;
            } else {

                newUserNameUpdateMSG(imMessage);


                Log.i("info", "聊天界面接收到消息==003==");
                switch (imMessage.getMessageType()) {
                    case 2://文字
                    {

                        imMessage.setType(0);
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);

                        break;
                    }
                    case 3://图片
                    {
                        imMessage.setType(2);
                        tblist.add(imMessage);
                        imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                        imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                        sendMessageHandler.sendEmptyMessage(4369);
                        break;
                    }
                    case 29://地理位置
                    {
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);
                        break;

                    }
                    case 4://文件
                    {
                        final String content = imMessage.getContent();
                        imMessage.setType(26);
                        FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
                        tblist.add(imMessage);
                        if (fileMsgEntivity != null) {
                            final String fileUrl = fileMsgEntivity.getFileUrl();
                            if (!ToolsUtils.isExsite(fileUrl)) {
                                ThreadManager.getIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String s = HttpAssist.fileDown(fileUrl, 1314, imMessage.getMsgId());
                                            fileMsgEntivity.setFilished(true);
                                            fileMsgEntivity.setFileUrl(s);
                                            String s1 = new Gson().toJson(fileMsgEntivity);
                                            List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id = ?", imMessage.getMsgId());
                                            if (imMessages != null && imMessages.size() > 0) {
                                                imMessages.get(0).setFilePath(s);
                                                imMessages.get(0).setContent(s1);
                                                imMessages.get(0).save();
                                            }
                                            imMessage.setFilePath(s);
                                            imMessage.setContent(s1);
                                            sendMessageHandler.sendEmptyMessage(4369);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            } else {
                                fileMsgEntivity.setFilished(true);
                                String s1 = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                                imMessage.setContent(s1);
                            }
                        }

                        sendMessageHandler.sendEmptyMessage(4369);
                        break;
                    }
                    case 9://人员移除
                        Log.i(TAG, "onImMessageEvent: getCreaterId=" + mGroupEntivity.getCreaterId() + "---myId=" + ToolsUtils.getMyUserId());
                        ThreadManager.getIO1_2().execute(new Runnable() {
                            @Override
                            public void run() {
                                //被移除的是别人，显示移除的消息；被移除的是自己，删除该消息
                                if (mGroupEntivity != null && !("" + imMessage.getDestid()).equals("" + ToolsUtils.getMyUserId())) {
                                    tblist.add(imMessage);
                                    sendMessageHandler.sendEmptyMessage(4369);
                                } else {
                                    imMessage.delete();
                                }
                                //更新成员列表UI
                                List<ImFriendEntivity> mFriendEntivities2 = new ArrayList<>();
                                if (mFriendEntivities != null) {
                                    for (int i = 0; i < mFriendEntivities.size(); i++) {
                                        if (("" + mFriendEntivities.get(i).getId()).equals("" + imMessage.getDestid())) {
                                            //这个用户被删除。需要从群成员中删除
                                            ToolsUtils.deleteGroupUser(mFriendEntivities.get(i), destid);
                                        } else {
                                            mFriendEntivities2.add(mFriendEntivities.get(i));
                                        }
                                    }

                                }
                                mFriendEntivities.clear();
                                mFriendEntivities.addAll(mFriendEntivities2);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tbAdapter.setImFriendEntivity(mFriendEntivities);
                                        tbAdapter.notifyDataSetChanged();
                                        groupFriendsNumber();
                                    }
                                });
                            }
                        });


                        break;
                    case 16://语音
                    {
                        imMessage.setType(4);/*语音的类型*/
                        Log.i("info", "收到语音前size=" + tblist.size());
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);
                        break;
                    }
                    case 17:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);

                        break;
                    case 18:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);
                        break;
                    case 19:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);
                        break;
                    case 20:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);
                        break;
                    case 21:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);

                        break;
                    case 22:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);
                        break;
                    case 24:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);
                        break;

                    case 27://修改成员名称
                        ThreadManager.getIO1_2().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (mFriendEntivities != null && mFriendEntivities.size() > 0) {
                                    for (int i = 0; i < mFriendEntivities.size(); i++) {
                                        if (("" + mFriendEntivities.get(i).getId()).equals("" + imMessage.getDestid())) {
                                            ImFriendEntivity mmm = mFriendEntivities.get(i);
                                            mmm.setMarkName(imMessage.getContent());
                                            mFriendEntivities.set(i, mmm);
                                        }
                                    }
                                    //更新群成员列表
                                    List<GroupFriendEntivity> groupUserSss = ToolsUtils.getGroupUserSss(mGroupEntivity.getId());
                                    for (int i = 0, size = groupUserSss.size(); i < size; i++) {
                                        GroupFriendEntivity friendEntivity = groupUserSss.get(i);
                                        if (("" + imMessage.getDestid()).equals("" + friendEntivity.getUid())) {
                                            friendEntivity.setMarkName(imMessage.getContent());
                                            friendEntivity.save();
                                        }
                                    }
                                }
                                long count = GroupFriendEntivity.count(GroupFriendEntivity.class, "belong_group_id=?", new String[]{destid + ""});
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        preTvTitle.setText(mGroupEntivity.getName() + "(" + count + ")");
                                        tbAdapter.setImFriendEntivity(mFriendEntivities);
                                        tbAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });


                        break;
                    case 28:
                        imMessage.setType(38);
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);
                        break;
                    case 30:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);
                        break;
                    case 31:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);
                        break;
                    case 32://消息撤回


                    {
                        ThreadManager.getIO1_2().execute(new Runnable() {
                            @Override
                            public void run() {
                                String content = imMessage.getContent();
                                Log.i("info", "content=" + content);
                                WithdrawEntity wd = new Gson().fromJson(content, WithdrawEntity.class);
                                for (int q = 0; q < tblist.size(); q++) {
                                    ImMessage imMessage1 = tblist.get(q);
                                    Log.i("info", "撤回的id==" + imMessage1.getMsgId() + "---" + wd.getMsgid());
                                    if (imMessage1.getMsgId().equals(wd.getMsgid())) {
                                        tblist.remove(q);
                                        imMessage1.delete();
                                        break;
                                    }
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tblist.add(imMessage);
                                        sendMessageHandler.sendEmptyMessage(4369);
                                    }
                                });
                            }
                        });
                        break;
                    }
                    case 34:
                    {
                        String content = imMessage.getContent();
                        //解析content，获取标识码
                        MsgEntity receirvemsg = new Gson().fromJson(content, MsgEntity.class);
                        if (receirvemsg.getMsgCodes() != null && !"".equals(receirvemsg.getMsgCodes())) {
                            imMessage.setType(20);
                        } else {
                            imMessage.setType(22);
                        }
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);
                        break;
                    }


                    case 40:

                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);

                        break;
                    case 163://音视频申请
                        try {
                            imMessage.setType(39);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 164://音视频回应
                        imMessage.setType(38);
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);


                        break;
                    case 165://音视频接收通话结束
                    case 166://音视频取消通话
                        imMessage.setType(41);
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);
                        relative_audiovideo.setVisibility(View.GONE);

                        break;
                    case 168:
                        Log.i("info", "AUDIO_VIDEO_168: ========99999999999999999=====");
                        break;
                }
            }
            saveGroupFriendInfo(imMessage);
        }

    }

}
