/*
 * Binds the stored conversation list to item_message_session rows. Each bind chooses a group or
 * single avatar loader from fromType, builds the title and summary through title() and preview(),
 * formats the time and unread badge, and colours pinned rows. It decides the @ hint by combining
 * the shared aiting flag with a local AiteEntivity lookup for that group. Row clicks reach the
 * listener through MessageHolder, which receives it at creation, while summary clicks are wired
 * here on every bind.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.AiteEntivity;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.uis.adapters.holder.MessageHolder;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 会话列表：头像、名称、最后一条消息的摘要、时间、未读数；群里有人 @ 我时显示提示。
 * 点一行或点摘要都交给 MessageFragment（位置含列表头）
 */
public class MessageAdpter extends RecyclerView.Adapter<MessageHolder> {
    private final Context context;
    private final List<MessageEntivity> datas;
    private MessageListClickListener mItemClickListener;
    private OncontentClicklistener mOncontentClicklistener;
    /**
     * Set through setAiting. It only gates the hint; the per-group lookup below still decides each
     * row.
     */
    private boolean aiting;

    public interface MessageListClickListener {
        void onMessageListClick(View view, int position);

        void onMessageLongListClick(View view, int position);
    }

    public interface OncontentClicklistener {
        void onclickcontent(int position);
    }

    public MessageAdpter(Context context, List<MessageEntivity> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setItemClickListener(MessageListClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setOncontentClicklistener(OncontentClicklistener oncontentClicklistener) {
        this.mOncontentClicklistener = oncontentClicklistener;
    }

    /**
     * 本地还有未读的 @ 我的消息
     */
    public void setAiting(boolean aiting) {
        this.aiting = aiting;
        // Every row is rebound because the hint of any group row may change.
        notifyDataSetChanged();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_session, parent, false);
        // The listener current at creation is passed into the holder; a listener set afterwards
        // does not reach holders this method has already created.
        return new MessageHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(final MessageHolder holder, int position) {
        MessageEntivity entivity = datas.get(position);
        if (entivity.getFromType() == 2) {
            GlideUtils.loadHeadGroupCircularImage(context, entivity.getImgUrl(), holder.img);
        } else {
            GlideUtils.loadHeadCircularImage(context, entivity.getImgUrl(), holder.img);
        }
        holder.nick.setText(title(entivity));
        holder.content.setText(preview(entivity));
        // A time of 0 or less means none is known, and the label is cleared rather than keeping a
        // recycled row's value.
        holder.time.setText(entivity.getTime() > 0 ? TimeUtil.getRecentlyTime(entivity.getTime()) : "");
        long num = entivity.getMessageNum();
        if (num > 0) {
            holder.unread_number.setVisibility(View.VISIBLE);
            // Counts above 99 are capped, so 150 shows "99+" while 5 shows "5".
            holder.unread_number.setText(num > 99 ? "99+" : String.valueOf(num));
        } else {
            holder.unread_number.setVisibility(View.GONE);
        }
        // Short-circuit evaluation runs the database query only for group rows and only while
        // aiting is true. One stored AiteEntivity row with a matching dest_id is enough to show
        // the hint.
        boolean aiteMe = aiting && entivity.getFromType() == 2
                && AiteEntivity.find(AiteEntivity.class, "dest_id=?", String.valueOf(entivity.getDestid())).size() > 0;
        holder.tvaite.setVisibility(aiteMe ? View.VISIBLE : View.GONE);
        holder.relative_allview.setBackgroundResource(entivity.getIstop() == 1 ? R.color.session_top_bg : R.color.session_bg);
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOncontentClicklistener != null) {
                    // getAdapterPosition gives the row's position at click time, so rows inserted
                    // or removed since this bind do not shift the reported index.
                    mOncontentClicklistener.onclickcontent(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * 系统会话用固定名称，其余用保存的昵称（好友备注或群名）
     */
    private String title(MessageEntivity entivity) {
        // For fromType 3, an unlisted type leaves the switch and falls through to the stored nick,
        // as does every fromType other than 3 and 4.
        if (entivity.getFromType() == 3) {
            switch (entivity.getType()) {
                case 11:
                    return context.getString(R.string.new_friend);
                case 39:
                case 1111111:
                    return context.getString(R.string.samim_pay);
                case 52:
                case 59:
                    return context.getString(R.string.notice_group);
            }
        } else if (entivity.getFromType() == 4) {
            return context.getString(R.string.public_number_news);
        }
        return entivity.getNick();
    }

    /**
     * 最后一条消息的摘要：文字直接显示，账户和群通知显示其列表里的那一行，其余按消息类型显示 [图片]、[语音] 等
     */
    private String preview(MessageEntivity entivity) {
        String content = entivity.getContent() == null ? "" : entivity.getContent();
        // System and public-account contents are parsed as JSON. Empty content fails to parse and
        // so yields an empty summary.
        if (entivity.getFromType() == 3 || entivity.getFromType() == 4) {
            try {
                JSONObject json = new JSONObject(content);
                switch (entivity.getType()) {
                    case 39:
                        // optString gives an empty string for a missing key. Content
                        // {"amt":"12.50"} therefore reads as the receive_success text plus "
                        // ¥12.50", and a missing amount leaves just " ¥".
                        return context.getString(R.string.receive_success) + " ¥" + json.optString("amt");
                    case 1111111:
                        return context.getString(R.string.account_pay_success) + " ¥" + json.optString("amt");
                    case 52:
                        String name = json.optString("groupName");
                        // When groupName is empty, the group id is shown in its place between the
                        // two fixed strings.
                        return context.getString(R.string.group_z) + (name.isEmpty() ? json.optString("groupId") : name) + context.getString(R.string.is_zhuan_you);
                    case 59:
                        return "验证消息：" + json.optString("userAnswer");
                }
            } catch (JSONException e) {
                // 不是 JSON 的通知原样显示
            }
            // Reached on a parse failure and for any type the switch does not list.
            return content;
        }
        switch (entivity.getType()) {
            case 3:
                return context.getString(R.string.session_image);
            case 4:
                return context.getString(R.string.session_file);
            case 16:
                return context.getString(R.string.session_voice);
            case 17:
            case 19:
            case 22:
            case 24:
                return context.getString(R.string.session_red_packet);
            case 18:
            case 20:
            case 21:
                return context.getString(R.string.session_transfer);
            case 28:
                return context.getString(R.string.session_card);
            case 29:
                return context.getString(R.string.session_location);
            case 30:
                return context.getString(R.string.session_video);
            case 31:
                return context.getString(R.string.session_read_delete);
            case 32:
                return context.getString(R.string.session_withdraw);
            case 40:
            case 41:
                return context.getString(R.string.session_pay);
            case 44:
            case 45:
            case 150:
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 163:
            case 164:
            case 165:
            case 166:
            case 168:
                return context.getString(R.string.session_call);
            case 34:
                try {
                    // Gson returns null for empty input and throws on text that is not JSON. Both
                    // cases, and a parsed object without msgString, fall back to the raw content.
                    MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
                    if (msgEntity != null && msgEntity.getMsgString() != null) {
                        return msgEntity.getMsgString();
                    }
                } catch (Exception e) {
                    // 不是 JSON 时原样显示
                }
                return content;
            default:
                return content;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }
}
