/*
 * Immutable event payload pairing an integer type code with a message string and an optional extra
 * string, all set once by a constructor; only type and msg have getters.
 */
package com.cyleto.im.samim.utils;

/**
 * EventBus 事件：类型码 + 字符串数据
 */
public class EventBusTypeData {

    private int type;
    private String msg;
    private String extra;

    /**
     * The two-argument form leaves extra null.
     */
    public EventBusTypeData(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public EventBusTypeData(int type, String msg, String extra) {
        this.type = type;
        this.msg = msg;
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
