/*
 * Lists ImFriendEntivity entries in a RecyclerView with BlackFriendHolder rows, each showing an
 * avatar, a name and a signature, with the delete button always visible. Taps on delete go to
 * BlackListClickListener with the row's position, while the FriendListClickListener is handed to
 * each holder when it is created. The list comes from the constructor or later from refresh, which
 * swaps the reference and redraws every row.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.uis.adapters.holder.BlackFriendHolder;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

public class BlackFriendAdpter extends RecyclerView.Adapter<BlackFriendHolder> {

    private Context context;
    private FriendListClickListener mItemClickListener;
    private BlackListClickListener mBlackListClickListener;
    /**
     * May be null until refresh is called; getItemCount then reports 0, so no row is bound.
     */
    private List<ImFriendEntivity> mFrientEntivities;

    public BlackFriendAdpter(Context context, List<ImFriendEntivity> mFrientEntivities) {
        this.context = context;
        this.mFrientEntivities = mFrientEntivities;
    }

    /**
     * No list is set here, so rows appear only after refresh.
     */
    public BlackFriendAdpter(Context context) {
        this.context = context;

    }


    public void refresh(List<ImFriendEntivity> mFrientEntivities) {
        // The list is stored by reference and every row is redrawn, whatever changed.
        this.mFrientEntivities = mFrientEntivities;
        notifyDataSetChanged();
    }


    /**
     * The listener is passed to holders in onCreateViewHolder, so it must be set before rows are
     * created; holders built earlier keep the previous one.
     */
    public void setItemClickListener(FriendListClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
    public void setItemRmClickListener(BlackListClickListener blackListClickListener) {
        mBlackListClickListener = blackListClickListener;
    }


    @Override
    public BlackFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored context is replaced with the parent's, and that is the context Glide uses in
        // onBindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_item_layout, parent, false);
        return new BlackFriendHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(final BlackFriendHolder holder, final int position) {
        // The status image and pinyin header are hidden on every bind, since this layout is shared
        // with other lists.
        holder.state_image.setVisibility(View.GONE);
        holder.text_pinyin.setVisibility(View.GONE);

        String name = mFrientEntivities.get(position).getRemark();
        // The remark is preferred; a null or empty remark falls back to the friend's name.
        if (name == null || "".equals(name)) {
            name = mFrientEntivities.get(position).getName();
        }

        GlideUtils.loadCircleImage(context, mFrientEntivities.get(position).getHeadUrl(), holder.head_image);
        holder.name.setText(name);

        holder.item_detail.setText(mFrientEntivities.get(position).getSign());
        holder.delete.setVisibility(View.VISIBLE);
        // The click reports the position captured at this bind, and setItemRmClickListener must be
        // called before any delete tap.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBlackListClickListener.onBlackListClickListener(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mFrientEntivities != null) {
            return mFrientEntivities.size();
        } else {
            return 0;
        }

    }

    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View view, int position);
    }
    public interface BlackListClickListener {
        void onBlackListClickListener(View view, int position);
    }
}
