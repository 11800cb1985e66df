/*
 * Lists SAlishiContentBean entries as item_show_api_lishi rows, each showing a year-month-day
 * label and a title. Tapping a row opens ShowApiLiShiDetailActivity with that row's bean. The list
 * is kept as given at construction, and a null list shows zero rows.
 */
package com.cyleto.im.samim.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.activities.ShowApiLiShiDetailActivity;
import com.cyleto.im.samim.uis.beans.SAlishiContentBean;

import java.util.List;

public class ShowApiLiShiAdapter extends RecyclerView.Adapter<ShowApiLiShiAdapter.ViewHold> {

    private Context mContext;
    private static final String TAG = "SendCircleActivity";

    private List<SAlishiContentBean> datas;

    public ShowApiLiShiAdapter(Context context, List<SAlishiContentBean> data) {
        mContext = context;
        datas = data;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_api_lishi, parent, false);
        return new ViewHold(headView);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        // The label joins the three parts with the characters 年, 月 and 日, so year 5, month 3 and
        // day 7 give "5年3月7日"; a null part would appear as "null".
        holder.txt_time.setText(datas.get(position).getYear() + "年" + datas.get(position).getMonth() + "月" + datas.get(position).getDay() + "日");
        holder.txt_content.setText(datas.get(position).getTitle());

        holder.linear_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext is cast to Activity, so the adapter must be built with an Activity;
                // another Context type throws ClassCastException on tap. The bean is read at tap
                // time by the position captured when the row was bound.
                ShowApiLiShiDetailActivity.start((Activity) mContext, datas.get(position));
            }
        });

    }


    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up the date text, title text and the clickable content layout once per inflated row.
     */
    class ViewHold extends RecyclerView.ViewHolder {
        TextView txt_time, txt_content;
        LinearLayout linear_content;

        public ViewHold(View itemView) {
            super(itemView);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_content = (TextView) itemView.findViewById(R.id.txt_content);
            linear_content = (LinearLayout) itemView.findViewById(R.id.linear_content);
        }
    }
}
