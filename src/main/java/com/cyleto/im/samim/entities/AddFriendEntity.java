/*
 * Holds one info string that only a reflective parser can set.
 */
package com.cyleto.im.samim.entities;

/**
 * 好友申请的返回
 */
public class AddFriendEntity {

    private String info;

    public String getInfo() {
        return info;
    }
}
