/*
 * Binds a RecyclerView of groups, each row showing the group's circular avatar and name through
 * GroupHolder. The list is held by reference and swapped with refresh; until one is given the list
 * is empty. The click listener is passed into each holder when the holder is created.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.uis.adapters.holder.GroupHolder;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

public class GroupAdpter extends RecyclerView.Adapter<GroupHolder> {


    public interface GroupListClickListener{
         void onGroupListClick(View v,int postion);
    }


    private Context context;
    private GroupListClickListener mItemClickListener;
    private List<ImGroupEntivity> mGroupEntivities;

    public GroupAdpter(Context context, List<ImGroupEntivity> mGroupEntivities) {
        this.context = context;
        this.mGroupEntivities = mGroupEntivities;
    }

    public GroupAdpter(Context context) {
        this.context = context;
    }

    public void refresh(List<ImGroupEntivity> mGroupEntivities) {
        this.mGroupEntivities = mGroupEntivities;
        notifyDataSetChanged();
    }
    /**
     * Only holders created after this call receive the listener, so set it before the list first
     * lays out.
     */
    public void  setItemClickListener(GroupListClickListener clickListener){
        this.mItemClickListener=clickListener;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // From here on, binding uses the RecyclerView's context in place of the constructor's.
        context = parent.getContext();
        View  view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_group_list, parent, false);
        return new GroupHolder(view,mItemClickListener);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        GlideUtils.loadHeadGroupCircularImage(context, mGroupEntivities.get(position).getHeadUrl(), holder.img);
        holder.name.setText(mGroupEntivities.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // Zero rows until a list is supplied.
        return mGroupEntivities != null ? mGroupEntivities.size() : 0;
    }
}
