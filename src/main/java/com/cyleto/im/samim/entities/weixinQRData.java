/*
 * Read-only order reply of PGApi.getPayCodeUrl. The underscored field names match the JSON keys
 * out_trade_no and native_code_url.
 */
package com.cyleto.im.samim.entities;

/**
 * 微信扫码支付的订单：单号与二维码内容
 */
public class weixinQRData {

    private String out_trade_no;
    private String native_code_url;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getNative_code_url() {
        return native_code_url;
    }
}
