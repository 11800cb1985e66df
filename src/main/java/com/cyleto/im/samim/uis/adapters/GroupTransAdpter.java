/*
 * Lists group notices stored as MessageEntivity records and lets the user accept or reject them.
 * Type 52 rows describe a group transfer and type 59 rows a request to join a group; each parses
 * its details from the message's JSON content. refresh() also marks every message as read, saves
 * it and posts an event, so showing the list clears its unread counts. Agree and reject buttons
 * share this adapter as their click handler, with the row position stored in the view tag.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.uis.adapters.holder.NewFriendHolder;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener so a single handler serves every row's agree and reject buttons.
 */
public class GroupTransAdpter extends RecyclerView.Adapter<NewFriendHolder> implements View.OnClickListener {
    private List<MessageEntivity> mGroupEntivities;
    private Context context;
    /**
     * Passed to each holder at creation time and called directly from onClick, so it must be set
     * before buttons are tapped.
     */
    private NewFriendAdpter.NewFriendListClickListener mItemClickListener;
    private static final String TAG = GroupTransAdpter.class.getSimpleName();


    public GroupTransAdpter(Context context, List<MessageEntivity> groupEntivities) {
        this.context = context;
        this.mGroupEntivities = groupEntivities;
    }

    public GroupTransAdpter(Context context) {
        this.context = context;
    }

    /**
     * The list must not be null: size() is called on it right after the redraw.
     */
    public void refresh(List<MessageEntivity> groupEntivities) {
        this.mGroupEntivities = groupEntivities;
        this.notifyDataSetChanged();
        int size = mGroupEntivities.size();
        for (int i = 0; i < size; i++) {
            MessageEntivity entivity = mGroupEntivities.get(i);
            // Each message's count is reset to 0 and saved one record at a time, then the integer
            // 1004 is posted on the default EventBus so subscribers can update their unread
            // displays.
            entivity.setMessageNum(0l);
            entivity.save();
        }
        EventBus.getDefault().post(1004);
    }

    public void setItemClickListener(NewFriendAdpter.NewFriendListClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public NewFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes the parent's context, which is used for resource strings and image loading during
        // binding.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_friend, parent, false);
        return new NewFriendHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(NewFriendHolder holder, int position) {
        MessageEntivity messageEntivity = mGroupEntivities.get(position);

        if (messageEntivity.getType() == 52) {//转群通知
            // Looks up the local group record by the message's destid; Long.valueOf throws
            // NumberFormatException if destid is not numeric, and this branch has no catch.
            ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(messageEntivity.getDestid()));
            // If the current user is now the group's creator, the transfer is treated as accepted:
            // the reject button is hidden and agree is disabled and dimmed; otherwise both buttons
            // are active.
            if (mImGroupEntivity != null && (mImGroupEntivity.getCreaterId() + "").equals(ToolsUtils.getMyUserId())) {
                holder.unagree.setVisibility(View.GONE);
                holder.agree.setText(R.string.already_agree);
                holder.agree.setEnabled(false);
                holder.agree.setAlpha(0.5f);
            } else {
                holder.agree.setText(R.string.agree);
                holder.agree.setEnabled(true);
                holder.agree.setAlpha(1.0f);
                holder.unagree.setVisibility(View.VISIBLE);
            }


            // Content must be a JSON object; without a groupName the group id is shown in its
            // place.
            JSONObject jhson = JSON.parseObject(messageEntivity.getContent());
            String name = jhson.getString("groupName");
            String groupId = jhson.getString("groupId");

            holder.nick.setText(this.context.getResources().getString(R.string.notice_group));
            if (name != null && !"".equals(name)) {
                holder.content.setText(this.context.getResources().getString(R.string.group_z) + name + this.context.getResources().getString(R.string.is_zhuan_you));
            } else {
                holder.content.setText(this.context.getResources().getString(R.string.group_z) + groupId + this.context.getResources().getString(R.string.is_zhuan_you));
            }
            holder.content.setVisibility(View.VISIBLE);
            // The avatar is loaded only when the message has a non-empty image URL.
            if(messageEntivity.getImgUrl()!=null&&!messageEntivity.getImgUrl().equals("")){
                GlideUtils.loadCircleImage(context, messageEntivity.getImgUrl(), holder.head_image);
            }

            // Storing the position in the tag lets the shared onClick know which row was tapped.
            holder.agree.setTag(position);
            holder.agree.setOnClickListener(this);
            holder.unagree.setTag(position);
            holder.unagree.setOnClickListener(this);

        } else if (messageEntivity.getType() == 59) {
            // isreceive 0 means pending, 1 accepted and 2 rejected; only a pending request keeps
            // both buttons active.
            if (messageEntivity.getIsreceive() == 0) {
                holder.agree.setText(R.string.agree);
                holder.agree.setEnabled(true);
                holder.agree.setAlpha(1.0f);
                holder.unagree.setVisibility(View.VISIBLE);
            } else if (messageEntivity.getIsreceive() == 1) {
                holder.unagree.setVisibility(View.GONE);
                holder.agree.setText(R.string.already_agree);
                holder.agree.setEnabled(false);
                holder.agree.setAlpha(0.5f);
            } else if (messageEntivity.getIsreceive() == 2) {
                holder.unagree.setVisibility(View.GONE);
                holder.agree.setText("已拒绝");
                holder.agree.setEnabled(false);
                holder.agree.setAlpha(0.5f);
            }

            Log.i(TAG, "onBindViewHolder: ============messageEntivity.getContent()========" + messageEntivity.getContent());

            try {
                String content = messageEntivity.getContent();
                // Strips one layer of surrounding quotes, e.g. "{\"groupId\":\"5\"}" wrapped in
                // double quotes becomes {"groupId":"5"}, so the JSON parser receives an object.
                if ((content.startsWith("\"") && content.endsWith("\"")) || (content.startsWith("'") && content.endsWith("'"))) {
                    content = content.substring(1, content.length() - 1);
                }

                Log.i(TAG, "onBindViewHolder: ============messageEntivity.getContent()========" + content);


                JSONObject jhson = JSON.parseObject(content);

                // If parsing returns null, every field falls back to an empty string.
                String name = jhson != null ? jhson.getString("groupName") : "";
                String groupId = jhson != null ? jhson.getString("groupId") : "";
                String userAnswer = jhson != null ? jhson.getString("userAnswer") : "";
                String question = jhson != null ? jhson.getString("question") : "";
                String answer = jhson != null ? jhson.getString("answer") : "";
                holder.nick.setText(this.context.getResources().getString(R.string.notice_group));
                if (name != null && !"".equals(name)) {

                    // Falls back to the destid when the message has no nickname.
                    String uname = messageEntivity.getNick();
                    if (uname == null || TextUtils.isEmpty(uname)) {
                        uname = messageEntivity.getDestid() + "";
                    }
                    holder.content.setText(uname + "申请加入群组" + name);
                } else {
                    String uname = messageEntivity.getNick();
                    if (uname == null || TextUtils.isEmpty(uname)) {
                        uname = messageEntivity.getDestid() + "";
                    }
                    holder.content.setText(uname + "申请加入群组");
                }

                holder.content.setVisibility(View.VISIBLE);
                // Shows the applicant's answer after the "验证消息：" prefix.
                holder.content.setText("验证消息：" + userAnswer);
                // Finds local group-member records for the current user in this group to use their
                // avatar; a null groupId becomes the string "null" in the query argument.
                List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "uid = ? and belong_group_id=?", ToolsUtils.getMyUserId(), groupId + "");
                if (groupFriendEntivities.size() > 0) {
                    String head = groupFriendEntivities.get(0).getHeadUrl();
                    if(head!=null&&!head.equals("")){
                        GlideUtils.loadCircleImage(context, head, holder.head_image);
                    }
                }
                holder.agree.setTag(position);
                holder.agree.setOnClickListener(this);
                holder.unagree.setTag(position);
                holder.unagree.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
                holder.nick.setText(this.context.getResources().getString(R.string.notice_group));
                holder.content.setText("");
                GlideUtils.loadCircleImage(context, "", holder.head_image);
                holder.agree.setTag(position);
                holder.agree.setOnClickListener(this);
                holder.unagree.setTag(position);
                holder.unagree.setOnClickListener(this);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mGroupEntivities != null ? mGroupEntivities.size() : 0;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.agree:
                // Agree reports action 2 and reject reports action 1, both with the row position
                // taken from the tag.
                mItemClickListener.onAgreeNewFriendClick(v, position, 2);
                break;
            case R.id.unagree:
                mItemClickListener.onAgreeNewFriendClick(v, position, 1);
                break;
        }
    }
}
