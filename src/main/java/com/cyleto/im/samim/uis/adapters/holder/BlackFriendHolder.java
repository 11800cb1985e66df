/*
 * Caches the views of one BlackFriendAdpter row and forwards taps on the whole row to its
 * FriendListClickListener as onAgreeNewFriendClick. The delete button is looked up but gets no
 * listener here.
 */
package com.cyleto.im.samim.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.adapters.BlackFriendAdpter;

public class BlackFriendHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final View mView;
    private BlackFriendAdpter.FriendListClickListener mFriendListClickListener;
    public final ImageView head_image;
    public final TextView name;
    public final ImageView state_image;
    public final TextView text_pinyin;
    public final TextView item_detail;
    public final Button delete;

    public BlackFriendHolder(View view, BlackFriendAdpter.FriendListClickListener newFriendListClickListener) {
        super(view);
        mView = view;
        mFriendListClickListener = newFriendListClickListener;

        head_image = (ImageView) view.findViewById(R.id.img);
        state_image = (ImageView) view.findViewById(R.id.invitation_state_image);
        name = (TextView) view.findViewById(R.id.item_name);
        text_pinyin = (TextView) view.findViewById(R.id.text_pinyin);
        item_detail = (TextView) view.findViewById(R.id.item_detail);
        delete = (Button) view.findViewById(R.id.delete);
        // The holder itself is the row's listener, so one handler serves every rebinding of this
        // row.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mFriendListClickListener != null) {
            // The position is read at tap time, so it follows moves made after binding. While an
            // item is being removed or the layout is pending, RecyclerView.NO_POSITION (-1) is
            // passed on.
            mFriendListClickListener.onAgreeNewFriendClick(view, getAdapterPosition());
        }
    }
}
