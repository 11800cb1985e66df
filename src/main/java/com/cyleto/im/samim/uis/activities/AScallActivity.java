/*
 * Shows an incoming call screen. onCreate reads the caller's id, name, avatar and call message
 * from the launching Intent, starts a looping ringtone and a ripple animation, and sets
 * App.iscallvideoing while the screen is alive. Accepting forwards the same Intent to
 * Maincallactivity. Declining, a remote message with content "0", or leaving the screen any other
 * way ends the call. The iscalling flag records that one of the explicit paths ran, so onDestroy
 * sends the "0" refusal itself only when none did. Outgoing messages go through setSocket, which
 * reconnects if needed, and then socketSend, which stores the message and emits it with retries.
 */
package com.cyleto.im.samim.uis.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.callmain.Maincallactivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.utils.IMMessageToJson;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.skyfishjy.library.RippleBackground;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.view.image.CircleImageView;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

public class AScallActivity extends AppCompatActivity {


    @BindView(R.id.content)
    RippleBackground content;
    @BindView(R.id.img_friend_icon)
    CircleImageView imgFriendIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_invitation)
    TextView tvInvitation;
    @BindView(R.id.img_cancle)
    ImageView imgCancle;
    @BindView(R.id.img_as)
    ImageView imgAs;
    private Intent intent;
    private static Socket mSocket;
    /**
     * Set true by both buttons and by a remote "0". If it is still false in onDestroy, the screen
     * was left some other way and a refusal is sent from there.
     */
    private boolean iscalling;
    private String destid;
    private  static  int  START_LOCATION=999;
    private String headurl;
    private String name;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(media!=null&&media.isPlaying()){
            media.stop();
        }
        if(media!=null){
            media.release();
            media=null;
        }
        // Without this branch the caller would get no "0" when the screen is closed by back or by
        // the system. Skipping it when iscalling is set keeps the refusal from going out twice
        // after the cancel button.
        if (!iscalling) {
            setSocket();
            getmessage("0");
            content.stopRippleAnimation();
        }
        EventBus.getDefault().unregister(this);
        // Cleared last, so the flag stays set for the whole life of the screen, including while
        // the refusal above is sent.
        App.iscallvideoing=false;
    }
    private ImMessage getmsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ascall);
       EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        intent = getIntent();
        App.iscallvideoing=true;
        destid = intent.getStringExtra("destid");
        headurl = intent.getStringExtra("headurl");
        name = intent.getStringExtra("name");
        // Kept so it can be handed on to Maincallactivity when the call is accepted.
        getmsg = (ImMessage) intent.getSerializableExtra("immessage");
        if (headurl != null) {
            GlideUtils.loadImageCenterCrop( AScallActivity.this, headurl, imgFriendIcon);
        }
        tvName.setText(name);
        content.startRippleAnimation();
        // The next two lines assume creation succeeded, while onDestroy and the buttons test media
        // for null before they use it.
        media=  MediaPlayer.create(this, R.raw.phonering);
        media.setLooping(true);
        media.start();
    }

    MediaPlayer media;
    private void setcallanswer() {
        if (getmsg != null) {
            try {
                Log.i("info", "==="+getmsg.getContent());
                JSONObject contentjs = new JSONObject(getmsg.getContent());
                SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(contentjs.getString("type")), contentjs.getString("sdp"));
                if (PeerConnectionFactory.initializeAndroidGlobals(AScallActivity.this,  true, true, true)) {
                    Toast.makeText(AScallActivity.this, AScallActivity.this.getResources().getString(R.string.init_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AScallActivity.this, AScallActivity.this.getResources().getString(R.string.init_fail), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallMessage(ImMessage msg) {
        Log.i("info","接收到的消息"+msg.toString());
        if(msg!=null){
        // Content "0" is the same value this screen sends when declining, so here it means the
        // other side gave up. iscalling is set first so onDestroy does not answer with a refusal
        // of its own.
        if (msg.getContent().equals("0")) {
            iscalling = true;
            ToolsUtils.showToast( AScallActivity.this, AScallActivity.this.getResources().getString(R.string.other_qx_call));
          finish();
        }
        }
    }


    @OnClick({R.id.img_cancle, R.id.img_as,R.id.img_friend_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_cancle:
                iscalling = true;
                setSocket();
                getmessage("0");
                if(media!=null&&media.isPlaying()){
                    media.stop();
                }
                content.stopRippleAnimation();
                finish();
                break;
            case R.id.img_as:
                iscalling=true;
                setSocket();
                if(media!=null&&media.isPlaying()){
                    media.stop();
                }
                content.stopRippleAnimation();
                // The launching Intent is reused, so destid, headurl, name and any other extras
                // reach Maincallactivity unchanged, with "type" "21" and the stored message added.
                intent.setClass(AScallActivity.this, Maincallactivity.class);
                intent.putExtra("type","21");
                intent.putExtra("immessage",getmsg);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds a message from this user to destid that carries content, then sends it. The id string
     * takes the form "1-destid-myid-<millis>", e.g. "1-42-7-<millis>". Both ids go through
     * Long.parseLong, so a missing or non-numeric id throws NumberFormatException.
     */
    private void getmessage(String content) {
        long time = System.currentTimeMillis();
        String fromid = ToolsUtils.getMyUserId();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 100, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, Long.parseLong(destid), content, 45, time, System.currentTimeMillis(), 0, "", fromid+"_"+destid, 0f, ToolsUtils.getUser().getHeadUrl());
        socketSend(imMessage);
    }

    /**
     * Runs off the main thread. The message is saved first and then read back by its database id,
     * so the copy being emitted is the stored record that the ack can later delete.
     */
    public void socketSend(final ImMessage tbub) {
        new Thread(new Runnable() {
            // Volatile because the Ack callback sets it on the socket's thread while this loop
            // reads it.
            volatile boolean sendState = false;
            int retryCount = 0;
            @Override
            public void run() {
                tbub.save();
                ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
                socketSend(imMessage);
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            private void socketSend(final ImMessage imMessage) {
                // Makes up to 10 passes. Each pass emits if a socket exists and then sleeps 3 s,
                // so an unacknowledged message is tried for about 30 s. The loop ends at the first
                // check after an ack sets sendState.
                while (!sendState && retryCount < 10) {
                    mSocket = App.socket;
                    retryCount++;
                    if (mSocket != null) {
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                            @Override
                            public void call(Object... args) {
                                imMessage.setSendState(1);
                                tbub.setSendState(1);
                                // Records of message type 33 are kept after the ack. Every other
                                // type is removed from the local store once the server has
                                // acknowledged it.
                                if(imMessage.getMessageType().intValue() != 33) {
                                    imMessage.delete();
                                }
                                sendState = true;
                            }
                        });
                    }
                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * When App.socket is null or not connected, posts "1108" on EventBus and calls App.initSocket
     * with the first two "___"-separated fields of the string from ToolsUtils.savesocketstr. A
     * string without "___" makes split[1] throw.
     */
    private void setSocket() {
        mSocket = App.socket;
        if (mSocket != null && mSocket.connected()) {
        } else {
            EventBus.getDefault().post("1108");
            String saveuserinfo = ToolsUtils.savesocketstr(AScallActivity.this, "", "", 2);
            String[] split = saveuserinfo.split("___");
            App.initSocket(split[0], split[1]);
        }
    }


}
