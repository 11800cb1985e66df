/*
 * The state of a room: a text status plus the same room data type FollowBean uses, so a room can
 * be opened from either in the same way.
 */
package com.cyleto.im.samim.uis.beans;

/**
 * 直播间状态。status 为 "1" 时在直播
 */
public class LiveAllData {

    private String status;
    private FollowBean.LiveDataBean liveData;

    public String getStatus() {
        return status;
    }

    public FollowBean.LiveDataBean getLiveData() {
        return liveData;
    }
}
