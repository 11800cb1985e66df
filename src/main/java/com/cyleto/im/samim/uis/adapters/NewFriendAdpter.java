/*
 * Shows friend-request conversations in item_new_friend rows and turns button taps into listener
 * calls. Each bind stores the row position as a tag on both buttons. The adapter is their shared
 * click listener: it reads that tag back and maps the button id to a type. The list starts unset,
 * so the count stays 0 until refresh runs.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.uis.adapters.holder.NewFriendHolder;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the stored friend requests (type 11). A row tap reports 0, refuse 1 and agree 2 through
 * NewFriendListClickListener.
 */
public class NewFriendAdpter extends RecyclerView.Adapter<NewFriendHolder> implements View.OnClickListener {
    private Context context;
    private List<MessageEntivity> mMessageEntivities;
    /**
     * Passed into each holder at creation and also called directly from onClick, so it should be
     * set before any rows are shown.
     */
    private NewFriendListClickListener mItemClickListener;

    public NewFriendAdpter(Context context) {
        this.context = context;
    }

    /**
     * Shows the list and marks every request as seen: the counts are zeroed and saved, then 1004
     * is posted so the conversation list updates its badge.
     */
    public void refresh(List<MessageEntivity> messageEntivities) {
        this.mMessageEntivities = messageEntivities;
        // Rows are redrawn before the counts are cleared; the loop changes only the stored num,
        // which these rows do not display.
        notifyDataSetChanged();
        for (MessageEntivity entivity : messageEntivities) {
            entivity.setMessageNum(0l);
            entivity.save();
        }
        EventBus.getDefault().post(1004);
    }

    public void setItemClickListener(NewFriendListClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public NewFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_friend, parent, false);
        return new NewFriendHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(NewFriendHolder holder, int position) {
        MessageEntivity messageEntivity = mMessageEntivities.get(position);
        GlideUtils.loadCircleImage(context, messageEntivity.getImgUrl(), holder.head_image);
        holder.nick.setText(messageEntivity.getNick());
        holder.content.setText(messageEntivity.getContent());
        // These resets run on every bind, so a recycled row always shows an enabled, fully opaque
        // agree button and a visible refuse button.
        holder.content.setVisibility(View.VISIBLE);
        holder.agree.setText(R.string.agree);
        holder.agree.setEnabled(true);
        holder.agree.setAlpha(1.0f);
        holder.unagree.setVisibility(View.VISIBLE);
        // The tag is the position at bind time; onClick unboxes it to pick the request.
        holder.agree.setTag(position);
        holder.agree.setOnClickListener(this);
        holder.unagree.setTag(position);
        holder.unagree.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mMessageEntivities != null ? mMessageEntivities.size() : 0;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // Taps on any other view id are ignored here.
        switch (v.getId()) {
            case R.id.agree:
                mItemClickListener.onAgreeNewFriendClick(v, position, 2);
                break;
            case R.id.unagree:
                mItemClickListener.onAgreeNewFriendClick(v, position, 1);
                break;
        }
    }

    public interface NewFriendListClickListener {
        void onAgreeNewFriendClick(View view, int pos, int type);
    }
}
