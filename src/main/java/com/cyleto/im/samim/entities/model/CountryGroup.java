package com.cyleto.im.samim.entities.model;

import java.util.List;

/**
 * 国家列表里的一组国家
 */
public class Model2 {

    private List<Model1> dict;

    public List<Model1> getDict() {
        return dict;
    }
}
