/*
 * Mutable state of the open comment box. Both positions start at -1 and commentType starts null
 * until set. getReplyUserid returns "" rather than null when there is no reply target.
 */
package com.cyleto.im.samim.mvp.modle;

/**
 * 打开评论框时的位置：第几条动态、第几条评论，以及是评论还是回复（回复时 replyUser 为被回复的人）
 */
public class CommentConfig {

    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition = -1;
    public int commentPosition = -1;
    public Type commentType;
    public User replyUser;

    public String getReplyUserid() {
        return replyUser == null ? "" : replyUser.getId();
    }
}
