/*
 * Immutable pair of an int uid and a display name.
 */
package com.cyleto.im.samim.sound;

/**
 * 频道内的用户：声网 uid 与显示名
 */
public class User {
    public final int uid;
    public final String name;

    public User(int uid, String name) {
        this.uid = uid;
        this.name = name;
    }
}
