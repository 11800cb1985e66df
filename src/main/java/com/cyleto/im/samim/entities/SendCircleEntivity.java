/*
 * Keeps the single info text returned after a post is published.
 */
package com.cyleto.im.samim.entities;

/**
 * 发布动态的返回
 */
public class SendCircleEntivity {

    private String info;

    public String getInfo() {
        return info;
    }
}
