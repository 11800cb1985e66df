/*
 * Carries the msgid of a message whose payment has completed.
 */
package com.cyleto.im.samim.entities;

/**
 * 付款完成的事件，msgid 为那条付款消息
 */
public class PayString {

    private String msgid;

    public PayString(String msgid) {
        this.msgid = msgid;
    }

    public String getMsgid() {
        return msgid;
    }
}
