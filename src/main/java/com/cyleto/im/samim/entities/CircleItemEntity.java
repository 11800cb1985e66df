/*
 * Gson model of one feed post: author, text, media, time, likes and comments. Every field carries
 * @Expose, so a Gson set to exclude fields without that annotation still reads them all. There are
 * no setters, so only parsing fills the object.
 */
package com.cyleto.im.samim.entities;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 一条动态的详情
 */
public class CircleItemEntity {

    @Expose
    private String feedId;
    @Expose
    private String userId;
    @Expose
    private String userName;
    @Expose
    private String userHeadUrl;
    @Expose
    private String feedText;
    @Expose
    private String feedImgs;//逗号分隔的图片地址
    @Expose
    private String feedVideo;
    @Expose
    private String createTime;
    /**
     * Gson leaves a list null when its key is missing, so check for null before iterating.
     */
    @Expose
    private List<FeedPraisesEntity> imFeedPraises;
    /**
     * Comments arrive already parsed into CommontsEntity objects, nested inside the post.
     */
    @Expose
    private List<CommontsEntity> imFeedComments;

    public String getFeedId() {
        return feedId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public String getFeedText() {
        return feedText;
    }

    public String getFeedImgs() {
        return feedImgs;
    }

    public String getFeedVideo() {
        return feedVideo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<FeedPraisesEntity> getImFeedPraises() {
        return imFeedPraises;
    }

    public List<CommontsEntity> getImFeedComments() {
        return imFeedComments;
    }
}
