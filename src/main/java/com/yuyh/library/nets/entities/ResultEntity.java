/*
 * Holds the response envelope's integer code and its raw JSON data, with getters only and no
 * setters.
 */
package com.yuyh.library.nets.entities;

import com.google.gson.JsonElement;

/**
 * 接口返回的外层数据：{"code":0,"data":...}
 */
public class ResultEntity {

    private int code;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public JsonElement getData() {
        return data;
    }
}
