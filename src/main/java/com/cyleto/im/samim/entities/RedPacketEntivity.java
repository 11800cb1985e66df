/*
 * Holds one red packet as parsed from a reply or from a red-packet message body: the sender, note,
 * type, status, count and the command and limituser values. Every field is text with a getter
 * only, so status and type checks compare strings such as "3".
 */
package com.cyleto.im.samim.entities;

import java.io.Serializable;

/**
 * 红包；也是红包消息(17/24)的内容。status：1 可领，2 已领完，3 已过期
 */
public class RedPacketEntivity implements Serializable {

    private String redPacketId;
    private String msg;
    private String command;
    private String redPacketType;//1 拼手气 2 普通 3 口令
    private String status;
    private String headUrl;
    private String name;
    private String redPacketContent;
    /**
     * Text, so the count needs parsing before any arithmetic.
     */
    private String redPacketCount;
    private String limituser;

    public String getRedPacketId() {
        return redPacketId;
    }

    public String getMsg() {
        return msg;
    }

    public String getCommand() {
        return command;
    }

    public String getRedPacketType() {
        return redPacketType;
    }

    public String getStatus() {
        return status;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public String getRedPacketContent() {
        return redPacketContent;
    }

    public String getRedPacketCount() {
        return redPacketCount;
    }

    public String getLimituser() {
        return limituser;
    }
}
