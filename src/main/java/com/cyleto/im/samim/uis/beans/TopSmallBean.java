/*
 * One entry made of a name, an int icon and a url, all set at construction. Only name and icon
 * have getters, so url is stored but never read back through this type.
 */
package com.cyleto.im.samim.uis.beans;

/**
 * 消息页顶部的一个入口
 */
public class TopSmallBean {

    private String name;
    private int icon;
    private String url;

    public TopSmallBean(String name, int icon, String url) {
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
