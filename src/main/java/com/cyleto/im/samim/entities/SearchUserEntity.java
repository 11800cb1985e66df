/*
 * Holds a list of users, reused for user search and for group members.
 */
package com.cyleto.im.samim.entities;

import java.util.List;

/**
 * 用户列表（搜索用户、群成员）
 */
public class SearchUserEntity {

    private List<ImFriendEntivity> info;

    public List<ImFriendEntivity> getInfo() {
        return info;
    }
}
