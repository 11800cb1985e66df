/*
 * Lists the people who received a red packet, one item_receive_red_package_people row per
 * RedPacketUserEntivity. Each row shows a circular avatar loaded through GlideUtils, a name, an
 * amount and a receive time formatted by TimeUtil. A marker layout is shown only when getIsZui
 * equals "1". Data arrives through refresh, which swaps in the list and redraws every row; until
 * refresh is called the count is zero.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.RedPacketUserEntivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

import java.util.List;

public class RedPackageDetailsAdapter extends RecyclerView.Adapter<RedPackageDetailsAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<RedPacketUserEntivity> data;

    public RedPackageDetailsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void refresh(List<RedPacketUserEntivity> datas) {
        // The reference is stored as given; passing null is allowed and yields zero rows.
        data = datas;
        notifyDataSetChanged();
    }

    @Override
    public RedPackageDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_receive_red_package_people, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RedPackageDetailsAdapter.ViewHolder holder, int position) {
        RedPacketUserEntivity item = data.get(position);

        // Both branches set the visibility because rows are recycled. Any value other than "1",
        // including null, hides the marker, and INVISIBLE keeps its space, so rows line up either
        // way.
        if (item.getIsZui() != null && item.getIsZui().equals("1")) {
            holder.linear_zuijia.setVisibility(View.VISIBLE);
        } else {
            holder.linear_zuijia.setVisibility(View.INVISIBLE);
        }

        //昵称
        holder.nickName.setText(item.getName());
        //时间
        long answerTime = Long.parseLong(item.getCreateTime());
        // The preceding Long.parseLong requires createTime to be a numeric string and throws
        // NumberFormatException otherwise, before TimeUtil formats the value.
        String time = TimeUtil.getAllTime(answerTime);
        holder.receiveTime.setText(time);
        //金额
        holder.receiveMoney.setText(item.getAmount());
        //头像
        GlideUtils.loadCircleImage(context, item.getHeadUrl(), holder.headImg);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the row's avatar, three text views and marker layout, all looked up once when the row
     * is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView headImg;
        TextView nickName, receiveTime, receiveMoney;
        LinearLayout linear_zuijia;

        public ViewHolder(View itemView) {
            super(itemView);

            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nickName = (TextView) itemView.findViewById(R.id.nick_name);
            receiveTime = (TextView) itemView.findViewById(R.id.receive_time);
            receiveMoney = (TextView) itemView.findViewById(R.id.receive_money);
            linear_zuijia = (LinearLayout) itemView.findViewById(R.id.linear_zuijia);
        }
    }
}
