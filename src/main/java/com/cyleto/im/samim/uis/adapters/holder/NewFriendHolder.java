/*
 * Looks up the request row's views once in the constructor and keeps them for the adapter to fill
 * on each bind. The holder registers itself as the click listener of the whole row, so no per-bind
 * wiring is needed for row taps, and each tap goes to the shared listener together with the row's
 * position.
 */
package com.cyleto.im.samim.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.adapters.NewFriendAdpter;

/**
 * Holder for a request row (new friend, group transfer, join request). A tap on the row reports
 * flag 0; the agree and refuse buttons are wired by the adapter.
 */
public class NewFriendHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final View mView;
    /**
     * This may be null, in which case onClick ignores taps.
     */
    private NewFriendAdpter.NewFriendListClickListener mNewFriendListClickListener;
    public final ImageView head_image;
    public final TextView nick;
    public final TextView content;
    public final TextView agree;
    public final TextView unagree;

    public NewFriendHolder(View view, NewFriendAdpter.NewFriendListClickListener newFriendListClickListener) {
        super(view);
        mView = view;
        mNewFriendListClickListener = newFriendListClickListener;

        head_image = (ImageView) view.findViewById(R.id.head_image);
        nick = (TextView) view.findViewById(R.id.nick);
        content = (TextView) view.findViewById(R.id.content);
        agree = (TextView) view.findViewById(R.id.agree);
        unagree = (TextView) view.findViewById(R.id.unagree);
        // Only the root view is wired here. Taps on the child buttons do not reach this onClick
        // unless the button itself has no listener.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mNewFriendListClickListener != null) {
            // The position is read at tap time, so it stays correct after rows above are inserted
            // or removed. It is RecyclerView.NO_POSITION (-1) while the row is being removed or a
            // layout is pending, and that value is passed on unchanged.
            mNewFriendListClickListener.onAgreeNewFriendClick(view, getAdapterPosition(), 0);
        }
    }
}
