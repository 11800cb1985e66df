package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.FanYiBean;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * The one-to-one chat list (ChatActivity, ChatHistoryActivity). It is ChatEvidenceRecyclerAdapter,
 * which holds every row layout of a private chat, used as a live chat: the evidence selection box
 * is hidden, a fetched translation is shown under a received text, texts show the bubble skin of
 * their sender, and a long press on an own message opens the message menu (recall, copy, forward, ...).
 */
public class ChatRecyclerAdapter extends ChatEvidenceRecyclerAdapter {

    /**
     * Adds the long press on the avatar to the evidence adapter's avatar callback.
     */
    public interface HeadUserOnClick extends ChatEvidenceRecyclerAdapter.HeadUserOnClick {
        void detailsOnLongClick(int position, int type);
    }

    private List<ImMessage> userList;
    private final OnlongclickMsgListenler longclickMsgListenler;
    private OnTouchUplistener touchUplistener;
    private OnclickDownloadListenler downloadListenler;

    public ChatRecyclerAdapter(Context context, List<ImMessage> userList, OnreadMsgListenler onreadMsgListenler, OnlongclickMsgListenler onlongclickMsgListenler) {
        super(context, userList, onreadMsgListenler, onlongclickMsgListenler);
        this.userList = userList;
        this.longclickMsgListenler = onlongclickMsgListenler;
    }

    @Override
    public void myNotifyDataSetChanged(List<ImMessage> list) {
        userList = list;
        super.myNotifyDataSetChanged(list);
    }

    @Override
    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener) {
        touchUplistener = onTouchUplistener;
        super.setOnTouchUplistener(onTouchUplistener);
    }

    @Override
    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickDownloadListenler) {
        downloadListenler = onclickDownloadListenler;
        super.setOnclickDownloadListenler(onclickDownloadListenler);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int itemType = getItemViewType(position);
        View itemView = holder.itemView;
        View select = itemView.findViewById(R.id.image_select);
        if (select != null) {
            select.setVisibility(View.GONE);
        }
        switch (itemType) {
            case FROM_USER_MSG:
            case FROM_USER_EMOJI_TEXT:
                showTranslation((TextView) itemView.findViewById(R.id.content_fy), userList.get(position));
                // the bubble the sender chose travels in the message; as in the group chat, a body
                // that does not parse gets the default bubble
                MsgEntity msg = null;
                try {
                    msg = new Gson().fromJson(userList.get(position).getContent(), MsgEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToolsUtils.setMsgBubble(msg == null ? null : msg.getMessageBubbleName(), itemView.findViewById(R.id.content));
                break;
            case TO_USER_MSG:
            case TO_USER_EMOJI:
            case TO_USER_EMOJI_TEXT:
                if (itemType != TO_USER_EMOJI) {
                    ToolsUtils.setMsgBubble(false, itemView.findViewById(R.id.mycontent));
                }
                setMenuOnLongClick(itemView.findViewById(R.id.mycontent), position, itemType);
                break;
            case TO_USER_IMG:
                setMenuOnLongClick(itemView.findViewById(R.id.image_message), position, itemType);
                break;
            case TO_USER_VEDIO:
                setMenuOnLongClick(itemView.findViewById(R.id.image_message), position, itemType);
                setPlayOnClick(itemView.findViewById(R.id.image_message), position);
                break;
            case TO_USER_VOICE:
                setMenuOnLongClick(itemView.findViewById(R.id.voice_group), position, itemType);
                break;
            case TO_USER_FILE:
                setMenuOnLongClick(itemView.findViewById(R.id.image_group), position, itemType);
                break;
            case TO_USER_READDELETE:
            case FROM_USER_READDELETE:
                setBurnOnTouch(itemView.findViewById(R.id.image_message), position, itemType);
                break;
        }
    }

    /**
     * A translation is shown while isShowFY is "1"; it is the first result of the stored reply.
     */
    private void showTranslation(TextView contentFy, ImMessage tbub) {
        if (contentFy == null) {
            return;
        }
        FanYiBean fanYi = null;
        if ("1".equals(tbub.getIsShowFY())) {
            fanYi = new Gson().fromJson(tbub.getContent_fy(), FanYiBean.class);
        }
        if (fanYi != null && fanYi.getTrans_result() != null && fanYi.getTrans_result().size() > 0) {
            contentFy.setText(fanYi.getTrans_result().get(0).getDst());
            contentFy.setVisibility(View.VISIBLE);
        } else {
            contentFy.setVisibility(View.GONE);
        }
    }

    private void setMenuOnLongClick(final View view, final int position, final int itemType) {
        if (view == null) {
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longclickMsgListenler.msgLongClick(position, itemType, view);
                return true;
            }
        });
    }

    /**
     * As in the group chat, a tap on my own video plays it (the chat's case 27).
     */
    private void setPlayOnClick(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                downloadListenler.clickDown(position, TO_USER_VEDIO);
            }
        });
    }

    /**
     * Burn after reading: the picture shows while it is pressed and the message is destroyed when
     * the finger is lifted.
     */
    private void setBurnOnTouch(final View view, final int position, final int itemType) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        longclickMsgListenler.msgLongClick(position, itemType, view);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (touchUplistener != null) {
                            touchUplistener.onTouchup(position);
                        }
                        break;
                }
                return true;
            }
        });
    }
}
