/*
 * Models a friend or group member as a SugarRecord row whose @Expose fields Gson can also
 * serialize, and converts it to and from ImFriendEntivity. The ImFriendEntivity constructor builds
 * a new member by copying the friend's profile fields, and it takes uid from the friend's getId().
 * setGroupFriendEntivity refreshes an existing member the same way but leaves currentid and role
 * untouched. getImFriend goes the other way, writing uid into userId and, when uid is nonzero,
 * into the friend's id. None of the three conversions carries type, silence, belongGroupId or
 * remark, so callers must set those fields directly.
 */
package com.cyleto.im.samim.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * 描述：普通好友/群成员实体类
 */
public class GroupFriendEntivity extends SugarRecord implements Serializable{

    /**
     * Primitive long, so a member with no group assigned reads 0 instead of null.
     */
    @Expose
    private long belongGroupId;//群成员归属于的群id
    @Expose
    private String birthday;
    @Expose
    private String city;
    @Expose
    private String createTime;
    /**
     * Boxed Long, so it can be null; the ImFriendEntivity constructor and getImFriend copy it,
     * while setGroupFriendEntivity leaves it as it was.
     */
    @Expose
    private Long currentid;
    @Expose
    private String detail;//群成员的详细信息
    @Expose
    private String district;
    @Expose
    private String headUrl;
    @Expose
    private String isBlack;
    @Expose
    private String isOnline;
    @Expose
    private String mail;
    @Expose
    private String markName;
    @Expose
    private String mobile;
    @Expose
    private String name;
    @Expose
    private String needAuth;
    @Expose
    private String newNotification;
    @Expose
    private String nickName;
    @Expose
    private String payInfo;
    @Expose
    private String province;
    @Expose
    private String pwd;
    @Expose
    private String realName;
    @Expose
    private String receiveTip;
    @Expose
    private String remark;
    @Expose
    private String searchMobile;
    @Expose
    private String sex;
    @Expose
    private String sign;
    @Expose
    private String status;
    /**
     * Zero means no member id is set, and getImFriend then skips setting the friend's id.
     */
    @Expose
    private long uid; //群成员的id
    /**
     * Defaults to 0 and changes only through setType; no conversion reads or writes it.
     */
    @Expose
    private int type = 0;
    /**
     * Starts as "3", but the ImFriendEntivity constructor overwrites it with the friend's role, so
     * a friend whose role is null yields a member whose role is null.
     */
    @Expose
    private String role = "3";//权限
    /**
     * Starts as "0" and, like type, is left out of every conversion.
     */
    @Expose
    private String silence = "0";//禁言状态


    /**
     * No-argument constructor for reflective creation, as Sugar ORM uses when it loads rows; every
     * field keeps its declared default.
     */
    public GroupFriendEntivity() {

    }

    /**
     * 将ImFriend的属性值转入
     */
    public GroupFriendEntivity(ImFriendEntivity imFriendEntivity) {
        this.setMobile(imFriendEntivity.getMobile());
        this.setName(imFriendEntivity.getName());
        this.setReceiveTip(imFriendEntivity.getReceiveTip());
        // The friend's getId() becomes this member's uid, and getImFriend later writes uid back
        // into both userId and the friend's id.
        this.setUid(imFriendEntivity.getId());
        this.setMarkName(imFriendEntivity.getMarkName());
        this.setSign(imFriendEntivity.getSign());
        this.setBirthday(imFriendEntivity.getBirthday());
        this.setCity(imFriendEntivity.getCity());
        this.setCreateTime(imFriendEntivity.getCreateTime());
        this.setCurrentid(imFriendEntivity.getCurrentid());
        this.setDetail(imFriendEntivity.getDetail());
        this.setDistrict(imFriendEntivity.getDistrict());
        this.setHeadUrl(imFriendEntivity.getHeadUrl());
        this.setIsBlack(imFriendEntivity.getIsBlack());
        this.setIsOnline(imFriendEntivity.getIsOnline());
        this.setMail(imFriendEntivity.getMail());
        this.setNeedAuth(imFriendEntivity.getNeedAuth());
        this.setNewNotification(imFriendEntivity.getNewNotification());
        this.setPayInfo(imFriendEntivity.getPayInfo());
        this.setProvince(imFriendEntivity.getProvince());
        this.setPwd(imFriendEntivity.getPwd());
        this.setRealName(imFriendEntivity.getRealName());
        this.setSearchMobile(imFriendEntivity.getSearchMobile());
        this.setSex(imFriendEntivity.getSex());
        this.setStatus(imFriendEntivity.getStatus());
        this.setNickName(imFriendEntivity.getNickName());
        // Copied last, and it replaces the "3" default even when the friend's role is null.
        this.setRole(imFriendEntivity.getRole());
    }

    public int getType() {
        return type;
    }

    /**
     * Refreshes this member in place from a friend; unlike the constructor it skips currentid and
     * role, so the values already held in those fields survive the refresh.
     */
    public void setGroupFriendEntivity(ImFriendEntivity imFriendEntivity) {
        this.setMobile(imFriendEntivity.getMobile());
        this.setName(imFriendEntivity.getName());
        this.setReceiveTip(imFriendEntivity.getReceiveTip());
        this.setUid(imFriendEntivity.getId());
        this.setMarkName(imFriendEntivity.getMarkName());
        this.setSign(imFriendEntivity.getSign());
        this.setBirthday(imFriendEntivity.getBirthday());
        this.setCity(imFriendEntivity.getCity());
        this.setCreateTime(imFriendEntivity.getCreateTime());
        this.setDetail(imFriendEntivity.getDetail());
        this.setDistrict(imFriendEntivity.getDistrict());
        this.setHeadUrl(imFriendEntivity.getHeadUrl());
        this.setIsBlack(imFriendEntivity.getIsBlack());
        this.setIsOnline(imFriendEntivity.getIsOnline());
        this.setMail(imFriendEntivity.getMail());
        this.setNeedAuth(imFriendEntivity.getNeedAuth());
        this.setNewNotification(imFriendEntivity.getNewNotification());
        this.setPayInfo(imFriendEntivity.getPayInfo());
        this.setProvince(imFriendEntivity.getProvince());
        this.setPwd(imFriendEntivity.getPwd());
        this.setRealName(imFriendEntivity.getRealName());
        this.setSearchMobile(imFriendEntivity.getSearchMobile());
        this.setSex(imFriendEntivity.getSex());
        this.setStatus(imFriendEntivity.getStatus());
        this.setNickName(imFriendEntivity.getNickName());
    }

    /**
     * 将GroupFriend转换为Friend
     */
    public ImFriendEntivity getImFriend() {
        // Builds a new ImFriendEntivity instead of changing a stored one, so any field not set
        // below keeps the new object's default.
        ImFriendEntivity m = new ImFriendEntivity();
        m.setRole(this.getRole());
        m.setName(this.getName());
        m.setStatus(this.getStatus());
        m.setSign(this.getSign());
        m.setSex(this.getSex());
        m.setReceiveTip(this.getReceiveTip());
        // uid always goes to userId; it goes to the record id below only when it is nonzero.
        m.setUserId(this.getUid());

        m.setBirthday(this.getBirthday());
        m.setCity(this.getCity());
        m.setCreateTime(this.getCreateTime());
        m.setCurrentid(this.getCurrentid());
        m.setDetail(this.getDetail());
        m.setDistrict(this.getDistrict());
        m.setHeadUrl(this.getHeadUrl());
        m.setIsBlack(this.getIsBlack());
        m.setIsOnline(this.getIsOnline());
        m.setMail(this.getMail());
        m.setMarkName(this.getMarkName());
        m.setMobile(this.getMobile());
        m.setNeedAuth(this.getNeedAuth());
        m.setNewNotification(this.getNewNotification());
        m.setNickName(this.getNickName());
        m.setPayInfo(this.getPayInfo());
        m.setProvince(this.getProvince());
        m.setPwd(this.getPwd());
        m.setRealName(this.getRealName());
        m.setSearchMobile(this.getSearchMobile());
        // A uid of 0 marks an unset member id, so the friend's id is left as the new object has it
        // instead of being set to 0.
        if (0 != uid) {
            m.setId(this.getUid());
        }
        return m;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSilence() {
        return silence;
    }

    public void setSilence(String silence) {
        this.silence = silence;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getBelongGroupId() {
        return belongGroupId;
    }

    /**
     * The conversions never fill this field, so set it after building a member from a friend.
     */
    public void setBelongGroupId(long belongGroupId) {
        this.belongGroupId = belongGroupId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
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

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getReceiveTip() {
        return receiveTip;
    }

    public void setReceiveTip(String receiveTip) {
        this.receiveTip = receiveTip;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSearchMobile() {
        return searchMobile;
    }

    public void setSearchMobile(String searchMobile) {
        this.searchMobile = searchMobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public Long getCurrentid() {
        return currentid;
    }

    /**
     * Accepts null, and getImFriend passes the value on unchanged.
     */
    public void setCurrentid(Long currentid) {
        this.currentid = currentid;
    }
}
