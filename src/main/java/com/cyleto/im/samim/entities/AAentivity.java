/*
 * Has no setters or constructor, so its fields are filled only by reflection, as JSON mappers do.
 * Amounts and counts stay strings and are not parsed as numbers.
 */
package com.cyleto.im.samim.entities;

/**
 * AA 收款：transId 为收款单id，amt 为每人金额，totalAmt 为总金额
 */
public class AAentivity {

    private String transId;
    private String msg;
    private String amt;
    private String counts;
    private String totalAmt;

    public String getTransId() {
        return transId;
    }

    public String getMsg() {
        return msg;
    }

    public String getAmt() {
        return amt;
    }

    public String getCounts() {
        return counts;
    }

    public String getTotalAmt() {
        return totalAmt;
    }
}
