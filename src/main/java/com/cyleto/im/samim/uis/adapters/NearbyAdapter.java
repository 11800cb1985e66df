/*
 * Binds nearby users to item_shake_history rows. Each row's distance text is computed from the
 * device position saved in preferences and the user's own coordinates. Tapping a row opens
 * FriendDetailActivity with the user's id converted to a long and a type of 5.
 */
package com.cyleto.im.samim.uis.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.NearbyEntivity;
import com.cyleto.im.samim.uis.activities.FriendDetailActivity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * 附近的人：头像、昵称、离自己的距离（按保存的本机位置 lat/lnt 计算）、签名；点一行看资料（可打招呼）
 */
public class NearbyAdapter extends RecyclerView.Adapter<NearbyAdapter.NearbyHolder> {
    private final Activity activity;
    private final List<NearbyEntivity.ListBean> datas;

    public NearbyAdapter(Activity activity, List<NearbyEntivity.ListBean> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public NearbyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NearbyHolder(LayoutInflater.from(activity).inflate(R.layout.item_shake_history, parent, false));
    }

    @Override
    public void onBindViewHolder(NearbyHolder holder, int position) {
        final NearbyEntivity.ListBean bean = datas.get(position);
        GlideUtils.loadHeadCircularImage(activity, bean.getHeadUrl(), holder.head);
        holder.name.setText(bean.getName());
        holder.distance.setText(distance(bean));
        holder.sign.setText(bean.getSign());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FriendDetailActivity.class);
                // The id arrives as a string and is stored as a long extra.
                intent.putExtra("id", Long.parseLong(bean.getId()));
                intent.putExtra("type", 5);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 不足 1000 米显示米，否则显示公里；没有本机位置时为空
     */
    private String distance(NearbyEntivity.ListBean bean) {
        try {
            // Arguments go longitude first: the saved lnt and lat, then the user's longitude and
            // latitude.
            double meters = ToolsUtils.getDistance(Double.parseDouble(ToolsUtils.getSf(activity, "lnt")),
                    Double.parseDouble(ToolsUtils.getSf(activity, "lat")),
                    Double.parseDouble(bean.getLongitude()), Double.parseDouble(bean.getLatitude()));
            // Below 1000 the meters are truncated, so 850.7 shows as 850. From 1000 up the value
            // is divided, so 2500 passes 2.5 to nearby_km.
            if (meters < 1000) {
                return activity.getString(R.string.nearby_meters, (int) meters);
            }
            return activity.getString(R.string.nearby_km, meters / 1000);
        } catch (Exception e) {
            // Any failure to read or parse either position, including a missing saved value,
            // blanks the distance rather than breaking the bind.
            return "";
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds the four row views, found once per inflated row.
     */
    static class NearbyHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        TextView distance;
        TextView sign;

        NearbyHolder(View view) {
            super(view);
            head = (ImageView) view.findViewById(R.id.iv_shake_head);
            name = (TextView) view.findViewById(R.id.tv_shake_title);
            distance = (TextView) view.findViewById(R.id.tv_shake_context);
            sign = (TextView) view.findViewById(R.id.tv_shake_mark);
        }
    }
}
