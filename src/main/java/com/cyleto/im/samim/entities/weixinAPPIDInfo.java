/*
 * One element of weixinAPPIDbean's data list. app_id keeps the underscore so it matches its JSON
 * key by field name.
 */
package com.cyleto.im.samim.entities;

/**
 * 微信扫码支付服务里的一个应用
 */
public class weixinAPPIDInfo {

    private String app_id;

    public String getApp_id() {
        return app_id;
    }
}
