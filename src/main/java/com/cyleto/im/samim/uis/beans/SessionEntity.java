/*
 * Wraps the session list; sessions stays null unless it is filled, so check it before iterating.
 */
package com.cyleto.im.samim.uis.beans;

import java.util.List;

/**
 * 会话列表消息(1000)的内容
 */
public class SessionEntity {

    private List<SessionBean> sessions;

    public List<SessionBean> getSessions() {
        return sessions;
    }
}
