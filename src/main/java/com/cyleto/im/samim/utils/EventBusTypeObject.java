/*
 * Immutable event payload carrying an integer type code, a uid string and a session type string,
 * all set once in the constructor and read back unchanged through getters.
 */
package com.cyleto.im.samim.utils;

/**
 * EventBus 事件：类型码 + 用户/会话 id + 附带字符串
 */
public class EventBusTypeObject {

    private int type;
    private String uid;
    private String sessiontype;

    public EventBusTypeObject(int type, String uid, String sessiontype) {
        this.type = type;
        this.uid = uid;
        this.sessiontype = sessiontype;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getSessiontype() {
        return sessiontype;
    }
}
