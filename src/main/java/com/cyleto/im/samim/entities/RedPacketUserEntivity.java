/*
 * Records one claim on a red packet: who claimed it, their avatar, the amount, the time, and the
 * best-luck flag. All values are text.
 */
package com.cyleto.im.samim.entities;

import java.io.Serializable;

/**
 * 领取红包的一条记录
 */
public class RedPacketUserEntivity implements Serializable {

    private String userId;
    private String name;
    private String headUrl;
    /**
     * Text, so sums across claims need each amount parsed as a decimal first.
     */
    private String amount;
    private String createTime;
    private String isZui;//手气最佳

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsZui() {
        return isZui;
    }
}
