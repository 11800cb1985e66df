/*
 * Dispatches each raw socket message of the chat app: the payload becomes an ImMessage, is dropped
 * when a stored copy, a block rule or a missing friendship matches, and is then routed by its
 * numeric message type. Messages whose destid equals the current user id, other than type 33, get
 * a display type, a rebuilt uniqueness key and a save, and are turned into a session entry with
 * mode 1. All other messages go through a second, wider switch that edits local friend, group,
 * member, notice and receipt records. Screens learn of the changes through EventBus posts of
 * messages, entities, integer codes and strings, through broadcasts and through started
 * activities. The private helpers at the end decide the blocking and non-friend drops and find the
 * top activity.
 */
package com.cyleto.im.samim.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.AiteEntivity;
import com.cyleto.im.samim.entities.CircleNums;
import com.cyleto.im.samim.entities.FileMsgEntivity;
import com.cyleto.im.samim.entities.GetUUID;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.ReadedEntity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.VoiceEntivity;
import com.cyleto.im.samim.entities.model.WithdrawEntity;
import com.cyleto.im.samim.uis.activities.AScallActivity;
import com.cyleto.im.samim.uis.activities.LoginActivity;
import com.cyleto.im.samim.uis.activities.PayActivity;
import com.cyleto.im.samim.uis.beans.NoticeBean;
import com.cyleto.im.samim.uis.beans.SessionBean;
import com.cyleto.im.samim.uis.beans.SessionEntity;
import com.yuyh.library.utils.EventBusType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDataAnalyse {
    private static String TAG = ServiceDataAnalyse.class.getSimpleName();
    /**
     * The application instance is read once, when this class is first loaded, so App.getInstance()
     * must already be set by then; it is the context used for every activity started from this
     * class.
     */
    private static App mApp = App.getInstance();

    //解析收到的所有消息
    public static void onMessage(final Object... args) {

        getRunningActivityName(App.getInstance());
        // args[0] must be present and non-null, and its toString() is taken as the JSON text, so
        // an empty array or a null first argument throws here before anything is parsed or saved.
        // Everything below runs synchronously on the calling thread, including database reads and
        // writes and activity starts.
        final String message = args[0].toString();
        Log.i(TAG, "onMessage: " + message);
        //将json换成实体
        ImMessage imMessage = IMMessageToJson.jsonToImMessage(message);
        Log.i(TAG, "onMessage: 22222222222222" + message);

        // A null result from the conversion ends handling here: nothing is saved, posted or
        // started.
        if (imMessage != null) {
            //解决同一条消息 重复收到的问题
            List<ImMessage> imMessages = ImMessage.find(ImMessage.class,
                    "msg_id=? and uniqueness=?", imMessage.getMsgId(), imMessage.getUniqueness());
            // The second lookup catches a copy already stored under the group-style key built from
            // the current user id. Example: user id 10 and fromid 20 give "10__20", so a saved row
            // with the same msg_id and that key marks the incoming copy as a repeat even when its
            // own uniqueness differs.
            List<ImMessage> im = ImMessage.find(ImMessage.class,
                    "msg_id=? and uniqueness=?", imMessage.getMsgId(), ToolsUtils.getMyUserId() + "__" + imMessage.getFromid());
            // A match in either lookup only logs and returns. The first lookup uses the uniqueness
            // as it arrived, before the key is rebuilt further down.
            if (imMessages.size() > 0) {
                Log.i("info", "0001消息重复了");
            } else if (im.size() > 0) {
                Log.i("info", "002消息重复了");
            } else {
                //判断该用户是否被你拉入了黑名单
                boolean isBlack = isBlack(imMessage);
                // When isBlack returns true the message is dropped with no log, no save and no
                // post.
                if (!isBlack) {
                    //消息解析
                    if (TextUtils.equals("" + imMessage.getDestid(), ToolsUtils.getMyUserId()) && imMessage.getMessageType() != 33) {
                        Integer messageType = imMessage.getMessageType();
                        int msgtype = -1;
                        // Messages on this path are marked read before saving, while the second
                        // path marks them unread.
                        imMessage.setRead(true);
                        // Maps the server messageType to the display type stored in the row.
                        // msgtype starts at -1, so a type not listed here is saved with type -1.
                        // Example: messageType 4 becomes type 25, and 16 becomes 5.
                        switch (messageType) {
                            case 2:
                                msgtype = 1;
                                imMessage.setType(msgtype);
                                break;
                            case 3:
                                msgtype = 3;
                                imMessage.setType(msgtype);
                                break;
                            case 4:
                                msgtype = 25;
                                imMessage.setType(msgtype);
                                break;
                            case 15: {
                                try {
                                    // Type 15 content is parsed as a device UUID and compared with
                                    // this device's id, so a notice naming this device ends
                                    // processing without a logout.
                                    GetUUID getUUID = new Gson().fromJson(imMessage.getContent(), GetUUID.class);
                                    Log.i("fanhui", "getUUID.getUUID():" + getUUID.getUUID() + "    GetDeviceid.id:" + GetDeviceid.id(ToolsUtils.context));
                                    // A matching id returns at once and nothing is saved or posted
                                    // for the notice. If parsing fails, or a null result reaches
                                    // the log line above, the exception is caught and the forced
                                    // logout below still runs.
                                    if (getUUID != null && (getUUID.getUUID().equals(GetDeviceid.id(ToolsUtils.context)))) {
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The socket is disconnected and closed and the static field is
                                // cleared; any error while closing is only printed, so the logout
                                // still goes ahead.
                                try {
                                    if (App.getInstance().getSocket() != null) {
                                        App.getInstance().getSocket().disconnect();
                                        App.getInstance().getSocket().close();
                                        App.socket = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The bus gets the integer 15, the manual-logout flag is set and
                                // the saved login state is turned off before the login screen
                                // opens with a toast text in its extras.
                                EventBus.getDefault().post(15);
                                App.isManualLogout = true;
                                Intent intent = new Intent(mApp, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("toast", "您的账号在另一台安卓设备登录");
                                ToolsUtils.saveLoginstate(mApp, false, 1);
                                // setFlags replaces every flag set earlier, so the final intent
                                // carries exactly NEW_TASK and CLEAR_TASK, clearing the existing
                                // task before the login screen starts. NEW_TASK is required
                                // because the start uses the application context and not an
                                // activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//只保留一个Activity 其余的结束
                                mApp.startActivity(intent);
                                // Returns so the type 15 notice is never saved or posted as a chat
                                // message.
                                return;
                            }
                            case 16:
                                msgtype = 5;
                                imMessage.setType(msgtype);
                                break;
                            case 17:
                                msgtype = 7;
                                imMessage.setType(msgtype);
                                break;
                            case 18:
                                msgtype = 9;
                                imMessage.setType(msgtype);
                                break;
                            case 19:
                                msgtype = 8;
                                imMessage.setType(msgtype);
                                break;
                            case 29:
                                msgtype = 15;
                                imMessage.setType(msgtype);
                                break;
                            case 30:
                                msgtype = 27;
                                imMessage.setType(msgtype);
                                break;
                            case 31:
                                msgtype = 35;
                                imMessage.setType(msgtype);
                                break;
                            // These types keep the type field as received; they are still marked
                            // read, keyed, saved and posted below like the mapped types.
                            case 32:
                            case 42:
                            case 43:
                            case 44:
                            case 45:
                                break;
                            // Type 34 content is parsed as a MsgEntity: a non-empty msgCodes picks
                            // type 19, otherwise type 21. A parse failure or a null entity throws
                            // inside the try and returns without saving the message.
                            case 34: {
                                String content = imMessage.getContent();
                                Log.i(TAG, "onMessage: ==========content======" + content);
                                try {
                                    MsgEntity receirvemsg = new Gson().fromJson(content, MsgEntity.class);
                                    //订阅或取消订阅公众号响应
                                    if (receirvemsg.getMsgCodes() != null && !"".equals(receirvemsg.getMsgCodes())) {
                                        msgtype = 19;
                                    } else {
                                        msgtype = 21;
                                    }
                                    Log.i(TAG, "onMessage: ==========msgtype======" + msgtype);
                                    imMessage.setType(msgtype);
                                } catch (Exception e) {
                                    Log.i(TAG, "解析失败");
                                    return;
                                }
                                break;
                            }
                            case 40:
                                msgtype = 33;
                                imMessage.setType(msgtype);
                                break;
                            // Type 1000 carries a SessionEntity list; each session's newMsg
                            // becomes its own ImMessage and is handed to the converter with mode 2
                            // and its session bean, so sessions are rebuilt one by one. The
                            // wrapper message is never saved, because the save block below
                            // excludes 1000.
                            case 1000:
                                //刷新的时候收到的消息
                                try {
                                    List<SessionBean> sessionBeans = new Gson().fromJson(imMessage.getContent(), SessionEntity.class).getSessions();
                                    if (sessionBeans != null && sessionBeans.size() > 0)
                                        for (int i = 0; i < sessionBeans.size(); i++) {
                                            ImMessage sessionMessage = IMMessageToJson.jsonToImMessage(sessionBeans.get(i).getNewMsg());
                                            IMMessageToJson.ImMessageToMessageEntivity(sessionMessage, 2, sessionBeans.get(i));
                                        }
                                    // 1003 is posted once after the loop. An exception in any
                                    // session skips the rest of the loop and this post, and is
                                    // only printed.
                                    EventBus.getDefault().post(1003);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                Log.i(TAG, "onMessage: =====default=====msgtype======" + msgtype);
                                imMessage.setType(msgtype);
                                break;
                        }
                        // All other types, including the unchanged and -1 types, are saved here:
                        // send state 1 is set and the uniqueness key is rebuilt from destid and
                        // fromid first.
                        if (messageType != 1000) {
                            imMessage.setSendState(1);
                            if (imMessage.getFromType() == 1) {
                                // fromType 1 joins the ids with one underscore and fromType 2 with
                                // two: destid 10 and fromid 20 give "10_20" or "10__20". Any other
                                // fromType keeps the uniqueness as received.
                                imMessage.setUniqueness(imMessage.getDestid() + "_" + imMessage.getFromid());
                            } else if (imMessage.getFromType() == 2) {
                                imMessage.setUniqueness(imMessage.getDestid() + "__" + imMessage.getFromid());
                            }
                            // The message is saved and then read back by its id, so the session
                            // converter works from the stored row; the original object is what
                            // gets posted to the bus.
                            imMessage.save();
                            ImMessage imMessagebyId = ImMessage.findById(ImMessage.class, imMessage.getId());
                            IMMessageToJson.ImMessageToMessageEntivity(imMessagebyId, 1);
                            //发布一条消息转到活动
                            EventBus.getDefault().post(imMessage);
                        }
                    } else {
                        // notfriend is true only for fromType 1 messages with no matching friend
                        // row, with type 41 exempt; such messages are dropped here before any type
                        // handling.
                        if (notfriend(imMessage)) {
                            //不是好友时 接收的消息不处理
                            return;
                        }
                        Integer messageType = imMessage.getMessageType();
                        // Only types other than 17 and 19 whose destid matches the current user id
                        // take the save-and-map path below; every other message goes to the large
                        // switch in the else block, which mostly edits local records instead.
                        if (messageType != 17 && messageType != 19
                                && (imMessage.getDestid() + "").equals(ToolsUtils.getMyUserId())) {
                            int msgtype = -1;
                            // This mapping mirrors the one above but has no entries for 18, 31, 40
                            // or 1000, so those fall to the default and are saved with type -1.
                            switch (messageType) {
                                case 2:
                                    msgtype = 1;
                                    imMessage.setType(msgtype);
                                    break;
                                case 3:
                                    msgtype = 3;
                                    imMessage.setType(msgtype);
                                    break;
                                case 4:
                                    msgtype = 25;
                                    imMessage.setType(msgtype);
                                    break;
                                // Same device check and forced logout as in the first branch: a
                                // UUID matching this device returns quietly, anything else closes
                                // the socket and opens the login screen.
                                case 15: {
                                    try {
                                        GetUUID getUUID = new Gson().fromJson(imMessage.getContent(), GetUUID.class);
                                        Log.i("fanhui", "getUUID.getUUID():" + getUUID.getUUID() + "    GetDeviceid.id:" + GetDeviceid.id(ToolsUtils.context));
                                        if (getUUID != null && (getUUID.getUUID().equals(GetDeviceid.id(ToolsUtils.context)))) {
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (App.getInstance().getSocket() != null) {
                                            App.getInstance().getSocket().disconnect();
                                            App.getInstance().getSocket().close();
                                            App.socket = null;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    EventBus.getDefault().post(15);
                                    App.isManualLogout = true;
                                    Intent intent = new Intent(mApp, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("toast", "您的账号在另一台安卓设备登录");
                                    ToolsUtils.saveLoginstate(mApp, false, 1);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    mApp.startActivity(intent);
                                    return;
                                }
                                case 16:
                                    msgtype = 5;
                                    imMessage.setType(msgtype);
                                    break;
                                case 17:
                                    msgtype = 7;
                                    imMessage.setType(msgtype);
                                    break;
                                case 19:
                                    msgtype = 8;
                                    imMessage.setType(msgtype);
                                    break;
                                case 29:
                                    msgtype = 15;
                                    imMessage.setType(msgtype);
                                    break;
                                case 30:
                                    msgtype = 27;
                                    imMessage.setType(msgtype);
                                    break;
                                case 32:
                                case 42:
                                case 43:
                                case 44:
                                case 45:
                                    break;
                                case 34: {
                                    String content = imMessage.getContent();
                                    Log.i(TAG, "onMessage: ==========content======" + content);
                                    try {
                                        MsgEntity receirvemsg = new Gson().fromJson(content, MsgEntity.class);
                                        //订阅或取消订阅公众号响应
                                        if (receirvemsg.getMsgCodes() != null && !"".equals(receirvemsg.getMsgCodes())) {
                                            msgtype = 19;
                                        } else {
                                            msgtype = 21;
                                        }
                                        Log.i(TAG, "onMessage: ==========msgtype======" + msgtype);
                                        imMessage.setType(msgtype);
                                    } catch (Exception e) {
                                        Log.i(TAG, "解析失败");
                                        return;
                                    }
                                    break;
                                }
                                default:
                                    Log.i(TAG, "onMessage: =====default=====msgtype======" + msgtype);
                                    imMessage.setType(msgtype);
                                    break;
                            }
                            // Unlike the first branch, messages here are saved as unread; the key
                            // is rebuilt the same way before the save and the reload by id.
                            imMessage.setSendState(1);
                            imMessage.setRead(false);
                            if (imMessage.getFromType() == 1) {
                                imMessage.setUniqueness(imMessage.getDestid() + "_" + imMessage.getFromid());
                            } else if (imMessage.getFromType() == 2) {
                                imMessage.setUniqueness(imMessage.getDestid() + "__" + imMessage.getFromid());
                            }
                            imMessage.save();
                            ImMessage imMessagebyId = ImMessage.findById(ImMessage.class, imMessage.getId());
                            IMMessageToJson.ImMessageToMessageEntivity(imMessagebyId, 1);
                            //发布一条消息转到活动
                            EventBus.getDefault().post(imMessage);

                        } else {
                            // content1 is read once before the switch and reused by the voice case
                            // and the type 34 case.
                            String content1 = imMessage.getContent();
                            switch (messageType) {
                                // Posted as received, with no type change and no save.
                                case 1:
                                    EventBus.getDefault().post(imMessage);
                                    break;
                                // Pattern repeated by many cases below: set a display type, post
                                // the message, build the session entry with mode 2, save, then
                                // post the entry, or the code 1003 when the converter returns
                                // null. Here type 2 becomes display type 0.
                                case 2: {
                                    imMessage.setType(0);
                                    EventBus.getDefault().post(imMessage);
                                    //存在消息页面
                                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    imMessage.save();
                                    if (messageEntivity != null) {
                                        EventBus.getDefault().post(messageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                // Type 3 becomes display type 2 and follows the same post,
                                // convert, save and notify order.
                                case 3: {
                                    imMessage.setType(2);
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    imMessage.save();
                                    if (messageEntivity != null) {
                                        EventBus.getDefault().post(messageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                // The file description is rewritten with its finished flag set to
                                // false before posting, so the saved content is Gson's
                                // re-serialised form, not the raw text. There is no try here, so
                                // malformed content throws out of onMessage and nothing is saved.
                                case 4: {
                                    imMessage.setType(26);
                                    String content = imMessage.getContent();
                                    FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
                                    fileMsgEntivity.setFilished(false);
                                    String s = new Gson().toJson(fileMsgEntivity);
                                    imMessage.setContent(s);
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity4 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    imMessage.save();
                                    if (messageEntivity4 != null) {
                                        EventBus.getDefault().post(messageEntivity4);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                // Type 7 removes the friend whose id equals destid, posting "1101"
                                // only when that row existed. The single-underscore session row
                                // for this fromid and destid pair is deleted with 1003 posted,
                                // then deleteAll clears any further rows with the same keys before
                                // "1105" is posted.
                                case 7: {
                                    ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, imMessage.getDestid());
                                    if (imFriendEntivity != null) {
                                        imFriendEntivity.delete();
                                        EventBus.getDefault().post("1101");
                                    }
                                    List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness =?", "" + imMessage.getFromid(), "" + imMessage.getDestid(), "_");
                                    if (messageEntivities.size() > 0) {
                                        messageEntivities.get(0).delete();
                                        EventBus.getDefault().post(1003);
                                    }
                                    MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", "" + imMessage.getFromid(), "" + imMessage.getDestid(), "_");
                                    EventBus.getDefault().post("1105");
                                    break;
                                }
                                // Type 8 is shown as display type 30; it is posted before being
                                // saved, and GROUP_ADD_USER is posted after. No session entry is
                                // built.
                                case 8:
                                    imMessage.setType(30);
                                    EventBus.getDefault().post(imMessage);
                                    imMessage.save();
                                    EventBus.getDefault().post(EventBusType.GROUP_ADD_USER);
                                    break;
                                // Type 9 removes the member row whose group id is fromid and whose
                                // uid is destid. The notice is then keyed as a group conversation
                                // of the current user, so user 10 and group 20 give "10__20", and
                                // is saved with type 31 and posted.
                                case 9: {
                                    GroupFriendEntivity.deleteAll(GroupFriendEntivity.class, "belong_group_id=? and uid=?", "" + imMessage.getFromid(), "" + imMessage.getDestid());
                                    imMessage.setType(31);
                                    UserEntivity userEntivity = ToolsUtils.getUser();
                                    imMessage.setUniqueness(userEntivity.getId() + "__" + imMessage.getFromid());
                                    imMessage.save();
                                    EventBus.getDefault().post(imMessage);
                                    break;
                                }
                                // Types 10, 12, 23, 25 and 27 are only posted, unchanged and
                                // unsaved.
                                case 10:
                                    EventBus.getDefault().post(imMessage);
                                    break;
                                // Type 11 builds a session entry but never saves or posts the
                                // message itself.
                                case 11: {
                                    MessageEntivity messageEntivity11 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    if (messageEntivity11 != null) {
                                        EventBus.getDefault().post(messageEntivity11);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                case 12:
                                    EventBus.getDefault().post(imMessage);
                                    break;
                                // On this path type 15 only posts the code 1006; the socket is not
                                // closed here.
                                case 15:
                                    EventBus.getDefault().post(1006);
                                    break;
                                // Voice content is parsed into URL and length with type 4; if
                                // parsing throws, the message falls back to type 0 with its
                                // original content, so it is still posted and saved.
                                case 16: {
                                    Log.i("info", "Service++语音消息");
                                    String json2 = content1;
                                    Log.i("info", "json==" + json2);
                                    try {
                                        imMessage.setType(4);
                                        VoiceEntivity voiceEntivity = new Gson().fromJson(json2, VoiceEntivity.class);
                                        imMessage.setUserVoiceUrl(voiceEntivity.getUrl());
                                        imMessage.setUserVoiceTime(voiceEntivity.getTime());
                                    } catch (Exception e) {
                                        imMessage.setType(0);
                                        String s1 = content1;
                                        imMessage.setContent(s1);
                                    }
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity6 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    imMessage.save();
                                    if (messageEntivity6 != null) {
                                        EventBus.getDefault().post(messageEntivity6);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                // Type 17 gets display type 7 when destid is the current user and
                                // 6 otherwise. It takes the device clock as receive time and,
                                // unlike most cases, is saved before it is posted and converted.
                                case 17: {
                                    if (("" + imMessage.getDestid()).equals(ToolsUtils.getMyUserId())) {
                                        imMessage.setType(7);
                                    } else {
                                        imMessage.setType(6);
                                    }
                                    imMessage.setReceiveTime(System.currentTimeMillis());
                                    imMessage.save();
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity7 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    if (messageEntivity7 != null) {
                                        EventBus.getDefault().post(messageEntivity7);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                case 18: {
                                    imMessage.setType(10);
                                    imMessage.setReceiveTime(System.currentTimeMillis());
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    imMessage.save();
                                    if (messageEntivity != null) {
                                        EventBus.getDefault().post(messageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                // Type 19 ends with stored type 8 and the device clock as receive
                                // time, then follows the post, convert, save order.
                                case 19: {
                                    if (("" + imMessage.getDestid()).equals(ToolsUtils.getMyUserId())) {
                                        imMessage.setType(7);
                                    } else {
                                        imMessage.setType(6);
                                    }
                                    imMessage.setType(8);
                                    imMessage.setReceiveTime(System.currentTimeMillis());
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    imMessage.save();
                                    if (messageEntivity != null) {
                                        EventBus.getDefault().post(messageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                // Types 20, 21, 22 and 24 share one shape: display types 11, 13,
                                // 14 and 32, the device clock as receive time, then post, convert,
                                // save and notify.
                                case 20: {
                                    imMessage.setType(11);
                                    imMessage.setReceiveTime(System.currentTimeMillis());
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    imMessage.save();
                                    if (messageEntivity != null) {
                                        EventBus.getDefault().post(messageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                case 21: {
                                    imMessage.setType(13);
                                    imMessage.setReceiveTime(System.currentTimeMillis());
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    imMessage.save();
                                    if (messageEntivity != null) {
                                        EventBus.getDefault().post(messageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                case 22: {
                                    imMessage.setType(14);
                                    imMessage.setReceiveTime(System.currentTimeMillis());
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    imMessage.save();
                                    if (messageEntivity != null) {
                                        EventBus.getDefault().post(messageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                case 23:
                                    EventBus.getDefault().post(imMessage);
                                    break;
                                case 24: {
                                    imMessage.setType(32);
                                    imMessage.setReceiveTime(System.currentTimeMillis());
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    imMessage.save();
                                    if (messageEntivity != null) {
                                        EventBus.getDefault().post(messageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                case 25:
                                    EventBus.getDefault().post(imMessage);
                                    break;
                                case 27:
                                    EventBus.getDefault().post(imMessage);
                                    break;
                                // Type 28 becomes display type 38 and is saved before it is posted
                                // and converted.
                                case 28: {
                                    Log.i("info", "onMessage: ===28====" + imMessage.toString());
                                    imMessage.setType(38);
                                    imMessage.save();
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity12 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    if (messageEntivity12 != null) {
                                        EventBus.getDefault().post(messageEntivity12);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                // Types 29, 30 and 31 map to 16, 28 and 36 with no receive time
                                // set, in the post, convert, save order.
                                case 29: {
                                    imMessage.setType(16);
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    imMessage.save();
                                    if (messageEntivity != null) {
                                        EventBus.getDefault().post(messageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                case 30: {
                                    imMessage.setType(28);
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    imMessage.save();
                                    if (messageEntivity != null) {
                                        EventBus.getDefault().post(messageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                case 31: {
                                    imMessage.setType(36);
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    imMessage.save();
                                    if (messageEntivity != null) {
                                        EventBus.getDefault().post(messageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                // Withdraw notice: the session entry is built from the notice
                                // before the target is removed. The first stored message whose
                                // msg_id equals the withdrawn msgid is deleted, the notice is
                                // saved as type 18, then the entry or 1003 and finally the notice
                                // are posted.
                                case 32: {
                                    //撤回消息
                                    imMessage.setType(18);
                                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    Log.i(TAG, "ServiceDataAnalyse: -------这里是接收的消息的撤回，走不走？------imMessage=" + imMessage.toString());
                                    Class<ImMessage> c = ImMessage.class;
                                    // No try surrounds this parse, so invalid content throws out
                                    // of onMessage after the session entry was built but before
                                    // anything is deleted or saved.
                                    WithdrawEntity wd = new Gson().fromJson(imMessage.getContent(), WithdrawEntity.class);
                                    List<ImMessage> list = ImMessage.find(c, "msg_id=?", wd.getMsgid());
                                    if (null != list && list.size() > 0) {
                                        ImMessage imMessage2 = list.get(0);
                                        imMessage2.delete();
                                    }
                                    imMessage.save();
                                    if (messageEntivity != null) {
                                        EventBus.getDefault().post(messageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    EventBus.getDefault().post(imMessage);
                                    break;
                                }
                                // Read receipt: the message becomes type 23 and only the first
                                // element of the content array is used. A JSON error or an empty
                                // array saves nothing, but the message is still posted.
                                case 33: {
                                    imMessage.setType(23);
                                    ReadedEntity readedEntity = new ReadedEntity();
                                    try {
                                        // Example: content [{"id":"m1"},{"id":"m2"}] stores one
                                        // ReadedEntity with msgid "m1" and the message's
                                        // uniqueness; "m2" is ignored.
                                        JSONArray jsonArray = new JSONArray(imMessage.getContent());
                                        if (jsonArray.length() > 0) {
                                            JSONObject jsobj = jsonArray.getJSONObject(0);
                                            String msgid = jsobj.getString("id");
                                            readedEntity.setMsgid(msgid);
                                            readedEntity.setUniqueness(imMessage.getUniqueness());
                                            readedEntity.save();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    EventBus.getDefault().post(imMessage);
                                    break;
                                }
                                // No try here, so a Gson failure throws out of onMessage. A null
                                // entity skips the whole case, and then nothing is saved or
                                // posted.
                                case 34: {
                                    MsgEntity receirvemsg = new Gson().fromJson(content1, MsgEntity.class);
                                    Log.i(TAG, "onMessage: =====222=====receirvemsg======" + receirvemsg);

                                    if (receirvemsg != null) {
                                        //订阅或取消订阅公众号响应
                                        if (receirvemsg.getMsgCodes() != null && !"".equals(receirvemsg.getMsgCodes())) {
                                            // A non-empty msgCodes means type 20; otherwise type
                                            // 22, which also checks the mention list.
                                            imMessage.setType(20);
                                        } else {

                                            imMessage.setType(22);
                                            // Only the first id in the mention list is compared
                                            // with the current user; a match saves an AiteEntivity
                                            // holding the msgId and the sender id as destId, then
                                            // posts "isaiting".
                                            if (receirvemsg.getAiteId() != null && receirvemsg.getAiteId().size() > 0) {
                                                Long aiteId = receirvemsg.getAiteId().get(0);
                                                if ((aiteId + "").equals(ToolsUtils.getMyUserId())) {
                                                    //有人@我
                                                    AiteEntivity aiteEntivity = new AiteEntivity();
                                                    aiteEntivity.setMsgId(imMessage.getMsgId());
                                                    aiteEntivity.setDestId(imMessage.getFromid());
                                                    aiteEntivity.save();
                                                    Long id = aiteEntivity.getId();
                                                    EventBus.getDefault().post("isaiting");
                                                }
                                            }
                                        }
                                        Log.i(TAG, "onMessage: =====222=====001======");
                                        EventBus.getDefault().post(imMessage);
                                        //存在消息页面
                                        MessageEntivity messageEntivity5 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                        imMessage.save();
                                        if (messageEntivity5 != null) {
                                            EventBus.getDefault().post(messageEntivity5);
                                        } else {
                                            EventBus.getDefault().post(1003);
                                        }
                                    }
                                    break;
                                }
                                // Types 36, 37 and 38, and 49 further down, are turned into a
                                // CircleNums count object and posted; the message is not saved.
                                case 36:
                                case 37:
                                case 38: {
                                    CircleNums circleNums = IMMessageToJson.ImMessageToCircleNum(imMessage);
                                    EventBus.getDefault().post(circleNums);
                                    break;
                                }
                                // Type 39 keeps its incoming type and follows the post, convert,
                                // save order.
                                case 39: {
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    imMessage.save();
                                    if (messageEntivity != null) {
                                        EventBus.getDefault().post(messageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                // Type 40 becomes display type 34 with the same order.
                                case 40: {
                                    imMessage.setType(34);
                                    EventBus.getDefault().post(imMessage);
                                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                    imMessage.save();
                                    if (messageEntivity != null) {
                                        EventBus.getDefault().post(messageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                }
                                // A payment request opens PayActivity at once with the whole
                                // message as the "topay" extra, which needs ImMessage to be
                                // Serializable or Parcelable. NEW_TASK is needed because the start
                                // uses the application context. Nothing is saved.
                                case 41: {
                                    //别人要求你付款
                                    Log.i(TAG, "onMessage: --------------别人要求你付款---------");
                                    Intent intent1 = new Intent(mApp, PayActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent1.putExtra("topay", imMessage);
                                    mApp.startActivity(intent1);
                                    break;
                                }
                                // Call signal saved as type 101. While App.iscallvideoing is set
                                // it is broadcast under the action "easy.message", and content "0"
                                // is also posted on the bus.
                                case 44: {
                                    imMessage.setType(101);
                                    imMessage.save();

                                    if (App.iscallvideoing) {
                                        Intent response_message = new Intent("easy.message");
                                        response_message.putExtra("immessage", imMessage);
                                        App.getInstance().sendBroadcast(response_message);
                                        if (imMessage.getContent().equals("0"))
                                            EventBus.getDefault().post(imMessage);

                                    } else {
                                        // With no call in progress only content "1" acts: it opens
                                        // AScallActivity with the user id, destid, sender name and
                                        // avatar, and records destid in App.rtcdestid. Other
                                        // contents do nothing more.
                                        if (imMessage.getContent().equals("1")) {
                                            Intent intent = new Intent(mApp, AScallActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("userid", ToolsUtils.getMyUserId());
                                            intent.putExtra("destid", imMessage.getDestid() + "");
                                            intent.putExtra("type", "1");
                                            intent.putExtra("name", imMessage.getFromname());
                                            intent.putExtra("headurl", imMessage.getImageIconUrl());
                                            App.rtcdestid = (imMessage.getDestid() + "");
                                            mApp.startActivity(intent);
                                        }
                                    }
                                    break;
                                }
                                // Saved as type 103 and posted on the bus.
                                case 45: {
                                    imMessage.setType(103);
                                    imMessage.save();

                                    Intent response_message = new Intent("easy.message");
                                    response_message.putExtra("immessage", imMessage);
                                    EventBus.getDefault().post(imMessage);
                                    break;
                                }
                                // Group avatar change: fromid is used as the group id and the
                                // content as the new head URL. The local group row is updated only
                                // when it exists, but REFRESH_LIST_GROUP_HEAD is posted with the
                                // id and URL either way.
                                case 46: {
                                    //群头像改变
                                    Log.i("info", "onMessage: ===46====" + imMessage.toString());
                                    ImGroupEntivity imGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, imMessage.getFromid());
                                    if (imGroupEntivity != null) {
                                        Log.i("info", "onMessage: ===46==01==");
                                        imGroupEntivity.setHeadUrl(imMessage.getContent());
                                        imGroupEntivity.save();
                                    }
                                    Log.i("info", "onMessage: ===46==02==");
                                    EventBus.getDefault().post(new EventBusTypeObject(EventBusType.REFRESH_LIST_GROUP_HEAD, imMessage.getFromid() + "", imMessage.getContent()));
                                    break;
                                }
                                // Type 47 is saved as received and posted.
                                case 47:
                                    imMessage.save();
                                    EventBus.getDefault().post(imMessage);
                                    break;
                                // Notice update: stored type 47 rows from the same sender are
                                // searched first, and a row whose notice id matches gets the new
                                // notice, a fresh send time, payed false and type 48. When none
                                // matched, type 48 rows are searched and updated the same way
                                // without the type change. Only when neither search updated a row
                                // is the incoming message saved as new. It is posted in every
                                // case; the parse at the top has no try.
                                case 48: {
                                    NoticeBean noticeBean = new Gson().fromJson(imMessage.getContent(), NoticeBean.class);
                                    int issave = 0;
                                    List<ImMessage> imMessageS1 = ImMessage.find(ImMessage.class, "fromid=? and message_type=?", "" + imMessage.getFromid(), "47");
                                    if (imMessageS1 != null && imMessageS1.size() > 0) {
                                        for (int i = 0; i < imMessageS1.size(); i++) {
                                            ImMessage mImMessage1 = imMessageS1.get(i);
                                            try {
                                                // Stored contents carry one extra character at each
                                                // end, which is cut off before parsing: a
                                                // 12-character value keeps its characters 1 to 10.
                                                // Content of two characters or fewer is parsed as an
                                                // empty string instead.
                                                String content1imMessageS = "";
                                                if (mImMessage1.getContent().length() > 2)
                                                    content1imMessageS = mImMessage1.getContent().substring(1, mImMessage1.getContent().length() - 1);
                                                NoticeBean noticeBean1 = new Gson().fromJson(content1imMessageS, NoticeBean.class);
                                                if (noticeBean != null && noticeBean1 != null && noticeBean.getId().equals(noticeBean1.getId())) {
                                                    // The new notice is written back wrapped in the same
                                                    // quotes that the reading code strips, so later
                                                    // updates can find it again. A null notice id throws
                                                    // inside the try and only that row is skipped.
                                                    mImMessage1.setContent("\"" + new Gson().toJson(noticeBean) + "\"");
                                                    mImMessage1.setPayed(false);
                                                    mImMessage1.setSendTime(System.currentTimeMillis());
                                                    mImMessage1.setMessageType(48);
                                                    mImMessage1.save();
                                                    issave++;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // issave counts rewritten rows; zero means the type 47 search
                                    // found nothing to update.
                                    if (issave <= 0) {
                                        //已改过的通知再次更新
                                        imMessageS1 = ImMessage.find(ImMessage.class, "fromid=? and message_type=?", "" + imMessage.getFromid(), "48");
                                        if (imMessageS1 != null && imMessageS1.size() > 0) {
                                            for (int i = 0; i < imMessageS1.size(); i++) {
                                                ImMessage mImMessage2 = imMessageS1.get(i);
                                                try {
                                                    String content2imMessageS = "";
                                                    if (mImMessage2.getContent().length() > 2)
                                                        content2imMessageS = mImMessage2.getContent().substring(1, mImMessage2.getContent().length() - 1);
                                                    NoticeBean noticeBean2 = new Gson().fromJson(content2imMessageS, NoticeBean.class);
                                                    if (noticeBean != null && noticeBean2 != null && noticeBean.getId().equals(noticeBean2.getId())) {
                                                        mImMessage2.setContent("\"" + new Gson().toJson(noticeBean) + "\"");
                                                        mImMessage2.setSendTime(System.currentTimeMillis());
                                                        mImMessage2.setPayed(false);
                                                        mImMessage2.save();
                                                        issave++;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    Log.i("wgdinfo", "onMessage: ===48------012----");
                                    // Still zero after both searches: the incoming notice is
                                    // stored as a new row with payed false.
                                    if (issave <= 0) {
                                        Log.i("wgdinfo", "onMessage: ===48------013----");
                                        imMessage.setPayed(false);
                                        imMessage.save();
                                    }
                                    EventBus.getDefault().post(imMessage);
                                    break;
                                }
                                case 49: {
                                    Log.i("info", "onMessage: ===49====" + imMessage.toString());
                                    CircleNums circleNums49 = IMMessageToJson.ImMessageToCircleNum(imMessage);
                                    EventBus.getDefault().post(circleNums49);
                                    break;
                                }
                                // Type 50 is only broadcast with action "easy.message", carrying
                                // the message; no save and no bus post.
                                case 50: {
                                    Intent response_msg = new Intent("easy.message");
                                    response_msg.putExtra("immessage", imMessage);
                                    App.getInstance().sendBroadcast(response_msg);
                                    break;
                                }
                                // Group dissolved: fromid is the group id. The current user's
                                // group row with that id is deleted, then the first two-underscore
                                // session row between the user and the group, then the user's type
                                // 52 session rows for groupId. Four posts follow: "1101",
                                // GROUP_TRANS_DELETE_GRPOUP, a SHOW_MAIN_TOAST with the group
                                // name, and 1003. Any failure, such as a missing groupId, is
                                // printed and skips the remaining steps.
                                case 51://解散群
                                    Log.i("info", "onMessage: ===51====" + imMessage.toString());
                                    try {

                                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(imMessage.getContent());
                                        String groupName = json.getString("groupName");
                                        String destid = json.getString("destId");
                                        String groupid = json.getString("groupId");
                                        List<ImGroupEntivity> groups = ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", "" + ToolsUtils.getMyUserId());
                                        // Stops at the first group whose id equals fromid; the
                                        // list covers only groups stored for the current user.
                                        for (int i = 0; i < groups.size(); i++) {
                                            ImGroupEntivity group = groups.get(i);
                                            if (("" + group.getId()).equals("" + imMessage.getFromid())) {
                                                group.delete();
                                                break;
                                            }

                                        }
                                        List<MessageEntivity> messageEntivities1 = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", "" + ToolsUtils.getMyUserId(), "" + imMessage.getFromid(), "__");
                                        if (messageEntivities1.size() > 0) {
                                            MessageEntivity.delete(messageEntivities1.get(0));
                                        }
                                        // Type 52 rows are matched by comparing destid with
                                        // groupId as text, so each such row for this group is
                                        // removed, not just the first.
                                        List<MessageEntivity> messageEntivities2 = MessageEntivity.find(MessageEntivity.class, "fromid = ? and type = ? ", "" + ToolsUtils.getMyUserId(), "52");
                                        if (messageEntivities2 != null && messageEntivities2.size() > 0) {
                                            for (int i = 0; i < messageEntivities2.size(); i++) {
                                                MessageEntivity messageEntivity1 = messageEntivities2.get(i);
                                                if (groupid.equals("" + messageEntivity1.getDestid())) {
                                                    messageEntivity1.delete();
                                                }
                                            }
                                        }

                                        EventBus.getDefault().post("1101");
                                        EventBus.getDefault().post(EventBusType.GROUP_TRANS_DELETE_GRPOUP);
                                        EventBus.getDefault().post(new EventBusTypeObject(EventBusType.SHOW_MAIN_TOAST, groupid, "群组\"" + groupName + "\"被群主解散！"));
                                        EventBus.getDefault().post(1003);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Type 52 only builds and posts a session entry; the message is
                                // not saved.
                                case 52:
                                    Log.i("info", "onMessage: ===52====" + imMessage.toString());
                                    try {
                                        MessageEntivity messageEntivity2 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                        if (messageEntivity2 != null) {
                                            EventBus.getDefault().post(messageEntivity2);
                                        } else {
                                            EventBus.getDefault().post(1003);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Transfer accepted: destId becomes the group's creator. The group
                                // is looked up by the parsed groupId; a non-numeric id or a
                                // missing group throws and is printed, skipping the role changes
                                // and both posts.
                                case 53://转让群主，同意
                                    Log.i("info", "onMessage: ===53====" + imMessage.toString());
                                    try {
                                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(imMessage.getContent());
                                        String groupName = json.getString("groupName");
                                        String destid = json.getString("destId");
                                        String groupid = json.getString("groupId");

                                        // The display name falls back from mark name to name to
                                        // the raw id. Example: empty mark name and name "member"
                                        // gives "member"; both empty gives destId, and with no
                                        // member row destId is used as well.
                                        String destname = destid;
                                        List<GroupFriendEntivity> groupFriendEntivities1 = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", groupid, destid);
                                        if (groupFriendEntivities1 != null && groupFriendEntivities1.size() > 0) {
                                            destname = groupFriendEntivities1.get(0).getMarkName();
                                            if (destname == null || "".equals(destname)) {
                                                destname = groupFriendEntivities1.get(0).getName();
                                            }
                                            if (destname == null || "".equals(destname)) {
                                                destname = destid;
                                            }
                                        }
                                        ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupid));
                                        mImGroupEntivity.setCreaterId(Long.parseLong(destid));
                                        mImGroupEntivity.save();
                                        List<GroupFriendEntivity> groupFriendEntivitiesY = GroupFriendEntivity.find(GroupFriendEntivity.class, "uid = ? and belong_group_id=?", destid, groupid);
                                        if (groupFriendEntivitiesY != null && groupFriendEntivitiesY.size() > 0) {
                                            //修改群主
                                            GroupFriendEntivity mmm = groupFriendEntivitiesY.get(0);
                                            // Role "1" goes to the new owner's member row and role
                                            // "3" to the current user's own row; each changes only
                                            // when the row exists.
                                            mmm.setRole("1");
                                            mmm.save();
                                        }
                                        List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "uid = ? and belong_group_id=?", ToolsUtils.getMyUserId(), groupid);
                                        if (groupFriendEntivities != null && groupFriendEntivities.size() > 0) {
                                            //修改自己权限
                                            GroupFriendEntivity mmm = groupFriendEntivities.get(0);
                                            mmm.setRole("3");
                                            mmm.save();
                                        }
                                        EventBus.getDefault().post(new EventBusTypeObject(EventBusType.SHOW_MAIN_TOAST, "", "你转让群组\"" + groupName + "\"被\"" + destname + "\"同意！"));
                                        EventBus.getDefault().post(new EventBusTypeObject(EventBusType.GROUP_TRANS_AGREE, groupid, ""));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Transfer refused: the same name lookup feeds a toast post, and
                                // no records change.
                                case 54://拒绝自己转让群主
                                    Log.i("info", "onMessage: ===54====" + imMessage.toString());
                                    try {
                                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(imMessage.getContent());
                                        String groupName = json.getString("groupName");
                                        String destid = json.getString("destId");
                                        String groupid = json.getString("groupId");
                                        String destname = destid;
                                        List<GroupFriendEntivity> groupFriendEntivities1 = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", groupid, destid);
                                        if (groupFriendEntivities1 != null && groupFriendEntivities1.size() > 0) {
                                            destname = groupFriendEntivities1.get(0).getMarkName();
                                            if (destname == null || "".equals(destname)) {
                                                destname = groupFriendEntivities1.get(0).getName();
                                            }
                                            if (destname == null || "".equals(destname)) {
                                                destname = destid;
                                            }
                                        }
                                        EventBus.getDefault().post(new EventBusTypeObject(EventBusType.SHOW_MAIN_TOAST, "", "你转让群组\"" + groupName + "\"被\"" + destname + "\"拒绝！"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Role change: fromid is the group id and the member is found by
                                // name, not by uid, so the first row with that name in the group
                                // gets the new role. REFRESH_GROUP_USER_MANAGER is posted only
                                // when no exception occurred, so a missing group skips it.
                                case 55://改变群组成员权限
                                    Log.i("info", "onMessage: ===55====" + imMessage.toString());
                                    try {
                                        ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, imMessage.getFromid());
                                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(imMessage.getContent());
                                        String role = json.getString("role");
                                        String name = json.getString("name");
                                        //修改这个成员的  权限   role
                                        List<GroupFriendEntivity> groupFriendEntivities3 = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and name=?", "" + (mImGroupEntivity.getId()), name);
                                        if (groupFriendEntivities3 != null && groupFriendEntivities3.size() > 0) {
                                            GroupFriendEntivity mGroupFriendEntivity = groupFriendEntivities3.get(0);
                                            mGroupFriendEntivity.setRole(role);
                                            mGroupFriendEntivity.save();
                                        }
                                        EventBus.getDefault().post(EventBusType.REFRESH_GROUP_USER_MANAGER);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Description change: the group with id fromid stores the
                                // content's descriptions value; a missing group throws and is
                                // printed, skipping the refresh post.
                                case 56://群描述改变
                                    Log.i("info", "onMessage: ===56====" + imMessage.toString());
                                    try {
                                        ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, imMessage.getFromid());
                                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(imMessage.getContent());
                                        mImGroupEntivity.setDescriptions(json.getString("descriptions"));
                                        mImGroupEntivity.save();
                                        EventBus.getDefault().post(EventBusType.REFRESH_GROUP_BRIFE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Expiry change: groupId from the content selects the group, which
                                // stores the expire string as received; 9019 is posted after the
                                // save.
                                case 58:
                                    Log.i("info", "onMessage: ===58====" + imMessage.toString());
                                    try {
                                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(imMessage.getContent());
                                        String groupid = json.getString("groupId");
                                        String expire = json.getString("expire");
                                        ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupid));
                                        mImGroupEntivity.setExpire(expire);
                                        mImGroupEntivity.save();
                                        EventBus.getDefault().post(9019);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;

                                // Type 59 only builds and posts a session entry, with failures
                                // printed.
                                case 59:
                                    Log.i("info", "onMessage: ===59====" + imMessage.toString());
                                    try {
                                        MessageEntivity messageEntivity5 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                        if (messageEntivity5 != null) {
                                            EventBus.getDefault().post(messageEntivity5);
                                        } else {
                                            EventBus.getDefault().post(1003);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Join request accepted: the parsed groupId is posted in
                                // GROUP_APPLY_GRPOUP_REFRENSH_Y.
                                case 60:
                                    Log.i("info", "onMessage: ===60====" + imMessage.toString());
                                    try {
                                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(imMessage.getContent());
                                        String adminname = json.getString("adminName");
                                        String groupname = json.getString("groupName");
                                        String groupid = json.getString("groupId");
                                        String adminid = json.getString("adminId");
                                        EventBus.getDefault().post(new EventBusTypeData(EventBusType.GROUP_APPLY_GRPOUP_REFRENSH_Y, groupid));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Join request refused: the posted text uses the group name, or
                                // the group id when the name is null or empty.
                                case 61://群组申请通知（拒绝）
                                    Log.i("info", "onMessage: ===61====" + imMessage.toString());
                                    try {
                                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(imMessage.getContent());
                                        String adminname = json.getString("adminName");
                                        String groupname = json.getString("groupName");
                                        String groupid = json.getString("groupId");
                                        String adminid = json.getString("adminId");
                                        if (groupname == null || TextUtils.isEmpty(groupname)) {
                                            groupname = groupid;
                                        }
                                        EventBus.getDefault().post(new EventBusTypeData(EventBusType.GROUP_APPLY_GRPOUP_REFRENSH_N, "您加入群" + groupname + "的申请被拒绝"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Mute on or off: the group named by groupId stores silenceTime as
                                // received.
                                case 62://群禁言
                                case 63:
                                    Log.i("info", "onMessage: ===62====" + imMessage.toString());
                                    try {
                                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(imMessage.getContent());
                                        String groupid = json.getString("groupId");
                                        String allow = json.getString("silenceTime");
                                        // A missing group skips the save without an error. The
                                        // refresh post below sits outside the try, so it is sent
                                        // even when parsing or the lookup fails.
                                        ImGroupEntivity mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupid));
                                        if (mGroupEntivity != null) {
                                            mGroupEntivity.setSilence(allow);
                                            mGroupEntivity.save();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    EventBus.getDefault().post(EventBusType.GROUP_NOSPICK_GRPOUP_REFRENSH);
                                    break;
                                // Member removal: when memberId is the current user the whole
                                // group row is deleted and GROUP_APPLY_GRPOUP_OUT is posted;
                                // otherwise GROUP_APPLY_GRPOUP_OUT_OTH carries the group and
                                // member ids. A missing memberId throws at the comparison and is
                                // printed.
                                case 64://移除群组成员通知
                                    Log.i("info", "onMessage: ===64====" + imMessage.toString());
                                    try {
                                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(imMessage.getContent());
                                        String groupid = json.getString("groupId");
                                        String destid = json.getString("memberId");
                                        if (destid.equals(ToolsUtils.getMyUserId())) {
                                            //自己被踢出群聊
                                            ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupid));
                                            if (mImGroupEntivity != null) {
                                                mImGroupEntivity.delete();
                                            }
                                            EventBus.getDefault().post(new EventBusTypeData(EventBusType.GROUP_APPLY_GRPOUP_OUT, groupid));
                                        } else {
                                            List<GroupFriendEntivity> groupFriendEntivities2 = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=? ", groupid, destid);
                                            // The member rows pass through groupUserRemoval before
                                            // the first remaining one is deleted; a null or empty
                                            // result deletes nothing, but the post still goes out.
                                            groupFriendEntivities2 = ToolsUtils.groupUserRemoval(groupFriendEntivities2);
                                            if (groupFriendEntivities2 != null && groupFriendEntivities2.size() > 0) {
                                                groupFriendEntivities2.get(0).delete();
                                            }
                                            EventBus.getDefault().post(new EventBusTypeData(EventBusType.GROUP_APPLY_GRPOUP_OUT_OTH, groupid, destid));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Types 163 and 164 become display type 39 and 166 becomes 41,
                                // each with the device clock as receive time and the post,
                                // convert, save order, wrapped in a try so a failure is only
                                // printed.
                                case 163:
                                    Log.i("wgd_audio", "onMessage: ===start====" + imMessage.toString());
                                    try {
                                        imMessage.setType(39);
                                        imMessage.setReceiveTime(System.currentTimeMillis());
                                        EventBus.getDefault().post(imMessage);
                                        MessageEntivity messageEntivity167 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                        imMessage.save();
                                        if (messageEntivity167 != null) {
                                            EventBus.getDefault().post(messageEntivity167);
                                        } else {
                                            EventBus.getDefault().post(1003);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 164:
                                    Log.i("info", "onMessage: ===164====" + imMessage.toString());
                                    try {
                                        imMessage.setType(39);
                                        imMessage.setReceiveTime(System.currentTimeMillis());
                                        EventBus.getDefault().post(imMessage);
                                        MessageEntivity messageEntivity167 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                        imMessage.save();
                                        if (messageEntivity167 != null) {
                                            EventBus.getDefault().post(messageEntivity167);
                                        } else {
                                            EventBus.getDefault().post(1003);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 166:
                                    Log.i("info", "onMessage: ===166====" + imMessage.toString());
                                    try {
                                        imMessage.setType(41);
                                        imMessage.setReceiveTime(System.currentTimeMillis());
                                        EventBus.getDefault().post(imMessage);
                                        MessageEntivity messageEntivity167 = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 2);
                                        imMessage.save();
                                        if (messageEntivity167 != null) {
                                            EventBus.getDefault().post(messageEntivity167);
                                        } else {
                                            EventBus.getDefault().post(1003);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Type 168 only posts CHAT_ADVD_168.
                                case 168:
                                    Log.i("info", "onMessage: ===168====" + imMessage.toString());
                                    try {
                                        EventBus.getDefault().post(EventBusType.CHAT_ADVD_168);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // On this path type 1000 is only logged, and any unlisted type is
                                // ignored without saving.
                                case 1000:
                                    Log.i("wgd_1000", "onMessage: ===1000====" + imMessage.toString());
                                    break;
                                default:
                                    break;
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the class name of the top activity in the most recent task, asking the system for at
     * most one task; returns null when the list is null or empty.
     */
    private static String getRunningActivityName(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> mTasks = mActivityManager.getRunningTasks(1);
        if (mTasks == null || mTasks.isEmpty()) {
            return null;
        }
        String runningActivity = mTasks.get(0).topActivity.getClassName();
        return runningActivity;
    }

    /**
     * Returns true when a friend row belongs to the sender, is flagged is_black "1" and has an id
     * equal to destid. Example: fromid 20 and destid 10 match a row with currentid 20, is_black 1
     * and id 10; with no such row the result is false.
     */
    private static boolean isBlack(ImMessage mImMessage) {
        boolean is = true;
        List<ImFriendEntivity> imFriendEntivities = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", "" + mImMessage.getFromid(), "1");
        for (int i = 0; i < imFriendEntivities.size(); i++) {
            ImFriendEntivity imFriendEntivity = imFriendEntivities.get(i);
            if (("" + imFriendEntivity.getId()).equals("" + mImMessage.getDestid())) {
                return is;
            }
        }
        is = false;
        return is;
    }
    /**
     * Only fromType 1 is checked: the result is true when no friend row has currentid equal to
     * fromid and id equal to destid, unless the type is 41. Any other fromType returns false.
     * Example: fromType 1, fromid 20, destid 10 and no such row gives true for a type 2 message
     * but false for type 41.
     */
    private static boolean notfriend(ImMessage mImMessage) {
        boolean is = false;
        if (1 == mImMessage.getFromType()) {
            List<ImFriendEntivity> imFriendEntivities = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and id=?", "" + mImMessage.getFromid(), "" + mImMessage.getDestid());
            if (imFriendEntivities == null || imFriendEntivities.size() <= 0) {

                Integer messageType = mImMessage.getMessageType();
                switch (messageType) {
                    case 41:
                        //付款请求不受好友关系限制
                        break;
                    default:
                        is = true;
                        break;
                }
            }
        }
        return is;
    }
}
