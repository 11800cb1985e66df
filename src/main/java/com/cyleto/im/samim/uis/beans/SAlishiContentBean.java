/*
 * One entry, read-only and Serializable. Year, month and day are separate strings that are never
 * parsed into a date, so callers format them for display.
 */
package com.cyleto.im.samim.uis.beans;

import java.io.Serializable;

/**
 * 历史上的今天的一条
 */
public class SAlishiContentBean implements Serializable {

    private String year;
    private String month;
    private String day;
    private String title;
    private String img;

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
