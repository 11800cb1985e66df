/*
 * Models one chat message as stored on the device: routing ids, display and message kinds,
 * content, timing, file and voice locations, send and read state, and payment and translation
 * extras. It extends SugarRecord for local storage and is Serializable so a message can be written
 * to an object stream. Its own private stream hooks restore the row id when a message is read
 * back. A few flags are booleans and others are text, so check each field's type before comparing.
 */
package com.cyleto.im.samim.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 描述：聊天消息实体类（本地保存的每一条消息）
 */
public class ImMessage extends SugarRecord implements Serializable {

    @Expose
    private int version;
    @Expose
    private int devType;//设备类型
    @Expose
    private int geoId;
    /**
     * type picks the list layout, while messageType holds the message kind; they are set
     * independently, so changing one does not update the other.
     */
    @Expose
    private int type;//列表中的显示类型
    @Expose
    private String msgId;//消息id
    /**
     * Boxed like destid, so either can be null on a message that was never filled; toString prints
     * such values as null.
     */
    @Expose
    private Long fromid;//本人或群的id
    @Expose
    private int fromType;//1 单聊 2 群聊 3 系统通知 4 新闻
    @Expose
    private Long destid;//对方或发送者的id
    @Expose
    private String content;//消息内容
    /**
     * Boxed, so a missing value stays null, and unboxing it into an int or a switch throws
     * NullPointerException.
     */
    @Expose
    private Integer messageType;//消息类型
    /**
     * Zero until set, so when messages are sorted by sendTime in ascending order an unset message
     * comes first.
     */
    @Expose
    private long sendTime;
    @Expose
    private long receiveTime;
    @Expose
    private int status;
    @Expose
    private String filePath;//本地文件
    @Expose
    private String fileUrl;//文件地址
    @Expose
    private String uniqueness;//会话标示，如 "本人id_对方id"
    @Expose
    private float userVoiceTime;//语音秒数
    @Expose
    private String userVoiceUrl;
    @Expose
    private String userVoicePath;
    @Expose
    private String imageIconUrl;//发送者头像
    @Expose
    private String fromname;//发送者昵称
    @Expose
    private int sendState;//0 发送中 1 成功 2 失败
    /**
     * Defaults to false, so a newly built message counts as unread until setRead(true) is called.
     */
    @Expose
    private boolean read;//是否已读
    /**
     * Also false by default; payed and read are real booleans, while isShowFY and isklopen below
     * are text.
     */
    @Expose
    private boolean payed;//是否已领取/已付款
    @Expose
    private String content_fy;//翻译结果
    @Expose
    private String isShowFY;//是否显示翻译
    /**
     * 口令红包是否已领；存为文字 "true"/"false"，按 isklopen=? 查询时以 "false" 找未领的
     */
    @Expose
    private String isklopen = "false";

    /**
     * Sugar builds rows loaded from the database through this public no-argument constructor, so
     * it must remain.
     */
    public ImMessage() {
    }

    /**
     * Leaves out the voice, avatar, sender-name, payment, translation and red-packet fields, and
     * prints id as null while getId() returns null.
     */
    @Override
    public String toString() {
        return "ImMessage{" +
                "id=" + getId() +
                ", msgId='" + msgId + '\'' +
                ", fromid=" + fromid +
                ", destid=" + destid +
                ", fromType=" + fromType +
                ", messageType=" + messageType +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", uniqueness='" + uniqueness + '\'' +
                ", sendTime=" + sendTime +
                ", sendState=" + sendState +
                ", read=" + read +
                ", fileUrl='" + fileUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setGeoId(int geoId) {
        this.geoId = geoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getFromid() {
        return fromid;
    }

    public void setFromid(Long fromid) {
        this.fromid = fromid;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public Long getDestid() {
        return destid;
    }

    public void setDestid(Long destid) {
        this.destid = destid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getMessageType() {
        return messageType;
    }

    /**
     * Accepts null, which leaves messageType unset rather than 0.
     */
    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public float getUserVoiceTime() {
        return userVoiceTime;
    }

    public void setUserVoiceTime(float userVoiceTime) {
        this.userVoiceTime = userVoiceTime;
    }

    public String getUserVoiceUrl() {
        return userVoiceUrl;
    }

    public void setUserVoiceUrl(String userVoiceUrl) {
        this.userVoiceUrl = userVoiceUrl;
    }

    public void setUserVoicePath(String userVoicePath) {
        this.userVoicePath = userVoicePath;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public void setImageIconUrl(String imageIconUrl) {
        this.imageIconUrl = imageIconUrl;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isPayed() {
        return payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public String getContent_fy() {
        return content_fy;
    }

    public void setContent_fy(String content_fy) {
        this.content_fy = content_fy;
    }

    public String getIsShowFY() {
        return isShowFY;
    }

    public void setIsShowFY(String isShowFY) {
        this.isShowFY = isShowFY;
    }

    /**
     * Stores the flag as text: true becomes "true" and false becomes "false", the same form as the
     * default and the isklopen lookup; this class has no getter for it.
     */
    public void setIsklopen(boolean isklopen) {
        this.isklopen = String.valueOf(isklopen);
    }

    /**
     * Sugar 的 id 在不可序列化的父类里，随 Intent 传递时另外写入
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes the normal fields first, then the id; readObject expects exactly this order.
        out.defaultWriteObject();
        // A message that was never saved has a null id, which is written as null.
        out.writeObject(getId());
    }

    /**
     * Java serialization looks for this exact private signature; without it a deserialized message
     * would lose its row id and hold null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Casts the value that writeObject wrote second back to Long; null stays null.
        setId((Long) in.readObject());
    }
}
