/*
 * Bundles a message's code, text, type and bubble name as strings, together with a list of Long
 * ids in aiteId. toString prints every field except MessageBubbleName.
 */
package com.cyleto.im.samim.entities;

import java.util.List;

public class MsgEntity {

    private String msgCodes;
    private String msgString;
    private String msgType;
    /**
     * The field name is capitalized, and the setter assigns it without this. because the parameter
     * name differs only in case.
     */
    private String MessageBubbleName;

    private List<Long> aiteId;

    @Override
    public String toString() {
        return "MsgEntity{" +
                "msgCodes='" + msgCodes + '\'' +
                ", msgString='" + msgString + '\'' +
                ", msgType='" + msgType + '\'' +
                ", aiteId=" + aiteId +
                '}';
    }

    public String getMessageBubbleName() {
        return MessageBubbleName;
    }

    public void setMessageBubbleName(String messageBubbleName) {
        MessageBubbleName = messageBubbleName;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<Long> getAiteId() {
        return aiteId;
    }

    public void setAiteId(List<Long> aiteId) {
        this.aiteId = aiteId;
    }

    public String getMsgCodes() {
        return msgCodes;
    }

    public void setMsgCodes(String msgCodes) {
        this.msgCodes = msgCodes;
    }

    public String getMsgString() {
        return msgString;
    }

    public void setMsgString(String msgString) {
        this.msgString = msgString;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
