/*
 * Represents a group as a SugarRecord that stores its numeric attributes (type, createrId,
 * createTime, status, receiveTip, currentid) as strings. The constructors and setters turn numbers
 * into text with + "", so a null argument is stored as the text "null". The matching getters parse
 * the text back and return 0 whenever parsing fails, so null, "null", non-numeric or out-of-range
 * text all read as 0. Plain text fields such as question, fee, level and expire keep their strings
 * as given.
 */
package com.cyleto.im.samim.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * 描述：群 实体类
 */
public class ImGroupEntivity extends SugarRecord implements Serializable {

    public ImGroupEntivity() {

    }

    /**
     * 给定参数的构造函数
     */
    public ImGroupEntivity(String name, String descriptions, String detail, Integer type, String headUrl, Long createrId, Long createTime, Integer status) {
        // Each number is stored as its text: type 2 becomes "2", and a null createrId becomes
        // "null". joinStatus is reset to "0" below, while question, answer and markName stay null.
        this.name = name;
        this.descriptions = descriptions;
        this.detail = detail;
        this.type = type + "";
        this.headUrl = headUrl;
        this.createrId = createrId + "";
        this.createTime = createTime + "";
        this.status = status + "";
        joinStatus = "0";
    }

    /**
     * Unlike the shorter constructor, this one takes joinStatus and fee from the caller, so
     * passing null replaces their "0" defaults with null.
     */
    public ImGroupEntivity(String name, String descriptions, String detail, Integer type, String headUrl, Long createrId, Long createTime, Integer status, String question, String answer, String joinStatus, String fee) {
        this.name = name;
        this.descriptions = descriptions;
        this.detail = detail;
        this.type = type + "";
        this.headUrl = headUrl;
        this.createrId = createrId + "";
        this.createTime = createTime + "";
        this.status = status+ "";
        this.question = question;
        this.answer = answer;
        this.joinStatus = joinStatus;
        this.fee = fee;
    }


    @Expose
    private String name; //群名
    @Expose
    private String descriptions;
    @Expose
    private String detail; //群描述
    @Expose
    private String markName; //备注
    @Expose
    private String type;
    @Expose
    private String headUrl;
    @Expose
    private String createrId;
    @Expose
    private String createTime;
    @Expose
    private String status;
    @Expose
    private String receiveTip;
    @Expose
    private String currentid;//用户ID
    @Expose
    private String question;//问题
    @Expose
    private String answer;//回答
    /**
     * Defaults to "0"; the longer constructor can replace it, including with null.
     */
    @Expose
    private String joinStatus = "0";//加入状态
    @Expose
    private String fee = "0";//费用
    @Expose
    private String level = "0";//群级别
    @Expose
    private String expire = "0";//有效期
    @Expose
    private String silence = "0";//群禁言

    private boolean isshowname = false;//群昵称显示

    @Override
    public String toString() {
        // Prints the raw stored strings, not the parsed numbers, and omits question, answer,
        // joinStatus, fee, level, expire, silence and isshowname.
        return "ImGroupEntivity{" +
                "name='" + name + '\'' +
                ", descriptions='" + descriptions + '\'' +
                ", detail='" + detail + '\'' +
                ", markName='" + markName + '\'' +
                ", type=" + type +
                ", headUrl='" + headUrl + '\'' +
                ", createrId=" + createrId +
                ", createTime=" + createTime +
                ", status=" + status +
                ", receiveTip=" + receiveTip +
                ", currentid=" + currentid +
                '}';
    }

    public String getSilence() {
        return silence;
    }

    public void setSilence(String silence) {
        this.silence = silence;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public boolean isshowname() {
        return isshowname;
    }

    public void setIsshowname(boolean isshowname) {
        this.isshowname = isshowname;
    }

    /**
     * Parses the stored text: "1" gives 1, while null or "abc" makes parseInt throw, and the
     * caught exception leaves the 0 fallback.
     */
    public Integer getReceiveTip() {
        Integer a = 0;
        try {
            a = Integer.parseInt(receiveTip);
        } catch (Exception e) {
        }
        return a;
    }

    public void setReceiveTip(Integer receiveTip) {
        this.receiveTip = receiveTip +"";
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Same 0 fallback; text beyond int range, such as "3000000000", also fails parseInt and reads
     * as 0.
     */
    public Integer getType() {
        Integer a = 0;
        try {
            a = Integer.parseInt(type);
        } catch (Exception e) {
        }
        return a;
    }

    public void setType(Integer type) {
        this.type = type + "";
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Parses into a primitive long that is boxed on return, so the result is never null even when
     * createrId is null.
     */
    public Long getCreaterId() {
        long a = 0;
        try {
            a = Long.parseLong(createrId);
        } catch (Exception e) {
        }
        return a;
    }

    public void setCreaterId(Long createrId) {
        this.createrId = createrId + "";
    }

    /**
     * Same pattern as getCreaterId: an unset or unparsable createTime returns 0L, not null.
     */
    public Long getCreateTime() {
        long a = 0;
        try {
            a = Long.parseLong(createTime);
        } catch (Exception e) {

        }
        return a;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime + "";
    }

    public Integer getStatus() {
        Integer a = 0;
        try {
            a = Integer.parseInt(status);
        } catch (Exception e) {
        }
        return a;
    }

    public void setStatus(Integer status) {
        this.status = status +"";
    }

    /**
     * currentid goes through the same long parse, so an unset value reads as 0L rather than null.
     */
    public Long getCurrentid() {
        long a = 0;
        try {
            a = Long.parseLong(currentid);
        } catch (Exception e) {
        }
        return a;
    }

    public void setCurrentid(Long currentid) {
        this.currentid = currentid + "";
    }
}
