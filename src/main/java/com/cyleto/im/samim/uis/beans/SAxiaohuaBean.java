/*
 * One entry with a title and body text, both read-only and null if not filled.
 */
package com.cyleto.im.samim.uis.beans;

/**
 * 一条笑话
 */
public class SAxiaohuaBean {

    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
