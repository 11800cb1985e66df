/*
 * One group of countries under one index key. dict stays null if the source lacks it.
 */
package com.cyleto.im.samim.entities.model;

import java.util.List;

/**
 * 国家列表里的一组国家
 */
public class CountryGroup {

    private List<Country> dict;

    public List<Country> getDict() {
        return dict;
    }
}
