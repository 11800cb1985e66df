/*
 * Holds one page of saved favourites parsed from a reply: a list of entries, each with its id,
 * category, content, time and the sender's name and avatar.
 */
package com.cyleto.im.samim.entities;

import java.util.List;

/**
 * 我的收藏的一页
 */
public class ColactionEntity {

    /**
     * Stays null when the reply has no list key, so check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一条收藏。category：1 文字 2 图片 3 语音 4 视频
     */
    public static class ListBean {
        private String id;
        /**
         * Kept as text, so a test for images compares with "2", not the number 2.
         */
        private String category;
        private String content;
        private String createTime;
        private String fromHeadUrl;
        private String fromName;

        public String getId() {
            return id;
        }

        public String getCategory() {
            return category;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFromHeadUrl() {
            return fromHeadUrl;
        }

        public String getFromName() {
            return fromName;
        }
    }
}
