/*
 * Persists a message summary row through SugarRecord and exposes every field to Gson. A row holds
 * content with its type code, sender and receiver ids, a time, a message count, the current user
 * id, top and received flags, and a uniqueness string. Each field has direct accessors with no
 * checks, and only the uniqueness constructor pre-fills a value.
 */
package com.cyleto.im.samim.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class MessageEntivity extends SugarRecord implements Serializable {

    @Expose
    private String content;//消息内容
    @Expose
    private int type;//0 未知，1=文本，2=语音，3=图片，4 定位  5 表情  9 群蓝信显示  自定义 11  电子红包 聊天室显示 12 红包提示 13自定义提示 红包+云币支付后发起 14群声音广播 15加群支付 16 匹配群（聊天室聊天显示） 17免费表情 18 好友拒绝（合1个推送，提示语音） 19 系统升级消息
    /**
     * Kept beside fromType below; Gson matches names by case, so fromtype and fromType are
     * separate JSON keys and separate values, read through getFromtype and getFromType.
     */
    @Expose
    private int fromtype;//0 未知，1=聊天 2=电子红包 3=通话 4=好友 ,7=公告 8 匹配
    @Expose
    private int fromType;//消息类型 0，未知  0x01提示信息 0x02=公告信息  0x03=好友请求信息  0x04=系统信息 0x05=消息信息  0x06=好友信息 0x07 统计
    @Expose
    private String imgUrl;//消息头像
    @Expose
    private String nick;//消息昵称
    @Expose
    private long fromid;//消息发送者id
    @Expose
    private long destid;//消息接受者id
    @Expose
    private long time;//时间
    /**
     * Held as a long; no code here increments it, so callers set the whole count.
     */
    @Expose
    private long messageNum;//消息数量
    @Expose
    private long currentuserid;//当前用户id
    @Expose
    private int istop;//0未置顶 1 置顶
    @Expose
    private int isreceive; //是否是收到的 0 未知  1 收到  2发送
    /**
     * The serialized name equals the field name, so the JSON key stays "uniqueness".
     */
    @Expose
    @SerializedName("uniqueness")
    private String uniqueness;//唯一标示


    @Override
    public String toString() {
        // Prints every field, including both fromtype and fromType, which makes the two easy to
        // tell apart in logs.
        return "MessageEntivity{" +
                "content='" + content + '\'' +
                ", type=" + type +
                ", fromtype=" + fromtype +
                ", fromType=" + fromType +
                ", imgUrl='" + imgUrl + '\'' +
                ", nick='" + nick + '\'' +
                ", fromid=" + fromid +
                ", destid=" + destid +
                ", time=" + time +
                ", messageNum=" + messageNum +
                ", currentuserid=" + currentuserid +
                ", istop=" + istop +
                ", isreceive=" + isreceive +
                ", uniqueness='" + uniqueness + '\'' +
                '}';
    }

    /**
     * Sets only uniqueness; the numeric fields stay at 0 and the other strings stay null.
     */
    public MessageEntivity(String uniqueness) {
        this.uniqueness = uniqueness;
    }


    /**
     * No-argument constructor for reflective creation, as Sugar ORM uses when it loads rows.
     */
    public MessageEntivity() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getFromid() {
        return fromid;
    }

    public void setFromid(long fromid) {
        this.fromid = fromid;
    }

    public long getDestid() {
        return destid;
    }

    public void setDestid(long destid) {
        this.destid = destid;
    }

    public long getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(long messageNum) {
        this.messageNum = messageNum;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public long getCurrentuserid() {
        return currentuserid;
    }

    public void setCurrentuserid(long currentuserid) {
        this.currentuserid = currentuserid;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public int getFromtype() {
        return fromtype;
    }

    public void setFromtype(int fromtype) {
        this.fromtype = fromtype;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public int getIsreceive() {
        return isreceive;
    }

    public void setIsreceive(int isreceive) {
        this.isreceive = isreceive;
    }
}
