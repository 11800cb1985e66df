/*
 * The error code is kept as a string; data is the nested object whose info gives the error text.
 */
package com.cyleto.im.samim.entities;

import com.yuyh.library.utils.ErrorDataBean;

/**
 * 出错时的原始返回 {"code":..,"data":{"info":..}}
 */
public class AddFriendResultEntivity {

    private String code;
    private ErrorDataBean data;

    public String getCode() {
        return code;
    }

    public ErrorDataBean getData() {
        return data;
    }
}
