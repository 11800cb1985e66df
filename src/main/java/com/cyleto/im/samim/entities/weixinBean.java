/*
 * Token reply, declared as the return type of PGApi.login, getAppList and wxorders.
 */
package com.cyleto.im.samim.entities;

/**
 * 微信扫码支付服务登录的返回
 */
public class weixinBean {

    private String token;

    public String getToken() {
        return token;
    }
}
