/*
 * Read-only transfer message content (note, amount and receiver), all kept as strings. With
 * private fields and no setters, only reflection, such as a JSON parser's, can fill them.
 */
package com.cyleto.im.samim.entities;

/**
 * 转账消息(18/20)的内容
 */
public class TransferEntivity {

    private String msg;
    private String amount;
    private String destId;

    public String getMsg() {
        return msg;
    }

    public String getAmount() {
        return amount;
    }

    public String getDestId() {
        return destId;
    }
}
