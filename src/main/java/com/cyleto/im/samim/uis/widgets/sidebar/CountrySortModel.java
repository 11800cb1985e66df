/*
 * Holds one contact entry for the indexed list. sortLetters and isSelecte are public fields that
 * sorting and selection code can read and write directly, while the profile data sits behind plain
 * getters and setters. Being Serializable, the whole entry can be put into an Intent or Bundle.
 */
package com.cyleto.im.samim.uis.widgets.sidebar;

import java.io.Serializable;

/**
 * 通讯录排序项：好友资料 + 拼音首字母 sortLetters + 是否选中 isSelecte
 */
public class CountrySortModel implements Serializable {

    /**
     * Group letter compared by CountryComparator, where null counts as "#".
     */
    public String sortLetters;
    /**
     * The public field and the isSelecte/setSelecte accessors read and write the same flag.
     */
    public boolean isSelecte;

    /**
     * Boxed Long, so id can be null, unlike the primitive userId, which defaults to 0.
     */
    private Long id;
    private long userId;
    private String name;
    private String nickName;
    private String markName;
    private String remark;
    private String headUrl;
    private String role;
    private String IMNo;
    private String ext;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIMNo() {
        return IMNo;
    }

    public void setIMNo(String IMNo) {
        this.IMNo = IMNo;
    }

    /**
     * 入群方式
     */
    public String getExt() {
        return ext;
    }

    public boolean isSelecte() {
        return isSelecte;
    }

    public void setSelecte(boolean selecte) {
        isSelecte = selecte;
    }
}
