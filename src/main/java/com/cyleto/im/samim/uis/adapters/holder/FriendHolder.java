/*
 * Caches one FriendAdpter row's views, including the avatar, state image, head tip, name, pinyin
 * text and detail text. Taps on the whole row go to FriendListClickListener.onAgreeNewFriendClick
 * with the position read at tap time.
 */
package com.cyleto.im.samim.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.adapters.FriendAdpter;

public class FriendHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final View mView;
    private FriendAdpter.FriendListClickListener mFriendListClickListener;
    public final ImageView head_image;
    public final TextView name;
    public final ImageView state_image;
    public final TextView text_pinyin;
    public final TextView item_detail;
    public final ImageView image_head_tip;

    public FriendHolder(View view, FriendAdpter.FriendListClickListener newFriendListClickListener) {
        super(view);
        mView = view;
        mFriendListClickListener = newFriendListClickListener;

        head_image = (ImageView) view.findViewById(R.id.img);
        state_image = (ImageView) view.findViewById(R.id.invitation_state_image);
        image_head_tip = (ImageView) view.findViewById(R.id.image_head_tip);
        name = (TextView) view.findViewById(R.id.item_name);
        text_pinyin = (TextView) view.findViewById(R.id.text_pinyin);
        item_detail = (TextView) view.findViewById(R.id.item_detail);
        // The holder itself is the listener, so no new listener object is created when the row is
        // rebound.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a listener, taps are ignored.
        if (mFriendListClickListener != null) {
            // getAdapterPosition is read when the tap happens. It is RecyclerView.NO_POSITION (-1)
            // while the item is being removed or the layout is pending, and that value is passed
            // on unchanged.
            mFriendListClickListener.onAgreeNewFriendClick(view, getAdapterPosition());
        }
    }
}
