/*
 * One wallet service: a type code, a name and an int icon, all set at construction and read-only
 * afterwards.
 */
package com.cyleto.im.samim.uis.beans;

/**
 * 钱包页的一个服务
 */
public class WalletWXItemBean {

    private int type;
    private String name;
    private int icon;

    public WalletWXItemBean(int type, String name, int icon) {
        this.type = type;
        this.name = name;
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
