/*
 * One page of roaming results. It is Serializable so it can travel in an Intent, which works
 * because GlobalRoamingUserBean is Serializable too.
 */
package com.cyleto.im.samim.uis.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 全球漫游找到的人的一页，pageSize 为总页数
 */
public class GlobalRoamingBeans implements Serializable {

    private String pageSize;
    private List<GlobalRoamingUserBean> list;

    public String getPageSize() {
        return pageSize;
    }

    public List<GlobalRoamingUserBean> getList() {
        return list;
    }
}
