/*
 * Holds the single address returned for an external payment page.
 */
package com.cyleto.im.samim.entities;

/**
 * 第三方支付页面的地址
 */
public class PayUrlInfoEntity {

    private String url;

    public String getUrl() {
        return url;
    }
}
