/*
 * Backs a RecyclerView of PhoneUserEntivity rows that always ends with one extra footer row acting
 * as a load-more indicator. getItemViewType gives type 0 to positions inside the list and type 1
 * to the one position after it. onCreateViewHolder then inflates item_phone_user or item_progress
 * and wraps either in a PhoneUserHolder. Binding the footer asks IShowMore for more data, and once
 * setShowFinish(true) has been called it swaps the footer's progress bar for a text line.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.PhoneUserEntivity;
import com.cyleto.im.samim.uis.adapters.holder.PhoneUserHolder;

import java.util.List;

public class PhoneUsersAdpter extends RecyclerView.Adapter<PhoneUserHolder> {
    private static final String TAG = "PhoneUsersAdpter";
    private Context context;
    private List<PhoneUserEntivity> mFrientEntivities;
    private FriendListClickListener mItemClickListener;
    private boolean showFinish = false;
    private int type = 0;
    private IShowMore iShowMore;

    public PhoneUsersAdpter(Context context) {
        this.context = context;
    }

    public PhoneUsersAdpter(Context context, List<PhoneUserEntivity> friendEntivities) {
        this.context = context;
        mFrientEntivities = friendEntivities;
    }

    public PhoneUsersAdpter(Context context, List<PhoneUserEntivity> friendEntivities, int type) {
        this.context = context;
        mFrientEntivities = friendEntivities;
        this.type = type;
    }

    public void setiShowMore(IShowMore iShowMore) {
        this.iShowMore = iShowMore;
    }

    @Override
    public int getItemViewType(int position) {
        // With three users, positions 0 to 2 are type 0 and position 3, the footer, is type 1.
        return position < mFrientEntivities.size() ? 0 : 1;
    }

    /**
     * 设置点击事件
     *
     * @param mItemClickListener
     */
    public void setItemClickListener(FriendListClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public PhoneUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the one given to the constructor, so layouts are always
        // inflated against the hosting view.
        context = parent.getContext();
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_user, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_progress, parent, false);
                break;
        }
        // The click listener is handed to each holder when it is created, so setItemClickListener
        // has to be called before rows are first created for them to receive it.
        return new PhoneUserHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(PhoneUserHolder holder, int position) {
        if (position == mFrientEntivities.size()) {
            // showMore runs on every bind of the footer, that is each time it scrolls into view,
            // so the callback can fire several times before new data arrives.
            if (iShowMore != null) {
                iShowMore.showMore();
            }
            // showFinish is read only at bind time; setting it later changes nothing on screen
            // until the footer is bound again, for example after notifyDataSetChanged.
            if (showFinish) {
                ((TextView) holder.getmView().findViewById(R.id.item_text))
                        .setVisibility(View.VISIBLE);
                ((ProgressBar) holder.getmView().findViewById(R.id.item_progress))
                        .setVisibility(View.GONE);
            }
        }
    }

    public void setShowFinish(boolean showFinish) {
        this.showFinish = showFinish;
    }

    @Override
    public int getItemCount() {
        // The count is the list size plus one footer, for example three users give four rows; with
        // no list, as after the one-argument constructor, it is zero, so no footer appears.
        return mFrientEntivities != null ? mFrientEntivities.size() + 1 : 0;
    }

    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View view, int pos, int flag);
    }

    public interface IShowMore {
        void showMore();
    }


}
