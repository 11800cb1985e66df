/*
 * Adapts a list of strings for a ListView-style widget, reusing the red packet receiver row layout
 * and filling only its nick_name text with each string. getView inflates a row the first time,
 * keeps a ViewHolder in the row's tag and reuses both whenever a recycled row is passed in. A null
 * list becomes an empty one, so getCount and getItem always have a list to read.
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

import java.util.ArrayList;
import java.util.List;

public class RedPackageDetailsListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> data;

    public RedPackageDetailsListAdapter(List<String> dataList, Context context) {
        data = dataList == null ? new ArrayList<>() : dataList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be recycled, so one is inflated and its holder
        // stored in the tag; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_receive_red_package_people, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the name text is set; the avatar, time and amount views keep whatever the layout
        // gives them.
        holder.nickName.setText(data.get(position));
        return convertView;
    }

    private class ViewHolder {

        ImageView headImg;
        TextView nickName, receiveTime, receiveMoney;

        public ViewHolder(View itemView) {
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nickName = (TextView) itemView.findViewById(R.id.nick_name);
            receiveTime = (TextView) itemView.findViewById(R.id.receive_time);
            receiveMoney = (TextView) itemView.findViewById(R.id.receive_money);
        }
    }
}
