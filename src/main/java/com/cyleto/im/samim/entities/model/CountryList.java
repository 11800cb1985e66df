/*
 * Root of the country list. dict starts as an empty CountryIndex, so getDict() is non-null unless
 * a parser replaces it.
 */
package com.cyleto.im.samim.entities.model;

/**
 * 国家列表（res 的 country_list）
 */
public class CountryList {

    private CountryIndex dict = new CountryIndex();

    public CountryIndex getDict() {
        return dict;
    }
}
