/*
 * One entry in a moment's popup menu, holding only a public title set at construction.
 */
package com.cyleto.im.samim.mvp.modle;

/**
 * 动态弹出框（赞、评论）的一项
 */
public class ActionItem {

    public String mTitle;

    public ActionItem(String title) {
        this.mTitle = title;
    }
}
