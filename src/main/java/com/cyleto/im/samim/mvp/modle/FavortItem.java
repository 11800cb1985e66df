/*
 * Like item fixed at construction. CirclePresenter gives it the current millisecond time as its
 * id.
 */
package com.cyleto.im.samim.mvp.modle;

/**
 * 新加的一个赞
 */
public class FavortItem {

    private String id;

    public FavortItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
