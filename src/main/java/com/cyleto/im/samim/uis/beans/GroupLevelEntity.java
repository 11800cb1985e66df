/*
 * Wraps the level options; info stays null unless it is filled.
 */
package com.cyleto.im.samim.uis.beans;

import java.util.List;

/**
 * 可选的群级别
 */
public class GroupLevelEntity {

    private List<GroupLevelBean> info;

    public List<GroupLevelBean> getInfo() {
        return info;
    }
}
