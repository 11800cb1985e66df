/*
 * Builds the JSON envelope that messages are sent in. createSimpleMsg fills it from shared state,
 * the call target App.rtcdestid and the current user id, with fixed sender fields. createMessage
 * instead takes every field from its arguments.
 */
package com.cyleto.im.samim.callmain;

import com.cyleto.im.samim.nets.PGNets;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.utils.ToolsUtils;

import org.json.JSONObject;

public class IMMessage {
    public static JSONObject createSimpleMsg(String sdp,int type)
    {
        JSONObject obj = new JSONObject();
        try {
        	
            obj.put("content", sdp);
            obj.put("destId", App.rtcdestid);
            obj.put("fromId", ToolsUtils.getMyUserId());
            obj.put("devType", 3);
            obj.put("fromName", "测试用户");
            obj.put("fromType", 1);
            // The avatar path is appended straight to SERVER, so SERVER needs its trailing slash.
            obj.put("imageIconUrl", PGNets.SERVER + "upload/avatar.png");
            obj.put("messageType", type);
            // msgId joins the millisecond time and a random fraction, as in "12345_0.678". Ids
            // made in the same millisecond are then told apart by the fraction.
            obj.put("msgId", System.currentTimeMillis()+"_"+Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public JSONObject createMessage(String content, long destId,int devType,long fromId,String fromName,int fromType, String imageIconUrl,int messageType,String msgId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("content", content);
            obj.put("destId", destId);
            obj.put("devType", devType);
            obj.put("fromId", fromId);
            obj.put("fromName", fromName);
            obj.put("fromType", fromType);
            obj.put("imageIconUrl", imageIconUrl);
            obj.put("messageType", messageType);
            obj.put("msgId", msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;

    }
}
