/*
 * Sends chat messages over the shared socket.io connection kept in App.socket, reconnecting first
 * when it is missing or down. sendMsg and sendMsgTime both build an ImMessage with
 * ToolsUtils.getTbub and hand it to socketSend. sendMsgTime also marks the message as sent, saves
 * it and posts it on EventBus, either to the open chat screen or to the conversation list.
 * socketSend works on the IO thread pool: it uploads a local image or file first when needed,
 * emits once on "chat", and lets the server's ack decide the send state.
 */
package com.cyleto.im.samim.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.ImMessageData;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.uis.activities.ChatActivity;
import com.yuyh.library.utils.ThreadManager;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ConversationUtils {

    private Context mContext;

    /**
     * Static, so every instance shares the socket last read from App.socket by setSocket or
     * socketSend.
     */
    private static Socket mSocket;

    private Gson gson;
    public String fromid;
    public long destid;            //会话词条父ID  群ID     1_  用户Id   2_
    private UserEntivity userEntivity;

    /**
     * User and user id are read once here, so an instance keeps sending as the user who was logged
     * in when it was built.
     */
    public ConversationUtils(Context context) {
        destid = 0;
        this.mContext = context;
        this.userEntivity = ToolsUtils.getUser();
        this.fromid = ToolsUtils.getMyUserId();     //发消息者ID  用户的ID
        gson = new Gson();
    }

    public void sendMsg(String msgContent, int messageType, int sessionId) {   //sessionId  代表发给谁  聊天室的ID
        // Null or empty content returns without sending anything.
        if (msgContent == null || msgContent.equals("")) {
            return;
        } else {
            setSocket();
            //1代表群组消息 然后是聊天室ID、自己的ID和当前发送消息时间  会话参数
            String conversationId = "1-" + sessionId + "-" + fromid + "-" + System.currentTimeMillis();
            Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());

            // Long.parseLong(fromid) throws NumberFormatException if the stored user id is not
            // numeric. The session key is fromid and sessionId joined by an underscore, so user
            // "15" in room 7 gives "15_7".
            ImMessage imMessage = ToolsUtils.getTbub(
                    1,
                    1,
                    0,
                    messageType,
                    UUID.randomUUID().toString(),
                    Long.parseLong(fromid),
                    1,
                    sessionId,
                    msgContent,//消息内容
                    messageType,
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    0,
                    null,
                    fromid + "_" + sessionId,  //会话ID
                    0f,
                    userEntivity.getHeadUrl());
            // Returns at once; the upload, the emit and the wait for the ack all run on the IO
            // thread.
            socketSend(imMessage, null, 0, 0);
            try {
                MsgEntity msgEntity = new Gson().fromJson(msgContent, MsgEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendMsgTime(String msgContent, int messageType, int sessionId) {   //sessionId  代表发给谁  聊天室的ID
        if (msgContent == null || msgContent.equals("")) {
            return;
        } else {
            setSocket();
            //1代表群组消息 然后是聊天室ID、自己的ID和当前发送消息时间  会话参数
            String conversationId = "1-" + sessionId + "-" + fromid + "-" + System.currentTimeMillis();
            Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());

            // Same call as in sendMsg, except that the tenth argument is fixed at 34 instead of
            // messageType.
            ImMessage imMessage = ToolsUtils.getTbub(
                    1,
                    1,
                    0,
                    messageType,
                    UUID.randomUUID().toString(),
                    Long.parseLong(fromid),
                    1,
                    sessionId,
                    msgContent,//消息内容
                    34,
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    0,
                    null,
                    fromid + "_" + sessionId,  //会话ID
                    0f,
                    userEntivity.getHeadUrl());
            // State 1 is set before sending, so the saved row and the posted event show the
            // message as sent; socketSend may later change it to 2 if no ack arrives.
            imMessage.setSendState(1);
            socketSend(imMessage, null, 0, 0);
            MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
            // Stored right away, before any ack, with the state set just above.
            imMessage.save();
            // While ChatActivity.isLive, the open chat receives the ImMessage wrapped in
            // ImMessageData; otherwise the MessageEntivity converted above is posted.
            if (ChatActivity.isLive) {
                Log.i("-----", "sendMsgTime: ========001=======");
                EventBus.getDefault().post(new ImMessageData(imMessage));
            } else {
                Log.i("-----", "sendMsgTime: ========002=======");
                EventBus.getDefault().post(messageEntivity);
            }
            try {
                MsgEntity msgEntity = new Gson().fromJson(msgContent, MsgEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //判断Socket连接
    private void setSocket() {
        mSocket = App.socket;
        // When the socket is null or disconnected, "1108" is posted on EventBus and App.initSocket
        // gets the two values saved by ToolsUtils.savesocketstr. That string must contain "___",
        // or strings[1] throws.
        if (mSocket == null || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            String[] strings = ToolsUtils.savesocketstr(mContext, "", "", 2).split("___");
            App.initSocket(strings[0], strings[1]);
        }
    }

    /**
     * Queues the work on ThreadManager's IO executor and returns. The result shows only in the
     * message's send state: 1 means acknowledged, 2 means failed.
     */
    public void socketSend(final ImMessage tbub, final String address, final double lat, final double lut) {
        ThreadManager.getIO().execute(new Runnable() {
            // Volatile because the Ack callback writes it on the socket client's thread while the
            // loop reads it on the IO thread.
            volatile boolean sendState = false;
            int retryCount = 0;

            @Override
            public void run() {
                socketSend(tbub);
            }

            @TargetApi(19)
            private void socketSend(final ImMessage imMessage) {
                // Trace: on pass 1 (retryCount 0) the message is emitted and the thread sleeps 3
                // s. On pass 2 the loop exits if the ack set sendState; otherwise retryCount is 1,
                // so the message is marked 2 and the loop breaks. There is a single emit with
                // about three seconds for its ack, and an ack that comes later still sets state 1.
                while (!sendState && retryCount < 2) {
                    if (retryCount == 1) {
                        imMessage.setSendState(2);
                        if (imMessage.getMessageType() == 33) {
                        }
                        tbub.setSendState(2);
                        break;
                    } else {
                        try {
                            // 本地图片或文件先上传，再用返回的地址发送
                            if ((imMessage.getType() == 35 | imMessage.getMessageType() == 3) && (!imMessage.getContent().contains("http")) && (imMessage.getFilePath() != null && imMessage.getFilePath().contains("storage") | imMessage.getFilePath().contains("sdcard"))) {
                                String str = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                ImageEntity imgEtivity = gson.fromJson(str, ImageEntity.class);
                                // The first entry of getData().getInfo() is taken as the uploaded
                                // URL and replaces both the content and the fileUrl.
                                String imageurl = imgEtivity.getData().getInfo().get(0);
                                imMessage.setContent(imageurl);
                                imMessage.setFileUrl(imageurl);
                                tbub.setContent(imageurl);
                                tbub.setFileUrl(imageurl);
                            }
                        } catch (Exception e) {
                            // Any failure during upload, including a reply that cannot be parsed,
                            // marks the message failed and ends the loop without emitting.
                            e.printStackTrace();
                            imMessage.setSendState(2);
                            tbub.setSendState(2);
                            break;
                        }
                        // Re-read so that a socket rebuilt by setSocket is used; if it is still
                        // null, nothing is emitted and the next pass marks the message failed.
                        mSocket = App.socket;
                        retryCount++;
                        if (mSocket != null) {
                            Log.i("info", "发送的图片路径：" + imMessage.getContent());
                            mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage),
                                    new Ack() {
                                        @Override
                                        public void call(Object... args) {  //args参数 服务器返回数据
                                            // args[0] is the server's reply to this emit.
                                            String result = args[0].toString();
                                            IMMessageToJson.jsonToImMessage(result);
                                            imMessage.setSendState(1);
                                            tbub.setSendState(1);
                                            if (imMessage.getMessageType() == 33) {
                                            }
                                            sendState = true;
                                        }
                                    });
                        }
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
