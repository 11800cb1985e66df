/*
 * Parallel lists: the group at array position i belongs to the key at position i, so both lists
 * must keep equal length and order. Both start as empty lists.
 */
package com.cyleto.im.samim.entities.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家列表：key 为各组的索引字母，array 为与之对应的各组
 */
public class CountryIndex {

    private List<String> key = new ArrayList<>();
    private List<CountryGroup> array = new ArrayList<>();

    public List<String> getKey() {
        return key;
    }

    public List<CountryGroup> getArray() {
        return array;
    }
}
