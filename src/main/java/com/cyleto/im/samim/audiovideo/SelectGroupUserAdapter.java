/*
 * Lists group members as SelectGroupUserBean rows, each with a circular avatar, a display name and
 * a selection marker. The adapter never changes a selection itself. A row tap goes to the listener
 * from setListener with the position and bean. The marker is read from isSelect on each bind, so a
 * change shows only after the owner updates the bean and rebinds that row. The list passed to the
 * constructor is kept by reference, so later changes to it are what getItemCount and binding see.
 */
package com.cyleto.im.samim.audiovideo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

public class SelectGroupUserAdapter extends RecyclerView.Adapter<SelectGroupUserAdapter.ViewHold> {

    private Context mContext;
    private List<SelectGroupUserBean> datas;
    private static final String TAG = "SendCircleActivity";

    /**
     * Receives the bound position and the bean at that position when a row is tapped.
     */
    public interface OnViewClickListener {
        void OnClick(int position, SelectGroupUserBean data);
    }

    private OnViewClickListener mOnViewClickListener;

    public void setListener(OnViewClickListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
    }

    public SelectGroupUserAdapter(Context context, List<SelectGroupUserBean> dates) {
        mContext = context;
        datas = dates;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_group_user, parent, false);
        ViewHold holder = new ViewHold(headView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHold holder, final int position) {

        GlideUtils.loadCircleImage(mContext, datas.get(position).getGroupFriendEntivity().getHeadUrl(), holder.image_head);
        holder.txt_name.setText(getName(datas.get(position).getGroupFriendEntivity()));

        // The current user's row always shows the label_select_my marker, whatever its isSelect
        // value. Other rows show label_select or label_unselect from isSelect.
        if (TextUtils.equals(datas.get(position).getGroupFriendEntivity().getUid() + "", ToolsUtils.getMyUserId())) {
            holder.image_select.setBackgroundResource(R.mipmap.label_select_my);
        } else {
            if (datas.get(position).isSelect()) {
                holder.image_select.setBackgroundResource(R.mipmap.label_select);
            } else {
                holder.image_select.setBackgroundResource(R.mipmap.label_unselect);
            }

        }

        final int pos = position;
        // The listener goes on the whole row view, and a tap is ignored when no listener has been
        // set.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnViewClickListener != null) {
                    // The bean is read from the list at tap time, using the position captured when
                    // the row was bound.
                    mOnViewClickListener.OnClick(pos, datas.get(pos));
                }
            }
        });
    }

    /**
     * Picks the first non-empty of remark, nickname and name, then falls back to the uid as text.
     * A null entity gives "". For example, an empty remark with nickname "Amy" gives "Amy".
     */
    private String getName(GroupFriendEntivity mGroupFriendEntivity) {
        if (mGroupFriendEntivity == null) {
            return "";
        }
        if (!TextUtils.isEmpty(mGroupFriendEntivity.getRemark())) {
            return mGroupFriendEntivity.getRemark();
        }
        if (!TextUtils.isEmpty(mGroupFriendEntivity.getNickName())) {
            return mGroupFriendEntivity.getNickName();
        }

        if (!TextUtils.isEmpty(mGroupFriendEntivity.getName())) {
            return mGroupFriendEntivity.getName();
        }
        return mGroupFriendEntivity.getUid() + "";
    }


    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of failing.
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        View view;
        ImageView image_select, image_head;
        TextView txt_name;

        public ViewHold(View itemView) {
            super(itemView);
            view = itemView;
            image_select = (ImageView) itemView.findViewById(R.id.image_select);
            image_head = (ImageView) itemView.findViewById(R.id.image_head);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
        }
    }


}
