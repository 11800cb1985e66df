/*
 * A Sugar ORM record of one friend-feed notice for the logged-in user. Only unicid, type, isread
 * and fromuserimgurl have setters. userName, text, feedId and feedImgs can be filled only by Gson
 * parsing or when Sugar loads a saved row.
 */
package com.cyleto.im.samim.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

/**
 * 本地记录：朋友圈的一条通知。type 为消息类型（36 好友发了新动态）
 */
public class CircleNums extends SugarRecord {

    @Expose
    private String unicid;//所属的当前用户id
    /**
     * A plain int, so a record made without a type reads as 0.
     */
    @Expose
    private int type;
    /**
     * Read state is stored as text, so compare it with the strings "0" and "1", not with a
     * boolean.
     */
    @Expose
    private String isread;//"0" 未读 "1" 已读
    @Expose
    private String fromuserimgurl;
    @Expose
    private String userName;
    @Expose
    private String text;
    @Expose
    private String feedId;
    /**
     * Image addresses are kept as one string, exactly as received.
     */
    @Expose
    private String feedImgs;

    public String getUnicid() {
        return unicid;
    }

    public void setUnicid(String unicid) {
        this.unicid = unicid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getFromuserimgurl() {
        return fromuserimgurl;
    }

    public void setFromuserimgurl(String fromuserimgurl) {
        this.fromuserimgurl = fromuserimgurl;
    }

    public String getUserName() {
        return userName;
    }

    public String getText() {
        return text;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getFeedImgs() {
        return feedImgs;
    }
}
