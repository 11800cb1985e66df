/*
 * Carries a payee and an amount for a receive-money code as text. Only the amount has a setter, so
 * the payee fields come solely from parsing or from deserializing the Serializable form.
 */
package com.cyleto.im.samim.entities;

import java.io.Serializable;

/**
 * 收款码：收款人与金额
 */
public class GetmoneyEntivity implements Serializable {

    private String amount;
    private String receiptId;
    private String receiptName;
    private String receiptHeadUrl;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getReceiptName() {
        return receiptName;
    }

    public String getReceiptHeadUrl() {
        return receiptHeadUrl;
    }
}
