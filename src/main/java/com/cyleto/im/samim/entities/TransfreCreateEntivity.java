/*
 * Serializable read-only reply that PGApi.createTransfer is declared to return, holding the new
 * transfer's id, note and amount as strings with no setters.
 */
package com.cyleto.im.samim.entities;

import java.io.Serializable;

/**
 * 发起转账的返回
 */
public class TransfreCreateEntivity implements Serializable {

    private String id;
    private String msg;
    private String amount;

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getAmount() {
        return amount;
    }
}
