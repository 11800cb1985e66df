/*
 * One member under a label. All six values are set in the constructor, but only name and userId
 * have getters, so the other four are stored without being read back through this type.
 */
package com.cyleto.im.samim.uis.beans;

import java.io.Serializable;

/**
 * 标签下的一个好友
 */
public class LabelUserBean implements Serializable {

    private String name;
    private String headUrl;
    private String nickName;
    private String markName;
    private String userId;
    private String remark;

    /**
     * All six parameters are strings, so swapping two arguments compiles without error; keep the
     * order.
     */
    public LabelUserBean(String name, String headUrl, String nickName, String markName, String userId, String remark) {
        this.name = name;
        this.headUrl = headUrl;
        this.nickName = nickName;
        this.markName = markName;
        this.userId = userId;
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }
}
