/*
 * Wraps the matched contacts; info stays null unless it is filled.
 */
package com.cyleto.im.samim.uis.beans;

import java.util.List;

/**
 * 通讯录匹配的返回
 */
public class ContactImportEntity {

    private List<ContactBean> info;

    public List<ContactBean> getInfo() {
        return info;
    }
}
