/*
 * Mutable recall message content that holds only msgid, with a plain getter and setter and no
 * checks.
 */
package com.cyleto.im.samim.entities.model;

/**
 * 撤回消息的内容，msgid 为被撤回的消息
 */
public class WithdrawEntity {

    private String msgid;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}
