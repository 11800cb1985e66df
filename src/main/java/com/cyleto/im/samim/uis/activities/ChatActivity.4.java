package com.cyleto.im.samim.uis.activities;

import android.animation.AnimatorSet;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.ReadedEntity;
import com.cyleto.im.samim.entities.RedPacketEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.model.WithdrawEntity;
import com.cyleto.im.samim.uis.adapters.ChatRecyclerAdapter;
import com.cyleto.im.samim.uis.widgets.AudioRecordButton;
import com.cyleto.im.samim.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import com.cyleto.im.samim.utils.IMMessageToJson;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshListener;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.yuyh.library.utils.ThreadManager;

import io.socket.client.Ack;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mabeijianxi.camera.util.StringUtils;

/**
 * 聊天界面
 */
public class ChatActivity extends ChatBaseActivity implements TextWatcher
        , View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

    private static Socket mSocket;
    private String sendmsgId;//要撤回消息的id
    private static View v;
    private static int visibPosition;
    private static int tbsizes;
    private static int firstTag = -1;
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    private SendMessageHandler sendMessageHandler;
    private PullToRefreshRecyclerView myList;
    private ChatRecyclerAdapter tbAdapter;

    private AnimatorSet set;
    private int screenHeight;

    private ImMessage mredPacketImMessage;
    private List<ImMessage> mRedMessages = new ArrayList<>();
    private UserEntivity userEntivity;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            mess_iv.setVisibility(View.GONE);
            sendBtn.setVisibility(View.VISIBLE);
        } else {
            mess_iv.setVisibility(View.VISIBLE);
            sendBtn.setVisibility(View.GONE);
        }
    }








    private void loadIMmessage() {
        isDown = true;//加载消息


        if (null != pagelist) pagelist.clear();
        // Pages are read with a "offset,count" limit over rows in ascending send time. For
        // example, page 2 with number 20 gives "40,20", which is rows 41 to 60 of this
        // conversation.
        pagelist = ImMessage.find(ImMessage.class, "uniqueness=? ", new String[]{fromid + "_" + destid}, null,
                "send_time asc", page * number + "," + number);


        // This is the count of newly loaded rows, taken before the current list is appended to the
        // page.
        position = pagelist.size();
        Log.i("wgd_1226", "size==加载数据==" + position);


        if (pagelist.size() != 0) {

            // The older page goes in front. tblist is then rebuilt as page followed by previous
            // content, so chronological order is kept.
            pagelist.addAll(tblist);
            int mss = tblist.size();

            tblist.clear();
            tblist.addAll(pagelist);
            tbsizes = tblist.size();


            if (null != imageList) imageList.clear();
            if (null != imagePosition) imagePosition.clear();
            int key = 0;
            int position = 0;
            Log.i("wgd_1226", "size==加载数据=========001========");
            // key is the index in the merged list and position is the index in imageList. For
            // example, if only items 1 and 4 are images, the map holds 1→0 and 4→1.
            for (ImMessage cmb : pagelist) {
                if (cmb.getType() == 3) {

                    // For this type a local file path wins over the content, and the content is
                    // used only when no path is stored.
                    if (null == cmb.getFilePath() || StringUtils.isEmpty(cmb.getFilePath())) {
                        imageList.add(cmb.getContent());
                    } else {
                        imageList.add(cmb.getFilePath());

                    }
                    imagePosition.put(key, position);
                    position++;
                } else if (cmb.getType() == 2) {

                    imageList.add(cmb.getFileUrl());
                    imagePosition.put(key, position);
                    position++;
                }
                key++;
            }

            tbAdapter.setImageList(imageList);
            tbAdapter.setImagePosition(imagePosition);


            if (null != wcLinearLayoutManger) {
                visibPosition = wcLinearLayoutManger.findFirstVisibleItemPosition();
                v = myList.getChildAt(visibPosition);
            }

            Log.i("wgd_1226", "size==加载数据=========002========");

            List<ReadedEntity> readedEntities = ReadedEntity.find(ReadedEntity.class, "uniqueness = ?", fromid + "_" + destid);
            if (readedEntities.size() > 0) {
                for (int j = 0; j < readedEntities.size(); j++) {
                    for (int k = 0; k < tblist.size(); k++) {
                        // Each matching receipt marks both the stored row and the in-memory item
                        // as read with send state 1, then the receipt is deleted so it is applied
                        // only once.
                        if (readedEntities.get(j).getMsgid().equals(tblist.get(k).getMsgId())) {
                            List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id =?", tblist.get(k).getMsgId());
                            if (imMessages.size() > 0) {
                                imMessages.get(0).setRead(true);
                                imMessages.get(0).setSendState(1);
                                imMessages.get(0).save();
                            }
                            tblist.get(k).setRead(true);
                            tblist.get(k).setSendState(1);
                            readedEntities.get(j).delete();
                        }
                    }
                }
                Log.i("wgd_1226", "size==加载数据=========003========");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tbAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            Log.i("wgd_1226", "size==加载数据=========004========");
            updateReadShow(false);
            if (null != tblist && tblist.size() > 0) {
                for (int j = tblist.size() - 1; j > 0; j--) {
                    ImMessage imMessage = tblist.get(j);
                    if (isReceiveMsg(imMessage))
                        saveFriendInfo(tblist.get(j));
                }
            }
            Log.i("wgd_1226", "size==加载数据=========005========");
            // Both handler messages are sent only after tblist has been replaced, so any handler
            // code reading the list sees the merged content.
            sendMessageHandler.sendEmptyMessage(273);
            sendMessageHandler.sendEmptyMessage(4368);

            // Page 0 is the oldest page, so pulling is switched off. Otherwise page is decremented
            // so the next pull loads the next earlier block.
            if (page == 0) {
                pullList.refreshComplete();
                pullList.setPullGone();
                myList.setPullRefreshEnabled(false);
            } else {
                pullList.setPull();
                myList.setPullRefreshEnabled(true);
                page--;
            }
        } else if (page == 0) {
            pullList.refreshComplete();
            pullList.setPullGone();
            myList.setPullRefreshEnabled(false);
        }


    }

    /**
     * A null message counts as not received. Any type outside this fixed set also returns false.
     */
    private boolean isReceiveMsg(ImMessage imMessage){
        return null!=imMessage
                && (imMessage.getType() == 0
                || imMessage.getType() == 2
                || imMessage.getType() == 4
                || imMessage.getType() == 6
                || imMessage.getType() == 10
                || imMessage.getType() == 11
                || imMessage.getType() == 16
                || imMessage.getType() == 18
                || imMessage.getType() == 20
                || imMessage.getType() == 22
                || imMessage.getType() == 23
                || imMessage.getType() == 26
                || imMessage.getType() == 28
                || imMessage.getType() == 29
                || imMessage.getType() == 34
                || imMessage.getType() == 36)
                ;
    }

    private void updateReadShow(final boolean isRefreshing){
        // The flag holds destid while the background scan runs and is reset to 0 when the task
        // ends, even when the list is empty.
        ToolsUtils.isUpdateRead =destid;
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    if (null != tblist && tblist.size() > 0) {
                        try {
                            boolean isread =false;
                            int start=-1;
                            int end =-1;
                            // The scan runs from newest to oldest. Once a read item is met, every
                            // older unread item is marked read as well, both in the list and in
                            // storage. start ends at the lowest index changed, and end is the
                            // newest read index.
                            for (int j = tblist.size() - 1; j >= 0; j--) {
                                if (tblist.get(j).isRead() && -1==end) {
                                    end=j;
                                }
                                if (isread){
                                    if ( ! tblist.get(j).isRead()) {
                                        ImMessage imMessagel = tblist.get(j);
                                        imMessagel.setRead(true);
                                        imMessagel.setSendState(1);
                                        tblist.set(j,imMessagel);
                                        List<ImMessage> imMessagelist = ImMessage.find(ImMessage.class,
                                                "msg_id=?",
                                                tblist.get(j).getMsgId());
                                        if(null!=imMessagelist && imMessagelist.size()>0){
                                            ImMessage imMessage =imMessagelist.get(0);
                                            imMessage.setRead(true);
                                            imMessage.setSendState(1);
                                            imMessage.save();
                                        }
                                        start = j;
                                    }
                                }else {
                                    isread = tblist.get(j).isRead();
                                }
                            }

                            if(-1!=start){
                                try {
                                    final int stt =start;
                                    final int sum = end> start?0:tblist.size()-start;
                                    final int msum=sum;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The adapter is notified only when the caller passes
                                            // true. loadIMmessage passes false and refreshes
                                            // through its own path.
                                            if(null!=tbAdapter && isRefreshing) {
                                                tbAdapter.notifyItemRangeChanged(stt, msum);
                                            }
                                        }
                                    });
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    ToolsUtils.isUpdateRead=0;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge more than a quarter of the screen above the screen bottom is taken as the
        // soft keyboard. For example, a 2000 px screen with bottom 1400 gives 600 > 500. The open
        // panels also trigger the scroll, but only once firstTag has been set.
        if ((screenHeight / 4 < (screenHeight - bottom)
                || bqmmKeyboard.getVisibility() == View.VISIBLE || tbbv.getVisibility() == View.VISIBLE) && tblist.size() > 0&&firstTag!=-1) {//判断这个变化是由虚拟键盘还是其他原因导致的
            myList.smoothScrollToPosition(tblist.size());
        }
    }

    @Override
    public void onRefresh() {
        pulltoLoadmore();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onFinished(float seconds, String filePath) {
        sendVoice(seconds, filePath);
    }


    @Override
    public void onStart() {
        // Voice playback is stopped before the base class restarts.
        tbAdapter.stopPlayVoice();
        super.onStart();
    }

    /**
     * 发送文本消息
     */
    @Override
    protected void sendMessage() {
        String str = mEditTextContent.getText().toString();

        // An empty input sends nothing. The field is cleared first, so afterTextChanged swaps the
        // send button back to the voice icon.
        if (null != str && !str.equals("")) {
            mEditTextContent.setText("");
            setSocket();

            sendMessageHandler.sendEmptyMessage(256);
            String st = "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
            // Long.parseLong throws if fromid is not numeric, before anything is added to the
            // list.
            ImMessage imMessage = ToolsUtils.getTbub(
                    1,
                    1,
                    0,
                    1,
                    UUID.randomUUID().toString(),
                    Long.parseLong(fromid),
                    1,
                    destid,
                    str,
                    2,
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    0,
                    null,
                    fromid + "_" + destid,0.0F,userEntivity.getHeadUrl());
            tblist.add(imMessage);

            sendMessageHandler.sendEmptyMessage(4368);
            socketSend(imMessage,null,0.0,0.0);
            // The text just sent is also matched as a red packet command after the message has
            // gone out.
            openklRed(str);
        }
    }


    /**
     * 判断输入的命令是否为红包命令 如果是 则拆红包
     *
     * @param str
     */
    private void openklRed(String str) {
        // A single pending red packet message takes precedence. When it is set, mRedMessages is
        // not checked at all.
        if (null != mredPacketImMessage) {
            try {
                RedPacketEntivity redPacketEntivity =
                        ToolsUtils.getRedPacket(mredPacketImMessage.getContent());
                if (null != redPacketEntivity &&
                        str.equals(redPacketEntivity.getCommand())) {
                    openRedPacket("" + redPacketEntivity.getRedPacketId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (null != mRedMessages && mRedMessages.size() > 0) {
            try {

                // Only the first packet whose command equals the text is opened.
                for (ImMessage imMessage : mRedMessages) {
                    if (null != imMessage) {
                        RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                        if (null != redPacketEntivity &&
                                str.equals(redPacketEntivity.getCommand())) {
                            openRedPacket("" + redPacketEntivity.getRedPacketId());
                            return;
                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    protected void withdrawMsg(long position) {
        setSocket();
        String st = "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        WithdrawEntity withdrawEntity = new WithdrawEntity();
        // The notice carries sendmsgId, so it must be set to the target message id before this is
        // called.
        withdrawEntity.setMsgid(sendmsgId);
        String content = new Gson().toJson(withdrawEntity);
        ImMessage imMessage = ToolsUtils.getTbub(
                1,
                1,
                0,
                17,
                UUID.randomUUID().toString(),
                Long.parseLong(fromid),
                1,
                destid,
                content,
                32,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                0,
                null,
                fromid + "_" + destid,0.0F,userEntivity.getHeadUrl());

        // position is the stored row id passed to findById, not an index into tblist. A missing
        // row leaves imsgs null and the next line throws.
        ImMessage imsgs = ImMessage.findById(ImMessage.class, Long.valueOf(position));
        imsgs.delete();

        // Only the first list entry with the same msgId is removed. The withdraw notice is then
        // appended at the end.
        for (int e = 0; e < tblist.size(); e++) {
            ImMessage imMessage1 = tblist.get(e);
            if (imsgs.getMsgId().equals(imMessage1.getMsgId())) {
                tblist.remove(e);
                break;
            }
        }
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(4368);
        socketSend(imMessage,null,0.0,0.0);

    }

    boolean sendStateNo;
    int i;

    private void sendSocketNoSave(final ImMessage tbub) {
        if (null != tbub) {
            ThreadManager.getCache().execute(new Runnable() {
                @Override
                public void run() {
                    sendStateNo = false;
                    int sendNum = 0; //设置发送次数
                    // With sendNum starting at 0, this condition lets the body run exactly once:
                    // one emit attempt if connected, then a 3 second wait. If the socket is not
                    // connected, nothing is sent.
                    while (!sendStateNo && sendNum < 2 && sendNum != 1) {
                        sendNum++;
                        mSocket = App.socket;
                        if (null != mSocket && mSocket.connected()) {
                            mSocket.emit("chat", IMMessageToJson.changeJSONObject(tbub), new Ack() {
                                @Override
                                public void call(Object... args) {
                                    String str = args[0].toString();
                                    // The flag is an instance field shared by every call of this
                                    // method, and it is set from the ack callback thread.
                                    sendStateNo = true;
                                }
                            });
                        }
                        try {
                            Thread.sleep(3000);//3秒发送一次
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 需要保存的消息
     *
     * @param tbub
     */
    public void socketSend(final ImMessage tbub, String address, double lat, double lut){
        // This overload always passes true for the final flag. The Javadoc describes these
        // messages as ones that need saving.
        socketSend(tbub,address,lat,lut,true);
    }

}
