package com.cyleto.im.samim.uis.activities;

import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.FileMsgEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.model.WithdrawEntity;
import com.cyleto.im.samim.uis.adapters.ChatRecyclerAdapter;
import com.cyleto.im.samim.uis.widgets.AudioRecordButton;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.IMMessageToJson;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshListener;
import com.yuyh.library.utils.ThreadManager;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat screen that builds outgoing messages, adds them to tblist for display and sends them over
 * the socket "chat" event. Each send waits 3 seconds for an acknowledgement.
 */
public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener
        , AudioRecordButton.AudioFinishRecorderListener {
    /**
     * Static, so every ChatActivity shares it. It is refreshed from App.socket on each attempt.
     */
    private static Socket mSocket;

    private UserEntivity userEntivity;


    private ChatRecyclerAdapter tbAdapter;
    private String TAG = "-----";

    private AnimatorSet set;

    private String sendmsgId;

    private FileMsgEntivity fileMsgEntivity;
    private ImMessage fileimMessage;

    /**
     * 通过socket发送消息，需要时先上传图片、文件、语音或位置截图
     *
     * @param isSave 是否先保存到本地
     */
    public void socketSend(final ImMessage tbub, final String address, final double lat, final double lut, final boolean isSave) {

        Log.i("WGD_SOCKET", "sendImage: ======WGD_SOCKET=====002========" + tbub);
        if (tbub == null) {
            Log.i("WGD_SOCKET", "socketSend: ===============这里发送消息，ImMessage=null=================");
            return;
        }

        ThreadManager.getCache().execute(new Runnable() {
            // Created when this Runnable is built, which happens on the thread that called
            // socketSend, not in the pool. Handler() needs a Looper on that thread, and the
            // timeout pass runs there.
            Handler socketSendHandler = new Handler();
            int retryCount = 0;

            Runnable runnable;

            @Override
            public void run() {
                Log.i("WGD_SOCKET", "socketSend: ==========0001=====这里发送消息，===============" + tbub.getMessageType());
                // Type 33 messages are never written locally; they are sent as the same object
                // that was passed in.
                if (tbub.getMessageType() != 33) {
                    //保存在本地
                    if (isSave) {
                        tbub.save();
                    }
                }
                if (tbub.getMessageType() != 33) {
                    // Reloads the stored row, so for other types the sent message is a separate
                    // object from tbub, and every change below is made on both. With isSave false,
                    // tbub must already be stored for its id to resolve.
                    ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
                    IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                    socketSendTimer(imMessage);
                } else {
                    socketSendTimer(tbub);
                }
            }


            private void socketSendTimer(ImMessage imMessage) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        socketSend(imMessage);
                    }
                };
                socketSend(imMessage);
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            private void socketSend(final ImMessage imMessage) {

                boolean isSendToSocket = false;
                Log.i("WGD_SOCKET", "socketSend: ==========发消息001===============");
                // Second pass, reached only from the timer posted 3000 ms after the first attempt.
                // With no ack by then, the message is marked failed (state 2) and there is no
                // resend.
                if (retryCount == 1) {               //上次发送未收到回执，标记为发送失败
                    Log.i("WGD_SOCKET", "socketSend: ==========发消息002===============");
                    imMessage.setSendState(2);
                    if (imMessage.getMessageType() != 33) {
                        imMessage.save();
                    }
                    tbub.setSendState(2);
                    if (tblist != null && tblist.size() > 0) {
                        for (int j = 0; j < tblist.size(); j++) {
                            if (imMessage.getMessageType() != 33) {
                                if (TextUtils.equals(imMessage.getMsgId(), tblist.get(j).getMsgId())) {
                                    tblist.set(j, imMessage);
                                }
                            }
                        }
                    }
                    sendMessageHandler.sendEmptyMessage(257);
                    socketSendHandler.removeCallbacks(runnable);
                    return;
                } else {

                    Log.i("wgd_1220", "socketSend: ==========发消息003=====imMessage.getType()==========" + imMessage.getType());
                    try {
                        // Single | binds tighter than &&, so this reads (type 35 or messageType 3)
                        // and content without "http". Content that already holds a URL skips the
                        // upload.
                        if ((imMessage.getType() == 35 | imMessage.getMessageType() == 3 && imMessage.getContent().contains("http") == false)) {            //读后删除
                            //如果 是图片 并且 filePath是本地地址
                            if (imMessage.getFilePath() != null && (imMessage.getFilePath().contains("storage") | imMessage.getFilePath().contains("sdcard"))) {
                                Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====001==");
                                String response = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====002=response=" + response);
                                // The upload reports failure as "0" or an empty string. Anything
                                // else is parsed, and the first info entry is taken as the URL.
                                if ("0".equals(response) || "".equals(response)) {
                                    isSendToSocket = false;                                                                                                       //在socket中不发送消息
                                } else {
                                    ImageEntity imageEntity = gson.fromJson(response, ImageEntity.class);
                                    String url = (String) imageEntity.getData().getInfo().get(0);
                                    imMessage.setContent(url);
                                    imMessage.setFileUrl(url);
                                    tbub.setContent(url);
                                    tbub.setFileUrl(url);
                                    //发送聊天消息给接收方
                                    isSendToSocket = true;
                                }
                            } else {                           //不是本地文件
                                isSendToSocket = false;               //不走socket发送消息
                            }
                            Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====003==");
                        } else if (imMessage.getType() == 25) {      //如果 是文件 并且 filePath是本地地址   25:文件
                            Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====001==" + imMessage.getFilePath());
                            // A null path leaves isSendToSocket false, so the file is not emitted.
                            if (imMessage.getFilePath() != null) {
                                if (imMessage.getFilePath().contains("http") == false) {         //文件是本地文件
                                    String fileurl = HttpAssist.uploadFile(new File(imMessage.getFilePath()), imMessage.getMsgId(), true);
                                    Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====002==fileurl=" + fileurl);
                                    if (fileurl != null && !fileurl.equals("0") && !fileurl.equals("")) {
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====003===");
                                        // The 4113 message does not stop the parse below. If
                                        // parsing fails, the catch leaves isSendToSocket false.
                                        if (fileurl.contains("服务器异常")) {
                                            sendMessageHandler.sendEmptyMessage(4113);            //服务器异常
                                            Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====004===");
                                            socketSendHandler.removeCallbacks(runnable);
                                        }
                                        try {
                                            Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====005===");
                                            ImageEntity imageEntity = new Gson().fromJson(fileurl, ImageEntity.class);
                                            imMessage.setFileUrl((String) imageEntity.getData().getInfo().get(0));
                                            isSendToSocket = true;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====006===");
                                        }
                                    } else {
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====007===");
                                        showToast(getResources().getString(R.string.file_send_fail));        //文件上传失败
                                        // Marks fileimMessage, the message last created by
                                        // sendFile, rather than imMessage.
                                        fileimMessage.setSendState(2);
                                        sendMessageHandler.sendEmptyMessage(0x1110);
                                        socketSendHandler.removeCallbacks(runnable);
                                    }
                                } else {                                                                                //文件是http连接
                                    isSendToSocket = true;
                                }
                                Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====008==isSendToSocket=" + isSendToSocket);
                            }

                        } else if (imMessage.getType() == 5) {                                                               //语音消息

                            if (imMessage.getContent().contains("http") == false) {  //如果是本地语音
                                String response = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                if ("0".equals(response) || "".equals(response)) {
                                    isSendToSocket = false;                                                                                                   //在socket中不发送消息
                                } else {
                                    ImageEntity imageEntity = gson.fromJson(response, ImageEntity.class);
                                    String url = (String) imageEntity.getData().getInfo().get(0);
                                    // Content becomes the string built from the URL and the
                                    // duration; the bare URL goes into fileUrl.
                                    String s = ToolsUtils.voiceEntivityToStr(url, imMessage.getUserVoiceTime());
                                    imMessage.setContent(s);
                                    imMessage.setFileUrl(url);
                                    tbub.setContent(s);
                                    tbub.setFileUrl(url);
                                    seconds = imMessage.getUserVoiceTime();
                                    voiceFilePath = imgfilePath;
                                    isSendToSocket = true;
                                }

                            } else {
                                seconds = imMessage.getUserVoiceTime();
                                voiceFilePath = imgfilePath;
                                isSendToSocket = true;
                            }
                        } else if (imMessage.getType() == 15) {                                                               //位置消息


                            if (imMessage.getContent().contains("http") == false) {  //位置截图是本地文件，先上传
                                String response = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                if ("0".equals(response) || "".equals(response)) {
                                    isSendToSocket = false;                                                                                                   //在socket中不发送消息
                                } else {
                                    ImageEntity imageEntity = gson.fromJson(response, ImageEntity.class);
                                    String url = (String) imageEntity.getData().getInfo().get(0);
                                    String s = ToolsUtils.locationEntivityToStr(url, address, lat, lut);
                                    // The local screenshot is deleted only after a response
                                    // containing "http".
                                    if (response != null && response.contains("http")) {
                                        File imgfile = new File(imMessage.getFilePath());
                                        imgfile.delete();
                                    }

                                    imMessage.setContent(s);
                                    imMessage.setFileUrl(url);
                                    tbub.setContent(s);
                                    tbub.setFileUrl(url);
                                    isSendToSocket = true;
                                }

                            } else {
                                isSendToSocket = true;
                            }
                        } else if (imMessage.getType() == 0x11) {                                                                     //发送撤回消息
                            WithdrawEntity withdrawEntity = new WithdrawEntity();
                            // sendmsgId must hold the id of the message being withdrawn before
                            // this send starts.
                            withdrawEntity.setMsgid(sendmsgId);
                            String s = new Gson().toJson(withdrawEntity);
                            imMessage.setContent(s);
                            tbub.setContent(s);
                            isSendToSocket = true;
                        } else if (imMessage.getType() == 27) {
                            Log.i("WGD_SOCKET", "socketSend: ==========发消息004===============");
                            isSendToSocket = true;
                        } else {
                            isSendToSocket = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isSendToSocket = false;
                    }
                }


                // Read from App on every attempt, so a socket replaced since the last send is
                // used.
                mSocket = App.socket;

                // Set on the first pass so that the timer's pass takes the failure branch above.
                retryCount++;
                // An empty list fails the message at once, with no emit and no timer.
                if (tblist.size() == 0) {
                    imMessage.setSendState(2);
                    if (imMessage.getMessageType() != 33) {
                        imMessage.save();
                    }
                    return;
                } else {
                    // When disconnected, posts 9030 on EventBus and leaves the failure to the
                    // timer.
                    if (mSocket != null && mSocket.connected()) {
                        if (isSendToSocket) {

                            Log.i("wgd_1220", "=====imMessage.getType()==========imMessage.getType()====" + imMessage.getType());
                            mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {                                  //发送聊天消息
                                @Override
                                public void call(Object... args) {
                                    // Throws if the ack carries no arguments, and the send state
                                    // is then left unchanged.
                                    args[0].toString();
                                    imMessage.setSendState(1);
                                    tbub.setSendState(1);
                                    if (imMessage.getMessageType() != 33) {
                                        imMessage.save();
                                    }
                                    if (tblist != null && tblist.size() > 0) {
                                        for (int j = 0; j < tblist.size(); j++) {
                                            if (imMessage.getMessageType() != 33) {
                                                // Type 30 entries are matched by msgId; other types
                                                // by local id, compared through their string forms.
                                                if (imMessage.getMessageType() == 30) {
                                                    if (TextUtils.equals(imMessage.getMsgId(), tblist.get(j).getMsgId())) {

                                                        tblist.set(j, imMessage);
                                                    }
                                                } else {
                                                    if (("" + imMessage.getId()).equals("" + tblist.get(j).getId()) && imMessage.getMessageType() != 33) {
                                                        tblist.set(j, imMessage);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    sendMessageHandler.sendEmptyMessage(0x1110);
                                    // Cancels the pending failure pass. An ack that arrives after
                                    // that pass has run still sets state 1 over the failed state.
                                    socketSendHandler.removeCallbacks(runnable);
                                }
                            });
                        }
                    } else {

                        EventBus.getDefault().post(9030);
                    }
                    // Posted after every attempt, emitted or not, so an upload failure or a dead
                    // socket ends as state 2 three seconds later unless an ack removes it first.
                    socketSendHandler.postDelayed(runnable, 3000);
                }
            }
        });
    }


    /**
     * Uploads on the IO pool itself and reports through the handler; it does not call socketSend.
     */
    @Override
    protected void sendFile(final String filepath) {
        setSocket();
        fileMsgEntivity = new FileMsgEntivity();
        // The name is the part after the last "/", e.g. "/sdcard/Download/a.pdf" gives "a.pdf".
        String[] split = filepath.split("/");
        String filename = split[split.length - 1];
        fileMsgEntivity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());                      //气泡名字
        fileMsgEntivity.setFileName(filename);
        try {
            // available() returns an int, so it cannot report more than Integer.MAX_VALUE bytes.
            // If opening fails, the file size stays unset.
            int available = new FileInputStream(new File(filepath)).available();
            // Bytes to MB with two decimals: 1,572,864 bytes gives "1.50MB".
            float i = available / 1024f / 1024f;
            DecimalFormat df = new DecimalFormat("0.00");
            String format = df.format(i);
            fileMsgEntivity.setFileSize(format + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String content = new Gson().toJson(fileMsgEntivity);
        long currentTime = System.currentTimeMillis();
        // msgId is "1-destid-fromid-millis"; with dest 42, from 7 and millis 1000 it is
        // "1-42-7-1000". Long.parseLong throws if fromid is not numeric.
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 25, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid),
                1, destid, content, 4, currentTime, System.currentTimeMillis(), 0,
                filepath, fromid + "_" + destid, 0f, userEntivity.getHeadUrl());
        // A field, not a local: the upload thread reads fileimMessage and fileMsgEntivity when it
        // finishes, so a second sendFile started meanwhile replaces both.
        fileimMessage = imMessage;
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(0x1110);
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String fileurl = HttpAssist.uploadFile(new File(filepath), fileimMessage.getMsgId(), true);
                if (fileurl != null && !fileurl.equals("0") && !fileurl.equals("")) {
                    if (fileurl.contains("服务器异常")) {
                        sendMessageHandler.sendEmptyMessage(0x1011);            //服务器异常
                    } else {
                        try {
                            ImageEntity imageEntity = new Gson().fromJson(fileurl, ImageEntity.class);
                            fileMsgEntivity.setFileUrl((String) imageEntity.getData().getInfo().get(0));
                            // Marked finished only after the URL is set; 0xca follows.
                            fileMsgEntivity.setFilished(true);
                            sendMessageHandler.sendEmptyMessage(0xca);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    showToast(getResources().getString(R.string.file_send_fail));        //文件上传失败
                    fileimMessage.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(0x1110);
                    return;
                }
            }
        });
    }

    @Override
    protected void sendReadDelete(File imgfile) {
        setSocket();
        long currentTime = System.currentTimeMillis();
        // Uses a random UUID as msgId. The content holds the local path, so the "http" check in
        // socketSend routes it to the upload.
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 35, UUID.randomUUID().toString(), Long.parseLong(fromid),
                1, destid, imgfile.getPath(), 31, currentTime, System.currentTimeMillis(), 0,
                imgfile.getPath(), fromid + "_" + destid, 0f, userEntivity.getHeadUrl());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(0x1110);
        socketSend(imMessage, null, 0, 0);
    }

    @Override
    protected void sendCallVoice() {
        // Voice and video calls differ only in the "type" extra.
        Intent intent = new Intent(this, CallFriendActivity.class);
        intent.putExtra("destid", destid);
        intent.putExtra("type", "voice");
        startActivity(intent);
    }

    @Override
    protected void sendCallVideo() {
        Intent intent = new Intent(this, CallFriendActivity.class);
        intent.putExtra("destid", destid);
        intent.putExtra("type", "video");
        startActivity(intent);
    }

    @Override
    protected void sendimgs(List<File> files) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < files.size(); j++) {
                    setSocket();
                    long currentTime = System.currentTimeMillis();
                    // msgIds come from the clock, so two images created in the same millisecond
                    // get the same msgId.
                    ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid),
                            1, destid, files.get(j).getPath(), 3, currentTime, System.currentTimeMillis(), 0, files.get(j).getPath(), fromid + "_" + destid, 0f,
                            userEntivity.getHeadUrl());
                    tblist.add(imMessage);
                    imageList.add(tblist.get(tblist.size() - 1).getFilePath());
                    // Maps the chat list index to the image list index. With 10 messages and 3
                    // images after the add, this stores 9 → 2.
                    imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                    imgfilePath = files.get(j).getPath();
                    sendMessageHandler.sendEmptyMessage(0x1110);

                    // socketSend builds a Handler on its calling thread. Posting to the UI thread
                    // gives it the main Looper.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            socketSend(imMessage, null, 0, 0);
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void sendImage(File filePath) {
        long currentTime = System.currentTimeMillis();
        Log.i(TAG, "sendImage: ===图片发送==filePath.getPath()=" + filePath.getPath());
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid),
                1, destid, filePath.getPath(), 3, currentTime, System.currentTimeMillis(), 0, filePath.getPath(), fromid + "_" + destid, 0f,
                userEntivity.getHeadUrl());
        tblist.add(imMessage);
        imageList.add(tblist.get(tblist.size() - 1).getFilePath());
        imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        imgfilePath = filePath.getPath();
        sendMessageHandler.sendEmptyMessage(0x1110);
        Log.i("WGD_SOCKET", "sendImage: ======WGD_SOCKET=====001=======imMessage=" + imMessage);
        socketSend(imMessage, null, 0, 0);
    }

    @Override
    protected void sendVoice(float seconds, String filePath) {
        // Any exception, including a non-numeric fromid, means no message is added.
        try {
            setSocket();
            long currentTime = System.currentTimeMillis();
            // Content and filePath both hold the local path, so socketSend uploads it. seconds is
            // stored as the voice duration.
            ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 5, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid),
                    1, destid, filePath, 16, currentTime, System.currentTimeMillis(), 0, filePath, fromid + "_" + destid, seconds,
                    userEntivity.getHeadUrl());
            tblist.add(imMessage);
            sendMessageHandler.sendEmptyMessage(0x1110);
            socketSend(imMessage, null, 0, 0);
            tbAdapter.notifyDataSetChanged();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * seconds and voiceFilePath are set by socketSend for voice messages. imgfilePath holds the
     * last image path sent.
     */
    String voiceFilePath, imgfilePath;
    float seconds;
    private Gson gson;

    private SendMessageHandler sendMessageHandler;

    Runnable runnable;

    int i;

}
