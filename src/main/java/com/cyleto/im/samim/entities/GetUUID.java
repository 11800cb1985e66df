/*
 * Holds one UUID value parsed from a message; the field name must match the key exactly.
 */
package com.cyleto.im.samim.entities;

/**
 * 异地登录消息的内容，UUID 为新登录设备的id
 */
public class GetUUID {

    private String UUID;

    public String getUUID() {
        return UUID;
    }
}
