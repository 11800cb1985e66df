/*
 * Read-only contact entry that exposes a nickname, a mobile number and a head image URL through
 * getters.
 */
package com.cyleto.im.samim.uis.activities.phonecontact;

/**
 * 联系人列表的一项
 */
public class AllUserBean {

    private String nickName;
    private String mobile;
    private String headurl;

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeadurl() {
        return headurl;
    }
}
