/*
 * Models one like on a feed post: who gave it, their name and avatar, and when. It extends
 * SugarRecord, so each like can be saved as its own local row. MyCircleItem.ListBean holds likes
 * in a list that Sugar ignores, so likes are stored apart from the post.
 */
package com.cyleto.im.samim.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

/**
 * 动态的一个赞
 */
public class FeedPraisesEntity extends SugarRecord {

    /**
     * The accessors are named getFId and setFId, but Gson and Sugar work from the field name fId
     * itself.
     */
    @Expose
    private String fId;
    @Expose
    private String createTime;
    @Expose
    private String userId;
    @Expose
    private String userName;
    @Expose
    private String userHeadUrl;

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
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
}
