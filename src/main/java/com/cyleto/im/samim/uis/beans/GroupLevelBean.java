/*
 * One group level option; level, fee and expiry are all strings, so parse the fee before any
 * arithmetic.
 */
package com.cyleto.im.samim.uis.beans;

/**
 * 群级别：费用与有效期
 */
public class GroupLevelBean {

    private String level;
    private String fee;
    private String expire;

    public String getLevel() {
        return level;
    }

    public String getFee() {
        return fee;
    }

    public String getExpire() {
        return expire;
    }
}
