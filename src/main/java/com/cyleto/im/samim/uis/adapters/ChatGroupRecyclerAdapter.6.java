package com.cyleto.im.samim.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.model.LocationEntivity;
import com.cyleto.im.samim.uis.beans.EventBusUpadateMsg;
import com.cyleto.im.samim.uis.widgets.BubbleImageView;
import com.cyleto.im.samim.uis.widgets.GifTextView;
import com.cyleto.im.samim.uis.widgets.MediaManager;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.PlayerManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for group chat rows. It also serves as the click listener for avatar images, which carry
 * the sender id under the R.id.imageId tag.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    private Context context;


    private List<ImMessage> userList = new ArrayList<>();

    private IItemHeadImageClickBack imageClickBack;
    private SendErrorListener sendErrorListener;
    private VoiceIsRead voiceIsRead;

    public ChatGroupRecyclerAdapter.onLongClickMsgListenler onlongclicklistenler;

    public Handler handler;

    /**
     * Index of the voice row that is playing. -1 means none, and playback callbacks reset it to -1
     * on completion or stop.
     */
    private int voicePlayPosition = -1;

    /**
     * Shared spinner animation. Every bind that shows a spinner replaces it, so it only refers to
     * the most recent one.
     */
    private Animation an;
    /**
     * Positions in this list make voiceDunload return at once. The download callbacks remove the
     * matching entry and then stop without updating the row.
     */
    private List<Integer> VoiceLoadNow = new ArrayList<Integer>();
    private PlayerManager playerManager = PlayerManager.getManager();

    /**
     * Downloads a voice file, saves its local path and plays it. inOrOut 0 selects the
     * receiver-side drawables; any other value selects the sender-side ones. sendFailImg doubles
     * as the loading spinner and the retry button.
     */
    private void voiceDunload(final ImMessage msg, final String voicePath, final int position, final ImageView sendFailImg, final View voice_anim, final int inOrOut) {
        // A position already listed is skipped entirely, so the spinner, listener and download
        // below never start for it.
        if (VoiceLoadNow != null && VoiceLoadNow.size() > 0) {
            for (int i = 0; i < VoiceLoadNow.size(); i++) {
                if (position == VoiceLoadNow.get(i)) {
                    return;
                }
            }
        }
        try {
            an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
            LinearInterpolator lin = new LinearInterpolator();
            an.setInterpolator(lin);
            // A repeat count of -1 is Animation.INFINITE, so the spinner keeps turning until
            // clearAnimation is called.
            an.setRepeatCount(-1);
            sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
            sendFailImg.startAnimation(an);
            an.startNow();
            sendFailImg.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the spinner as soon as the media player reports that playback has started.
        MediaManager.setMediaPlayerStartListener(new MediaManager.MediaPlayerStartListener() {
            @Override
            public void OnStart() {
                try {
                    sendFailImg.clearAnimation();
                    sendFailImg.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty or null result is treated as a failed download.
                    String s1 = HttpAssist.fileDown(voicePath, 13142, msg.getMsgId());
                    if (s1 == null || TextUtils.isEmpty(s1)) {
                        try {
                            // If the position is listed, the entry is removed and the retry icon
                            // is not shown.
                            if (VoiceLoadNow != null && VoiceLoadNow.size() > 0) {
                                for (int i = 0; i < VoiceLoadNow.size(); i++) {
                                    if (position == VoiceLoadNow.get(i)) {
                                        VoiceLoadNow.remove(i);
                                        return;
                                    }
                                }
                            }
                            sendFailImg.clearAnimation();
                            sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                            sendFailImg.setVisibility(View.VISIBLE);
                            // Tapping the failure icon reruns the whole download for the same
                            // message and row.
                            sendFailImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    voiceDunload(msg, voicePath, position, sendFailImg, voice_anim, inOrOut);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    try {
                        // This check is repeated on success: a listed position is removed here,
                        // and the path is neither saved nor played.
                        if (VoiceLoadNow != null && VoiceLoadNow.size() > 0) {
                            for (int i = 0; i < VoiceLoadNow.size(); i++) {
                                if (position == VoiceLoadNow.get(i)) {
                                    VoiceLoadNow.remove(i);
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The path is set on the in-memory message, which the update event below
                    // carries, and on the row reloaded by id, which is the one persisted.
                    msg.setFilePath(s1);
                    final ImMessage byId = ImMessage.findById(ImMessage.class, msg.getId());
                    byId.setFilePath(s1);
                    byId.save();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Event order on the UI thread: row update, then the animated
                                // icon, then the read callback, then the playback-start string
                                // event.
                                EventBus.getDefault().post(new EventBusUpadateMsg(position, msg));
                                if (inOrOut == 0) {
                                    voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                                } else {
                                    voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                                }
                                // The cast depends on the background set just above being an
                                // animated drawable. If it is not, the exception skips voiceIsRead
                                // and the start event, but playback below still runs.
                                AnimationDrawable drawable = (AnimationDrawable) voice_anim.getBackground();
                                drawable.start();
                                if (voiceIsRead != null) {
                                    voiceIsRead.voiceOnClick(position);
                                }
                                EventBus.getDefault().post("11101");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                playerManager.play(s1, new PlayerManager.PlayCallback() {
                                    @Override
                                    public void onPrepared() {
                                        try {
                                            sendFailImg.clearAnimation();
                                            sendFailImg.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        // onComplete and onStop run identical cleanup. Both post
                                        // the same end event, clear the playing index and restore
                                        // the static voice icon for the row's side.
                                        EventBus.getDefault().post("11102");
                                        try {
                                            stopPlayVoice();
                                            voicePlayPosition = -1;
                                            if (inOrOut == 0) {
                                                voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                            } else {
                                                voice_anim.setBackgroundResource(R.mipmap.adj);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            sendFailImg.clearAnimation();
                                            sendFailImg.setVisibility(View.GONE);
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
                                            if (inOrOut == 0) {
                                                voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                            } else {
                                                voice_anim.setBackgroundResource(R.mipmap.adj);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            sendFailImg.clearAnimation();
                                            sendFailImg.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holder for a text row sent by the current user.
     */
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;
        private TextView name;

        public ToUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (GifTextView) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Holder for a location row received from another member.
     */
    class FromUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private TextView name;

        public FromUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Holder for a location row sent by the current user. image_group wraps the map preview.
     */
    class ToUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private ImageView sendFailImg;
        private RelativeLayout image_group;

        public ToUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) itemView.findViewById(R.id.image_group);
        }
    }

    /**
     * When this is null, or isshowname is false, received rows hide the sender name.
     */
    private ImGroupEntivity mImGroupEntivity;

    /**
     * Binds a received location row. The message content is expected to be a LocationEntivity
     * JSON.
     */
    private void fromLocationUserLayout(FromUserLocationViewHolder holder, ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        // onClick(this) reads the sender id from this tag.
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    // The second argument is always 0 here.
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        // The first row always shows its time, computed with no previous message. Later rows show
        // a time only when getTime returns non-null for this send time against the previous one.
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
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
        String content = tbub.getContent();
        try {
            // If parsing fails, including null content where Gson yields null, the address, image
            // and tap handler keep whatever the recycled holder last showed.
            final LocationEntivity locationentivity = new Gson().fromJson(content, LocationEntivity.class);
            holder.tv_addr.setText(locationentivity.getAddr());
            GlideUtils.loadImage(context.getApplicationContext(), locationentivity.getUrl(), holder.image_Msg);
            holder.image_Msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    toLocationActivity(locationentivity.getLat(), locationentivity.getLut(), locationentivity.getAddr());
                }
            });
        } catch (Exception e) {
        }
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The third argument identifies the row kind to the listener: 16 here, 15 for sent
                // locations and 1 for sent text.
                onlongclicklistenler.longClick(view, position, 16);
                return true;
            }
        });
    }

    /**
     * Binds a location row sent by the current user. Its avatar is always the logged-in user's.
     */
    private void toLocationUserLayout(final ToUserLocationViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        // Send state 0 shows a looping spinner, 1 hides the indicator and 2 shows a resend icon.
        // Any other value leaves the indicator as the recycled holder had it.
        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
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
                // The resend tap only reports the position. Resending is up to sendErrorListener.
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
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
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
        holder.image_group.setVisibility(View.VISIBLE);
        String imageUrlSrc = "";
        // Image source priority is local file path, then remote file URL. A parsed location URL
        // overrides both.
        if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
            imageUrlSrc = tbub.getFilePath();
        } else if (tbub.getFileUrl() != null) {
            imageUrlSrc = tbub.getFileUrl();
        }
        final String content = tbub.getContent();
        Log.i("info", "==content==" + content);
        Log.i("info", "==content==" + content);
        try {
            final LocationEntivity locationE = new Gson().fromJson(content, LocationEntivity.class);
            imageUrlSrc = locationE.getUrl();
            holder.tv_addr.setText(locationE.getAddr());
        } catch (Exception e) {
        }

        GlideUtils.loadImage(context.getApplicationContext(), imageUrlSrc, holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                // Content containing "storage" is not parsed as a location, so tapping it opens
                // nothing.
                if (!content.contains("storage")) {
                    LocationEntivity locationEntivity = new Gson().fromJson(content, LocationEntivity.class);
                    if (locationEntivity != null) {
                        toLocationActivity(locationEntivity.getLat(), locationEntivity.getLut(), locationEntivity.getAddr());
                    }
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclicklistenler.longClick(view, position, 15);
                return true;
            }
        });
    }

    /**
     * Binds a text row sent by the current user.
     */
    private void toMsgUserLayout(final ToUserMsgViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        ToolsUtils.setMsgBubble(false, holder.content);
        // The name is only made visible here. Nothing in this method hides it when isshowname is
        // off.
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
            holder.name.setVisibility(View.VISIBLE);
        }
        // Uses the same send-state handling as sent location rows: 0 shows a spinner, 1 hides it,
        // 2 shows resend.
        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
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
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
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
        // The handler is passed through to GifTextView for its span rendering.
        holder.content.setSpanText(handler, tbub.getContent(), false);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The view is tagged as long-clicked before the listener is told.
                holder.content.setTag(R.string.long_click, true);
                onlongclicklistenler.longClick(view, position, 1);
                return true;
            }
        });
        // Link detection is applied after the span text has been set.
        ToolsUtils.setAutoLink(holder.content);
    }
}
