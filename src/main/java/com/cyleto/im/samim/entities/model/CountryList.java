package com.cyleto.im.samim.entities.model;

/**
 * 国家列表（res 的 country_list）
 */
public class Model4 {

    private Model3 dict = new Model3();

    public Model3 getDict() {
        return dict;
    }
}
