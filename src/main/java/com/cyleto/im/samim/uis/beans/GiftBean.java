/*
 * A giftable item with a name and an int image value, both read-only.
 */
package com.cyleto.im.samim.uis.beans;

/**
 * 可送的一种礼物
 */
public class GiftBean {

    private String name;
    private int image;

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
