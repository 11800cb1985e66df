/*
 * Shows a list of NoticeBean items in a RecyclerView, one item_group_notice row per bean with its
 * title, content and a month-day creation label. The constructor keeps the caller's list, or an
 * empty ArrayList when given null, so the list is never null afterwards. onCreateViewHolder
 * inflates each row, and onBindViewHolder fills it and wires taps and long presses to two optional
 * listener interfaces, passing them the bound bean. Each handler reads its listener field when the
 * event fires, not when the row is bound, so listeners can be set or replaced at any time.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.beans.NoticeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeGroupAdapter extends RecyclerView.Adapter<NoticeGroupAdapter.NoticeViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<NoticeBean> mList;

    public void setOnClickListener(NoticeGroupAdapter.OnClickListener mOnClickListener) {
        this.onClickListener = mOnClickListener;
    }

    public void setOnLongClickListener(OnLongClickListener mOnLongClickListener) {
        this.onLongClickListener = mOnLongClickListener;
    }

    private OnClickListener onClickListener;
    private OnLongClickListener onLongClickListener;

    public NoticeGroupAdapter(Context context, List<NoticeBean> mList) {
        this.context = context;
        // The reference is stored as given, so later changes to the caller's list show up only
        // after a notify call on this adapter.
        this.mList = mList == null ? new ArrayList<>() : mList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group_notice, parent, false);
        NoticeViewHolder viewHolder = new NoticeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        // Positions at or past the list size are left unbound instead of causing an index error.
        if (position < mList.size()) {
            NoticeBean item = mList.get(position);
            holder.txt_title.setText(item.getTitle());
            holder.txt_content.setText(item.getContent());
            holder.txt_content.setText(item.getContent());
            // createTime must be a numeric string of epoch milliseconds; a null or non-numeric
            // value makes Long.parseLong throw NumberFormatException during binding.
            holder.txt_time.setText(getTime(Long.parseLong(item.getCreateTime())));

            // The handler captures this bind's item, so a recycled row always reports the bean it
            // was most recently bound to.
            holder.mview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        //点击
                        onClickListener.OnClick(item);
                    }
                }
            });

            holder.mview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onLongClickListener != null) {
                        //长按
                        onLongClickListener.OnLongClick(item);
                    }
                    // Returning true consumes the long press even with no listener set, so no
                    // ordinary click is also delivered for the same touch.
                    return true;
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches the three text views and the row root once per inflated row, so binding does no view
     * lookups.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private TextView txt_content;
        private TextView txt_time;
        private View mview;

        public NoticeViewHolder(View view) {
            super(view);
            mview = view;
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            txt_content = (TextView) view.findViewById(R.id.txt_content);
        }
    }


    public interface OnClickListener {
        void OnClick(NoticeBean bean);
    }

    public interface OnLongClickListener {
        void OnLongClick(NoticeBean bean);
    }

    /**
     * Formats in the device's default time zone with the "MM-dd" pattern, so year and time of day
     * are dropped and two notices exactly a year apart show the same label.
     */
    private String getTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        Date d1 = new Date(time);
        String t1 = format.format(d1);
        return t1;
    }
}
