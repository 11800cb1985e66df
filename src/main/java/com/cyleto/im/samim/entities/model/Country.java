/*
 * One country entry, read as a list of strings by position. get(2) on a list with fewer than three
 * entries throws IndexOutOfBoundsException.
 */
package com.cyleto.im.samim.entities.model;

import java.util.List;

/**
 * 国家列表里的一个国家：string 依次为 简称、名称、区号
 */
public class Country {

    private List<String> string;

    public List<String> getString() {
        return string;
    }
}
