/*
 * A generic RecyclerView adapter base. onCreateViewHolder wraps the view from createItemView in a
 * plain Holder. onBindViewHolder passes that view and datas[position] to bind, then attaches a
 * click listener. Subclasses only build and fill views. The list is held by reference, so whoever
 * changes it must also notify the adapter.
 */
package com.cyleto.im.samim.view.downlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表适配器基类：子类给出条目视图和绑定方式，条目点击交给 ItemClickListener
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonAdapter.Holder> {

    public interface ItemClickListener {
        void onItemClicked(int position, View view);
    }

    protected final List<T> datas;
    private ItemClickListener itemClickListener;

    public CommonAdapter(List<T> datas) {
        this.datas = datas;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public CommonAdapter<T> setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    protected abstract View createItemView(ViewGroup parent);

    protected abstract void bind(View itemView, T item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(createItemView(parent));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        bind(holder.itemView, datas.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at click time, so it stays correct after insertions or
                    // removals; it can be NO_POSITION (-1) while an update is pending.
                    itemClickListener.onItemClicked(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return datas == null ? 0 : datas.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
