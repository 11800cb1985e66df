/*
 * Runs a one-to-one video call screen over WebRTC, using the peer connection, observer and factory
 * held in App. The intent extra "type" chooses the starting state. "0" is the caller: it plays a
 * looping ring and a ripple while it waits. "1" and "21" open straight into the in-call layout,
 * and "1" also applies the offer carried in the "immessage" extra and answers it. Signalling
 * arrives on the main thread through EventBus as ImMessage objects: type 48 carries a session
 * description and type 49 carries an ICE candidate. A Timer ticks into a main-thread Handler, and
 * its second tick ends an unanswered call. onPause closes and disposes App.pc, onDestroy releases
 * everything else, and pcDisposed keeps the connection from being disposed twice.
 */
package com.cyleto.im.samim.uis.activities;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.callmain.RtcUtil;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.utils.IMMessageToJson;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.skyfishjy.library.RippleBackground;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.view.image.CircleImageView;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;
import org.webrtc.VideoSource;

public class CalldideoActivity extends AppCompatActivity {
    /**
     * Result code given to setResult whenever the screen closes before a call connects: the cancel
     * button, the decline button, the back key or the timeout.
     */
    public static int CALL_VIDEO_CANCLE = 23311;
    public static int CALL_VIDEO_CANCLE_THE = 23310;
    private MediaPlayer media;
    private ImageView bt_cancle;
    private ImageView bttable;
    @BindView(R.id.img_as)
    ImageView imgAs;
    @BindView(R.id.img_cancle2)
    ImageView imgCancle2;
    @BindView(R.id.content_call)
    RippleBackground contentCall;
    @BindView(R.id.layout_iscalling)
    RelativeLayout layoutIscalling;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_friend_icon)
    CircleImageView imgFriendIcon;
    @BindView(R.id.tv_invitation)
    TextView tvInvitation;
    private VideoRenderer.Callbacks localRender;
    private VideoRenderer.Callbacks remoteRender;
    private String userid;
    private String destid;
    private RippleBackground background;
    private TextView tvwiting;
    private TextView tv_cancle;
    private CircleImageView img_icon;
    /**
     * Set by each accept path and by an incoming type-48 message; onKeyDown reads it to choose
     * between a confirmation dialog and closing at once.
     */
    private boolean iscalling;//是否正在通话中
    private GLSurfaceView myVideoView;
    private FragmentManager supportFragmentManager;
    private String headurl;
    private String type;
    /**
     * Static, so it is shared by all instances; setSocket and the send thread both overwrite it
     * from App.socket.
     */
    private static Socket mSocket;
    private int firsttag = -1;//首次定时回调前为-1，之后再次回调即视为呼叫超时
    private static int START_LOCATION = 999;
    /**
     * cancel() is called from several paths, and repeated calls are harmless. A cancelled Timer
     * cannot take new tasks, so the countdown cannot restart within one instance.
     */
    Timer timer = new Timer();
    /**
     * Width and height, as percentages of the surface, for the remote renderer; 100 starting at
     * 0,0 covers the whole view.
     */
    private int inwith = 100;
    private VideoSource videoSource;
    private String name;
    private boolean istable;
    /**
     * Set after onPause disposes App.pc, so that onDestroy skips a second dispose.
     */
    private boolean pcDisposed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏、常亮并可在锁屏上显示
        this.getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // Comes after requestWindowFeature, which must run before content is set. ButterKnife.bind
        // needs the inflated layout to resolve the @BindView fields.
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);
        // Until this registration, getCallMessage receives nothing; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Stays true for the life of this screen, and onDestroy sets it back to false.
        App.iscallvideoing = true;
        img_icon = (CircleImageView) this.findViewById(R.id.img_icon);
        tvwiting = (TextView) this.findViewById(R.id.tv_witing);
        bt_cancle = (ImageView) this.findViewById(R.id.bt_cancle);
        tv_cancle = (TextView) this.findViewById(R.id.tv_cancle);
        background = (RippleBackground) this.findViewById(R.id.content);
        bttable = (ImageView) this.findViewById(R.id.bt_table);
        // Every extra may be null; only headurl and type are checked before use.
        headurl = this.getIntent().getStringExtra("headurl");
        type = this.getIntent().getStringExtra("type");
        userid = this.getIntent().getStringExtra("userid");
        destid = this.getIntent().getStringExtra("destid");
        name = this.getIntent().getStringExtra("name");
        if (headurl != null) {
            GlideUtils.loadImageCenterCrop(this, headurl, imgFriendIcon);
        }
        tvName.setText(name);
        // The first tick comes after 10 ms and the rest every 60000 ms. Worked through the
        // handler: at 10 ms firsttag goes from -1 to 0 with no effect, and at about 60010 ms the
        // call times out.
        timer.schedule(task, 10, 60000);
        int[] location = new int[2];
        int locationX = location[0];
        int locationY = location[1];
        Log.i("info", "destid==" + destid);
        // The caller waits for the peer here; the ring and the ripple run until a type-48 message,
        // a cancel or the timeout stops them.
        if (type != null && type.equals("0")) {
            //主叫方要发起呼叫的
            media = MediaPlayer.create(this, R.raw.phonering);
            media.setLooping(true);    //非必须
            media.start();
            layoutIscalling.setVisibility(View.GONE);
            background.startRippleAnimation();
            GlideUtils.loadImageCenterCrop(this, headurl, img_icon);
        } else if (type != null && type.equals("1")) {
            //被叫方已经接受
            tvwiting.setVisibility(View.GONE);
            tv_cancle.setVisibility(View.GONE);
            bt_cancle.setVisibility(View.GONE);
            bttable.setVisibility(View.VISIBLE);
            // Marks the call as connected and cancels the timer, so no tick can end it as timed
            // out.
            iscalling = true;
            timer.cancel();
        } else if (type != null && type.equals("21")) {
            //被叫方已经接受
            tvwiting.setVisibility(View.GONE);
            tv_cancle.setVisibility(View.GONE);
            bt_cancle.setVisibility(View.GONE);
            bttable.setVisibility(View.VISIBLE);
            // Type "21" gets the same in-call state as "1", but initWebrtc applies an offer only
            // for "1".
            iscalling = true;
            timer.cancel();
        }
        // Stops the ring, reports CALL_VIDEO_CANCLE to the caller and closes the screen; this
        // handler sends nothing to the peer.
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击取消后回到activity 传入是否接听的状态 被动接听状态；主动呼叫方为没有接听，被动接听方为取消
                if (media != null && media.isPlaying()) {
                    media.stop();
                }
                setResult(CALL_VIDEO_CANCLE);
                finish();
            }
        });
        // Any exception from setup, including a missing "immessage" extra, is only printed, so the
        // screen stays open.
        try {
            initWebrtc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread for each ImMessage posted to EventBus. Only types 48 and 49 do
     * anything; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallMessage(final ImMessage msg) {
        Log.i("info", "这里接收到的消息===" + msg.toString());
        switch (msg.getMessageType()) {
            // The peer's session description is taken as the sign that the call was answered: the
            // timeout and ring stop, and the layout switches to the call view before the
            // description is applied.
            case 48://视频通话sdp内容
                timer.cancel();
                iscalling = true;
                ToolsUtils.showToast(this, getResources().getString(R.string.other_jie_call));
                if (media != null && media.isPlaying()) {
                    media.stop();
                }
                bttable.setVisibility(View.VISIBLE);
                img_icon.setVisibility(View.GONE);
                tvwiting.setVisibility(View.GONE);
                tv_cancle.setVisibility(View.GONE);
                bt_cancle.setVisibility(View.GONE);
                background.stopRippleAnimation();
                background.setVisibility(View.GONE);
                try {
                    // The content is JSON with "type" and "sdp". For example,
                    // {"type":"answer","sdp":"v=0..."} maps through fromCanonicalForm to
                    // Type.ANSWER. Malformed JSON is printed and dropped, so the remote
                    // description is left unset.
                    JSONObject content1 = new JSONObject(msg.getContent());
                    SessionDescription sdp1 = new SessionDescription(
                            SessionDescription.Type.fromCanonicalForm(content1.getString("type")),
                            content1.getString("sdp")
                    );
                    App.pc.setRemoteDescription(App.observer, sdp1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Each candidate is added to App.pc as it arrives. The JSON needs sdpMid, an integer
            // sdpMLineIndex and candidate; if any is missing, that candidate is dropped.
            case 49://candidate信息放到pc里
                try {
                    JSONObject contentjs1 = new JSONObject(msg.getContent());
                    IceCandidate candidate1;
                    candidate1 = new IceCandidate(
                            contentjs1.getString("sdpMid"),
                            contentjs1.getInt("sdpMLineIndex"),
                            contentjs1.getString("candidate")
                    );
                    App.pc.addIceCandidate(candidate1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void initWebrtc() throws Exception {
        // The three flags enable audio, video and hardware video codec acceleration. The result
        // only picks which toast to show, and setup continues either way.
        if (PeerConnectionFactory.initializeAndroidGlobals(
                getApplicationContext(), true, true, true)) {
            Toast.makeText(this, getResources().getString(R.string.init_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.init_fail), Toast.LENGTH_SHORT).show();
        }
        // 0. 初始化显示界面
        myVideoView = (GLSurfaceView) this.findViewById(R.id.myVideo);

        // Keeps the GL context across the view's own pause and resume, so rendering can continue
        // after onResume calls myVideoView.onResume.
        myVideoView.setPreserveEGLContextOnPause(true);
        myVideoView.setKeepScreenOn(true);
        VideoRendererGui.setView(myVideoView, new Runnable() {
            @Override
            public void run() {
            }
        });

        GLSurfaceView friendVideoView = (GLSurfaceView) this.findViewById(R.id.friendVideo);
        VideoRendererGui.setView(friendVideoView, new Runnable() {
            @Override
            public void run() {
            }
        });
        // The remote video fills the surface and is cropped to keep its aspect ratio; the final
        // true mirrors the image.
        remoteRender = VideoRendererGui.createGuiRenderer(
                0, 0, inwith, inwith,
                RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);

        // Callee started with type "1": takes the offer from the "immessage" extra, applies it,
        // and answers it; App.observer sends the answer as type 48. A missing extra throws
        // outside the JSONException catch and is caught only by onCreate.
        if (type != null && type.equals("1")) {
            if (media != null && media.isPlaying()) {
                media.stop();
            }
            tvwiting.setVisibility(View.GONE);
            tv_cancle.setVisibility(View.GONE);
            bt_cancle.setVisibility(View.GONE);
            bttable.setVisibility(View.VISIBLE);
            iscalling = true;
            timer.cancel();
            layoutIscalling.setVisibility(View.GONE);
            try {
                ImMessage immessage = (ImMessage) this.getIntent().getSerializableExtra("immessage");
                JSONObject contentjs = new JSONObject(immessage.getContent());
                SessionDescription sdp = new SessionDescription(
                        SessionDescription.Type.fromCanonicalForm(contentjs.getString("type")),
                        contentjs.getString("sdp")
                );
                App.pc.setRemoteDescription(App.observer, sdp);
                App.pc.createAnswer(App.observer, RtcUtil.getPcConstraints());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Sends a signalling message from the current user to destid with the given content and types.
     * The message key is "1-" + destid + "-" + fromid + "-" + millis, so destid "42", fromid "7"
     * and millis 1000 give "1-42-7-1000". Both ids must parse as long, or Long.parseLong throws.
     */
    private void getmessage(String content, int type, int msgtype) {
        setSocket();
        long currentTime = System.currentTimeMillis();
        String fromid = ToolsUtils.getMyUserId();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, msgtype, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, Long.parseLong(destid), content, type, currentTime, System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0.0F, ToolsUtils.getUser().getHeadUrl());
        // Only content "3" is saved here; socketSend saves every message again on its own thread
        // before sending.
        if (content.equals("3")) {
            imMessage.save();
        }
        socketSend(imMessage);
    }

    /**
     * Needs setfragments to have run first, since supportFragmentManager is only assigned there;
     * the transaction commits with no operations.
     */
    private void setplayerfragment() {
        FragmentTransaction fragmentTransaction2 = supportFragmentManager.beginTransaction();
        fragmentTransaction2.commit();
    }

    /**
     * Only the first back press is handled here, with a repeat count of 0. Held-down repeats and
     * all other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //点击取消后回到activity 传入是否接听的状态 被动接听状态；主动呼叫方为没有接听，被动接听方为取消
            if (iscalling) {
                showdialog();
            } else {
                setResult(CALL_VIDEO_CANCLE);
                finish();
            }
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    /**
     * Cancel just closes the dialog. OK finishes without calling setResult, unlike the paths taken
     * before a call connects.
     */
    private void showdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.tip_exit));//设置对话框标题
        builder.setMessage(getResources().getString(R.string.you_exit_call));//设置显示的内容
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {//添加取消按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {//添加确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToolsUtils.showToast(CalldideoActivity.this, "视屏通话已断开");
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns the buttons only after show(), so the colours are set afterwards.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * Each pause tears down App.pc, and onStop finishes the activity, so leaving this screen ends
     * the call. onResume resumes only the GL view and does not rebuild the connection.
     */
    @Override
    protected void onPause() {
        super.onPause();
        myVideoView.onPause();
        App.pc.close();
        App.pc.dispose();
        pcDisposed = true;
        if (videoSource != null) {
            videoSource.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        myVideoView.onResume();
    }

    /**
     * Finishing here means the screen never survives going to the background.
     */
    @Override
    protected void onStop() {
        finish();
        super.onStop();
    }

    /**
     * Releases the player and cancels the timer, then clears the global flag. App.pc is disposed
     * only if onPause has not done it, and the factory is disposed after the connection and the
     * video source.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (media != null && media.isPlaying()) {
            media.stop();
        }
        if (media != null) {
            media.release();
            media = null;
        }
        timer.cancel();
        App.iscallvideoing = false;
        if (!pcDisposed) {
            App.pc.dispose();
        }
        if (videoSource != null) {
            videoSource.dispose();
        }
        EventBus.getDefault().unregister(this);
        App.pcFactory.dispose();
        myhandler.removeCallbacks(null);
    }

    /**
     * Assigns supportFragmentManager, which setplayerfragment depends on.
     */
    private void setfragments() {
        supportFragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction1 = supportFragmentManager.beginTransaction();
        fragmentTransaction1.commit();
    }

    //发送消息方法
    public void socketSend(final ImMessage tbub) {
        Thread thread = new Thread(new Runnable() {
            // volatile because the Ack callback sets it on the socket's thread while the loop
            // reads it on this one.
            volatile boolean sendState = false;
            int retryCount = 0;

            @Override
            public void run() {
                tbub.save();
                // Reloads the row by the id that save() just assigned, so the copy being sent
                // carries its database id.
                ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());

                socketSend(imMessage);
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            private void socketSend(final ImMessage imMessage) {
                // Emits on "chat" and then always sleeps 3 s before checking for an ack. With no
                // ack, this gives 10 attempts over about 30 s; a null socket still uses up an
                // attempt.
                while (!sendState && retryCount < 10) {//如果没有发送成功并且重试次数小于10
                    mSocket = App.socket;
                    retryCount++;
                    if (mSocket != null) {
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                            @Override
                            public void call(Object... args) {
                                // On ack, both copies are marked as sent (state 1), and the saved
                                // row is deleted unless the message type is 33.
                                imMessage.setSendState(1);
                                tbub.setSendState(1);
                                if (imMessage.getMessageType() != 33) {
                                    imMessage.delete();//删除刚才保存的缓存消息
                                }
                                sendState = true;
                            }
                        });
                    }

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * When App.socket is missing or disconnected, this posts "1108" on EventBus and reconnects
     * with the stored string. That string must contain "___": "abc___def" gives "abc" and "def".
     * mSocket keeps the old value, but socketSend reads App.socket again on every attempt.
     */
    private void setSocket() {
        mSocket = App.socket;
        if (mSocket == null || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            String identifyCode = ToolsUtils.savesocketstr(this, "", "", 2);
            String[] split = identifyCode.split("___");
            App.initSocket(split[0], split[1]);
        }
    }

    /**
     * Created on the main thread with this activity, so timer ticks handled here can touch views.
     * Case 999 is START_LOCATION.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 999:
                    if (firsttag != -1) {
                        ToolsUtils.showToast(CalldideoActivity.this, CalldideoActivity.this.getResources().getString(R.string.out_time_call));
                        timer.cancel();
                        background.stopRippleAnimation();
                        if (media != null && media.isPlaying()) {
                            media.stop();
                        }
                        setResult(CALL_VIDEO_CANCLE);
                        finish();
                    }
                    firsttag++;
                    break;
            }
        }
    };


    /**
     * Runs on the Timer's own thread and only posts a message, so that all UI work happens in
     * myhandler.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = START_LOCATION;
            myhandler.sendMessage(message);
        }
    };


    /**
     * img_as accepts an incoming call in the same way as the type "1" setup; img_cancle2 declines
     * it.
     */
    @OnClick({R.id.img_as, R.id.img_cancle2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_as:
                if (media != null && media.isPlaying()) {
                    media.stop();
                }
                tvwiting.setVisibility(View.GONE);
                tv_cancle.setVisibility(View.GONE);
                bt_cancle.setVisibility(View.GONE);
                bttable.setVisibility(View.VISIBLE);
                iscalling = true;
                timer.cancel();
                layoutIscalling.setVisibility(View.GONE);
                try {
                    // Requires the "immessage" extra. If it is missing, the NullPointerException
                    // that follows is not caught by the JSONException handler.
                    ImMessage immessage = (ImMessage) this.getIntent().getSerializableExtra("immessage");
                    JSONObject contentjs = new JSONObject(immessage.getContent());
                    SessionDescription sdp = new SessionDescription(
                            SessionDescription.Type.fromCanonicalForm(contentjs.getString("type")),
                            contentjs.getString("sdp")
                    );
                    App.pc.setRemoteDescription(App.observer, sdp);
                    App.pc.createAnswer(App.observer, RtcUtil.getPcConstraints());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case R.id.img_cancle2:
                if (media != null && media.isPlaying()) {
                    media.stop();
                }
                timer.cancel();
                setResult(CALL_VIDEO_CANCLE);
                finish();
                break;
        }
    }
}
