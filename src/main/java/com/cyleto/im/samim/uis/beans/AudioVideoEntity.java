/*
 * A read-only result of a channel lookup, with a success flag and a nested payload.
 */
package com.cyleto.im.samim.uis.beans;

/**
 * 群音视频频道的查询结果
 */
public class AudioVideoEntity {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Primitives default to false and 0 when not filled, so a missing payload value reads as
         * no channel with a total of 0.
         */
        private boolean channel_exist;
        private int total;

        public boolean isChannel_exist() {
            return channel_exist;
        }

        public int getTotal() {
            return total;
        }
    }
}
