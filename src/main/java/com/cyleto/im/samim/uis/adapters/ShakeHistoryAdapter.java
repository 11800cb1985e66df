/*
 * Shows shake history entries as item_shake_history rows with head image, nickname, distance and
 * signature, and reports row taps as positions. MyViewHolder's five views are filled by
 * ButterKnife from their @BindView ids when each holder is created. The constructor and resher
 * both replace the list, and resher redraws every row. A single OnclickListener, read at tap time,
 * receives the index of the tapped row.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ShakeHistoryEntity;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ShakeHistoryAdapter extends BaseRecycleViewAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This empty list is replaced by the constructor's argument, so that argument and any list
     * passed to resher must be non-null, since getItemCount calls size on it directly.
     */
    private List<ShakeHistoryEntity.ListBean> data = new ArrayList<>();

    public ShakeHistoryAdapter(Context context, List<ShakeHistoryEntity.ListBean> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setOnclickListener(OnclickListener OnclickListener) {
        this.mViewOnclickListener = OnclickListener;
    }

    /**
     * The field is read when a tap happens, so the listener can be set after rows are already
     * bound.
     */
    private OnclickListener mViewOnclickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_shake_history, parent, false);
        return new MyViewHolder(view);
    }

    public void resher(List<ShakeHistoryEntity.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        MyViewHolder holder = (MyViewHolder) h;

        GlideUtils.loadImageHead(context, data.get(position).getHeadUrl(), holder.iv_shake_head);
        holder.tv_shake_title.setText(data.get(position).getNickName());
        holder.tv_shake_context.setText(data.get(position).getDistance());
        holder.tv_shake_mark.setText(data.get(position).getSign());

        // The position is captured at bind time. It matches the list as long as changes go through
        // resher, whose full redraw rebinds every row.
        holder.rl_shake_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mViewOnclickListener != null) {
                    // Only the index is passed, so the caller looks up the entry in its own copy
                    // of the list.
                    mViewOnclickListener.OnClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_shake_head)
        ImageView iv_shake_head;
        @BindView(R.id.tv_shake_title)
        TextView tv_shake_title;
        @BindView(R.id.tv_shake_context)
        TextView tv_shake_context;
        @BindView(R.id.tv_shake_mark)
        TextView tv_shake_mark;
        @BindView(R.id.rl_shake_all)
        RelativeLayout rl_shake_all;

        /**
         * ButterKnife.bind fills the annotated fields from this view; without it all five fields
         * stay null.
         */
        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnclickListener {
        void OnClick(int postion);
    }

}
