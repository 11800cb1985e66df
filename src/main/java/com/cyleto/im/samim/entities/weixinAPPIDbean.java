/*
 * Wrapper for the app list reply. @SerializedName maps the JSON key data onto mweixinAPPIDInfo, so
 * the field can be renamed freely, but changing the annotation breaks parsing.
 */
package com.cyleto.im.samim.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 微信扫码支付服务的应用列表 {"data":[{"app_id":..}]}
 */
public class weixinAPPIDbean {

    @SerializedName("data")
    private List<weixinAPPIDInfo> mweixinAPPIDInfo;

    public List<weixinAPPIDInfo> getMweixinAPPIDInfo() {
        return mweixinAPPIDInfo;
    }
}
