/*
 * A read-only holder for one live list entry: a title, two image fields, a video address, a favs
 * count and a live flag, plus nested room data used to join a stream.
 */
package com.cyleto.im.samim.uis.beans;

/**
 * 首页直播列表的一项。islive：1 直播中
 */
public class FollowBean {

    private String title;
    private String header;
    private String image_url;
    private String videoUrl;
    private int favs;
    /**
     * An int that defaults to 0 when absent, which is not the live value.
     */
    private int islive;
    /**
     * Null when the entry carries no room data; check it before reading the room fields.
     */
    private LiveDataBean liveData;

    public String getTitle() {
        return title;
    }

    public String getHeader() {
        return header;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getFavs() {
        return favs;
    }

    public int getIslive() {
        return islive;
    }

    public LiveDataBean getLiveData() {
        return liveData;
    }

    /**
     * 直播间：房间号、拉流地址、进入密码
     */
    public static class LiveDataBean {
        /**
         * All three room fields are text and read-only.
         */
        private String roomid;
        private String rtmpPullUrl;
        private String pass;

        public String getRoomid() {
            return roomid;
        }

        public String getRtmpPullUrl() {
            return rtmpPullUrl;
        }

        public String getPass() {
            return pass;
        }
    }
}
