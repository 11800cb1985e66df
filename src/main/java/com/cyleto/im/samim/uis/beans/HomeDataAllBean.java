/*
 * Nests the home data: info, then shares.info for the list, and info, then tops for the pinned
 * entry. Any step may be null when it is not filled, so check each level before reading the next.
 */
package com.cyleto.im.samim.uis.beans;

import java.util.List;

/**
 * 首页直播数据：置顶的一项与分享列表
 */
public class HomeDataAllBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private SharesBean shares;
        private TopData tops;

        public SharesBean getShares() {
            return shares;
        }

        public TopData getTops() {
            return tops;
        }
    }

    public static class SharesBean {
        private List<FollowBean> info;

        public List<FollowBean> getInfo() {
            return info;
        }
    }

    /**
     * 置顶的直播；sid 为 0 时没有
     */
    public static class TopData {
        /**
         * An int that defaults to 0 when absent, so an unfilled sid reads the same as having no
         * pinned entry.
         */
        private int sid;
        private String title;
        private int islive;
        /**
         * Uses FollowBean's room type, so a pinned entry opens a room the same way a listed entry
         * does.
         */
        private FollowBean.LiveDataBean liveData;

        public int getSid() {
            return sid;
        }

        public String getTitle() {
            return title;
        }

        public int getIslive() {
            return islive;
        }

        public FollowBean.LiveDataBean getLiveData() {
            return liveData;
        }
    }
}
