/*
 * Shows the caller's bitmaps in a grid, in list order. getView reuses or inflates a cell, makes it
 * a square sized from the grid's current column width, then sets the bitmap. The adapter holds the
 * caller's list reference, so after changing the list the caller must call notifyDataSetChanged to
 * redraw.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cyleto.im.samim.R;

import java.util.List;

/**
 * 选图网格（发朋友圈、反馈、投诉、好友详情）：按顺序显示调用方给的缩略图，调用方把“添加”图放在最后；
 * 每格为正方形，边长取网格的列宽
 */
public class SendCircleAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<Bitmap> bitmaps;
    private final GridView gridView;

    public SendCircleAdapter(Context context, List<Bitmap> bitmaps, GridView gridView) {
        this.inflater = LayoutInflater.from(context);
        this.bitmaps = bitmaps;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no rows.
        return bitmaps == null ? 0 : bitmaps.size();
    }

    @Override
    public Bitmap getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_send_circle_image, parent, false);
        }
        // This is 0 before the grid's first layout, and the cell then keeps its inflated size
        // rather than shrinking to 0 by 0. For example, a 1080-pixel grid with 3 columns and no
        // spacing gives a side of 360.
        int side = gridView.getColumnWidth();
        if (side > 0) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(side, side));
        }
        ((ImageView) convertView.findViewById(R.id.send_circle_image)).setImageBitmap(bitmaps.get(position));
        return convertView;
    }
}
