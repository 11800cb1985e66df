/*
 * Models one comment on a feed post, with its author and the person replied to. Because it extends
 * SugarRecord, each comment can be stored as its own local row, with these fields as columns.
 * MyCircleItem.ListBean holds its comments in a list that Sugar ignores, so comments are saved
 * apart from the post. Every value is text, the creation time included, so any ordering by time
 * must parse it first.
 */
package com.cyleto.im.samim.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

/**
 * 动态的一条评论；replyUser* 为被回复的人
 */
public class CommontsEntity extends SugarRecord {

    /**
     * Field names serve as JSON keys for Gson and as Sugar column names, so renaming one breaks
     * both mappings unless a serialized name is given.
     */
    @Expose
    private String ceid;
    @Expose
    private String commentText;
    @Expose
    private String createTime;
    @Expose
    private String userId;
    @Expose
    private String userName;
    @Expose
    private String userHeadUrl;
    @Expose
    private String replyUserId;
    @Expose
    private String replyUserName;
    @Expose
    private String replyUserHeadUrl;

    public String getCeid() {
        return ceid;
    }

    public void setCeid(String ceid) {
        this.ceid = ceid;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyUserHeadUrl() {
        return replyUserHeadUrl;
    }

    public void setReplyUserHeadUrl(String replyUserHeadUrl) {
        this.replyUserHeadUrl = replyUserHeadUrl;
    }
}
