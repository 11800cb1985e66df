package com.cyleto.im.samim.utils;

/**
 * EventBus 事件：类型码 + 字符串数据
 */
public class EventBusTypeData {

    private int type;
    private String msg;
    private String other;

    public EventBusTypeData(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public EventBusTypeData(int type, String msg, String other) {
        this.type = type;
        this.msg = msg;
        this.other = other;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
