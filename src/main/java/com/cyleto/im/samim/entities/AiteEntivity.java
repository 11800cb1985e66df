/*
 * A Sugar ORM record, so it gets an id and save and find methods from SugarRecord. @Expose keeps
 * both fields when Gson filters by that annotation.
 */
package com.cyleto.im.samim.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

/**
 * 群里有人@我：msgId 为那条消息，destId 为所在的群
 */
public class AiteEntivity extends SugarRecord {

    @Expose
    private String msgId;//@我的消息id
    @Expose
    private Long destId;//群id

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getDestId() {
        return destId;
    }

    public void setDestId(Long destId) {
        this.destId = destId;
    }
}
