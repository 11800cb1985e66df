/*
 * Carries a payer and an amount for a payment code as four text fields. It is Serializable and has
 * no setters apart from amount, so the payer fields come only from parsing or deserialization.
 */
package com.cyleto.im.samim.entities;

import java.io.Serializable;

/**
 * 付款码：付款人与金额
 */
public class PayTransferEntivity implements Serializable {

    private String amount;
    private String paymentId;
    private String paymentName;
    private String paymentHeadUrl;

    /**
     * Prints all four fields in quotes; a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "PayTransferEntivity{" +
                "amount='" + amount + '\'' +
                ", paymentId='" + paymentId + '\'' +
                ", paymentName='" + paymentName + '\'' +
                ", paymentHeadUrl='" + paymentHeadUrl + '\'' +
                '}';
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getPaymentHeadUrl() {
        return paymentHeadUrl;
    }
}
