/*
 * User shown in comments, fixed at construction and read by CommentConfig.getReplyUserid and
 * CommentItem. Any of the three values is null if the caller passes null.
 */
package com.cyleto.im.samim.mvp.modle;

/**
 * 评论里的用户：id、名字、头像
 */
public class User {

    private String id;
    private String name;
    private String headUrl;

    public User(String id, String name, String headUrl) {
        this.id = id;
        this.name = name;
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
