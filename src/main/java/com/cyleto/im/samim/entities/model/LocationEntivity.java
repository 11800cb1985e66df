/*
 * Read-only location message content: a map snapshot address, a text address and two doubles, lat
 * and lut. The doubles default to 0.0 when the reply lacks them, so a real 0.0 cannot be told
 * apart from a missing value.
 */
package com.cyleto.im.samim.entities.model;

/**
 * 位置消息的内容：地图截图地址、地址、纬度、经度
 */
public class LocationEntivity {

    private String url;
    private String addr;
    private double lat;
    private double lut;

    public String getUrl() {
        return url;
    }

    public String getAddr() {
        return addr;
    }

    public double getLat() {
        return lat;
    }

    public double getLut() {
        return lut;
    }
}
