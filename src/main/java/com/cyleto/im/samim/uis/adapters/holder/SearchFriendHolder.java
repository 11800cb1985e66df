/*
 * Looks up a search result row's avatar, name and signature views once in the constructor, so each
 * bind only fills them. The holder acts as the row's own click listener, so nothing has to be
 * attached per bind.
 */
package com.cyleto.im.samim.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.adapters.SearchFriendAdpter;

/**
 * Holder for a search result row: avatar, name and signature. A tap reports the row position.
 */
public class SearchFriendHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Null is allowed, and taps are then ignored.
     */
    private SearchFriendAdpter.SearchFriendListClickListener mSearchFriendListClickListener;
    public final ImageView head_image;
    public final TextView nick;
    public final TextView sign;

    public SearchFriendHolder(View view, SearchFriendAdpter.SearchFriendListClickListener searchFriendListClickListener) {
        super(view);
        mSearchFriendListClickListener = searchFriendListClickListener;
        head_image = (ImageView) view.findViewById(R.id.head_image);
        nick = (TextView) view.findViewById(R.id.nick);
        sign = (TextView) view.findViewById(R.id.sign);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mSearchFriendListClickListener != null) {
            // The position is taken at tap time, not bind time, so it follows later inserts and
            // removals. During a pending layout it can be RecyclerView.NO_POSITION (-1), and the
            // listener must handle that value.
            mSearchFriendListClickListener.onSearchItemClick(view, getAdapterPosition());
        }
    }
}
