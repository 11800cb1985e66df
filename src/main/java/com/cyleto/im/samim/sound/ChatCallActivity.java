/*
 * Drives one call screen. onCreate reads the extras, shows the peer, registers with the shared
 * WorkerThread's event handler, joins the channel, starts a one-second timer and then registers on
 * EventBus. The static isActive and recLen let other code tell whether a call is running and how
 * long it has lasted. The call ends through hangUp, a peer end event, the peer going offline or a
 * 155 event, and onDestroy undoes the steps of onCreate.
 */
package com.cyleto.im.samim.sound;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.sound.receiver.AGEventHandler;
import com.cyleto.im.samim.sound.receiver.WorkerThread;
import com.cyleto.im.samim.utils.ConversationUtils;
import com.cyleto.im.samim.utils.EventBusTypeData;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 一对一语音/视频通话：双方进入以来电内容为名的声网频道。extras：ecHANEL 频道名，fromid 对方 id，
 * type 消息类型（150/152 语音，151/153 视频）。挂断时给对方发通话时长并发 156；对方挂断、拒绝
 * （EventBusTypeData 1660）或接了另一通电话（155）时结束
 */
public class ChatCallActivity extends AppCompatActivity implements AGEventHandler, View.OnClickListener {

    /**
     * 正在通话中
     */
    public static boolean isActive = false;
    /**
     * 本次通话已进行的秒数
     */
    public static int recLen = 0;

    private String channel;
    private int fromid;
    private boolean isVideo;
    private boolean audioMuted;
    private boolean speakerOn;
    /**
     * Set by every ending path, so that hangUp does not notify a peer who has already ended the
     * call.
     */
    private boolean ended;

    private TextView txtTime;
    private FrameLayout remoteContainer;
    private FrameLayout localContainer;
    private WorkerThread worker;
    private final Handler handler = new Handler();

    /**
     * Counts seconds on the main-thread handler and reschedules itself each second until onDestroy
     * removes it.
     */
    private final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            recLen++;
            txtTime.setText(getTime(recLen));
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * 秒数显示为 分:秒，如 75 为 "01:15"，3725 为 "62:05"
     */
    public static String getTime(int second) {
        // Minutes are not wrapped into hours, and a negative input would print a minus sign in
        // each field.
        return String.format(Locale.CHINA, "%02d:%02d", second / 60, second % 60);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_chat_call);
        isActive = true;
        // recLen is static, so it must be reset here, or a new call would continue counting from
        // the previous call's total.
        recLen = 0;
        channel = getIntent().getStringExtra("ecHANEL");
        fromid = getIntent().getIntExtra("fromid", 0);
        int type = getIntent().getIntExtra("type", 150);
        // Any type other than 151 or 153, including a missing extra that defaults to 150, is
        // treated as a voice call.
        isVideo = type == 151 || type == 153;

        txtTime = (TextView) findViewById(R.id.chat_call_time);
        remoteContainer = (FrameLayout) findViewById(R.id.chat_call_remote);
        localContainer = (FrameLayout) findViewById(R.id.chat_call_local);
        TextView txtName = (TextView) findViewById(R.id.chat_call_name);
        ImageView imgHead = (ImageView) findViewById(R.id.chat_call_head);
        findViewById(R.id.chat_call_hangup).setOnClickListener(this);
        findViewById(R.id.chat_call_mute).setOnClickListener(this);
        findViewById(R.id.chat_call_speaker).setOnClickListener(this);
        View switchCamera = findViewById(R.id.chat_call_switch);
        switchCamera.setOnClickListener(this);
        switchCamera.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        // An unknown sender still gets a header, with the numeric id shown as the name and no
        // avatar.
        ImFriendEntivity friend = ToolsUtils.getMyFriendForId(fromid);
        if (friend != null) {
            txtName.setText(ToolsUtils.getNick(friend));
            GlideUtils.loadHeadCircularImage(this, friend.getHeadUrl(), imgHead);
        } else {
            txtName.setText(String.valueOf(fromid));
        }

        worker = App.getInstance().getWorkerThread();
        // Registered before joinChannel, so that join and remote-video callbacks from the engine
        // reach this screen.
        worker.eventHandler().addEventHandler(this);
        // Throws NumberFormatException if the stored user id is not numeric, before any channel is
        // joined.
        int myUid = Integer.parseInt(ToolsUtils.getMyUserId());
        RtcEngine engine = worker.getRtcEngine();
        if (isVideo) {
            SurfaceView local = RtcEngine.CreateRendererView(getApplicationContext());
            // Draws the small local view above the remote SurfaceView, which is added to the
            // remote container later.
            local.setZOrderMediaOverlay(true);
            localContainer.addView(local);
            worker.preview(true, local, myUid);
        } else {
            // A voice call sends no camera stream.
            engine.muteLocalVideoStream(true);
        }
        // Video calls start on the loudspeaker and voice calls on the earpiece. The speaker button
        // toggles from this value.
        speakerOn = isVideo;
        engine.setEnableSpeakerphone(speakerOn);
        worker.joinChannel(channel, myUid);
        // The first tick runs one second after joining, so the first time shown is 00:01.
        handler.postDelayed(timeRunnable, 1000);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        RtcEngine engine = worker.getRtcEngine();
        switch (v.getId()) {
            case R.id.chat_call_hangup:
                hangUp();
                break;
            case R.id.chat_call_mute:
                // The selected state of the button mirrors the mute flag, so the UI and the engine
                // stay in step.
                audioMuted = !audioMuted;
                engine.muteLocalAudioStream(audioMuted);
                v.setSelected(audioMuted);
                break;
            case R.id.chat_call_speaker:
                speakerOn = !speakerOn;
                engine.setEnableSpeakerphone(speakerOn);
                v.setSelected(speakerOn);
                break;
            case R.id.chat_call_switch:
                engine.switchCamera();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is treated as hanging up, so the peer is always told the call ended.
        hangUp();
    }

    /**
     * 自己挂断：把通话时长作为提示发给对方，再发 156 结束对方的通话
     */
    private void hangUp() {
        // The duration message and 156 are sent at most once per screen, even if hangup is pressed
        // again before finish completes.
        if (!ended) {
            ended = true;
            ConversationUtils conversationUtils = new ConversationUtils(this);
            MsgEntity msgEntity = new MsgEntity();
            msgEntity.setMsgString(getResources().getString(R.string.chat_time) + getTime(recLen));
            // The duration text, for example the chat_time string followed by "01:15", is wrapped
            // in a MsgEntity JSON and sent as type 21.
            conversationUtils.sendMsgTime(new Gson().toJson(msgEntity), 21, fromid);
            // The channel name is sent with type 156 to the peer identified by fromid.
            conversationUtils.sendMsg(channel, 156, fromid);
        }
        finish();
    }

    /**
     * 对方挂断、拒绝或占线（App 把 154-156 转成 1670，主页在通话中转成 1660）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(EventBusTypeData typeData) {
        if (typeData.getType() != 1660) {
            return;
        }
        try {
            // Only events from this peer end the call. Bad JSON or a missing fromId is logged, and
            // the call keeps running.
            if (new JSONObject(typeData.getMsg()).getInt("fromId") == fromid) {
                ended = true;
                ToolsUtils.showToast(this, getResources().getString(R.string.chat_call_peer_end));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 155：接听了另一通电话，本次通话结束
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(Integer type) {
        // The Integer is unboxed here, so a null posted as this event type would throw.
        if (type == 155) {
            ended = true;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before leaving the channel, so no event or engine callback reaches
        // this screen after it is destroyed.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(timeRunnable);
        worker.eventHandler().removeEventHandler(this);
        worker.leaveChannel(channel);
        // Preview was started only for video calls, so it is stopped only for them.
        if (isVideo) {
            worker.preview(false, null, 0);
        }
        isActive = false;
        super.onDestroy();
    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        // Voice calls never show a remote view, even if video frames arrive.
        if (!isVideo) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The decode callback can arrive after the call has ended. A finishing screen is
                // left untouched.
                if (isFinishing()) {
                    return;
                }
                SurfaceView remote = RtcEngine.CreateRendererView(getApplicationContext());
                // Clearing first means a repeated decode event replaces the remote view instead of
                // stacking a second one.
                remoteContainer.removeAllViews();
                remoteContainer.addView(remote);
                // RENDER_MODE_HIDDEN fills the container and crops whatever does not fit.
                worker.getRtcEngine().setupRemoteVideo(new VideoCanvas(remote, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            }
        });
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /**
     * 对方离开频道（断网等），本次通话结束
     */
    @Override
    public void onUserOffline(int uid, int reason) {
        // Other users leaving the channel do not end this one-to-one call.
        if (uid != fromid) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ended = true;
                finish();
            }
        });
    }

    /**
     * Extra event types are ignored by this screen.
     */
    @Override
    public void onExtraCallback(int type, Object... data) {
    }
}
