/*
 * Holds the list of groups returned by a group search.
 */
package com.cyleto.im.samim.entities;

import java.util.List;

/**
 * 搜索群的返回
 */
public class SearchGroupEntity {

    private List<ImGroupEntivity> info;

    public List<ImGroupEntivity> getInfo() {
        return info;
    }
}
