/*
 * Read-only. newMsg is a plain string, so it needs its own parse step before its fields can be
 * read.
 */
package com.cyleto.im.samim.uis.beans;

/**
 * 会话列表的一项，newMsg 为最新一条消息的 JSON
 */
public class SessionBean {

    private String newMsg;

    public String getNewMsg() {
        return newMsg;
    }
}
