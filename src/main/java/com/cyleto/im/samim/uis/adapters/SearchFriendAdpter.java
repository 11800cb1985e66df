/*
 * Shows friend search results as item_search_friend rows, each with a circular avatar, a name and
 * a signature taken from an ImFriendEntivity. The list comes from the two-argument constructor or
 * from refresh, which replaces it and redraws every row; a null list means zero rows. Click
 * handling lives in SearchFriendHolder, which receives the listener current when each row is
 * created.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.uis.adapters.holder.SearchFriendHolder;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

public class SearchFriendAdpter extends RecyclerView.Adapter<SearchFriendHolder> {
    private Context context;
    private List<ImFriendEntivity> mGroupEntivities;
    private SearchFriendListClickListener mItemClickListener;

    public SearchFriendAdpter(Context context, List<ImFriendEntivity> friendEntivities) {
        this.context = context;
        mGroupEntivities = friendEntivities;
    }

    public SearchFriendAdpter(Context context) {
        this.context = context;
    }

    public void refresh(List<ImFriendEntivity> friendEntivities) {
        mGroupEntivities = friendEntivities;
        notifyDataSetChanged();
    }

    /**
     * 设置点击事件
     *
     * @param mItemClickListener
     */
    public void setItemClickListener(SearchFriendListClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public SearchFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the stored context with the parent's; onBindViewHolder passes this context to
        // GlideUtils for avatar loading.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_friend, parent, false);
        // The listener is fixed per holder at creation, so setItemClickListener should be called
        // before the list first shows rows.
        return new SearchFriendHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(SearchFriendHolder holder, int position) {
        // The list must not be null whenever rows are bound; getItemCount returns zero for null,
        // so no bind happens in that case.
        GlideUtils.loadHeadCircularImage(context, mGroupEntivities.get(position).getHeadUrl(), holder.head_image);
        holder.nick.setText(mGroupEntivities.get(position).getName());
        holder.sign.setText(mGroupEntivities.get(position).getSign());
    }

    @Override
    public int getItemCount() {
        return mGroupEntivities != null ? mGroupEntivities.size() : 0;
    }

    public interface SearchFriendListClickListener {
        /**
         * Receives the tapped view and its adapter position from SearchFriendHolder.
         */
        void onSearchItemClick(View view, int pos);
    }
}
