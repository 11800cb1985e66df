/*
 * Supplies item_sectionalization_manager rows to a RecyclerView, one per GroupEntivity in the
 * current list. refresh swaps the list and redraws; a null list means zero rows. Each row is
 * wrapped in a SectionalizationManagerHolder that gets the click listener current at creation, so
 * delete requests come back through SectionalizationManagerListClickListener.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.GroupEntivity;
import com.cyleto.im.samim.uis.adapters.holder.SectionalizationManagerHolder;

import java.util.List;

public class SectionalizationManagerAdpter extends RecyclerView.Adapter<SectionalizationManagerHolder> {
    private Context context;
    private List<GroupEntivity> mGroupEntivities;
    private SectionalizationManagerListClickListener mItemClickListener;

    public SectionalizationManagerAdpter(Context context, List<GroupEntivity> friendEntivities) {
        this.context = context;
        mGroupEntivities = friendEntivities;
    }

    public SectionalizationManagerAdpter(Context context) {
        this.context = context;
    }

    public void refresh(List<GroupEntivity> friendEntivities) {
        mGroupEntivities = friendEntivities;
        notifyDataSetChanged();
    }

    /**
     * 设置点击事件
     *
     * @param mItemClickListener
     */
    public void setItemClickListener(SectionalizationManagerListClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public SectionalizationManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the one given to the constructor before the layout is
        // inflated.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sectionalization_manager, parent, false);
        // Holders keep the listener they were created with, so set it before rows are first
        // created.
        return new SectionalizationManagerHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(SectionalizationManagerHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so refresh with a different list changes how many
        // rows appear.
        return mGroupEntivities != null ? mGroupEntivities.size() : 0;
    }

    public interface SectionalizationManagerListClickListener {
        /**
         * Called with the tapped view and the row position when a group is to be deleted.
         */
        void onDeleteGroupClick(View view, int pos);
    }
}
