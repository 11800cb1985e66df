/*
 * Parses the data sent after login: the user's own profile, the friend list and the joined groups.
 * Any list missing from the reply stays null.
 */
package com.cyleto.im.samim.entities;

import java.util.List;

/**
 * 登录后的初始数据：本人资料、好友、我加入的群
 */
public class ReadyEntivity {

    private UserEntivity user;
    private List<ImFriendEntivity> friendsInfo;
    private List<ImGroupEntivity> groupsInfo;

    public UserEntivity getUser() {
        return user;
    }

    public List<ImFriendEntivity> getFriendsInfo() {
        return friendsInfo;
    }

    public List<ImGroupEntivity> getGroupsInfo() {
        return groupsInfo;
    }
}
