/*
 * A read-only card payload: the contact id, avatar address and nickname, none of which can change
 * once filled.
 */
package com.cyleto.im.samim.uis.beans;

/**
 * 名片消息的内容
 */
public class FriendmpBean {

    private String contactId;
    private String headUrl;
    private String nickName;

    public String getContactId() {
        return contactId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }
}
