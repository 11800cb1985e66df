/*
 * Gives RecyclerView adapters a replaceable, raw-typed data list; subclasses create and bind the
 * rows.
 */
package com.cyleto.im.samim.uis.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的公共基类：子类按自己的 ViewHolder 创建与绑定各行；datas 为可选的数据表，
 * 朋友圈与相册的适配器用它保存动态
 */
public abstract class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so that subclasses can call size() before setDatas is ever called.
     */
    protected List datas = new ArrayList();

    public List getDatas() {
        return datas;
    }

    /**
     * 换成调用方的列表（同一个对象，之后对它的修改在刷新后显示）
     */
    public void setDatas(List datas) {
        this.datas = datas;
    }
}
