/*
 * Holds the single info string of an error payload and exposes it only through a getter.
 */
package com.yuyh.library.utils;

/**
 * 错误返回中 data 的内容：{"info":"..."}
 */
public class ErrorDataBean {

    private String info;

    public String getInfo() {
        return info;
    }
}
