/*
 * Lists gift records in a RecyclerView. Each row shows the sender's avatar, a sentence built from
 * the sender name, resource strings and the gift name, and the send time. The gift name is read
 * from the JSON in giftContent, with a fallback string when it cannot be read.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.MyGiftItem;
import com.yuyh.library.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GiftSendAdapter extends RecyclerView.Adapter<GiftSendAdapter.ViewHold> {
    private Context mContext;
    private static final String TAG = "SendCircleActivity";
    private List<MyGiftItem.ListBean> datas;

    public GiftSendAdapter(Context mContext, List<MyGiftItem.ListBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View headView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_my_gift_list, parent, false);
        return new ViewHold(headView);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        MyGiftItem.ListBean listBean = datas.get(position);
        GlideUtils.loadCircleImage(mContext, listBean.getHeadUrl(), holder.image_head);
        String name = "";
        // Any parse failure, or a missing or empty "name" key, falls back to R.string.gift.
        try {
            name = JSON.parseObject(listBean.getGiftContent()).getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(name == null || "".equals(name)){
            name = mContext.getResources().getString(R.string.gift);
        }
        // The count in the sentence is always the literal "1".
        holder.txt_name.setText(listBean.getName() + mContext.getResources().getString(R.string.song) + name + "1" + mContext.getResources().getString(R.string.entrie));
        // createTime must hold epoch milliseconds as a decimal string; a non-numeric or null value
        // makes parseLong throw NumberFormatException. Times are printed in the device's default
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(Long.parseLong(listBean.getCreateTime()));
        String t1 = format.format(d1);
        holder.txt_time.setText(t1);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        TextView txt_name, txt_time;
        ImageView image_head;

        public ViewHold(View itemView) {
            super(itemView);
            image_head = (ImageView) itemView.findViewById(R.id.image_head);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);

        }
    }
}
