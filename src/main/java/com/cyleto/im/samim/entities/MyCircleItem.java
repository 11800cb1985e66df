/*
 * Parses a page of feed posts. Each post holds text, comma-joined image addresses, a video, its
 * author, and its likes and comments. Each post is also a SugarRecord that can be cached locally
 * as a row of its own.
 */
package com.cyleto.im.samim.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈动态的一页
 */
public class MyCircleItem {

    /**
     * Null when the reply has no list key.
     */
    @Expose
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一条动态；本地缓存时赞与评论各自保存，不随动态存
     */
    public static class ListBean extends SugarRecord {

        @Expose
        private String lId;//"-1" 为相册页的首行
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
        /**
         * Splitting "a.jpg,b.jpg" on "," gives two entries, but an empty string still gives one
         * empty entry, so check for empty first.
         */
        @Expose
        private String feedImgs;//逗号分隔的图片地址
        @Expose
        private String feedVideo;
        @Expose
        private String createTime;
        /**
         * Starts as an empty list, so a post loaded by Sugar or parsed without this key has no
         * likes rather than null; an explicit JSON null or setImFeedPraises(null) does leave it
         * null.
         */
        @Expose
        @Ignore
        private List<FeedPraisesEntity> imFeedPraises = new ArrayList<>();
        /**
         * Has the same defaults as the likes list; Sugar skips it, so comments read from the
         * database must be attached with setImFeedComments.
         */
        @Expose
        @Ignore
        private List<CommontsEntity> imFeedComments = new ArrayList<>();

        public String getLId() {
            return lId;
        }

        public void setLId(String lId) {
            this.lId = lId;
        }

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

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public List<FeedPraisesEntity> getImFeedPraises() {
            return imFeedPraises;
        }

        public void setImFeedPraises(List<FeedPraisesEntity> imFeedPraises) {
            this.imFeedPraises = imFeedPraises;
        }

        public List<CommontsEntity> getImFeedComments() {
            return imFeedComments;
        }

        public void setImFeedComments(List<CommontsEntity> imFeedComments) {
            this.imFeedComments = imFeedComments;
        }
    }
}
