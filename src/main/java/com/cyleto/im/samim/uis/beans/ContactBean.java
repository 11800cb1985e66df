/*
 * One entry from contact matching. The phone, remark name and registration flag can be set, so
 * callers can build or adjust entries locally, while the nickname and avatar come only from what
 * was filled in.
 */
package com.cyleto.im.samim.uis.beans;

/**
 * 通讯录匹配的结果。isExists："1" 已注册
 */
public class ContactBean {

    private String phone;
    private String markName;
    private String nickName;
    private String header;
    /**
     * A text flag, not a boolean; compare it as a string.
     */
    private String isExists;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeader() {
        return header;
    }

    public String getIsExists() {
        return isExists;
    }

    public void setIsExists(String isExists) {
        this.isExists = isExists;
    }
}
