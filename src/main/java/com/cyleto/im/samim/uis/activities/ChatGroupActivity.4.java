package com.cyleto.im.samim.uis.activities;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.RedPacketEntivity;
import com.cyleto.im.samim.entities.RedPacketHistoryEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.model.WithdrawEntity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.ChatGroupRecyclerAdapter;
import com.cyleto.im.samim.uis.dialogs.MyAlertDialogManages;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.IMMessageToJson;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Group chat screen handling red packets, @ mentions, keyboard scrolling and socket sends with
 * upload and a single 3-second ack timeout.
 */
public class ChatGroupActivity extends ChatGroupBaseActivity implements  ChatGroupRecyclerAdapter.IItemHeadImageClickBack,
        TextWatcher, View.OnLayoutChangeListener {

    private static int firstTag = -1;
    private long id;
    private PGService mPgService;
    private Socket mSocket;
    private PullToRefreshRecyclerView myList;
    private SendMessageHandler sendMessageHandler;
    private ChatGroupRecyclerAdapter tbAdapter;
    private UserEntivity userEntivity;

    private Dialog redDialog;
    private ImMessage mredPacketImMessage;
    private String redPackageId;
    private int screenHeight;

    private List<Long> friendids = new ArrayList();

    private AnimatorSet set;
    @BindView(R.id.linear_bottom_kl)
    LinearLayout linear_bottom_kl;
    @BindView(R.id.txt_kl_content)
    TextView txt_kl_content;

    // 打开红包
    private void gotoreddetail(RedPacketHistoryEntivity data, final String uId, ImMessage imMessage) {
        RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());

        // A missing packet or status "3" shows the expired toast and stops here.
        if (data.getRedPacket()==null||"3".equals(data.getRedPacket().getStatus())) {
            showToast(getResources().getString(R.string.red_package_already_overtime));
            return;
        }


        // The packet count is stored as text, so it is compared with the claim count rendered as
        // decimal text: a count of "5" with 5 history entries means every share is taken, and the
        // details screen opens instead of the open dialog.
        if (data.getRedPacket().getRedPacketCount().equals(data.getRedPacketHistory().size() + "")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("redPacketId", data);
            bundle.putInt("type",1);
            startActivity(RedPackageDetailsActivity.class, bundle);
        } else {
            if (data.getRedPacketHistory() != null && data.getRedPacketHistory().size() != 0) {
                for (int i = 0; i < data.getRedPacketHistory().size(); i++) {
                    // If the current user already appears in the claim history, the details screen
                    // opens instead of another open attempt.
                    if (data.getRedPacketHistory().get(i).getUserId().equals(""+ToolsUtils.getMyUserId())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacketId", data);
                        bundle.putInt("type",1);
                        startActivity(RedPackageDetailsActivity.class, bundle);
                        return;
                    }
                }
                // Type "3" packets are opened from the bottom command bar rather than a dialog;
                // mredPacketImMessage keeps the message for that bar.
                if(redPacketEntivity!=null&&"3".equals(redPacketEntivity.getRedPacketType())){
                    mredPacketImMessage=imMessage;
                    String command;
                    // A null or empty command falls back to the gx_facai text.
                    if(redPacketEntivity.getCommand()!=null&&!"".equals(redPacketEntivity.getCommand())){
                        command=redPacketEntivity.getCommand();

                    }else{
                        command=getResources().getString(R.string.gx_facai);
                    }
                    txt_kl_content.setText(command);
                    linear_bottom_kl.setVisibility(View.VISIBLE);
                }else {
                    redDialog = MyAlertDialogManages.initShowRedPacket(this, data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(), data.getRedPacket().getRedPacketContent(), data.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                        @Override
                        public void onOkImageClick(ImageView mImageView) {
                            ToolsUtils.startAnimal(mImageView);
                            openRedPacket(uId);
                        }
                    });

                }
            } else {
                // Same handling as above when nobody has claimed yet.
                if(redPacketEntivity!=null&&"3".equals(redPacketEntivity.getRedPacketType())){
                    mredPacketImMessage=imMessage;
                    String command;
                    if(redPacketEntivity.getCommand()!=null&&!"".equals(redPacketEntivity.getCommand())){
                        command=redPacketEntivity.getCommand();

                    }else{
                        command=getResources().getString(R.string.gx_facai);
                    }
                    txt_kl_content.setText(command);
                    linear_bottom_kl.setVisibility(View.VISIBLE);
                }else {
                    redDialog = MyAlertDialogManages.initShowRedPacket(this, data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(), data.getRedPacket().getRedPacketContent(), data.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                        @Override
                        public void onOkImageClick(ImageView mImageView) {
                            ToolsUtils.startAnimal(mImageView);
                            openRedPacket(uId);
                        }
                    });
                }
            }
        }
    }

    public void openRedPacket(final String uId) {
        // Without a network connection the tap does nothing, and the dialog stays open.
        if (ToolsUtils.currentNetState(this)) {
            mPgService.openRedPacket(uId, ToolsUtils.getMyUserId())
                    .subscribe(new AbsAPICallback<String>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            int code = ex.getCode();
                            // The dialog is dismissed on every error before the code is checked.
                            if (redDialog != null) redDialog.dismiss();
                            // Codes 3 and 4 both post message 99 after 10 ms; only code 3 also
                            // shows the red_is_old toast and runs initRedKLOpenFns.
                            if (code == 3) {
                                ToolsUtils.showToast(ChatGroupActivity.this, getResources().getString(R.string.red_is_old));
                                initRedKLOpenFns(uId);
                                handler.sendEmptyMessageDelayed(99, 10);
                            } else if (code == 4) {
                                handler.sendEmptyMessageDelayed(99, 10);
                            } else {
                                ToolsUtils.showToast(ChatGroupActivity.this, getResources().getString(R.string.open_fail));
                            }

                        }

                        @Override
                        public void onNext(String data) {
                            if (redDialog != null) redDialog.dismiss();
                            redPackageId = uId;
                            initRedKLOpenFns(uId);
                            doRainRed();
                            // On success message 99 follows 2000 ms later, after doRainRed has
                            // been started.
                            handler.sendEmptyMessageDelayed(99, 2000);
                        }

                    });
        }

    }


    /**
     * 在消息盒子里面清除相应的消息
     */
    private void clearMessage() {
        // Only the first matching entry has its count reset to 0; with no match nothing is saved,
        // but 1003 is still posted.
        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness =?", fromid, destid
                + "", "__");
        if (messageEntivities.size() > 0) {
            MessageEntivity messageEntivity = messageEntivities.get(0);
            messageEntivity.setMessageNum(0);
            MessageEntivity.save(messageEntivity);
        }
        EventBus.getDefault().post(1003);
    }

    //刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(String code) {
        // Event codes arrive as strings; 1104 empties both lists and turns off pull-to-refresh, so
        // older history cannot be pulled back in.
        if (code.equals("1104")) {
            try {
                pagelist.clear();
                tblist.clear();
                myList.setPullRefreshEnabled(false);
                tbAdapter.notifyDataSetChanged();
                showToast(getString(R.string.chat_history_clean_success));
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (code.equals("1112")) {
            finish();
        } else if (code.equals("1114")) {
            App.destid = destid;
        } else if (code.equals("11101")) {
            speakerBt.setVisibility(View.VISIBLE);
            speakerBt.setEnabled(true);
        } else if (code.equals("11102")) {
            try {
                speakerBt.setVisibility(View.GONE);
                speakerBt.setEnabled(false);
                // Hiding the speaker button also stops any voice playing.
                tbAdapter.stopPlayVoice(false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载聊天记录
     */
    @Override
    protected void loadRecords() {
        loadmoreMessage();
    }

    //头像的点击事件
    @Override
    public void headImageClick(View view, long idLong) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", idLong);
        bundle.putInt("type",0);
        startActivityForResult(FriendDetailActivity.class, 1008, bundle);
    }
    private String friendname;
    //头像的长点击事件
    @Override
    public void headImageLongClick(int pos, int type) {
        try {
            // Only type 0 inserts a mention.
            if (type == 0) {
                ImMessage imMessage = tblist.get(pos);
                friendname = imMessage.getFromname();
                friendids.add(imMessage.getDestid());
                Log.i("info", "name===" + "  id==" + imMessage.getDestid());
                Log.i("info", "name===" + friendname + "  id==" + String.valueOf(friendids.get(0)));
                String s =null;
                // A null or empty sender name falls back to the numeric destid.
                if(friendname!=null&&!"".equals(friendname)){
                    s =  friendname;
                }else{
                    s = imMessage.getDestid()+"";
                }


                // The trailing space means the text no longer ends with "@", so afterTextChanged
                // does not open the friend picker for this insert.
                mEditTextContent.append("@" + s + " ");
            }

        }catch (Exception e){
            e.printStackTrace();
        }



    }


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
        String s1 = mEditTextContent.getText().toString();
        if (s1 != null && s1.length() > 0) {
            if (s1.contains("@")) {
                int index = s1.lastIndexOf("@");
                // The picker opens only when "@" is the last character: "hi @" opens it, "hi @Tom"
                // does not.
                if (index == s1.length() - 1) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("tags", "@");
                    bundle1.putString("groupId", "" + id);
                    startActivityForResult(SelecteATFriendActivity.class, 1212, bundle1);
                }
            }
        }
    }

    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        // Treated as keyboard-open when the bottom edge rose by more than a quarter of
        // screenHeight (screen 2000, bottom 1400: 600 > 500), or when the emoji or tool panel is
        // showing.
        if ((screenHeight / 4 < screenHeight - i3)||bqmmKeyboard.getVisibility()==View.VISIBLE||tbbv.getVisibility()==View.VISIBLE) {//键盘弹出的事件
            Log.i("info", "弹出键盘");
            // Scrolling is suppressed while the static firstTag is -1; the target position equals
            // the item count.
            if (tblist.size() > 0 && firstTag != -1) {
                Log.i("info", "执行了这里");
                myList.smoothScrollToPosition(tblist.size());

            }
        }
    }


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            initBQmm();
        }
    };


    private Gson gson;
    private String sendmsgId;

    String filePath = "";
    float seconds = 0;
    String voiceFilePath="";

    private String TAG="ChatGroupActivity";
    int i = 0;

    /**
     * Shorthand that always saves the message before sending.
     */
    public void socketSend(ImMessage tbub, String address, double lat, double lut) {
        socketSend(tbub, address, lat, lut, true);
    }

    public void socketSend(ImMessage tbub, String address, double lat, double lut, boolean isSave) {
        Log.i("wgd_zhuan", "发送的消息==" + tbub);
        if (tbub == null) {
            Log.i(TAG, "socketSend: ===============这里发送消息，ImMessage=null=================");
            return;
        }
        // When this check fails nothing is sent and the message keeps the state the caller set.
        if (getMyNoSpickState()) {
            Log.i("wgd_zhuan", "发送的消息==========001=================");
            ThreadManager.getCache().execute(new Runnable() {
                // These fields initialise when the Runnable is constructed on the calling thread,
                // so this Handler binds to that thread's Looper and the timeout callback runs
                // there, not on the cache thread.
                Handler socketSendHandler = new Handler();
                boolean sendState = false;
                int retryCount=0;
                Runnable runnable;

                @Override
                public void run() {
                    Log.i("wgd_zhuan", "发送的消息==========002=================");
                    if (isSave) {
                        Log.i(TAG, "socketSend: ===============消息保存=================");
                        tbub.save();   //存
                    }

                    // The message is reloaded by id, so tbub must already have a stored id when
                    // isSave is false.
                    final ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
                    final ImMessage resultMessage = imMessage;
                    IMMessageToJson.ImMessageToMessageEntivity(resultMessage,1);// 刷新外面的列表信息
                    socketSendTimer(imMessage);
                }

                // One send attempt per message: the first call uploads and emits, then retryCount
                // becomes 1; if no ack removes the callback within 3000 ms, the second call only
                // marks the message failed (state 2) and never re-emits.
                private void socketSendTimer(final ImMessage imMessage) {
                    runnable =new Runnable() {
                        @Override
                        public void run() {
                            socketSend(imMessage);
                        }
                    };
                   socketSend(imMessage);
                }

                private void socketSend(final ImMessage imMessage) {
                    if(retryCount==1) {
                        imMessage.setSendState(2);  // 0 发送中；
                        imMessage.save();
                        tbub.setSendState(2);
                        if (tblist != null) {
                            for (int j = 0; j < tblist.size(); j++) {
                                // Every list entry whose msgId matches is replaced with tbub, so
                                // the failed state shows in the adapter after 4368.
                                if (imMessage.getMsgId().equals(tblist.get(j).getMsgId())) {
                                    tblist.set(j, tbub);
                                }
                            }
                        }

                        sendMessageHandler.sendEmptyMessage(4368);
                        socketSendHandler.removeCallbacks(runnable);

                    }else {
                        try {
                            if (imMessage.getType() == 3  | imMessage.getType() == 35) {
                                // Only paths containing "storage" or "sdcard" are uploaded; any
                                // other content is sent unchanged.
                                if (imMessage.getFilePath() != null&&imMessage.getFilePath().contains("storage")|imMessage.getFilePath().contains("sdcard")) {
                                    String encode = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                    ImageEntity imageEntity = gson.fromJson(encode, ImageEntity.class);
                                    String url = imageEntity.getData().getInfo().get(0);
                                    // Both the reloaded record and tbub get the uploaded URL, so
                                    // the stored row and the listed item carry the same content.
                                    imMessage.setContent(url);
                                    imMessage.setFileUrl(url);
                                    tbub.setContent(url);
                                    tbub.setFileUrl(url);
                                }
                            } else if (imMessage.getType() == 25) {

                            } else if (imMessage.getType() == 5) {
                                String encode = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                ImageEntity imageEntity = gson.fromJson(encode, ImageEntity.class);
                                String url = imageEntity.getData().getInfo().get(0);
                                // Voice content bundles the uploaded URL with the recorded
                                // duration.
                                String s = ToolsUtils.voiceEntivityToStr(url, imMessage.getUserVoiceTime());
                                imMessage.setContent(s);
                                imMessage.setFileUrl(url);
                                tbub.setContent(s);
                                tbub.setFileUrl(url);

                                seconds = imMessage.getUserVoiceTime();
                                voiceFilePath = filePath;
                            } else if (imMessage.getType() == 15) {
                                String encode = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                ImageEntity imageEntity = gson.fromJson(encode, ImageEntity.class);
                                String url = imageEntity.getData().getInfo().get(0);
                                String s = ToolsUtils.locationEntivityToStr(url, address, lat, lut);
                                // The local snapshot is deleted only when the upload response
                                // contains "http".
                                if (encode != null && encode.contains("http")) {
                                    File imgfile = new File(imMessage.getFilePath());
                                    imgfile.delete();
                                }
                                imMessage.setContent(s);
                                imMessage.setFileUrl(url);
                                tbub.setContent(s);
                                tbub.setFileUrl(url);

                            } else if (imMessage.getType() == 17) {//撤回
                                // The recall payload carries sendmsgId as it is at send time, so
                                // that field must already name the message being recalled.
                                WithdrawEntity withdrawEntity = new WithdrawEntity();
                                withdrawEntity.setMsgid(sendmsgId);
                                String s = new Gson().toJson(withdrawEntity);
                                imMessage.setContent(s);
                                tbub.setContent(s);
                            }
                        } catch (Exception e) {
                            Log.e("", "");
                        }
                        mSocket = App.getInstance().getSocket();
                        retryCount++;
                        // With an empty chat list nothing is emitted and no timeout is scheduled;
                        // the message is stored as failed straight away.
                        if (tblist.size() == 0) {
                            imMessage.setSendState(2);  // 0 发送中；
                            imMessage.save();
                        } else {
                            if (mSocket != null && mSocket.connected()) {
                                mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                                    @Override
                                    public void call(Object... args) {  // 调用此处为成功
                                        imMessage.setSendState(1);  // 0 发送中；
                                        tbub.setSendState(1);
                                        imMessage.save();
                                        sendMessageHandler.sendEmptyMessage(4368);
                                        sendState = true;
                                        socketSendHandler.removeCallbacks(runnable);
                                    }
                                });

                            }else {
                                EventBus.getDefault().post(9030);
                            }
                            // Armed after emit; the ack removes it, otherwise it fires the failure
                            // branch above.
                            socketSendHandler.postDelayed(runnable, 3000);



                        }
                    }
                }



            });
        } else {
            Log.i("wgd_zhuan", "发送的消息==========002=================");
        }
    }



    // 模拟别人回复我的信息
    private void receriveMsgText(final String content) {

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // Builds a local type 0 reply that is only added to the list, never saved or sent.
                String message = getResources().getString(R.string.reply) + content;
                ImMessage tbub = new ImMessage();
                tbub.setContent(message);
                tbub.setType(0);
                tblist.add(tbub);
                sendMessageHandler.sendEmptyMessage(4369);
            }
        });
    }

    @Override
    protected void sendReadDelete(File imgfile) {
        setSocket();
        long sendTime=System.currentTimeMillis();
        // Message id format is "2-destid-fromid-millis", e.g. destid 88, fromid 12 and 1000 ms
        // give "2-88-12-1000".
        String msgId = "2" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        ImMessage imMessage =getTbub(1, 1, 0, 35, msgId, Long.parseLong(fromid),
                2, destid, imgfile.getPath(), 31, sendTime, System.currentTimeMillis(), 0,
                imgfile.getPath(), fromid + "__" + destid, 0,userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add(imMessage);//
        sendMessageHandler.sendEmptyMessage(4368);
        // imagePosition maps the list index to the image index: with 10 list items and 4 images it
        // stores 9 -> 3.
        imageList.add(tblist.get(tblist.size() - 1).getFilePath());
        imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        // The message goes out with state 0 until the ack or the timeout replaces it.
        imMessage.setSendState(0);
        socketSend(imMessage, null, 0, 0);
    }
    @Override
    protected void sendImage(File imgFile) {
        setSocket();
        long sendTime=System.currentTimeMillis();
        String msgId = "2" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        // Same flow as sendReadDelete, with 3 in place of 35 and 31.
        ImMessage imMessage =getTbub(1, 1, 0, 3, msgId, Long.parseLong(fromid),
                2, destid, imgFile.getPath(), 3, sendTime, System.currentTimeMillis(), 0,
                imgFile.getPath(), fromid + "__" + destid, 0,userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add(imMessage);//
        sendMessageHandler.sendEmptyMessage(4368);
        imageList.add(tblist.get(tblist.size() - 1).getFilePath());
        imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        imMessage.setSendState(0);
        socketSend(imMessage, null, 0, 0);
    }

        private void receriveImageText(final String filePath) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {


                ImMessage tbub = new ImMessage();
                tbub.setType(2);
                tblist.add(tbub);
                imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                sendMessageHandler.sendEmptyMessage(4369);
            }
        });
    }


    @Override
    protected void sendVoice(float v, String filePath) {
        setSocket();
        long sendTime=System.currentTimeMillis();
        String msgId = "2" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        // Voice passes its duration v in the getTbub argument that is 0 for images, and adds no
        // imageList entry.
        ImMessage imMessage =getTbub(1, 1, 0, 5, msgId, Long.parseLong(fromid),
                2, destid, filePath, 16, sendTime, System.currentTimeMillis(), 0,
                filePath, fromid + "__" + destid, v,userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(4368);
        imMessage.setSendState(0);
        socketSend(imMessage, null, 0, 0);
    }
}
