/*
 * Comment built locally and fixed at construction: an id, the text and the reply target or null.
 * CirclePresenter.addComment creates it with the current millisecond time as its id.
 */
package com.cyleto.im.samim.mvp.modle;

/**
 * 新加的一条评论；toReplyUser 为被回复的人，没有时为 null
 */
public class CommentItem {

    private String id;
    private String content;
    private User toReplyUser;

    public CommentItem(String id, String content, User toReplyUser) {
        this.id = id;
        this.content = content;
        this.toReplyUser = toReplyUser;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public User getToReplyUser() {
        return toReplyUser;
    }
}
