/*
 * Shows one row per group level with a capacity label, a term in days with a fee, and an action
 * button whose text, colour and clickability depend on the current group level (thisLevel) and on
 * type. Callers set thisLevel and type before rows are bound; changing them later affects only
 * rows bound afterwards. A tap on an enabled button reports the row's level number, not its
 * adapter position, through the registered OnClickListener.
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
import com.cyleto.im.samim.uis.beans.GroupLevelBean;

import java.util.ArrayList;
import java.util.List;

public class GroupLevelAdapter extends RecyclerView.Adapter<GroupLevelAdapter.ViewHold> {
    private List<GroupLevelBean> datas;
    private Context mContext;
    private static final String TAG = "SendCircleActivity";

    /**
     * Level of the group being upgraded, compared as a string from "0" to "4"; with the default
     * "0" every row's button is enabled.
     */
    private String thisLevel = "0";
    /**
     * When 1, the row matching the current level becomes a "续费" (renew) action instead of a
     * greyed-out one; any other value keeps that row disabled.
     */
    private int type = 0;

    public GroupLevelAdapter(Context mContext, List<GroupLevelBean> datas) {
        this.mContext = mContext;
        // A null list is replaced with an empty one, so datas is never null afterwards.
        this.datas = datas == null ? new ArrayList<GroupLevelBean>() : datas;

    }

    public void setType(int type) {
        this.type = type;
    }

    public void setThisLevel(String thisLevel) {
        this.thisLevel = thisLevel;
    }


    /**
     * Read when the button is tapped, not when the row is bound, so a listener set after binding
     * still receives taps.
     */
    private OnClickListener onClickListener;

    public void setOnclick(OnClickListener onclick) {
        this.onClickListener = onclick;
    }

    public interface OnClickListener {
        void OnClick(int checkPosition);
    }


    @Override
    public GroupLevelAdapter.ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_level, parent, false);
        return new ViewHold(headView);
    }

    @Override
    public void onBindViewHolder(GroupLevelAdapter.ViewHold holder, final int position) {
        final GroupLevelBean groupLevelBean = datas.get(position);

        // A level outside "1" to "4" leaves txt_name unchanged for this bind.
        if ("1".equals(groupLevelBean.getLevel())) {
            holder.txt_name.setText("一级群-200人");
        } else if ("2".equals(groupLevelBean.getLevel())) {
            holder.txt_name.setText("二级群-500人");
        } else if ("3".equals(groupLevelBean.getLevel())) {
            holder.txt_name.setText("三级群-1000人");
        } else if ("4".equals(groupLevelBean.getLevel())) {
            holder.txt_name.setText("超级群-2000人");
        }
        // Starts false, so if thisLevel matches none of the branches below the button is left
        // unclickable.
        boolean isOnclick = false;
        // The text is reset on every bind because a recycled holder may still show "续费" from an
        // earlier row.
        holder.txt_group_up.setText("升级");
        if ("0".equals(thisLevel)) {//普通群
            holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
            isOnclick = true;
        } else if ("1".equals(thisLevel)) {//一级群
            if ("1".equals(groupLevelBean.getLevel())) {
                if (1 == type) {
                    holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                    holder.txt_group_up.setText("续费");
                    isOnclick = true;
                } else {
                    holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
                    isOnclick = false;
                }
            } else {
                holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                isOnclick = true;
            }
        } else if ("2".equals(thisLevel)) {//二级群
            if ("1".equals(groupLevelBean.getLevel())) {
                holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
                isOnclick = false;
            } else if ("2".equals(groupLevelBean.getLevel())) {
                if (1 == type) {
                    holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                    holder.txt_group_up.setText("续费");
                    isOnclick = true;
                } else {
                    holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
                    isOnclick = false;
                }
            } else {
                holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                isOnclick = true;
            }
        } else if ("3".equals(thisLevel)) {//三级群
            if ("1".equals(groupLevelBean.getLevel())) {
                holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
                isOnclick = false;
            } else if ("2".equals(groupLevelBean.getLevel())) {
                holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
                isOnclick = false;
            } else if ("3".equals(groupLevelBean.getLevel())) {
                if (1 == type) {
                    holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                    holder.txt_group_up.setText("续费");
                    isOnclick = true;
                } else {
                    holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
                    isOnclick = false;
                }
            } else if ("4".equals(groupLevelBean.getLevel())) {
                holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                isOnclick = true;
            }
        } else if ("4".equals(thisLevel)) {//超级群
            if ("4".equals(groupLevelBean.getLevel())) {
                if (1 == type) {
                    holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                    holder.txt_group_up.setText("续费");
                    isOnclick = true;
                } else {
                    holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
                    isOnclick = false;
                }
            } else {
                holder.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
                isOnclick = false;
            }
        }

        // Expiry is a count of seconds; integer division by 86400 gives whole days, e.g. "2592000"
        // becomes 30. A non-numeric value makes parseInt throw NumberFormatException out of the
        // bind.
        int a = Integer.parseInt(groupLevelBean.getExpire());
        holder.txt_content.setText("期限" + a / (24 * 60 * 60) + "天  " + groupLevelBean.getFee() + "元");
        // The flag is copied into a final local because Java requires that for values captured by
        // the anonymous listener.
        final boolean finalIsOnclick = isOnclick;
        if (finalIsOnclick) {
            holder.txt_group_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null)
                        onClickListener.OnClick(Integer.parseInt(groupLevelBean.getLevel()));
                }
            });
        } else {
            // a recycled holder may still carry the listener of a clickable row
            holder.txt_group_up.setOnClickListener(null);
        }

    }


    @Override
    public int getItemCount() {
        // datas cannot be null after the constructor, so this check only matters if that invariant
        // changes.
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        TextView txt_name;
        TextView txt_content;
        TextView txt_group_up;
        ImageView image_head;

        public ViewHold(View itemView) {
            super(itemView);
            image_head = ((ImageView) itemView.findViewById(R.id.head));
            txt_group_up = ((TextView) itemView.findViewById(R.id.txt_group_up));
            txt_name = ((TextView) itemView.findViewById(R.id.txt_name));
            txt_content = ((TextView) itemView.findViewById(R.id.txt_content));
        }
    }
}
