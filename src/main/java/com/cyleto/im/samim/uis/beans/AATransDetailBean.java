/*
 * A read-only holder for an AA collection detail: no setters, so nothing here changes once the
 * fields are filled.
 */
package com.cyleto.im.samim.uis.beans;

import com.cyleto.im.samim.entities.ImFriendEntivity;

import java.util.List;

/**
 * AA 收款详情：已付款的人、收款单、我是否已付。transInfo.status 为 "2" 时已结束
 */
public class AATransDetailBean {

    private List<ImFriendEntivity> records;
    private TransInfoBean transInfo;
    /**
     * The payment flag is text, not a boolean, so callers compare it as a string.
     */
    private String isPayed;

    public List<ImFriendEntivity> getRecords() {
        return records;
    }

    public TransInfoBean getTransInfo() {
        return transInfo;
    }

    public String getIsPayed() {
        return isPayed;
    }

    public static class TransInfoBean {
        private String status;
        /**
         * Also text; parse it before any arithmetic.
         */
        private String counts;

        public String getStatus() {
            return status;
        }

        public String getCounts() {
            return counts;
        }
    }
}
