/*
 * Shows a RecyclerView list of users, each with avatar, name, signature, sex icon and distance
 * from the coordinates given to the constructor. Each bind parses the user's coordinate strings
 * and formats the result of ToolsUtils.getDistance on one of three scales. Tapping a row forwards
 * its bean to the registered OnClickListener with type 0.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.beans.GlobalRoamingUserBean;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GlobalRomingUserAdapter extends RecyclerView.Adapter<GlobalRomingUserAdapter.NoticeViewHolder> {

    private LayoutInflater inflater;
    private List<GlobalRoamingUserBean> mList;
    private OnClickListener onClickListener;
    private Context context;
    /**
     * The reference coordinates are fixed at construction and have no setter.
     */
    private double mylongitude = 0;
    private double mylatitude = 0;

    public GlobalRomingUserAdapter(Context context, List<GlobalRoamingUserBean> mList, double longitude, double latitude) {
        this.context = context;
        this.mylongitude = longitude;
        this.mylatitude = latitude;
        // A null list becomes empty, so mList is never null afterwards.
        this.mList = mList == null ? new ArrayList<>() : mList;
        inflater = LayoutInflater.from(context);
    }

    public void setOnClickListener(OnClickListener mOnClickListener) {
        onClickListener = mOnClickListener;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_global_roming_user, parent, false);
        //创建一个ViewHolder
        NoticeViewHolder viewHolder = new NoticeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        // Guards against a position past the end of the list; nothing is bound then.
        if (position < mList.size()) {
            final GlobalRoamingUserBean contactBean = mList.get(position);
            if (contactBean != null) {
                GlideUtils.loadCircleImage(context, contactBean.getHeadUrl(), holder.image_head);
                holder.txt_name.setText(contactBean.getName());
                holder.txt_sign.setText(contactBean.getSign());
                // Only the exact string "男" gets the male icon; null or any other value shows the
                // female one.
                if ("男".equals(contactBean.getSex())) {
                    holder.image_sex.setBackgroundResource(R.mipmap.male_one);
                } else {
                    holder.image_sex.setBackgroundResource(R.mipmap.female);
                }
                // Both points are passed longitude first. Null or non-numeric coordinate strings
                // make Double.parseDouble throw.
                double juli = ToolsUtils.getDistance(Double.parseDouble(contactBean.getLongitude()), Double.parseDouble(contactBean.getLatitude()), mylongitude, mylatitude);
                // Above 10000 the value is divided by 10000 and suffixed with mi_wan, above 1000
                // it is divided by 1000 and suffixed with mi_qian, and otherwise it is shown as is
                // with mi. E.g. 25000 gives "2.5", 1500 gives "1.5" and 800 gives "800.0" before
                // the suffix, since the double is concatenated unrounded.
                if (juli > 10000) {
                    holder.txt_juli.setText(juli / 10000 + context.getResources().getString(R.string.mi_wan));
                } else if (juli > 1000) {
                    holder.txt_juli.setText(juli / 1000 + context.getResources().getString(R.string.mi_qian));
                } else {
                    holder.txt_juli.setText(juli + context.getResources().getString(R.string.mi));
                }
            }
            // The listener is attached even when the bean is null, so OnClick may receive null.
            // setOnClickListener must be called before any row is tapped.
            holder.mview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.OnClick(contactBean, 0);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private String getTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        Date d1 = new Date(time);
        String t1 = format.format(d1);
        return t1;
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {
        ImageView image_head;
        TextView txt_name, txt_sign, txt_juli;
        ImageView image_sex;
        private View mview;

        public NoticeViewHolder(View view) {
            super(view);
            mview = view;
            image_head = (ImageView) view.findViewById(R.id.image_head);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_sign = (TextView) view.findViewById(R.id.txt_sign);
            txt_juli = (TextView) view.findViewById(R.id.txt_juli);
            image_sex = (ImageView) view.findViewById(R.id.image_sex);
        }
    }

    /**
     * This adapter always passes type 0.
     */
    public interface OnClickListener {
        void OnClick(GlobalRoamingUserBean bean, int type);
    }

}
