package com.cyleto.im.samim.uis.adapters;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.VoiceEntivity;
import com.cyleto.im.samim.uis.activities.ImagePagerActivity;
import com.cyleto.im.samim.uis.widgets.BubbleImageView;
import com.cyleto.im.samim.uis.widgets.GifTextView;
import com.cyleto.im.samim.uis.widgets.MediaManager;
import com.cyleto.im.samim.utils.PlayerManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * This adapter binds group-chat messages into per-type holders. It serves as the click listener
 * for sender head icons, which carry the sender id under the R.id.imageId tag.
 */
public class ChatGroupRecyclerAdapter extends   RecyclerView.Adapter<RecyclerView.ViewHolder>implements
        View.OnClickListener {
    private static final String TAG = ChatGroupRecyclerAdapter.class.getSimpleName();
    private Animation an;
    private Handler mHandler;
    private List<ImMessage> userList = new ArrayList<>();
    private Context context;
    private ImGroupEntivity mImGroupEntivity;
    private ArrayList<String> imageList=new ArrayList<>();
    /**
     * This maps an adapter position to that image's index in imageList.
     */
    private HashMap<Integer,Integer > imagePosition=new HashMap<>();

    public onLongClickMsgListenler onlongclicklistenler;
    private SendErrorListener sendErrorListener;
    private IItemHeadImageClickBack imageClickBack;
    /**
     * Holds adapter positions as strings; a position listed here shows the unread dot on its voice
     * row.
     */
    public List<String> unReadPosition = new ArrayList<>();
    public Handler handler;
    /**
     * -1 means no voice row is playing.
     */
    private int voicePlayPosition = -1;
    private int mMinItemWith;// 设置对话框的最小宽度
    private int mMaxItemWith;// 设置对话框的最大宽度
    private PlayerManager playerManager = PlayerManager.getManager();
    private VoiceIsRead voiceIsRead;

    /**
     * Binds an emoji or sticker message that the user sent, including its send-state indicator.
     */
    private void touseremojiLayout(final TouserEmojiViewHolder holder, ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        // Send state 0 shows a spinning loader, 2 shows the resend icon and 1 hides the indicator.
        // Any other value leaves the indicator exactly as the recycled holder had it.
        switch (tbub.getSendState()){
            case 0:
                // "an" is a shared field, so each bind of a sending row loads a fresh animation
                // and overwrites the previous reference.
                an = AnimationUtils.loadAnimation(context,R.anim.update_loading_progressbar_anim);
                // 匀速
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // It repeats forever, so the spinner runs until a later bind clears it.
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 2:
                // The spinner is cleared first because a recycled holder may still be running it
                // from a sending message.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // The resend callback reports the position captured at bind time.
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
        }
        // Each row compares its send time with the previous row's; a null result means no time
        // header. The first row has no predecessor, so it always shows its time.
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), ""
                    + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);
        //长按监听
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The view is tagged as long-clicked before the listener is told.
                holder.content.setTag(R.string.long_click,true);
                onlongclicklistenler.longClick(holder.content, position,22);
                return true;
            }
        });

        //获取消息内容
        String content=tbub.getContent();
        try{
            //解析消息
            MsgEntity msgentity = new Gson().fromJson(content, MsgEntity.class);;
            // Only sticker messages with codes get a fixed 100 dp square with a 10 dp right
            // margin. The sticker size matches that square.
            if(msgentity.getMsgCodes()!=null&&!"".equals(msgentity.getMsgCodes())){
                JSONArray array = new JSONArray(msgentity.getMsgCodes());
                LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(ScreenUtil.dp2px(100),ScreenUtil.dp2px(100));
                lp.rightMargin =ScreenUtil.dp2px(10);
                holder.content.setLayoutParams(lp);
                holder.content.setBackgroundResource(R.color.chat_backgroud);
                holder.content.showMessage(msgentity.getMsgString(), msgentity.getMsgType(), array);
                holder.content.setStickerSize(ScreenUtil.dp2px(100));
                Log.i("info","iiii=="+array);
            }
        }catch (Exception e){
        }

        ToolsUtils.setAutoLink(holder.content);
    }

    /**
     * 接收的文本消息
     */
    private void fromMsgUserLayout(final FromUserMsgViewHolder holder, ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        // Sender names are shown only when the group entity exists and asks for them.
        if(mImGroupEntivity!=null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), ""
                    + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);

        holder.content.setSpanText(handler, tbub.getContent(), false);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.content.setTag(R.string.long_click,true);
                onlongclicklistenler.longClick(v, position,0);
                return true;
            }
        });
        // The sender id is stored under R.id.imageId for the adapter's own onClick, which is
        // registered next.
        holder.headicon.setTag(R.id.imageId,tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }

                return true;
            }
        });

        ToolsUtils.setAutoLink(holder.content);

    }


    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;

        private TextView chat_time;
        private TextView name;
        private GifTextView content;

        public FromUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            content = (GifTextView) view.findViewById(R.id.content);
            name = (TextView) view.findViewById(R.id.name);
        }
    }


    class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;

        private TextView chat_time;

        private ImageView sendFailImg;

        private BQMMMessageText content;

        public TouserEmojiViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);

            content = (BQMMMessageText) view.findViewById(R.id.mycontent);

            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
        }
    }

    /**
     * 接收的图片消息
     */
    private void fromImgUserLayout(FromUserImageViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        if(mImGroupEntivity!=null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), ""
                    + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        // Null URLs become empty strings so that contains() cannot throw.
        String imageUrlSrc=tbub.getFileUrl()==null?"":tbub.getFileUrl();
        String filePath=tbub.getImageIconUrl()==null?"":tbub.getImageIconUrl();
        if (imageUrlSrc.contains(".gif")){
            GlideUtils.loadImage(context.getApplicationContext(), imageUrlSrc,holder.image_Msg);
        }else {
            GlideUtils.loadImage(context.getApplicationContext(), imageUrlSrc, holder.image_Msg);
        }
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击图片，停止播放语音
                stopPlayVoice();

                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v
                        .getMeasuredHeight());
                List<String> photoUrls = imageList;
                try{
                    // imagePosition maps an adapter position to an index in imageList. If the
                    // position has no entry, get returns null and unboxing throws, so the catch
                    // opens the pager at index 0 instead.
                    ImagePagerActivity.startImagePagerActivity(context, photoUrls, imagePosition.get(position), imageSize);
                }catch (Exception e){
                    e.printStackTrace();
                    ImagePagerActivity.startImagePagerActivity(context, photoUrls, 0, imageSize);
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position,2);
                return true;
            }
        });

        holder.headicon.setTag(R.id.imageId,tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
    }

    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;

        private TextView chat_time;
        private TextView name;

        private BubbleImageView image_Msg;

        public FromUserImageViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /***
     * 语音接收方
     */
    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        try {
            VoiceEntivity voiceEntivity= new Gson().fromJson(tbub.getContent(), VoiceEntivity.class);
            if (voiceEntivity != null) {
                ToolsUtils.setMsgBubble(voiceEntivity.getMessageBubbleName(), holder.voice_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(mImGroupEntivity!=null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), ""
                    + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.voice_group.setVisibility(View.VISIBLE);

        // The unread dot is hidden before the lookup because holders are recycled. It is shown
        // again only if the position, as a decimal string, is in unReadPosition.
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        if (holder.receiver_voice_unread != null
                && unReadPosition != null) {
            for (String pos : unReadPosition) {
                if (pos.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // The view id is set to the adapter position so the click handler can read it back into
        // voicePlayPosition.
        holder.voice_anim.setId(position);
        // A row rebound while it is playing restarts its frame animation. Every other row gets the
        // idle frame, so a recycled holder doesn't keep animating.
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable mAnimationDrawable2 = (AnimationDrawable) holder.voice_anim.getBackground();
            mAnimationDrawable2.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }

        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v ,position, 4);
                return true;
            }
        });


        holder.voice_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.receiver_voice_unread != null) {
                    holder.receiver_voice_unread.setVisibility(View.GONE);
                }
                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                // Tapping the playing row only stops it. Tapping any other row stops the current
                // clip first, so at most one clip plays at a time.
                if (position == voicePlayPosition) {
                    stopPlayVoice();
                } else {
                    // 播放前先停止正在播放的语音
                    stopPlayVoice();
                    voicePlayPosition = holder.voice_anim.getId();
                    // A null voice URL is treated as empty, and an empty URL plays nothing.
                    String filePath=tbub.getUserVoiceUrl()==null?"":tbub.getUserVoiceUrl();

                    Log.i(TAG,"onClick: ============tbub.getFilePath()=========="+tbub.getFilePath());
                    if(!filePath.equals("")){
                        try {
                            //              判断当前是否已经下载到本地
                            boolean b = ToolsUtils.isExsite(filePath);
                            // A clip not yet on disk goes through the download path instead of
                            // playing here.
                            if (!b) {
                                voiceDunload(tbub, filePath, position, holder.sendFailImg, holder.voice_anim, 0);
                            } else {
                                try{
                                    //播放动画
                                    holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                                    AnimationDrawable mAnimationDrawable2 = (AnimationDrawable) holder.voice_anim.getBackground();
                                    mAnimationDrawable2.start();
                                    if (voiceIsRead != null) {
                                        voiceIsRead.voiceOnClick(position);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // The local path is cached on the message and persisted once. A
                                // failed database lookup or save is ignored, and the in-memory
                                // path is still used to play.
                                if (tbub.getFilePath() == null || TextUtils.isEmpty(tbub.getFilePath())) {
                                    tbub.setFilePath(ToolsUtils.getFilePath(filePath));
                                    try {
                                        ImMessage saveUser = ImMessage.findById(ImMessage.class, tbub.getId());
                                        saveUser.setFilePath(ToolsUtils.getFilePath(filePath));
                                        saveUser.save();

                                    } catch (Exception e) {

                                    }

                                }
                                // "11101" is posted before playback starts, and "11102" is posted
                                // when it completes or stops.
                                EventBus.getDefault().post("11101");
                                playerManager.play(tbub
                                                .getFilePath(),
                                        new PlayerManager.PlayCallback() {
                                            @Override
                                            public void onPrepared() {
                                            }

                                            @Override
                                            public void onComplete() {
                                                EventBus.getDefault().post("11102");
                                                try {
                                                    // Clearing voicePlayPosition to -1 marks no row as
                                                    // playing, so the next bind shows the idle frame.
                                                    stopPlayVoice();
                                                    voicePlayPosition = -1;
                                                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                                    holder.sendFailImg.clearAnimation();
                                                    holder.sendFailImg.setVisibility(View.GONE);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onStop() {
                                                EventBus.getDefault().post("11102");
                                                try {
                                                    stopPlayVoice();
                                                    voicePlayPosition = -1;
                                                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                                    holder.sendFailImg.clearAnimation();
                                                    holder.sendFailImg.setVisibility(View.GONE);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }

            }
        });

        // This field is replaced on every voice bind, so only the handler from the most recently
        // bound voice row exists. A message with what 1005 acts only when arg1 equals that row's
        // position, and msg.obj is taken as the path to play.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1005:
                        if (msg.arg1 == position) {
                            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                            AnimationDrawable mAnimationDrawable2 = (AnimationDrawable) holder.voice_anim.getBackground();
                            mAnimationDrawable2.start();
                            if (voiceIsRead != null) {
                                voiceIsRead.voiceOnClick(position);
                            }
                            MediaManager.playSound(context, (String) msg.obj, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    voicePlayPosition = -1;
                                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                }
                            }, AudioManager.STREAM_MUSIC);

                        }
                        break;
                }
            }
        };

        // The duration is rounded half-up to one decimal for display. For example, 7.46 becomes
        // 7.5 and is shown as 7.5".
        float voiceSize = (float) tbub.getUserVoiceTime();
        BigDecimal big = new BigDecimal(voiceSize);
        float voiceTime = big.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voice_time.setText(voiceTime + "\"");

        ViewGroup.LayoutParams lParams = holder.voice_image.getLayoutParams();
        // The bubble widens linearly with duration. For example, with min 100, max 600 and 30 s,
        // the width is 100 + 600 / 120 * 30 = 250. Nothing clamps it, so clips longer than 120 s
        // grow past min + max.
        lParams.width = (int) (mMinItemWith + mMaxItemWith / 120f * tbub.getUserVoiceTime());
        holder.voice_image.setLayoutParams(lParams);
        holder.headicon.setTag(R.id.imageId,tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
    }
}
