package com.cyleto.im.samim.uis.adapters;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.model.LocationEntivity;
import com.cyleto.im.samim.uis.activities.ImagePagerActivity;
import com.cyleto.im.samim.uis.widgets.BubbleImageView;
import com.cyleto.im.samim.uis.widgets.GifTextView;
import com.cyleto.im.samim.uis.widgets.MediaManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for a chat list that mixes received image and voice rows with sent text and location
 * rows. Each bind method sets the time header, the status or selection views and the click
 * handlers for one row type.
 */
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ImMessage> userList = new ArrayList<>();
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Maps an adapter position to that image's index in imageList. The image pager opens at that
     * index, and rows with no entry open nothing.
     */
    private HashMap<Integer,Integer> imagePosition = new HashMap<>();
    /**
     * Adapter positions stored as strings. A received voice row shows its unread mark only if its
     * position string is in this list.
     */
    public List<String> unReadPosition = new ArrayList<>();
    private HeadUserOnClick mHeadUserOnClick;
    private VoiceIsRead voiceIsRead;
    private SendErrorListener sendErrorListener;
    private OnreadMsgListenler onreadmsgListenler;
    private OnlongclickMsgListenler onlongclickMsgListenler;
    private onStartplayVoice onStartplayVoice;
    /**
     * The adapter position of the voice that is playing, or -1 when none is. It is compared with
     * the id that each voice row's animation view carries.
     */
    private int voicePlayPosition = -1;
    private Animation an;

    /**
     * Read once, when the adapter is built. All sent rows show this avatar, so a later change to
     * the user's head image is not picked up here.
     */
    private String selfHeadImg = ToolsUtils.getUser().getHeadUrl();

    private int mMaxItemWith;
    private int mMinItemWith;
    public Handler handler;

    class ToUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private ImageView sendFailImg;
        private RelativeLayout image_group;
        private TextView tvread;

        public ToUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) itemView.findViewById(R.id.image_group);
            tvread = (TextView) itemView.findViewById(R.id.tv_read);
        }
    }

    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;
        private TextView tvread;

        public ToUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (GifTextView) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) view.findViewById(R.id.tv_read);
        }
    }

    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView image_select;
        private TextView chat_time;
        private BubbleImageView image_Msg;

        public FromUserImageViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            image_select = (ImageView) view.findViewById(R.id.image_select);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
        }
    }

    /**
     * 图片别人
     */
    private void fromImgUserLayout(FromUserImageViewHolder holder, final ImMessage tbub, final int position) {
        String imgheadurl = tbub.getImageIconUrl();
        GlideUtils.loadHeadCircularImage(context, imgheadurl, holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            // Only the exact string "1" counts as selected. Null or any other value shows the
            // unchecked box.
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {//勾中全部
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {//未勾中
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Flips the flag between "1" and "0" on the shared message object, then
                    // rebinds this row so the checkbox image follows the new value.
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The time header depends on the previous message, so the first row has no neighbour to
        // compare. It is always shown, with null passed as the previous time.
        if (position != 0)
        {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            // A null result from getTime means this message is close enough to the previous one
            // that no header is shown.
            if (showTime != null)
            {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
            {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else
        {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }


        // A receipt is sent as soon as an unread received image is bound. The stored row and the
        // in-memory message are both marked read first, so binding the row again does not send a
        // second receipt.
        if (!tbub.isRead()){//未读消息发送已读回执
            // If no stored row is found, only the in-memory message is marked read, and the
            // receipt is still sent.
            ImMessage change = ImMessage.findById(ImMessage.class, tbub.getId());
            if (change != null){
                change.setRead(true);
                change.save();
            }
            tbub.setRead(true);
            // Starts the shared receipt clock on the first receipt only. -1 means no receipt has
            // been sent yet.
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long timetemp = System.currentTimeMillis() - timefirst;
            List<String> msgids = new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            // The list is cleared right after sendread returns, so a listener that keeps the ids
            // must copy them.
            msgids.clear();
        }

        String content = tbub.getContent();

        if (content.contains(".gif"))
        {
            GlideUtils.loadImage(context.getApplicationContext(), tbub.getContent(), holder.image_Msg);
        } else
        {
            GlideUtils.loadImage(context.getApplicationContext(), tbub.getContent(), holder.image_Msg);
        }

        holder.image_Msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                stopPlayVoice();
                ImagePagerActivity.ImageSize itemSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                List<String> photoUrls = imageList;
                // Images missing from the position map do not open the pager.
                if (imagePosition.get(position) != null){
                    ImagePagerActivity.startImagePagerActivity(context, photoUrls, imagePosition.get(position) , itemSize);
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 2, holder.image_Msg);//BubbleImageView
                return true;
            }
        });
    }

    /**
     * 语音别人
     */
    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder, final ImMessage tbub, final int position) {
        String imgheadurl = tbub.getImageIconUrl();
        GlideUtils.loadHeadCircularImage(context, imgheadurl, holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {//勾中全部
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {//未勾中
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        if (position != 0)
        {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null)
            {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
            {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else
        {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.voice_group.setVisibility(View.VISIBLE);
        // The unread mark is reset to hidden first, because a recycled holder may still show the
        // previous row's mark.
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }

        //是否已读，把已读隐藏
        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            for (String unRead : unReadPosition) {
                if (unRead.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);//未读样式事实显示
                    break;
                }
            }
        }
        // Stores the adapter position in the view's id. The click handler reads it back to know
        // which row was tapped and to set voicePlayPosition.
        holder.voice_anim.setId(position);
        // When a row is bound again during playback, the animation is restarted so the playing row
        // keeps animating.
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable voideAnimation = (AnimationDrawable) holder.voice_anim.getBackground();
            voideAnimation.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }
        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 4, holder.voice_group);
                return true;
            }
        });
        holder.voice_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike image rows, a voice row sends its read receipt only when tapped, not when
                // it is bound.
                onStartplayVoice.onclickvoice(holder.voice_anim.getId());

                if (!tbub.isRead()){//未读消息发送已读回执
                    if (timefirst == -1) {
                        timefirst = System.currentTimeMillis();
                    }
                    long timetemp = System.currentTimeMillis() - timefirst;
                    List<String> msgids = new ArrayList<>();
                    msgids.add(tbub.getMsgId());
                    ImMessage change = ImMessage.findById(ImMessage.class, tbub.getId());
                    if (change != null){
                        change.setRead(true);
                        change.save();
                    }
                    onreadmsgListenler.sendread(msgids);
                    tbub.setRead(true);
                    msgids.clear();
                }
                if (holder.receiver_voice_unread != null) {
                    holder.receiver_voice_unread.setVisibility(View.GONE);
                }
                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                // A tap starts playback only when nothing is marked as playing. A tap while a
                // voice plays only calls stopPlayVoice and starts nothing.
                if (voicePlayPosition == -1) {
                    // Any sound still running is stopped before this row is marked as playing.
                    stopPlayVoice();
                    voicePlayPosition = holder.voice_anim.getId();
                    // A missing URL is treated as empty, and an empty path starts no animation and
                    // no sound.
                    String voicePath = tbub.getUserVoiceUrl() == null ? "" : tbub.getUserVoiceUrl();
                    if (!voicePath.equals(""))
                    {
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                        AnimationDrawable voice_anima_fromtouser = (AnimationDrawable) holder.voice_anim.getBackground();
                        voice_anima_fromtouser.start();
                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        // These two event strings are posted before playback starts and when it
                        // completes, so subscribers can track voice playback.
                        EventBus.getDefault().post("11101");
                        MediaManager.playSound(context, voicePath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                EventBus.getDefault().post("11102");
                                stopPlayVoice();
                                // On completion the playing marker is cleared, so the next tap on
                                // any voice row can start playback.
                                voicePlayPosition = -1;
                                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                            }
                        }, 3);
                    }
                } else {
                    stopPlayVoice();
                }
            }
        });
        float voiceTime = tbub.getUserVoiceTime();
        Log.i("-----", "onCompletion:=002voiceTime="+voiceTime);
        // Rounds the duration half-up to one decimal for display. For example, 2.25 seconds shows
        // as 2.3".
        BigDecimal number = new BigDecimal(voiceTime);
        float f1 = number.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voice_time.setText(f1 + "\"");
        ViewGroup.LayoutParams lParams = holder.voice_image.getLayoutParams();
        // The bubble width grows linearly with duration. Example: with min 100 and max 450, an
        // 18-second clip gives 100 + 450/90 × 18 = 190 px. At 90 seconds the added part equals the
        // full mMaxItemWith.
        lParams.width = (int) (mMinItemWith + mMaxItemWith / 90f * tbub.getUserVoiceTime());
        holder.voice_image.setLayoutParams(lParams);
    }

    private void toMsgUserLayout(ToUserMsgViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        // Send state 0 shows an endlessly spinning loading icon, 1 hides the indicator, and 2
        // shows a resend icon that reports this position to sendErrorListener.
        switch (tbub.getSendState()) {
            case 0:
                // Each bind in the sending state loads a new animation into the shared field,
                // replacing the previous one.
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
                // clearAnimation is needed because a recycled holder may still be spinning from an
                // earlier row that was sending.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }

        if (position != 0)
        {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null)
            {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
            {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else
        {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);
        // Returning true consumes the long press, so the view's own long-press handling and any
        // click after it do not run.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        String content = tbub.getContent();
        // The handler is passed on to the text view's span rendering.
        holder.content.setSpanText(handler, content, false);
    }

    /**
     * 定位自己发出
     */
    private void toLocationUserLayout(final ToUserLocationViewHolder holder, final ImMessage tbub, int position) {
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
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }

        //自己发送未读消息显示未读
        if (tbub.isRead()){
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        }else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
        }

        if (position != 0)
        {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null)
            {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
            {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else
        {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        // The image source falls back from the local file path to the remote file URL, and then to
        // an empty string.
        String content = "";
        if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
            content = tbub.getFilePath();
        } else if (tbub.getFileUrl() != null) {
            content = tbub.getFileUrl();
        }
        String imageurl = tbub.getContent();
        // If the content parses as location JSON, its url replaces the fallback and the address is
        // shown. If parsing fails or yields null, the file-based source is kept and the address
        // text is left as it was.
        try {
            Gson gson = new Gson();
            LocationEntivity lE = gson.fromJson(imageurl, LocationEntivity.class);
            content = lE.getUrl();
            holder.tv_addr.setText(lE.getAddr());
        } catch (Exception e) {
        }
        GlideUtils.loadImage(context.getApplicationContext(), content, holder.image_Msg);
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                stopPlayVoice();
                // Content containing "storage" is not parsed and opens no location screen.
                // Otherwise, a null parse result is skipped.
                if (!imageurl.contains("storage"))
                {
                    Gson gson = new Gson();
                    LocationEntivity lE = gson.fromJson(imageurl, LocationEntivity.class);
                    if (lE != null) {
                        //定位界面
                        toLocationActivity(lE.getLat(), lE.getLut(), lE.getAddr());
                    }
                }
            }
        });
    }

    /**
     * Set by the first read receipt and shared by all rows. -1 means no receipt has been sent yet.
     */
    private long timefirst = -1;//已读回执时开的的计时器

    /**
     * Receives the adapter position of the voice row that was tapped, read from its animation
     * view's id.
     */
    public interface onStartplayVoice {
        void onclickvoice(int position);
    }
}
