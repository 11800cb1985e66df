/*
 * Parses a referrer lookup; the nested id is an int, so it reads 0 when the key is absent.
 */
package com.cyleto.im.samim.entities;

/**
 * 推荐人查询的返回
 */
public class RequestRefereeEntity {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
