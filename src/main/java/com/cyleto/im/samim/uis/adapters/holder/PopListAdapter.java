/*
 * Backs a popup list with one text row per string. getCount takes the size from the caller's list,
 * or 0 when the list is null, and getView fills a recycled or newly inflated row with the string
 * at that position.
 */
package com.cyleto.im.samim.uis.adapters.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyleto.im.samim.R;

import java.util.List;

/**
 * 弹出菜单的列表：每行一个文字选项
 */
public class PopListAdapter extends BaseAdapter {
    private Context context;
    private List<String> mStrs;

    public PopListAdapter(Context context, List<String> mStrs) {
        // Used only in getView, to inflate new rows.
        this.context = context;
        this.mStrs = mStrs;
    }

    @Override
    public int getCount() {
        return mStrs != null ? mStrs.size() : 0;
    }

    @Override
    public String getItem(int position) {
        // Valid only for a non-null list and an index below getCount().
        return mStrs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_list, parent, false);
        }
        ((TextView) convertView).setText(mStrs.get(position));
        return convertView;
    }
}
