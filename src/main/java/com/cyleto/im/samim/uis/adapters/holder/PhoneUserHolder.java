package com.cyleto.im.samim.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyleto.im.samim.uis.adapters.PhoneUsersAdpter;

/**
 * Holder for a phone-user row or the trailing progress row; the adapter looks the views up
 * through getmView(). A tap reports flag 0.
 */
public class PhoneUserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final View mView;
    private PhoneUsersAdpter.FriendListClickListener mFriendListClickListener;

    public PhoneUserHolder(View view, PhoneUsersAdpter.FriendListClickListener friendListClickListener) {
        super(view);
        mView = view;
        mFriendListClickListener = friendListClickListener;
        view.setOnClickListener(this);
    }

    public View getmView() {
        return mView;
    }

    @Override
    public void onClick(View view) {
        if (mFriendListClickListener != null) {
            mFriendListClickListener.onAgreeNewFriendClick(view, getAdapterPosition(), 0);
        }
    }
}
