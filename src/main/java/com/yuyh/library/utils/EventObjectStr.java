/*
 * An event pairing an integer type with a string message; both are set only in the constructor,
 * and no setters exist.
 */
package com.yuyh.library.utils;

/**
 * EventBus 事件：类型 + 字符串信息
 */
public class EventObjectStr {

    private int type;
    private String info;

    public EventObjectStr(int type, String info) {
        this.type = type;
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }
}
