/*
 * Converts chat messages between the socket JSON form and local records. Outgoing messages are
 * serialized field by field; incoming JSON becomes an unsaved ImMessage with fromid and destid
 * swapped and a uniqueness key that starts with the current user id. ImMessageToMessageEntivity
 * then finds or creates the matching conversation-list row, keyed by the current user, a session
 * destid from sessionDestid and a kind marker from rowUniqueness, updates it and saves it; the
 * SessionBean overload does so only when the message is newer than the stored row. Circle
 * notifications are stored separately as CircleNums records.
 */
package com.cyleto.im.samim.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.CircleNums;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.TipEntity;
import com.cyleto.im.samim.uis.beans.SessionBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * socket 消息与本地实体的转换
 * <p>
 * 线上的消息 JSON：msgId, fromId(发送者), destId(接收者或群), fromType(1 单聊 2 群聊 3 系统 4 资讯),
 * messageType, content(字符串，结构化内容是其中的 JSON 文本), fromName, imageIconUrl, devType, sendTime,
 * fileUrl, userVoiceTime。收到时 fromid/destid 对调：ImMessage.fromid 为自己（单聊）或群，destid 为对方或发送者。
 */
public class IMMessageToJson {

    /**
     * 要发送的消息转为线上 JSON
     */
    public static JSONObject changeJSONObject(ImMessage imMessage) {
        // A JSONException is only logged, so the caller may get an object missing the fields after
        // the one that failed.
        JSONObject object = new JSONObject();
        try {
            object.put("msgId", imMessage.getMsgId());
            object.put("fromId", imMessage.getFromid());
            object.put("destId", imMessage.getDestid());
            object.put("fromType", imMessage.getFromType());
            object.put("messageType", imMessage.getMessageType());
            object.put("content", imMessage.getContent());
            object.put("fromName", imMessage.getFromname());
            object.put("imageIconUrl", imMessage.getImageIconUrl());
            object.put("devType", imMessage.getDevType());
            object.put("sendTime", imMessage.getSendTime());
            object.put("fileUrl", imMessage.getFileUrl());
            // Sent as a double; the float is widened, e.g. 3.5f becomes 3.5.
            object.put("userVoiceTime", (double) imMessage.getUserVoiceTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 收到的线上 JSON 转为 ImMessage（未保存），解析失败返回 null
     */
    public static ImMessage jsonToImMessage(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            ImMessage imMessage = new ImMessage();
            imMessage.setMsgId(object.optString("msgId"));
            // Ids are swapped on receipt: the sender lands in destid and the addressee (self or
            // the group) in fromid; a missing id becomes 0.
            imMessage.setFromid(object.optLong("destId"));
            imMessage.setDestid(object.optLong("fromId"));
            int fromType = object.optInt("fromType");
            imMessage.setFromType(fromType);
            int messageType = object.optInt("messageType");
            imMessage.setMessageType(messageType);
            Object content = object.opt("content");
            // A nested object or array is kept as its JSON text, a JSON null or missing field
            // becomes the empty string.
            imMessage.setContent(content == null || content == JSONObject.NULL ? "" : content.toString());
            imMessage.setFromname(object.optString("fromName"));
            imMessage.setImageIconUrl(object.optString("imageIconUrl"));
            imMessage.setDevType(object.optInt("devType"));
            imMessage.setVersion(object.optInt("version"));
            imMessage.setGeoId(object.optInt("geoId"));
            imMessage.setStatus(object.optInt("status"));
            long now = System.currentTimeMillis();
            // A missing sendTime takes the same now that is stored as receiveTime.
            imMessage.setSendTime(object.optLong("sendTime", now));
            imMessage.setReceiveTime(now);
            imMessage.setUserVoiceTime((float) object.optDouble("userVoiceTime", 0));
            String fileUrl = object.optString("fileUrl", "");
            // For message types 3 and 31 with no fileUrl, the content string is used as the file
            // URL.
            if (TextUtils.isEmpty(fileUrl) && (messageType == 3 || messageType == 31)) {
                fileUrl = imMessage.getContent();
            }
            imMessage.setFileUrl(fileUrl);
            imMessage.setRead(false);
            String me = ToolsUtils.getMyUserId();
            if (fromType == 1) {
                // For single chat the peer is whichever id is not self, e.g. me=5, fromid=5,
                // destid=9 gives "5_9"; sessionDestid later reads the peer back from the part
                // after the last underscore.
                long peer = String.valueOf(imMessage.getDestid()).equals(me) ? imMessage.getFromid() : imMessage.getDestid();
                imMessage.setUniqueness(me + "_" + peer);
            } else if (fromType == 2) {
                // Group key is self, two underscores, then the group id held in fromid, e.g.
                // "5__12".
                imMessage.setUniqueness(me + "__" + imMessage.getFromid());
            } else if (fromType == 3) {
                imMessage.setUniqueness(me + "___");
            } else {
                // Every fromType other than 1, 2 and 3 shares one fixed key.
                imMessage.setUniqueness("____");
            }
            return imMessage;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 更新（没有就新建）会话列表中这条消息所在的一行并返回它。
     * type 1：自己发的或已读的消息，不加未读数；其他：收到的消息，未读数加一（正在看的会话除外）。
     * 行的 fromid 为自己；destid 为对方、群，系统通知为通知的发起人（转群通知为群）；
     * uniqueness 为 "_"（单聊）、"__"（群聊）、"自己id___"（系统）、"____"（资讯）。
     */
    public static MessageEntivity ImMessageToMessageEntivity(ImMessage imMessage, int type) {
        // Nothing is done without a logged-in user id, since it keys every row and is parsed as a
        // long below.
        if (imMessage == null || TextUtils.isEmpty(ToolsUtils.getMyUserId())) {
            return null;
        }
        String me = ToolsUtils.getMyUserId();
        int fromType = imMessage.getFromType();
        // A null messageType counts as 0.
        int messageType = imMessage.getMessageType() == null ? 0 : imMessage.getMessageType();
        long destid = sessionDestid(imMessage, me);
        String uniqueness = rowUniqueness(fromType, me);

        List<MessageEntivity> rows;
        // System notifications also match on type, so each notification type gets its own row per
        // destid; other kinds keep one row per peer or group.
        if (fromType == 3) {
            rows = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=? and type=?",
                    me, String.valueOf(destid), uniqueness, String.valueOf(messageType));
        } else {
            rows = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?",
                    me, String.valueOf(destid), uniqueness);
        }
        MessageEntivity row;
        // When several rows match, only the first returned is updated.
        if (rows != null && rows.size() > 0) {
            row = rows.get(0);
        } else {
            // A new row starts pinned only if a TipEntity exists for this user, destid and
            // fromType.
            row = new MessageEntivity(uniqueness);
            row.setFromid(Long.parseLong(me));
            row.setDestid(destid);
            row.setCurrentuserid(Long.parseLong(me));
            List<TipEntity> tops = TipEntity.find(TipEntity.class, "user_id=? and dest_id=? and dest_type=?",
                    me, String.valueOf(destid), String.valueOf(fromType));
            row.setIstop(tops != null && tops.size() > 0 ? 1 : 0);
        }
        // Only type 1 counts as sent; any other value is handled as a received message.
        boolean sent = type == 1;
        row.setContent(imMessage.getContent());
        row.setType(messageType);
        row.setFromType(fromType);
        row.setFromtype(fromType);
        // A zero or negative sendTime is replaced by the current time.
        row.setTime(imMessage.getSendTime() > 0 ? imMessage.getSendTime() : System.currentTimeMillis());
        // isreceive is 0 for message type 59, otherwise 2 when sent and 1 when received.
        row.setIsreceive(messageType == 59 ? 0 : (sent ? 2 : 1));
        fillNickAndHead(row, imMessage, fromType, destid, sent);
        // The unread count grows only for received messages outside the session in App.destid,
        // e.g. with App.destid 9 a received message for destid 9 leaves the count unchanged.
        if (!sent && App.destid != destid) {
            row.setMessageNum(row.getMessageNum() + 1);
        }
        // Saved on every call, whether the row was found or new.
        row.save();
        return row;
    }

    /**
     * 登录后收到的会话列表（1000）：只在这条最新消息比本地那一行新时更新
     */
    public static MessageEntivity ImMessageToMessageEntivity(ImMessage imMessage, int type, SessionBean sessionBean) {
        if (imMessage == null || sessionBean == null) {
            return null;
        }
        String me = ToolsUtils.getMyUserId();
        List<MessageEntivity> rows = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?",
                me, String.valueOf(sessionDestid(imMessage, me)), rowUniqueness(imMessage.getFromType(), me));
        // The stored row wins when its time is at least the message's sendTime, so equal times do
        // not trigger an update.
        if (rows != null && rows.size() > 0 && rows.get(0).getTime() >= imMessage.getSendTime()) {
            return rows.get(0);
        }
        // When destid, which after the swap in jsonToImMessage holds the sender, equals self, the
        // message is treated as sent and adds no unread count.
        return ImMessageToMessageEntivity(imMessage, ("" + imMessage.getDestid()).equals(me) ? 1 : type);
    }

    /**
     * 朋友圈通知（36 好友新动态，37/38 点赞评论，49 礼物）存为未读的 CircleNums；
     * content 若是 JSON 对象，其中的字段一并存入（如 fromuserimgurl）
     */
    public static CircleNums ImMessageToCircleNum(ImMessage imMessage) {
        // Content that does not parse as a JSON object is logged and leaves object null, giving an
        // empty CircleNums.
        JsonObject object = null;
        try {
            object = new Gson().fromJson(imMessage.getContent(), JsonObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (object != null) {
            // The content's id field is dropped so it is not mapped onto the CircleNums.
            object.remove("id");
        }
        CircleNums circleNums = object == null ? new CircleNums() : new Gson().fromJson(object, CircleNums.class);
        // These fields override anything from content: owner is self, type is the message type
        // (null as 0), and the record starts unread.
        circleNums.setUnicid(ToolsUtils.getMyUserId());
        circleNums.setType(imMessage.getMessageType() == null ? 0 : imMessage.getMessageType());
        circleNums.setIsread("0");
        // The message icon is used only when content supplied no fromuserimgurl.
        if (TextUtils.isEmpty(circleNums.getFromuserimgurl())) {
            circleNums.setFromuserimgurl(imMessage.getImageIconUrl());
        }
        circleNums.save();
        return circleNums;
    }

    /**
     * 会话行的 destid：单聊为对方，群聊为群（都取自 uniqueness 的后半），系统和资讯为消息的 destid，
     * 转群通知（52）为内容里的 groupId
     */
    private static long sessionDestid(ImMessage imMessage, String me) {
        // For single and group chat the id after the last underscore of uniqueness is used, e.g.
        // "5_9" gives 9 and "5__12" gives 12; an empty or non-numeric tail falls back to whichever
        // of fromid and destid is not self, with null as 0.
        int fromType = imMessage.getFromType();
        if (fromType == 1 || fromType == 2) {
            String uniqueness = imMessage.getUniqueness();
            if (uniqueness != null && uniqueness.lastIndexOf('_') >= 0) {
                try {
                    return Long.parseLong(uniqueness.substring(uniqueness.lastIndexOf('_') + 1));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            Long peer = String.valueOf(imMessage.getFromid()).equals(me) ? imMessage.getDestid() : imMessage.getFromid();
            return peer == null ? 0 : peer;
        }
        // For system message type 52 a groupId in the JSON content takes precedence; a missing
        // field or unparsable content falls through to destid.
        if (fromType == 3 && imMessage.getMessageType() != null && imMessage.getMessageType() == 52) {
            try {
                JsonObject content = new Gson().fromJson(imMessage.getContent(), JsonObject.class);
                if (content != null && content.has("groupId")) {
                    return content.get("groupId").getAsLong();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null destid becomes 0.
        return imMessage.getDestid() == null ? 0 : imMessage.getDestid();
    }

    /**
     * Marker stored in the uniqueness column, one to four underscores by kind; only the system
     * marker carries the user id, e.g. me=5 gives "5___".
     */
    private static String rowUniqueness(int fromType, String me) {
        switch (fromType) {
            case 1:
                return "_";
            case 2:
                return "__";
            case 3:
                return me + "___";
            default:
                return "____";
        }
    }

    /**
     * 单聊取好友的显示名和头像，群聊取群名和群头像；取不到时用收到的消息里的发送者
     */
    private static void fillNickAndHead(MessageEntivity row, ImMessage imMessage, int fromType, long destid, boolean sent) {
        // A friend or group found locally wins and ends the method.
        if (fromType == 1) {
            ImFriendEntivity friend = ToolsUtils.getMyFriendForId(destid);
            if (friend != null) {
                row.setNick(ToolsUtils.getNick(friend));
                row.setImgUrl(friend.getHeadUrl());
                return;
            }
        } else if (fromType == 2) {
            ImGroupEntivity group = ImGroupEntivity.findById(ImGroupEntivity.class, destid);
            if (group != null) {
                row.setNick(group.getName());
                row.setImgUrl(group.getHeadUrl());
                return;
            }
        }
        // Otherwise the sender name and icon from the message are used, except for sent single or
        // group messages, which keep whatever nick and image the row already has.
        if (!sent || fromType == 3) {
            row.setNick(imMessage.getFromname());
            row.setImgUrl(imMessage.getImageIconUrl());
        }
    }
}
