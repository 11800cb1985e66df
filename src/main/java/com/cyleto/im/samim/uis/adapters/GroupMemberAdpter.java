/*
 * Shows group members as avatars with an optional name and a role badge, from a list that
 * refresh() replaces. In mode 1, set through the two-argument constructor, each row also shows the
 * member's nickname. Click and long-click listeners are handed to each holder when it is created,
 * so they must be set before the list first lays out rows.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.uis.adapters.holder.GroupMemberHolder;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

public class GroupMemberAdpter extends RecyclerView.Adapter<GroupMemberHolder> {
    private List<ImFriendEntivity> mFriendEntivities;
    private Context context;
    /**
     * Display mode: 1 also shows nicknames; the default 0 leaves the name view as the layout
     * defines it.
     */
    private int type = 0;
    private GroupMemberListClickListener mItemClickListener;
    private GroupMemberListLongClickListener mItemLongClickListener;

    /**
     * Leaves the list null, so getItemCount reports 0 until refresh is called.
     */
    public GroupMemberAdpter(Context context) {
        this.context = context;
    }

    public GroupMemberAdpter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public GroupMemberAdpter(Context context, List<ImFriendEntivity> friendEntivities) {
        this.context = context;
        this.mFriendEntivities = friendEntivities;
    }

    /**
     * Keeps the caller's list reference instead of copying it and redraws every row.
     */
    public void refresh(List<ImFriendEntivity> friendEntivities) {
        this.mFriendEntivities = friendEntivities;
        notifyDataSetChanged();
    }

    public void setItemLongClickListener(GroupMemberListLongClickListener itemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener;
    }

    public void setItemClickListener(GroupMemberListClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public GroupMemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the one passed to the constructor and is the one used for
        // image loading in later binds.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member_list, parent, false);
        // Passes the listener values current at this moment, so a holder created before a setter
        // call gets the older value.
        return new GroupMemberHolder(view, mItemClickListener, mItemLongClickListener);
    }

    @Override
    public void onBindViewHolder(GroupMemberHolder holder, int position) {
        GlideUtils.loadHeadCircularImage(context,mFriendEntivities.get(position).getHeadUrl(),holder.img);
        if (type == 1) {
            holder.txt_name.setText(ToolsUtils.getNick(mFriendEntivities.get(position)));
            holder.txt_name.setVisibility(View.VISIBLE);
        }

        // Role "1" shows the creator badge and "2" the manager badge; every other role hides the
        // view, so a recycled holder never keeps a badge from a previous member.
        if ("1".equals(mFriendEntivities.get(position).getRole())) {
            holder.image_identification.setBackgroundResource(R.mipmap.group_create);
            holder.image_identification.setVisibility(View.VISIBLE);
        } else if ("2".equals(mFriendEntivities.get(position).getRole())) {
            holder.image_identification.setBackgroundResource(R.mipmap.group_manager);
            holder.image_identification.setVisibility(View.VISIBLE);
        } else {
            holder.image_identification.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mFriendEntivities != null ? mFriendEntivities.size() : 0;
    }

    public interface GroupMemberListClickListener {
        void onGroupMemberListClick(View view, int position);
    }

    public interface GroupMemberListLongClickListener {
        void onGroupMemberListLongClick(View view, int position);
    }
}
