package com.cyleto.im.samim.uis.activities;

import android.animation.AnimatorSet;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;
import com.cyleto.im.samim.entities.FileMsgEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.ImMessageData;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.PathEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.VedioEntity;
import com.cyleto.im.samim.entities.model.FileProEtivity;
import com.cyleto.im.samim.entities.model.LocationEntivity;
import com.cyleto.im.samim.entities.model.WithdrawEntity;
import com.cyleto.im.samim.uis.adapters.ChatRecyclerAdapter;
import com.cyleto.im.samim.uis.widgets.AudioRecordButton;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshListener;
import com.yuyh.library.utils.ThreadManager;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Chat screen for one conversation with destid. It keeps the shown messages in tblist and asks
 * sendMessageHandler to redraw by numeric code.
 */
public class ChatActivity extends ChatBaseActivity implements TextWatcher
        , View.OnLayoutChangeListener, PullToRefreshListener
        , AudioRecordButton.AudioFinishRecorderListener {
    private FileMsgEntivity fileMsgEntivity;
    private SendMessageHandler sendMessageHandler;
    private AnimatorSet set;
    private ChatRecyclerAdapter tbAdapter;
    private UserEntivity userEntivity;
    private ImMessage vedioMessage;
    private String TAG = "-----";
    int i;
    private long updateFriendInfoTime;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void sendLocation(File imgFile, String address, double lat, double lut) {
        setSocket();
        long sendtime = System.currentTimeMillis();
        // The message id is "1-" followed by the friend id, the user's own id and the send time.
        // "fromid_destid" is the conversation key that saveMessageAll later queries by.
        // Long.parseLong throws if fromid is not numeric.
        ImMessage imMessage = ToolsUtils.getTbub(1
                , 1, 0, 15,
                "1-" + destid + "-" + fromid + "-"
                        + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid, imgFile.getPath(), 29,
                sendtime, System.currentTimeMillis(),
                0, imgFile.getPath(),
                fromid + "_" + destid,
                0, userEntivity.getHeadUrl());
        // The message is listed and redrawn before socketSend, so the bubble appears while the
        // location is still being sent.
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(4368);
        socketSend(imMessage,address,lat,lut);
    }

    protected void sendVedioS(List<VedioEntity> VedioEntityS) {
        setSocket();
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < VedioEntityS.size(); j++) {
                    VedioEntity vedioEntity = VedioEntityS.get(j);
                    String vedioPath = vedioEntity.getVedioPath();
                    String vedioBitmappath = vedioEntity.getVedioBitmappath();
                    PathEntivity pathEntivity = new PathEntivity(vedioPath, vedioBitmappath);
                    String s = new Gson().toJson(pathEntivity, PathEntivity.class);
                    vedioEntity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    String content = new Gson().toJson(vedioEntity);
                    long sendtime = System.currentTimeMillis();
                    // The index j is appended as text after the millisecond time, not added to it,
                    // so time 1234 with j 2 gives an id ending "-12342". Two videos handled in the
                    // same millisecond of one batch therefore still get different ids.
                    ImMessage vedioMessage = ToolsUtils.getTbub(1
                            , 1, 0, 27, "1-" + destid + "-" + fromid + "-"
                                    + System.currentTimeMillis() + j, Long.parseLong(fromid)
                            , 1, destid, content, 30, sendtime,
                            System.currentTimeMillis(), 0, s,
                            fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                    // The bubble is listed before the uploads so it shows at once. Message 213
                    // later carries the same object with the uploaded URLs in its content.
                    tblist.add(vedioMessage);
                    sendMessageHandler.sendEmptyMessage(4368);
                    String vedioimgurl = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                    String vediourl = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);
                    ImageEntity img1 = new Gson().fromJson(vedioimgurl, ImageEntity.class);
                    ImageEntity img2 = new Gson().fromJson(vediourl, ImageEntity.class);
                    // img2 comes from the video file and img1 from the thumbnail. The first info
                    // entry of each upload reply is taken as the remote URL.
                    vedioEntity.setVedioUrl((String) img2.getData().getInfo().get(0));
                    vedioEntity.setGetVedioBitmapUrl((String) img1.getData().getInfo().get(0));
                    String vediocontent = new Gson().toJson(vedioEntity);
                    vedioMessage.setContent(vediocontent);
                    Message msg = new Message();
                    msg.obj = vedioMessage;
                    msg.what = 213;
                    sendMessageHandler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    protected void sendVedio(VedioEntity vedioEntity) {
        showProgress("");
        setSocket();
        String vedioPath = vedioEntity.getVedioPath();
        String vedioBitmappath = vedioEntity.getVedioBitmappath();
        PathEntivity pathEntivity = new PathEntivity(vedioPath, vedioBitmappath);
        String s = new Gson().toJson(pathEntivity, PathEntivity.class);
        vedioEntity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
        String content = new Gson().toJson(vedioEntity);
        long sendtime = System.currentTimeMillis();
        // Kept in a field because the upload runnable reads it after this method returns.
        vedioMessage = ToolsUtils.getTbub(1
                , 1, 0, 27, "1-" + destid + "-" + fromid + "-"
                        + System.currentTimeMillis(), Long.parseLong(fromid)
                , 1, destid, content, 30, sendtime,
                System.currentTimeMillis(), 0, s,
                fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        Log.i("wgd1211", "sendVedio: =============001============");

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike the batch path, the bubble is listed only after both uploads succeed,
                    // with send state 1 and handler code 212. Any failure, including a reply with
                    // no info entry, ends in a toast, and no bubble is added.
                    String vedioimgurl = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                    String vediourl = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);
                    Log.i("wgd1211", "sendVedio: =============002============" + vedioimgurl);
                    Log.i("wgd1211", "sendVedio: =============003============" + vediourl);
                    ImageEntity img1 = new Gson().fromJson(vedioimgurl, ImageEntity.class);
                    ImageEntity img2 = new Gson().fromJson(vediourl, ImageEntity.class);
                    vedioEntity.setVedioUrl((String) img2.getData().getInfo().get(0));
                    vedioEntity.setGetVedioBitmapUrl((String) img1.getData().getInfo().get(0));
                    String vediocontent = new Gson().toJson(vedioEntity);
                    vedioMessage.setContent(vediocontent);
                    vedioMessage.setSendState(1);
                    tblist.add(vedioMessage);
                    sendMessageHandler.sendEmptyMessage(212);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                } catch (Exception e) {
                    showToast("小视频上传失败！");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                }
            }
        });
    }

    /**
     * EventBus delivers this on the main thread. A null video shows a failure toast instead of
     * sending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(VedioEntity vedio) {
        if (vedio != null) {
            sendVedio(vedio);
        } else {
            showToast(getResources().getString(com.cyleto.im.samim.R.string.get_smallsp_fail));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oncommitLenght(FileProEtivity lenth) {
        Log.i("info", "上传的速度==" + lenth.getCommitsize());
        // Upload progress is routed to the adapter by message id.
        tbAdapter.setProgressint(lenth.getCommitsize(), lenth.getLenth(), lenth.getMsgID());
    }

    /**
     * 对更新好友信息保存或更新
     *
     * @param imMessage
     */
    private void saveFriendInfo(final ImMessage imMessage) {
        //判断更新时间间隔
        if (System.currentTimeMillis() - updateFriendInfoTime > 10000L) {
            // The timestamp is set before the background work starts, so later messages are
            // skipped for 10 seconds even if that work fails. A refresh at 0 ms blocks a message
            // at 9,999 ms and lets one at 10,001 ms through.
            updateFriendInfoTime = System.currentTimeMillis();
            try {
                //线程池
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        //根据对方id获取注册好友信息
                        ImFriendEntivity idFriendsInfo = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                        //更新好友的头像和昵称
                        if (!"".equals(imMessage.getImageIconUrl())
                                && !imMessage.getImageIconUrl().equals(idFriendsInfo.getHeadUrl())
                                || !imMessage.getFromname().equals(idFriendsInfo.getName())) {
                            idFriendsInfo.setHeadUrl(imMessage.getImageIconUrl());
                            idFriendsInfo.setName(imMessage.getFromname());
                            idFriendsInfo.save();
                        }
                        // Set only when at least one shown bubble was changed, and it gates the
                        // database rewrite below.
                        boolean isHaveNo = false;
                        if (tblist != null && tblist.size() > 0) {
                            int j = 0;
                            try {
                                // j is counted by hand because the loop is for-each, and set(j,
                                // ...) writes back the same object. An exception ends the scan but
                                // keeps the changes already made and the isHaveNo flag.
                                for (ImMessage imMessageM : tblist) {
                                    //判断消息是否为接收消息，且头像或名称已改变
                                    if (imMessage.getFromid().equals(imMessageM.getFromid()) && isReceiveMsg(imMessageM)
                                            && (!"".equals(imMessage.getImageIconUrl())
                                            && !imMessage.getImageIconUrl().equals(imMessageM.getImageIconUrl())
                                            || !imMessage.getFromname().equals(imMessageM.getFromname()))) {
                                        friendheadurl = imMessage.getImageIconUrl();
                                        if (imMessageM.getType() != 37) {
                                            imMessageM.setImageIconUrl(imMessage.getImageIconUrl());//更新好友头像地址
                                            imMessageM.setFromname(imMessage.getFromname());//名称也要更新
                                            tblist.set(j, imMessageM);
                                            isHaveNo = true;
                                        }
                                    }
                                    j++;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //对当前显示的消息进行更新头像显示
                        if (isHaveNo) {
                            saveMessageAll(imMessage);
                            // The conversation list row is keyed by the user's own id plus "___"
                            // together with the sender id. Only the first match gets the new head
                            // URL and nickname before the string event "1001" is posted.
                            List<MessageEntivity> sysList3 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid=? ", ToolsUtils.getMyUserId() + "___", "" + imMessage.getFromid());
                            if (sysList3 != null && sysList3.size() > 0) {
                                MessageEntivity messageEntivity = sysList3.get(0);
                                messageEntivity.setImgUrl(imMessage.getImageIconUrl());
                                messageEntivity.setNick(imMessage.getFromname());
                                messageEntivity.save();
                            }
                            EventBus.getDefault().post("1001");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取最近的50条信息做更新，然后更新全部信息
     *
     * @param imMessage
     */
    private void saveMessageAll(ImMessage imMessage) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // Reads the newest 50 rows of this conversation ("0,50" is offset then count) and
                // walks them from oldest to newest.
                List<ImMessage> imMessagelist = ImMessage.find(ImMessage.class, "uniqueness=? ",
                        new String[]{fromid + "_" + destid}, null, "send_time desc", "0," + 50);
                if (imMessagelist != null && imMessagelist.size() > 0) {
                    for (int k = imMessagelist.size() - 1; k >= 0; k--) {
                        ImMessage imMessageN = imMessagelist.get(k);
                        //判断更新的条件是：只更新接收消息，发送消息是头像和名称没有改变的
                        if (imMessageN.getType() != 37) {
                            if (isReceiveMsg(imMessageN)) {
                                imMessageN.setFromname(imMessage.getFromname());
                                imMessageN.setImageIconUrl(imMessage.getImageIconUrl());
                                imMessageN.save();
                            }
                        }
                    }
                }
                // The full pass is scheduled only after these 50 are written, so recent messages
                // change first. The full pass writes those 50 rows again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveMessageAll2(imMessage);
                    }
                });
            }
        });
    }

    /**
     * 读取全部信息做更新
     *
     * @param imMessage
     */
    private void saveMessageAll2(ImMessage imMessage) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // Same query and filter as saveMessageAll, but without the 50 row limit, so the
                // whole conversation is covered.
                List<ImMessage> imMessagelist = ImMessage.find(ImMessage.class, "uniqueness=? ",
                        new String[]{fromid
                                + "_" + destid}, null, "send_time desc", "");
                if (imMessagelist != null && imMessagelist.size() > 0) {
                    for (int k = imMessagelist.size() - 1; k >= 0; k--) {
                        ImMessage imMessageN = imMessagelist.get(k);
                        //判断更新的条件是：只更新接收消息，发送消息是头像和名称没有改变的
                        if (imMessageN.getType() != 37) {
                            if (isReceiveMsg(imMessageN)) {
                                imMessageN.setFromname(imMessage.getFromname());
                                imMessageN.setImageIconUrl(imMessage.getImageIconUrl());
                                imMessageN.save();
                            }
                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessageData imMessage) {
        Log.i(TAG, "onImMessageEvent: ========1212=====2007===========");
        if (imMessage != null) {
            // The wrapped message is appended as is and redrawn with code 4369, the same code used
            // for incoming messages below.
            tblist.add(imMessage.getImMessage());
            sendMessageHandler.sendEmptyMessage(4369);
        }
    }

    /**
     * 接收到广播
     * 根据当前好友指定消息列表
     *
     * @param imMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(final ImMessage imMessage) {
        //只接受单聊消息1
        if (imMessage.getFromType() == 1) {
            //判断消息的接收方是否是自己
            if (("" + imMessage.getDestid()).equals(ToolsUtils.getMyUserId())) {
                // A single chat message addressed to this user is shown only if it is already
                // marked read. A message whose destination is the open friend goes through the
                // type switch below instead.
                if (imMessage.isRead()) {
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(4368);
                }
            } else {
                if (imMessage.getDestid() == destid) {// 判断消息是否是当前好友
                    // Each incoming message type is mapped to the display type set through setType
                    // before listing.
                    switch (imMessage.getMessageType()) {
                        case 2:
                            imMessage.setType(0);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        //用户发送过来的图片
                        case 3:
                            //修改接收消息类型
                            imMessage.setType(2);
                            tblist.add(imMessage);
                            // This must run after the add so that tblist.size() - 1 is this
                            // message. With 10 messages and 3 images already listed, imagePosition
                            // gets the entry 10 -> 3, linking the bubble to its slot in imageList.
                            imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                            imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        //用户发送过来的文件
                        case 4:
                            imMessage.setType(26);
                            String content1 = imMessage.getContent();
                            final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content1, FileMsgEntivity.class);
                            tblist.add(imMessage);
                            // When the content parses to null, the message is still listed but no
                            // download starts.
                            if (fileMsgEntivity != null) {
                                final String fileUrl = fileMsgEntivity.getFileUrl();
                                boolean exsite = ToolsUtils.isExsite(fileUrl);
                                if (!exsite) {
                                    ThreadManager.getIO().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            String s1 = HttpAssist.fileDown(fileUrl, 1314, imMessage.getMsgId());
                                            fileMsgEntivity.setFilished(true);
                                            fileMsgEntivity.setFileUrl(s1);
                                            String s = new Gson().toJson(fileMsgEntivity);
                                            imMessage.setFilePath(s1);
                                            imMessage.setContent(s);
                                            ImMessage msg = imMessage;
                                            // The stored row is deleted and the updated message is
                                            // saved anew, so the downloaded local path and the
                                            // finished flag replace the earlier content.
                                            ImMessage byId = ImMessage.findById(ImMessage.class, imMessage.getId());
                                            if (byId != null) {
                                                byId.delete();
                                            }
                                            msg.save();
                                            sendMessageHandler.sendEmptyMessage(222);
                                        }
                                    });
                                } else {
                                    // The file is already present, so only the in-memory content
                                    // is marked finished. Nothing is saved to the database on this
                                    // path.
                                    fileMsgEntivity.setFilished(true);
                                    String s = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                                    imMessage.setContent(s);
                                }

                            }
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        //用户发送语音
                        case 16:
                            imMessage.setType(4);
                            Log.i("info", "收到语音前size=" + tblist.size());
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        // These message types are listed with their type unchanged.
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 30:
                        case 31:
                        case 40:
                        case 44:
                        case 45:
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        case 28:
                            imMessage.setType(38);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        //位置消息
                        case 29:
                            imMessage.setType(16);
                            tblist.add(imMessage);
                            // Location messages also feed imageList and imagePosition, using the
                            // URL from the parsed content. They share one index space with
                            // received pictures.
                            String content = tblist.get(tblist.size() - 1).getContent();
                            LocationEntivity locationentivity =
                                    new Gson().fromJson(content, LocationEntivity.class);
                            imageList.add(locationentivity.getUrl());
                            imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        //撤回消息
                        case 32:
                            String content2 = imMessage.getContent();
                            WithdrawEntity wd = new Gson().fromJson(content2, WithdrawEntity.class);
                            for (int q = 0; q < tblist.size(); q++) {
                                ImMessage imMessage1 = tblist.get(q);
                                if (imMessage1.getMsgId().equals(wd.getMsgid())
                                        && imMessage.getFromid().equals(imMessage1.getFromid())) {
                                    // Only a message with the same id and the same sender is
                                    // removed, so one side cannot withdraw the other's message.
                                    // The loop stops at the first match, so the indices shifted by
                                    // remove are never read. The withdraw notice itself is then
                                    // appended as its own bubble.
                                    tblist.remove(q);
                                    imMessage1.delete();
                                    break;
                                }
                            }
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        case 33://已读回执
                            // Receipt handling runs off the main thread. Each entry's "id" is
                            // matched against every shown message, and both the stored row and the
                            // list item are marked read with send state 1. A JSON error stops the
                            // remaining entries.
                            ThreadManager.getIO1_2().execute(new Runnable() {
                                @Override
                                public void run() {
                                    String content = imMessage.getContent();
                                    try {
                                        JSONArray jsonArray = new JSONArray(content);
                                        if (jsonArray.length() > 0) {
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                final String msgid = jsonArray.getJSONObject(j).getString("id");
                                                int pos = -1;
                                                for (int m = 0; m < tblist.size(); m++) {
                                                    ImMessage imsg = tblist.get(m);
                                                    if (imsg.getMsgId().equals(msgid)) {//已读回执
                                                        List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id = ?", msgid);
                                                        if (imMessages.size() > 0) {
                                                            imMessages.get(0).setRead(true);
                                                            imMessages.get(0).setSendState(1);
                                                            imMessages.get(0).save();
                                                        }
                                                        imsg.setRead(true);
                                                        imsg.setSendState(1);
                                                        tblist.set(m, imsg);
                                                        pos = m;
                                                    }
                                                }
                                                // The receipt message's own stored row is removed,
                                                // so receipts are not kept in the conversation
                                                // history.
                                                List<ImMessage> readimMessages = ImMessage.find(ImMessage.class, "msg_id = ? ", imMessage.getMsgId());
                                                if (readimMessages.size() > 0) {
                                                    readimMessages.get(0).delete();
                                                }
                                                final int fpos = pos;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // Adapter positions here run one ahead of tblist
                                                            // indices, so list index 4 is refreshed at adapter
                                                            // position 5. pos stays -1 when no shown message
                                                            // carries the receipt id, and then only the read
                                                            // marker is updated.
                                                            if (-1 != fpos) {
                                                                //设置单条刷新
                                                                tbAdapter.notifyItemRangeChanged(fpos + 1, 1);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        updateReadShow(true);
                                                    }
                                                });
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            break;
                        case 34:
                            String content3 = imMessage.getContent();
                            MsgEntity receirvemsg = new Gson().fromJson(content3, MsgEntity.class);
                            if (receirvemsg.getMsgCodes() == null || "".equals(receirvemsg.getMsgCodes())) {
                                imMessage.setType(22);
                            } else {
                                imMessage.setType(20);
                            }
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        default:
                            break;
                    }
                    // Read receipts and withdraws do not refresh friend info. Every other type
                    // does, including ones the switch ignores.
                    if (imMessage.getMessageType() != 33
                            && 32 != imMessage.getMessageType()) {
                        //保持相同的好友信息，修改相同的好友信息自动更新
                        saveFriendInfo(imMessage);
                    }
                }
            }
        }
    }

}
