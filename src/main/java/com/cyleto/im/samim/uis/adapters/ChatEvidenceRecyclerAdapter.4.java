package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.uis.widgets.GifTextView;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

// Adapter that fills chat message rows with their content, read state, timestamps and send status.
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ImMessage> userList = new ArrayList<>();
    private Animation an;
    private Context context;
    /**
     * Read once, when the adapter is created, so getUser() must return a user at that point or
     * construction fails.
     */
    private String selfHeadImg = ToolsUtils.getUser().getHeadUrl();
    /**
     * -1 means not yet set. It is set when the first unread incoming row is bound and then kept
     * for the adapter's lifetime.
     */
    private long timefirst = -1;
    private SendErrorListener sendErrorListener;
    private FanYiOnClick mFanYiOnClick;
    private HeadUserOnClick mHeadUserOnClick;
    private OnreadMsgListenler onreadmsgListenler;
    private OnlongclickMsgListenler onlongclickMsgListenler;

    /**
     * 收到的表情消息
     **/
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView image_select;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;
        private LinearLayout linear_content;


        public FromuserEmojiViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            image_select = (ImageView) itemView.findViewById(R.id.image_select);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.content);
            content_fy = (GifTextView) itemView.findViewById(R.id.content_fy);
            linear_content = (LinearLayout) itemView.findViewById(R.id.linear_content);
        }
    }

    /**
     * Binds an incoming text message, which may contain inline emoji, along with its checkbox,
     * time label, read receipt and translate button.
     */
    private void fromuseremojitextLayout(final FromuserEmojitextViewHolder holder, final ImMessage tbub, final int position) {
        Log.i("ChatRecyclerAdapter", "fromuseremojitextLayout: ==========图文混排==========");
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners capture the position from bind time, so they act on the index the row
                // had when it was last bound.
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            // Only the exact value "1" shows the partial checkbox; null or anything else shows it
            // unchecked.
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 切换选中状态
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The flag alternates between "1" and "0"; null or any other value counts as
                    // "0" and becomes "1". notifyItemChanged rebinds the row, so the checkbox icon
                    // is redrawn from the new flag.
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Each row's time label depends on the previous row, so userList must keep the same order
        // as the adapter positions. The first row has no predecessor and always shows its label.
        // Other rows hide it when getTime returns null.
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        // Binding an unread incoming row is what marks it read. The stored record and the
        // in-memory object are both flagged, then a receipt for this one message id goes to the
        // listener. The in-memory flag is set here, so a later rebind of the same row skips this
        // block and sends no second receipt.
        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            // A null result means the message has no stored record, and then only the in-memory
            // flag changes.
            ImMessage byId = ImMessage.findById(ImMessage.class, tbub.getId());
            if (byId != null) {
                byId.setRead(true);
                byId.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long elapsed = System.currentTimeMillis() - timefirst;
            List<String> msgids = new ArrayList<>();
            msgids.add(tbub.getMsgId());
            // The read listener is called without a null check, so it must be set before any
            // unread incoming row is bound.
            onreadmsgListenler.sendread(msgids);
            // The list is emptied right after the call, so a listener that keeps it must copy it
            // first.
            msgids.clear();
        }
        holder.content.setVisibility(View.VISIBLE);
        final String content = tbub.getContent();
        // Gson yields null for empty content, which the check below handles. Content that is not
        // valid JSON throws here instead.
        final MsgEntity msgentity = new Gson().fromJson(content, MsgEntity.class);
        // A missing or empty code list marks plain text. Any codes leave the row to the sticker
        // path.
        if (msgentity != null && (msgentity.getMsgCodes() == null || "".equals(msgentity.getMsgCodes()))) {//文本
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.content.setLayoutParams(linearParams);
            holder.linear_content.setBackgroundResource(R.drawable.chatfrom_bg_focused);
            holder.content.setText("" + msgentity.getMsgString());
            // Inline emoji in text are drawn at 40dp; standalone stickers use 100dp.
            holder.content.setStickerSize(ScreenUtil.dp2px(40));//设置表情大小
        }
        holder.content.setTag(position);
        // Each bind shows the translate button and hides the translated text, whatever the
        // previous binding of this recycled view showed.
        holder.button_fanyi.setVisibility(View.VISIBLE);
        holder.content_fy.setVisibility(View.GONE);
        holder.linear_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.i("ChatRecyclerAdapter", "fromuseremojitextLayout: ==========图文混排====长按点击======");
                // The second argument tells the listener which row kind was pressed; the incoming
                // sticker row passes 20 instead.
                onlongclickMsgListenler.msgLongClick(position, 22, holder.linear_content);
                return true;
            }
        });
        // 翻译
        holder.button_fanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 is used when the flag is "1", and mode 1 when a translation is already
                // stored. Otherwise mode 0 is used with the text to translate. If the content did
                // not parse, the raw content string is sent instead of the message text.
                if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                    mFanYiOnClick.fanYiOnClick("", position, 2);
                } else if (tbub.getContent_fy() != null && !"".equals(tbub.getContent_fy())) {
                    mFanYiOnClick.fanYiOnClick("", position, 1);
                } else {
                    mFanYiOnClick.fanYiOnClick(msgentity == null ? content : msgentity.getMsgString(), position, 0);
                }
            }
        });
    }

    /**
     * Binds an incoming sticker message with the same checkbox, time label and read receipt
     * handling as the incoming text row.
     */
    private void fromuseremojiLayout(final FromuserEmojiViewHolder holder, final ImMessage tbub, final int position) {
        Log.i("ChatRecyclerAdapter", "fromuseremojiLayout: ==========文字消息？==========");
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 切换选中状态
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            ImMessage byId = ImMessage.findById(ImMessage.class, tbub.getId());
            if (byId != null) {
                byId.setRead(true);
                byId.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long elapsed = System.currentTimeMillis() - timefirst;
            List<String> msgids = new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();
        }
        holder.content.setVisibility(View.VISIBLE);
        String content = tbub.getContent();
        MsgEntity msgentity = new Gson().fromJson(content, MsgEntity.class);
        // msgCodes holds a JSON array string. If it fails to parse, the exception is logged and
        // the row keeps whatever layout it had before.
        if (msgentity.getMsgCodes() != null && !"".equals(msgentity.getMsgCodes())) {//表情

            try {

                JSONArray array = new JSONArray(msgentity.getMsgCodes());

                // Stickers get a fixed 100dp square with a 10dp right margin, unlike the
                // wrap-content text rows.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(100), ScreenUtil.dp2px(100));
                linearParams.rightMargin = ScreenUtil.dp2px(10);
                holder.content.setLayoutParams(linearParams);
                holder.linear_content.setBackgroundResource(R.color.chat_backgroud);
                holder.content.showMessage(msgentity.getMsgString(), msgentity.getMsgType(), array);
                holder.content.setStickerSize(ScreenUtil.dp2px(100));//设置表情大小

                Log.i("info", "iiii==" + array);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        holder.content.setTag(position);
        // Here the long press is taken on the sticker view itself, while the incoming text row
        // uses the surrounding bubble.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclickMsgListenler.msgLongClick(position, 20, holder.content);
                return true;
            }
        });
    }

    /**
     * 文字消息
     **/
    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;//表情消息
        private ImageView sendFailImg;//发送失败图标
        private TextView tvread;


        public TouserEmojitextViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) itemView.findViewById(R.id.tv_read);

        }
    }

    /**
     * Binds an outgoing text message with the current user's avatar, send state and read state.
     */
    private void touseremojitextLayout(TouserEmojitextViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        // 0 means sending, 1 sent, 2 failed. Any other value leaves the icon as the recycled view
        // last had it.
        switch (tbub.getSendState()) {
            case 0:
                // Each sending row gets its own animation instance; the field keeps only the most
                // recently loaded one.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // The spinner repeats until a rebind in state 1 or 2 calls clearAnimation.
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);//fail背景
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The resend listener is optional; without it the failure icon ignores
                        // taps.
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }

        // Outgoing rows show whether the other side has read the message; incoming rows set this
        // flag instead of showing it.
        if (tbub.isRead()) {
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        } else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
        }
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);
        // Returning true consumes the long press, so no other handler reacts to it.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 长按事件
                return true;
            }
        });
        String content = tbub.getContent();

        MsgEntity msgentity = new Gson().fromJson(content, MsgEntity.class);
        if (msgentity.getMsgCodes() == null || "".equals(msgentity.getMsgCodes())) {//文本
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are 3dp on the sides and 1dp at top and bottom around the text bubble.
            linearParams.setMargins(ScreenUtil.dp2px(3), ScreenUtil.dp2px(1), ScreenUtil.dp2px(3), ScreenUtil.dp2px(1));
            holder.content.setLayoutParams(linearParams);
            holder.content.setBackgroundResource(R.drawable.chatto_bg_focused);
            holder.content.setText(msgentity.getMsgString());
            holder.content.setStickerSize(ScreenUtil.dp2px(40));//设置表情大小
        }
    }


    /**
     * 表情消息
     **/
    class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;//发送失败图标
        private TextView tvread;


        public TouserEmojiViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) itemView.findViewById(R.id.tv_read);

        }
    }

    /**
     * Binds an outgoing sticker message; send and read state are handled the same way as in the
     * outgoing text row.
     */
    private void touseremojiLayout(TouserEmojiViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);//fail背景
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }

        if (tbub.isRead()) {
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        } else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
        }
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 长按事件
                return true;
            }
        });
        String content = tbub.getContent();
        Log.i("info", "收到的表情消息==" + content);
        MsgEntity msgentity = new Gson().fromJson(content, MsgEntity.class);
        if (msgentity.getMsgCodes() != null && !"".equals(msgentity.getMsgCodes())) {//表情

            try {

                JSONArray array = new JSONArray(msgentity.getMsgCodes());

                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(100), ScreenUtil.dp2px(100));
                linearParams.rightMargin = ScreenUtil.dp2px(10);
                holder.content.setLayoutParams(linearParams);
                holder.content.setBackgroundResource(R.color.chat_backgroud);
                holder.content.showMessage(msgentity.getMsgString(), msgentity.getMsgType(), array);
                holder.content.setStickerSize(ScreenUtil.dp2px(100));//设置表情大小

                Log.i("info", "iiii==" + array);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 其他消息（音视频等）
     **/
    class WithdrawViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_withdraw;


        public WithdrawViewHolder(View itemView) {
            super(itemView);
            tv_withdraw = (TextView) itemView.findViewById(R.id.tv_withdraw);
        }
    }

    /**
     * Shows a line of text for call notices: type 101 with content "1" or "0", and type 103. Other
     * types or content leave the text as the recycled view had it. For type 101 the content must
     * not be null.
     */
    private void callmessageLayout(WithdrawViewHolder holder, final ImMessage tbub, final int position) {
        Log.i("info", "type==" + tbub.getType());
        switch (tbub.getType()) {
            case 101:
                if (tbub.getContent().equals("1")) {
                    holder.tv_withdraw.setText("对方发起了视屏通话请求");

                } else if (tbub.getContent().equals("0")) {
                    holder.tv_withdraw.setText("对方取消了视屏通话请求");
                }
                break;
            case 103:
                holder.tv_withdraw.setText("视屏通话结束");
                break;
        }
    }


}
