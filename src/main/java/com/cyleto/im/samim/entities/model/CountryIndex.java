package com.cyleto.im.samim.entities.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家列表：key 为各组的索引字母，array 为与之对应的各组
 */
public class Model3 {

    private List<String> key = new ArrayList<>();
    private List<Model2> array = new ArrayList<>();

    public List<String> getKey() {
        return key;
    }

    public List<Model2> getArray() {
        return array;
    }
}
