/*
 * Drives an adapter-backed grid of gifts in which one cell, selectNum, is framed on all four sides
 * in the accent color. refresh moves that selection and redraws every cell. Unselected cells keep
 * only a bottom line, plus a left line for cells that are not at the start of a row of four, so
 * neighbouring cells share single divider lines.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.beans.GiftBean;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends BaseAdapter {

    private List<GiftBean> data;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Index of the framed cell; it starts at the first gift.
     */
    int selectNum = 0;

    public GiftListAdapter(List<GiftBean> data, Context mContext) {
        // A null list becomes an empty one, so getCount never sees null.
        this.data = data == null ? new ArrayList<>() : data;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public List<GiftBean> getData() {
        return data;
    }

    /**
     * pos is not range-checked; a value outside the list simply frames no cell.
     */
    public void refresh(int pos) {
        selectNum = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh view gets a new holder, while a recycled one reuses the holder stored in its
        // tag. The tag is set again at the end.
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_item_gift, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GiftBean giftBean = data.get(i);
        if (giftBean != null) {
            if (i == selectNum) {
                holder.lineTop.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                holder.lineBottom.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                holder.lineLeft.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                holder.lineRight.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                holder.lineTop.setVisibility(View.VISIBLE);
                holder.lineBottom.setVisibility(View.VISIBLE);
                holder.lineLeft.setVisibility(View.VISIBLE);
                holder.lineRight.setVisibility(View.VISIBLE);
            } else {
                holder.lineTop.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.lineBottom.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.lineLeft.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.lineRight.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                // Every border is reset here because a recycled view may still carry the frame of
                // an earlier selection.
                holder.lineTop.setVisibility(View.GONE);
                holder.lineBottom.setVisibility(View.VISIBLE);
                holder.lineLeft.setVisibility(View.GONE);
                holder.lineRight.setVisibility(View.GONE);
                itemLineManager(holder, i);
            }

            // An image of 0 means no resource. A recycled view then has its background cleared.
            if (giftBean.getImage() != 0) {
                holder.headImg.setBackgroundResource(giftBean.getImage());
            } else {
                holder.headImg.setBackgroundResource(0);
            }
            holder.nickName.setText(giftBean.getName());
        }
        // The holder is stored on every pass so the next recycled call finds it, even when the
        // item was null and nothing was rebound.
        view.setTag(holder);
        return view;
    }

    private class ViewHolder {
        View lineTop, lineBottom, lineLeft, lineRight;
        ImageView headImg;
        TextView nickName;

        public ViewHolder(View view) {
            headImg = (ImageView) view.findViewById(R.id.image_gift);
            nickName = (TextView) view.findViewById(R.id.txt_name);
            lineTop = (View) view.findViewById(R.id.line_top);
            lineBottom = (View) view.findViewById(R.id.line_bottom);
            lineLeft = (View) view.findViewById(R.id.line_left);
            lineRight = (View) view.findViewById(R.id.line_right);
        }
    }

    private void itemLineManager(ViewHolder holder, int i) {
        // Positions 0, 4, 8 and so on begin a row of four and get no left line; e.g. i = 5 gives 5
        // % 4 = 1, so its left line shows.
        if (i % 4 != 0) {
            holder.lineLeft.setVisibility(View.VISIBLE);
        }
    }


}
