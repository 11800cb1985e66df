/*
 * Read-only; orderString stays null unless it is filled.
 */
package com.cyleto.im.samim.uis.beans;

/**
 * 充值订单：交给微信或支付宝的订单串
 */
public class RechargeOrderBean {

    private String orderString;

    public String getOrderString() {
        return orderString;
    }
}
