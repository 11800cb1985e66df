/*
 * Keeps a user's background for all conversations as a Sugar ORM record. The user key can only be
 * set; only the path is read back.
 */
package com.cyleto.im.samim.uis.beans;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

/**
 * 本地记录：全部会话的聊天背景
 */
public class BGsetAll extends SugarRecord {

    @Expose
    private String creatid;//用户id
    @Expose
    private String bgpath;//背景图

    public void setCreatid(String creatid) {
        this.creatid = creatid;
    }

    public String getBgpath() {
        return bgpath;
    }

    public void setBgpath(String bgpath) {
        this.bgpath = bgpath;
    }
}
