/*
 * Serializable read-only transfer details, declared as the reply of PGApi.viewTransfer and
 * confimTransfer. Being Serializable, the object can travel whole in a Bundle.
 */
package com.cyleto.im.samim.entities;

import java.io.Serializable;

/**
 * 转账详情。status：1 待收款，2 已收款，3 已退回
 */
public class TransferViewEntivity implements Serializable {

    private String id;
    private String msg;
    private String amount;
    /**
     * Kept as a string, so a check against the codes in the class comment must compare the text
     * "1", "2" or "3", not an int.
     */
    private String status;
    private String sendTime;
    private String confirmTime;
    private String destId;

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public String getDestId() {
        return destId;
    }
}
