/*
 * A Sugar ORM table row for the signed-in account, holding credentials, profile, real-name check,
 * privacy switches and payment state. Every field is stored as a column and carries @Expose, so a
 * Gson set to honour that annotation includes it. All fields are strings except isAuth, which is
 * the only int, so flags such as loginState and the privacy switches are compared as text. The
 * getters and setters do no checks, and a change reaches the table only when the caller saves the
 * record through SugarRecord.
 */
package com.cyleto.im.samim.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

/**
 * 描述：当前登录用户；Sugar 的 id 即用户id
 */
public class UserEntivity extends SugarRecord {

    @Expose
    private String mobilePrefix;//区号，如 "+86"
    @Expose
    private String mobile;
    @Expose
    private String password;
    /**
     * There is a setter but no getter for this field in the class, so it can be written here but
     * not read back through an accessor.
     */
    @Expose
    private String loginState;//"1" 已登录
    @Expose
    private String name;
    @Expose
    private String nickName;
    @Expose
    private String realName;
    @Expose
    private String idNo;//身份证号
    /**
     * An int starts at 0 when the object is created, so a new row counts as not verified until
     * setIsAuth(1) is called.
     */
    @Expose
    private int isAuth;//1 已实名认证
    @Expose
    private String IMNo;
    @Expose
    private String headUrl;
    @Expose
    private String sex;
    @Expose
    private String sign;
    @Expose
    private String province;
    @Expose
    private String city;
    @Expose
    private String payInfo;//支付密码的 MD5，空为未设置
    /**
     * This field and the next two match, by name, the three fields that PGApi.updatePrivateSetting
     * sends. Keeping them as strings lets them pass to that call unchanged.
     */
    @Expose
    private String needAuth;
    @Expose
    private String newNotification;
    @Expose
    private String searchMobile;
    @Expose
    private String feedBackImage;//朋友圈封面

    public String getMobilePrefix() {
        return mobilePrefix;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoginState(String loginState) {
        this.loginState = loginState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getIMNo() {
        return IMNo;
    }

    public void setIMNo(String IMNo) {
        this.IMNo = IMNo;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(String needAuth) {
        this.needAuth = needAuth;
    }

    public String getNewNotification() {
        return newNotification;
    }

    public void setNewNotification(String newNotification) {
        this.newNotification = newNotification;
    }

    public String getSearchMobile() {
        return searchMobile;
    }

    public void setSearchMobile(String searchMobile) {
        this.searchMobile = searchMobile;
    }

    public String getFeedBackImage() {
        return feedBackImage;
    }

    public void setFeedBackImage(String feedBackImage) {
        this.feedBackImage = feedBackImage;
    }
}
