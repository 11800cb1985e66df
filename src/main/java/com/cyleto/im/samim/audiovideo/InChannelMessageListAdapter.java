/*
 * Adapter for the text messages shown during a call. It displays the caller's list in place,
 * without copying it, and chooses a row color by message type.
 */
package com.cyleto.im.samim.audiovideo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.sound.Message;

import java.util.ArrayList;

/**
 * 通话中的文字消息列表：每行“发送者: 内容”，自己发的消息换一种底色
 */
public class InChannelMessageListAdapter extends RecyclerView.Adapter<InChannelMessageListAdapter.MessageHolder> {

    private final LayoutInflater mInflater;
    private final ArrayList<Message> mMsgList;

    public InChannelMessageListAdapter(Activity activity, ArrayList<Message> list) {
        mInflater = activity.getLayoutInflater();
        // The list is shared, not copied, so the caller changes it and then calls notify methods
        // for the rows to update.
        mMsgList = list;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(mInflater.inflate(R.layout.item_in_channel_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        Message msg = mMsgList.get(position);
        // The sender's name and the content are joined as "name: text"; this needs a non-null
        // sender.
        holder.msgContent.setText(msg.getSender().name + ": " + msg.getContent());
        // Only MSG_TYPE_SELF gets the self color; every other type uses the other color.
        holder.msgContent.setBackgroundResource(msg.getType() == Message.MSG_TYPE_SELF
                ? R.color.in_channel_message_self : R.color.in_channel_message_other);
    }

    @Override
    public int getItemCount() {
        return mMsgList.size();
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView uses this id only when stable ids are enabled, which this class does not
        // turn on.
        return mMsgList.get(position).hashCode();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        TextView msgContent;

        MessageHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every bind.
            msgContent = (TextView) itemView.findViewById(R.id.msg_content);
        }
    }
}
