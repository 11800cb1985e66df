/*
 * Parses one page of nearby users, each with an id, a name, an avatar, a signature, a sex and a
 * position. Every value is text with a getter only.
 */
package com.cyleto.im.samim.entities;

import java.util.List;

/**
 * 附近的人的一页
 */
public class NearbyEntivity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String name;
        private String headUrl;
        private String sign;
        private String sex;
        /**
         * Latitude and longitude arrive as text; Double.parseDouble is needed before any distance
         * math, and it throws on null or empty values.
         */
        private String latitude;
        private String longitude;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getSign() {
            return sign;
        }

        public String getSex() {
            return sex;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
