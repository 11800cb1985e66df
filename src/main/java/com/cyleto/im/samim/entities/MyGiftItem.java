/*
 * Parses one page of received gifts, each with the giver's name and avatar, the gift text and a
 * time, plus a total count for all pages.
 */
package com.cyleto.im.samim.entities;

import java.util.List;

/**
 * 我收到的礼物的一页
 */
public class MyGiftItem {

    /**
     * Text, so it must be parsed before any comparison; Integer.parseInt("12") gives 12, which can
     * then be checked against the list size.
     */
    private String totalCount;
    private List<ListBean> list;

    public String getTotalCount() {
        return totalCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String createTime;
        private String giftContent;
        private String headUrl;
        private String name;

        public String getCreateTime() {
            return createTime;
        }

        public String getGiftContent() {
            return giftContent;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getName() {
            return name;
        }
    }
}
