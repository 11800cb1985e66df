/*
 * Persists through SugarRecord a pair of @Expose strings, msgid and uniqueness, with plain
 * accessors; the only constructor is the implicit no-argument one.
 */
package com.cyleto.im.samim.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

public class ReadedEntity extends SugarRecord {

    @Expose
    private String msgid;//消息接受者Id/消息发送者id(已读数据包括对方接收到了）
    @Expose
    private String uniqueness;//唯一

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }
}
