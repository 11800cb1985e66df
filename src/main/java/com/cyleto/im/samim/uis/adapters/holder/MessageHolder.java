package com.cyleto.im.samim.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.adapters.MessageAdpter;

/**
 * Holds one MessageAdpter conversation row: avatar, whole-row layout, content text, nickname,
 * time, unread count and tv_aite label. The holder is both the click and the long-click listener
 * of the root view, and forwards each event to MessageListClickListener with the position read
 * when it happens.
 */
public class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final View mView;
    private MessageAdpter.MessageListClickListener mMessageListClickListener;
    public final ImageView img;
    public final RelativeLayout relative_allview;
    /**
     * The layout's content view must be a BQMMMessageText, or this cast throws ClassCastException
     * while the holder is being built.
     */
    public final BQMMMessageText content;
    public final TextView nick;
    public final TextView time;
    public final TextView unread_number;
    public final TextView tvaite;

    public MessageHolder(View view, MessageAdpter.MessageListClickListener messageListClickListener) {
        super(view);
        mView = view;
        mMessageListClickListener = messageListClickListener;

        img = (ImageView) view.findViewById(R.id.img);
        relative_allview = (RelativeLayout) view.findViewById(R.id.relative_allview);
        content = (BQMMMessageText) view.findViewById(R.id.content);
        nick = (TextView) view.findViewById(R.id.nick);
        time = (TextView) view.findViewById(R.id.time);
        unread_number = (TextView) view.findViewById(R.id.unread_number);
        tvaite = (TextView) view.findViewById(R.id.tv_aite);
        mView.setOnClickListener(this);
        // A single listener instance covers both events, so the adapter only supplies the
        // MessageListClickListener.
        mView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mMessageListClickListener != null) {
            mMessageListClickListener.onMessageListClick(view, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Without a listener, the long press is still consumed but nothing is reported.
        if (mMessageListClickListener != null) {
            mMessageListClickListener.onMessageLongListClick(view, getAdapterPosition());
        }
        // Consuming the long press stops a normal click from also being delivered when the finger
        // lifts.
        return true;
    }
}
