/*
 * Stores one chat background per user and conversation as a Sugar ORM record, which is saved and
 * queried through SugarRecord's own methods.
 */
package com.cyleto.im.samim.uis.beans;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

/**
 * 本地记录：某个会话的聊天背景
 */
public class BGchat extends SugarRecord {

    @Expose
    private String creatid;//用户id
    /**
     * The two keys have setters only. The background is the one value read back.
     */
    @Expose
    private String sessionid;//会话，如 "2_群id"
    @Expose
    private String bgchat;//背景图

    public void setCreatid(String creatid) {
        this.creatid = creatid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getBgchat() {
        return bgchat;
    }

    public void setBgchat(String bgchat) {
        this.bgchat = bgchat;
    }
}
