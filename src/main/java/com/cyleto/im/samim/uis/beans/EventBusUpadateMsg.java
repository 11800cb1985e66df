/*
 * Carries a list index and the changed message. Both are fixed at construction and only read
 * afterwards.
 */
package com.cyleto.im.samim.uis.beans;

import com.cyleto.im.samim.entities.ImMessage;

/**
 * 列表中第 code 项消息改变的事件
 */
public class EventBusUpadateMsg {

    private int code;
    private ImMessage imMessage;

    public EventBusUpadateMsg(int code, ImMessage imMessage) {
        this.code = code;
        this.imMessage = imMessage;
    }

    public int getCode() {
        return code;
    }

    public ImMessage getImMessage() {
        return imMessage;
    }
}
