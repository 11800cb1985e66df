/*
 * Parses a list of premium-number categories together with a sessid value. Only the item class is
 * Serializable, so single categories can be written to an object stream but the whole reply
 * cannot.
 */
package com.cyleto.im.samim.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 靓号的分类
 */
public class LiangSortItem {

    private String sessid;
    private List<ListBean> types;

    public String getSessid() {
        return sessid;
    }

    public List<ListBean> getTypes() {
        return types;
    }

    public static class ListBean implements Serializable {
        private String typeName;

        public String getTypeName() {
            return typeName;
        }
    }
}
