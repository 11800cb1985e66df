/*
 * Read-only; its single info string stays null unless it is filled.
 */
package com.cyleto.im.samim.uis.beans;

/**
 * 投诉的返回
 */
public class ReportResultBean {

    private String info;

    public String getInfo() {
        return info;
    }
}
