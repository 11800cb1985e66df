package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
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
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.RedPacketEntivity;
import com.cyleto.im.samim.uis.activities.ImagePagerActivity;
import com.cyleto.im.samim.uis.widgets.BubbleImageView;
import com.cyleto.im.samim.uis.widgets.MediaManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天记录的adapter
 */
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * List indexes are adapter positions; each row compares its send time with the item just
     * before it.
     */
    private List<ImMessage> userList = new ArrayList<>();
    private Context context;
    private Animation an;
    private int mMinItemWith, mMaxItemWith;
    private RedPacketOnClick mRedPacketOnClick;
    private HeadUserOnClick mHeadUserOnClick;
    private SendErrorListener sendErrorListener;
    private VoiceIsRead voiceIsRead;

    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Maps an adapter position to that image's index in imageList.
     */
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    public List<String> unReadPosition = new ArrayList<>();
    /**
     * Read once when the adapter is created, so every outgoing row shows the current user's head
     * image.
     */
    private String selfHeadImg = ToolsUtils.getUser().getHeadUrl();

    private onStartplayVoice onStartplayVoice;

    /**
     * Receives the adapter position of a clicked voice row before playback is handled here.
     */
    public interface onStartplayVoice {
        void onclickvoice(int position);
    }

    /**
     * Holds the views of an outgoing image row.
     */
    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private BubbleImageView image_Msg;
        private TextView tvread;

        public ToUserImgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group = (LinearLayout) view.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tvread = (TextView) view.findViewById(R.id.tv_read);
        }

    }

    private void toImgUserLayout(ToUserImgViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        // State 0 shows a spinning loading icon, 1 hides it, 2 shows a resend icon that reports
        // this position. Any other value leaves whatever the recycled holder last showed.
        switch (tbub.getSendState()) {
            case 0:
                // The field is overwritten on every bind, so it only refers to the most recent
                // spinner.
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

        // The first row always shows its time; later rows show it only when getTime returns
        // non-null for this message and the one before it.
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

        holder.image_group.setVisibility(View.VISIBLE);
        String imageUrlSrc;
        // Source order is a non-empty local file path, then the file URL, then the message
        // content.
        if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
            imageUrlSrc = tbub.getFilePath();
        } else {
            if (tbub.getFileUrl() != null) {
                imageUrlSrc = tbub.getFileUrl();
            } else {
                imageUrlSrc = tbub.getContent();
            }
        }
        if (imageUrlSrc.contains(".gif")) {
            GlideUtils.loadImage(context.getApplicationContext(), imageUrlSrc, holder.image_Msg);
        } else {
            GlideUtils.loadImage(context.getApplicationContext(), imageUrlSrc, holder.image_Msg);
        }
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                List<String> photoUrls = imageList;

                Log.i("ChatRecyclerAdapter", "onClick: --------0003----------position-" + position);
                Log.i("ChatRecyclerAdapter", "onClick: --------0004----------imagePosition.get(position)-" + imagePosition.get(position));
                // Positions with no entry in imagePosition open the pager at the first image.
                if (imagePosition.get(position) != null) {
                    Log.i("ChatRecyclerAdapter", "onClick: --------0002-----------");
                    ImagePagerActivity.startImagePagerActivity(context, photoUrls, imagePosition.get(position), imageSize);
                } else {
                    ImagePagerActivity.startImagePagerActivity(context, photoUrls, 0, imageSize);
                    Log.i("ChatRecyclerAdapter", "onClick: --------0001-----------");
                }

            }
        });
        // Returning true consumes the long press, so nothing else reacts to it.
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * Minus one means no voice is playing; otherwise this holds the adapter position of the
     * playing row.
     */
    private int voicePlayPosition = -1;//确保语音正常播放，更新语音图画，否则所有播放的语音图标都处于动图

    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder, final ImMessage tbub, final int position) {
        // Any exception while binding is printed and leaves the rest of this row as the recycled
        // holder had it.
        try {
            GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);

            Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: -----0001-----position=" + position + "--");
            switch (tbub.getSendState()) {
                case 0:
                    Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: ======002==position=" + position);
                    an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                    LinearInterpolator lin = new LinearInterpolator();
                    an.setInterpolator(lin);
                    an.setRepeatCount(Animation.INFINITE);
                    holder.sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                    holder.sendFailImg.startAnimation(an);
                    an.startNow();
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: ======003==position=" + position);
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg.setVisibility(View.GONE);
                    break;
                case 2:
                    Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: ======004==position=" + position);
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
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

            Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: ======005==position=" + position);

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
            Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: ======006==position=" + position);
            holder.voice_group.setVisibility(View.VISIBLE);
            // The badge is hidden first so a recycled row never keeps it, then shown only if this
            // position appears in unReadPosition as a decimal string.
            if (holder.receiver_voice_unread != null) {
                holder.receiver_voice_unread.setVisibility(View.GONE);
            }
            if (holder.receiver_voice_unread != null && unReadPosition != null) {
                for (String unRead : unReadPosition) {
                    if (unRead.equals(position + "")) {
                        holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The view id carries the adapter position into the click handler below, which reads
            // it back with getId().
            holder.voice_anim.setId(position);
            // Rebinding the row that is playing restarts its animation, so a recycled row keeps
            // the right icon while scrolling.
            if (position == voicePlayPosition)//当前点击位置
            {
                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                // The cast holds only while voice_play_send is an animation-list drawable.
                AnimationDrawable drawable = (AnimationDrawable) holder.voice_anim.getBackground();
                drawable.start();
            } else {
                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
            }
            holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            holder.voice_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onStartplayVoice must be set before any voice row is clicked; it is called
                    // without a null check.
                    onStartplayVoice.onclickvoice(holder.voice_anim.getId());
                    if (holder.receiver_voice_unread != null) {
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }
                    holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                    // Minus one means nothing is playing. While a voice is marked playing, a click
                    // only calls stopPlayVoice and starts nothing.
                    if (voicePlayPosition == -1)//当前没有正在播放的语音
                    {
                        stopPlayVoice();//确保所有播放的语音动图先停止再播放
                        voicePlayPosition = holder.voice_anim.getId();
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                        AnimationDrawable drawable = (AnimationDrawable) holder.voice_anim.getBackground();
                        drawable.start();
                        // A missing file URL is passed to MediaManager as an empty string.
                        String s = (tbub.getFileUrl() == null ? "" : tbub.getFileUrl());
                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        // Subscribers match on this exact string, posted when playback starts; the
                        // completion below posts its own string.
                        EventBus.getDefault().post("11101");
                        MediaManager.playSound(context, s, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                stopPlayVoice();
                                // Resetting to minus one lets the next click start playback again.
                                voicePlayPosition = -1;
                                EventBus.getDefault().post("11102");
                                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                            }
                        }, 3);
                    } else {
                        stopPlayVoice();
                    }
                }
            });

            float voiceTime = tbub.getUserVoiceTime();
            Log.i("-----", "onCompletion:=001voiceTime=" + voiceTime + "--position=" + position);
            // BigDecimal rounds half up to one decimal for display, e.g. 12.25 becomes 12.3, shown
            // as 12.3".
            BigDecimal b = new BigDecimal(voiceTime);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

            holder.voice_time.setText(f1 + "\"");
            ViewGroup.LayoutParams lParams = holder.voice_image.getLayoutParams();
            // Width grows linearly, reaching mMinItemWith + mMaxItemWith at 90 seconds. With min
            // 100 and max 450, a 10 second voice gives 100 + 5 * 10 = 150. Longer voices are not
            // clamped.
            lParams.width = (int) (mMinItemWith + (mMaxItemWith / 90f) * tbub.getUserVoiceTime());
            holder.voice_image.setLayoutParams(lParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toRedPacketUserLayout(final ToUserRedViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        if (tbub != null) {
            RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(tbub.getContent());
            // Red packet type "3" uses its own icon and title and hides the detail text.
            if (redPacketEntivity != null && "3".equals(redPacketEntivity.getRedPacketType())) {
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg_s);
                holder.txt_go_detail.setVisibility(View.GONE);
                holder.buttom.setText(context.getResources().getString(R.string.title_red_packet_kl));
            } else {
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg);
                holder.txt_go_detail.setVisibility(View.VISIBLE);
                holder.buttom.setText(context.getResources().getString(R.string.mobile_yx_red_package));
            }

        }

        int photoState = 1;
        switch (photoState) {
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
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;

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
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRedPacketOnClick != null && tbub != null) {
                    // The second argument is 1 for rows sent by this user and 0 for received rows.
                    mRedPacketOnClick.redOnClick(tbub, 1);
                } else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }

            }
        });

        // The content is parsed again here; an empty message text is replaced by the default red
        // packet wording.
        RedPacketEntivity mRedPacketEntivity = new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);
        holder.beizhu.setText("".equals(mRedPacketEntivity.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : mRedPacketEntivity.getMsg());

    }

    private void fromRedPacketUserLayout(final FromUserRedViewHolder holder, final ImMessage tbub, final int position) {
        // Received rows show the sender's icon from the message, not the current user's.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        try {
            // "1" shows the partial checkbox image; anything else, including null, shows it
            // unchecked.
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The click toggles the flag between "1" and "0". The message is the same
                    // object held in userList, so it changes in place, and notifyItemChanged
                    // rebinds the row to show the new checkbox.
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {

                        ImMessage tbbb = tbub;
                        tbbb.setIsShowFY("0");
                        userList.set(position, tbbb);

                    } else {
                        ImMessage tbbb = tbub;
                        tbbb.setIsShowFY("1");
                        userList.set(position, tbbb);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        if (tbub != null) {
            RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(tbub.getContent());
            if (redPacketEntivity != null && "3".equals(redPacketEntivity.getRedPacketType())) {
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg_s);
                holder.txt_go_detail.setVisibility(View.GONE);
                holder.buttom.setText(context.getResources().getString(R.string.title_red_packet_kl));
            } else {
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg);
                holder.txt_go_detail.setVisibility(View.VISIBLE);
                holder.buttom.setText(context.getResources().getString(R.string.mobile_yx_red_package));
            }

        }
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mHeadUserOnClick must be set before a received head icon is clicked; it is
                // called without a null check.
                mHeadUserOnClick.detailsOnClick(position, 0);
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
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRedPacketOnClick != null && tbub != null) {
                    // Received rows pass 0 as the second argument.
                    mRedPacketOnClick.redOnClick(tbub, 0);
                } else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }

            }
        });

        RedPacketEntivity mRedPacketEntivity = new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);
        holder.beizhu.setText("".equals(mRedPacketEntivity.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : mRedPacketEntivity.getMsg());

    }

}
