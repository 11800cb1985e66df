/*
 * Parses one page of shake history entries, each with a user id, an avatar, a nickname, a
 * signature and a distance.
 */
package com.cyleto.im.samim.entities;

import java.util.List;

/**
 * 摇一摇记录的一页
 */
public class ShakeHistoryEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userId;
        private String headUrl;
        private String nickName;
        private String sign;
        /**
         * Distance is text, so sorting by nearness needs each value parsed as a number first;
         * sorting the raw strings would put "10" before "9".
         */
        private String distance;

        public String getUserId() {
            return userId;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSign() {
            return sign;
        }

        public String getDistance() {
            return distance;
        }
    }
}
