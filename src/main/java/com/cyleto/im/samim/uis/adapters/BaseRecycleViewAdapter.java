package com.cyleto.im.samim.uis.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * 列表适配器的公共基类：子类按自己的 ViewHolder 创建与绑定各行
 */
public abstract class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
