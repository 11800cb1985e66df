/*
 * Models a user as seen by the signed-in account, covering both a friend and a group member. It is
 * stored locally through SugarRecord and is Serializable so it can be written to an object stream.
 * Most profile values and flags are text, so checks compare strings such as "1". The private
 * stream hooks at the end add the row id to that stream, and getGroupFriendEntivity hands this
 * user's data to GroupFriendEntivity.
 */
package com.cyleto.im.samim.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 描述：好友（用户）实体类；Sugar 的 id 即用户id
 */
public class ImFriendEntivity extends SugarRecord implements Serializable {

    /**
     * A primitive, so it reads 0 when the reply omits it, while currentid below stays null; it is
     * a separate field from the Sugar id returned by getId().
     */
    @Expose
    private long userId;//用户id
    @Expose
    private String name;
    @Expose
    private String nickName;
    @Expose
    private String realName;
    @Expose
    private String IMNo;//号码
    @Expose
    private String mobile;
    @Expose
    private String searchMobile;
    @Expose
    private String headUrl;
    @Expose
    private String sign;
    @Expose
    private String sex;
    /**
     * Birthday, like createTime, is plain text; this class does no date parsing.
     */
    @Expose
    private String birthday;
    @Expose
    private String province;
    @Expose
    private String city;
    @Expose
    private String district;
    @Expose
    private String mail;
    @Expose
    private String detail;
    @Expose
    private String createTime;
    /**
     * Boxed, so it stays null until it is set or parsed, unlike userId, which falls back to 0.
     */
    @Expose
    private Long currentid;//所属的当前用户id
    /**
     * "1".equals(isBlack) tests for "1" without failing when the value is null.
     */
    @Expose
    private String isBlack;//"1" 黑名单
    @Expose
    private String isOnline;
    /**
     * markName and remark are kept apart from name and nickName; nothing here chooses between
     * them, so display code must pick one.
     */
    @Expose
    private String markName;//群昵称
    @Expose
    private String remark;//备注
    @Expose
    private String needAuth;
    @Expose
    private String newNotification;
    @Expose
    private String payInfo;
    @Expose
    private String pwd;
    @Expose
    private String receiveTip;//消息免打扰
    /**
     * Text, so role checks compare "1", "2" or "3" as strings; a null role matches none of them.
     */
    @Expose
    private String role;//1 群主 2 管理员 3 成员
    @Expose
    private String status;
    @Expose
    private String feedPrivUser;//不看他的动态
    /**
     * Both feed-privacy flags are text stored on this friend row, not on any post.
     */
    @Expose
    private String feedPrivFriend;//不让他看我的动态

    /**
     * 将好友的属性值转入一个群成员
     */
    public GroupFriendEntivity getGroupFriendEntivity() {
        // Each call builds a new GroupFriendEntivity by passing this friend to its constructor, so
        // repeated calls give distinct objects.
        return new GroupFriendEntivity(this);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

    public String getIMNo() {
        return IMNo;
    }

    public void setIMNo(String IMNo) {
        this.IMNo = IMNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSearchMobile() {
        return searchMobile;
    }

    public void setSearchMobile(String searchMobile) {
        this.searchMobile = searchMobile;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Long getCurrentid() {
        return currentid;
    }

    public void setCurrentid(Long currentid) {
        this.currentid = currentid;
    }

    public String getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getReceiveTip() {
        return receiveTip;
    }

    public void setReceiveTip(String receiveTip) {
        this.receiveTip = receiveTip;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFeedPrivUser() {
        return feedPrivUser;
    }

    public void setFeedPrivUser(String feedPrivUser) {
        this.feedPrivUser = feedPrivUser;
    }

    public String getFeedPrivFriend() {
        return feedPrivFriend;
    }

    public void setFeedPrivFriend(String feedPrivFriend) {
        this.feedPrivFriend = feedPrivFriend;
    }

    /**
     * Sugar 的 id 在不可序列化的父类里，随 Intent 传递时另外写入
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The default fields go first and the id second; readObject reads in the same order, so
        // any new write here needs a matching read there.
        out.defaultWriteObject();
        // getId() may be null for a record that was never saved; writeObject stores null without
        // error.
        out.writeObject(getId());
    }

    /**
     * Java serialization calls this hook only when it has exactly this private signature; without
     * it the id would come back null after deserialization.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The cast relies on writeObject having written a Long or null at this position; a null id
        // is restored as null.
        setId((Long) in.readObject());
    }
}
