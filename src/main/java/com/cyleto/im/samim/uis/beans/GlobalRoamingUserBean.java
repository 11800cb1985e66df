/*
 * One user found by roaming. It is read-only, and Serializable so it can be handed to another
 * screen.
 */
package com.cyleto.im.samim.uis.beans;

import java.io.Serializable;

/**
 * 全球漫游找到的一个人
 */
public class GlobalRoamingUserBean implements Serializable {

    private String id;
    private String name;
    private String headUrl;
    private String sex;
    private String sign;
    /**
     * Latitude and longitude are strings. Parse them with Double.parseDouble before using them as
     * coordinates: an empty value throws NumberFormatException and a null one throws
     * NullPointerException.
     */
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
