/*
 * Runs the video call screen in two modes: joining a call already under way (intent type "21") or
 * ringing the other side (type "0"). onCreate prepares the window and calls initWebrtc, which
 * creates the shared App.pcFactory and App.pc, the local renderer and the remote PlayFragment,
 * then starts the camera. After that it sends a request message. Replies of messageType 45 arrive
 * through EventBus and either close the screen or, on acceptance, start the offer. RtcConnObserver
 * reports streams back through the RtcListener methods, which attach them to renderers. Every
 * outgoing message goes through getmessage, which checks the socket and hands the message to a
 * retrying send thread.
 */
package com.cyleto.im.samim.callmain;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.hardware.Camera;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.uis.fragments.PlayFragment;
import com.cyleto.im.samim.uis.fragments.PushFragment;
import com.cyleto.im.samim.utils.IMMessageToJson;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.skyfishjy.library.RippleBackground;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.view.image.CircleImageView;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;
import org.webrtc.VideoSource;

public class Maincallactivity extends AppCompatActivity implements RtcListener {
    private static final String TAG = "Maincallactivity";


    private GLSurfaceView myVideoView;
    /**
     * Renderer for the local camera. It is created in initWebrtc after VideoRendererGui.setView
     * and removed in onDestroy.
     */
    private VideoRenderer.Callbacks localRender;
    private MediaConstraints pcConstraints;
    private LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
    /**
     * The looping ring sound exists only in mode "0" and is null otherwise, which is why every
     * stop is guarded by a null check.
     */
    private MediaPlayer media;

    private VideoSource videoSource;

    @BindView(R.id.tb_switch)
    ImageView tbSwitch;
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.tv_witing)
    TextView tvWiting;
    @BindView(R.id.content)
    RippleBackground background;
    @BindView(R.id.bt_cancle)
    ImageView btCancle;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;


    /**
     * Intent extra choosing the mode: "21" joins, "0" rings. Any other value, or null, does
     * neither and sends no request.
     */
    private String type;
    private String name;
    private String headurl;

    public PeerConnectionParameters pcParams;
    /**
     * vWidth is passed as both width and height of each renderer region, so every region is
     * 0,0,100,100.
     */
    private  int vWidth = 100;
    private  int vHeight = 300;
    /**
     * Set only when joining ("21") or when the other side accepts. It decides whether back asks
     * for confirmation and whether onDestroy sends the cancel message.
     */
    private boolean iscalling;
    private Camera camera;

    private PushFragment pushFragment;
    private PlayFragment playFragment;
    private RelativeLayout parentview;
    /**
     * Result code set before finishing on cancel, on no answer, or on back before the call starts.
     */
    public static int CALL_VIDEO_CANCLE = 23311;
    public static int CALL_VIDEO_CANCLE_THE = 23310;
    private PopupWindow smallpup;

    /**
     * 初始化WebRTC连接及本地视频渲染
     * @throws Exception
     */
    public void initWebrtc() throws Exception {
        // The result is only logged, and setup continues either way. This global initialisation
        // has to run before the PeerConnectionFactory below is created.
        if (PeerConnectionFactory.initializeAndroidGlobals(
                this, // Context
                true, // Audio Enabled
                true, // Video Enabled
                true)) { // Hardware Acceleration Enabled)
            Log.i("info","webrtc初始化成功");
        }else {
            Log.i("info","webrtc初始化失败");
        }
        iceServers = RtcUtil.getIceServers();
        pcConstraints = RtcUtil.getPcConstraints();
        /*2.配置RTC连接时参数*/
        pcParams = RtcUtil.getConnParameter(getWindow());
        /*7.配置音频、视频配置信息*/
        App.pcFactory = new PeerConnectionFactory();
        // The connection is stored in App so code outside this activity can reach it.
        // RtcConnObserver receives this activity as its RtcListener.
        App.pc = App.pcFactory.createPeerConnection(iceServers, pcConstraints,new RtcConnObserver(this));
        myVideoView = (GLSurfaceView) findViewById(R.id.myVideo);
        // Keeps the GL context while paused, so the renderers survive an onPause and onResume
        // pair.
        myVideoView.setPreserveEGLContextOnPause(true);
        myVideoView.setKeepScreenOn(true);
        // setView has to come before createGuiRenderer, and the empty Runnable means nothing extra
        // runs once the surface is ready.
        VideoRendererGui.setView(myVideoView, new Runnable() {
            @Override
            public void run() {
            }
        });

        // The local picture fills the region, scaled to fill and not mirrored until a remote
        // stream arrives.
        localRender = VideoRendererGui.createGuiRenderer( 0, 0,
                vWidth,vWidth,
                RendererCommon.ScalingType.SCALE_ASPECT_FILL,false);
        // The fragment has to exist before onAddRemoteStream reads playFragment.remoteRender.
        setframent();

        RtcUtil.startCamera(this, pcParams, videoSource,RtcUtil.FONT_FACTING);
    }

    /**
     * Adds PlayFragment into framelayout_small. commit is asynchronous, so the fragment's views
     * appear after this method returns.
     */
    private void setframent() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        playFragment = new PlayFragment();
        fragmentTransaction.add(R.id.framelayout_small, playFragment);
        fragmentTransaction.commit();
    }


    /**
     * Counts timer ticks starting from -1. The handler ends the ringing only when it finds a value
     * other than -1.
     */
    private int firsttag = -1;
    /**
     * Set when onPause stops videoSource, so onResume restarts only a source that was stopped.
     */
    private boolean isResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The flags are separate bits, so adding them equals OR-ing them. Together they keep the
        // screen on and show it over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN+
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON+
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED+
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON+
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.callmain_layout);


        // Binding has to follow setContentView so the annotated views can be found.
        ButterKnife.bind(this);

        // Registers for getCallMessage; onDestroy unregisters.
        EventBus.getDefault().register(this);
        App.iscallvideoing = false;
        //获取用户头像
        headurl = getIntent().getStringExtra("headurl");
        type = getIntent().getStringExtra("type");
        if (type!=null&&type.equals("21")){
            iscalling=true;
            btCancle.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
        }else if("0".equals(type)){
            //打电话的第一个界面
            media = MediaPlayer.create(this, R.raw.phonering);
            // The ring loops until acceptance, refusal, busy, hang-up, cancel, the no-answer tick
            // or destroy stops it.
            media.setLooping(true);
            media.start();
            // as in CalldideoActivity, an unanswered call ends at the timer's second tick
            timer.schedule(task, 10, 60000);
            background.setVisibility(View.VISIBLE);
            background.startRippleAnimation();
            //加载图片
            GlideUtils.loadImageCenterCrop(this,headurl,imgIcon);
        }

        // A failure in initWebrtc is printed, and the request message below is still sent.
        try {
            /*初始化WebRTC状态*/
            initWebrtc();

        } catch (Exception e) {
            e.printStackTrace();
        }
        //视频请求
        if(type!=null && type.equals("21")) {
            // Mode "21" sends content "1" with type 45 and msgtype 102, while mode "0" sends
            // content "1" with type 44 and msgtype 101.
            getmessage("1", 45, 102);
        } else if ("0".equals(type)) {
            getmessage("1", 44, 101);
        }
    }


    @Override
    public void onCallReady(String callId) {
        /*开始呼叫*/
        Log.i(TAG, "onCallReady: ==============callId=========="+callId);
    }

    @Override
    public void onStatusChanged(String newStatus) {
        Log.i(TAG, "onStatusChanged: ==============newStatus=========="+newStatus);
    }

    /*自己的*/
    @Override
    public void onLocalStream(MediaStream localStream) {
        Log.i(TAG, "onLocalStream: =======================pushFragment=" + pushFragment+"===localRender" + localRender);
        // get(0) requires the local stream to carry at least one video track.
        localStream.videoTracks.get(0).addRenderer(new VideoRenderer(localRender));
        VideoRendererGui.update(localRender,
                0,0,
                vWidth,vWidth,
                RendererCommon.ScalingType.SCALE_ASPECT_FILL,false);

    }

    /*别人的*/
    @Override
    public void onAddRemoteStream(MediaStream remoteStream) {
        Log.i(TAG, "onAddRemoteStream: ==============callId=========="+remoteStream.toString());
        // Draws the remote track in the fragment's renderer, then redraws both renderers mirrored
        // over the same 0,0,100,100 region.
        remoteStream.videoTracks.get(0).addRenderer(new VideoRenderer(playFragment.remoteRender));
        VideoRendererGui.update(playFragment.remoteRender,
                0,0,
                vWidth,vWidth,
                RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);
        VideoRendererGui.update(localRender,
                0,0,
                vWidth,vWidth,
                RendererCommon.ScalingType.SCALE_ASPECT_FILL,true);

    }

    @Override
    public void onRemoveRemoteStream() {
        // Only the local renderer is redrawn, and the remote renderer stays registered until
        // onDestroy.
        VideoRendererGui.update(localRender,
                0,0,
                vWidth,vWidth,
                RendererCommon.ScalingType.SCALE_ASPECT_FILL,true);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The connection is disposed and then nulled, so later code sees no connection. onResume
        // does not rebuild App.pc.
        myVideoView.onPause();
        if (App.pc != null) {
            App.pc.dispose();
        }
        RtcUtil.disposd();
        if (App.pc != null) {
            App.pc = null;
        }
        if (videoSource != null) {
            // dispose runs before stop. isResume is set only when a source existed to stop.
            videoSource.dispose();
            videoSource.stop();
            isResume = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        myVideoView.onResume();
        // Restarts the source only after onPause stopped it, and then clears the flag so the
        // restart happens once.
        if (videoSource!=null&&isResume){
            videoSource.restart();
            isResume=false;
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        App.iscallvideoing = false;
        // A ringing call that was never joined or accepted sends the onCreate message again, but
        // with content "0" instead of "1".
        if ("0".equals(type) && !iscalling) {
            getmessage("0", 44, 101);
        }

        // Timer.cancel has no further effect if the timer was already cancelled by a reply or the
        // no-answer tick.
        timer.cancel();
        if (media!=null){
            media.stop();
            media.release();
        }
        // These steps run in order inside one try, so an exception in any of them skips the rest,
        // including the EventBus unregister.
        try {
            if (pcConstraints!=null){

                pcConstraints=null;
            }
            if (iceServers!=null){
                // LinkedList.remove() drops only the first server and throws on an empty list, and
                // the catch below absorbs that.
                iceServers.remove();
            }

            VideoRendererGui.remove(localRender);
            VideoRendererGui.remove(playFragment.remoteRender);
            VideoRendererGui.dispose();
            App.pcFactory.dispose();
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }

    }

    @Override
    public void onStop() {
        // Finishing in onStop means that leaving the screen ends the call screen and leads to
        // onDestroy.
        finish();
        super.onStop();
    }

    /**
     * The handler matches the literal 999 rather than this field, so the two have to change
     * together.
     */
    private static int START_LOCATION = 999;
    /**
     * Delivered on the main thread, so the views and the timer can be used directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallMessage(ImMessage imMessage) {
        // Messages of any type other than 45 are ignored.
        if (imMessage != null && imMessage.getMessageType() == 45) {
            //赋值消息
            Log.i("info", "imessage==" + imMessage.toString());
            String content = imMessage.getContent();
            //判断消息内容1同意0拒绝2挂断3占线
            switch (content) {
                case "0":
                    timer.cancel();  //拒绝该视频请求
                    ToolsUtils.showToast(this, getString(R.string.refouseyourvideorequst));
                    finish();
                    break;
                case "1":
                    //同意请求
                    timer.cancel();
                    // From here on, back asks for confirmation and onDestroy no longer sends the
                    // cancel message.
                    iscalling = true;
                    ToolsUtils.showToast(this, getString(R.string.acceptyourvideorequst));
                    /*发起呼叫*/
                    RtcUtil.createOffer(App.observer, pcConstraints);
                    if(null!=media){
                        if (media.isPlaying()){
                            media.stop();
                        }
                    }
                    btCancle.setVisibility(View.GONE);
                    tvCancle.setVisibility(View.GONE);
                    background.stopRippleAnimation();
                    background.setVisibility(View.GONE);
                    break;
                case "2":
                    ToolsUtils.showToast(this, getString(R.string.cutyourvideochat));
                    if (null != media) {
                        if (media.isPlaying()) {
                            media.stop();
                        }
                    }
                    finish();
                    break;
                // Busy stops the ring but neither finishes the screen nor cancels the timer. The
                // screen stays until the no-answer tick or a user cancel.
                case "3":
                    //占线
                    ToolsUtils.showToast(this, getString(R.string.yourfriendisbusy));
                    if (null != media) {
                        if (media.isPlaying()) {
                            media.stop();
                        }
                    }
                    break;
            }
            background.stopRippleAnimation();
        } else if (imMessage != null && imMessage.getMessageType() == 45 && imMessage.getContent().equals("0")) {
            //回复占线状态
            getmessage("3", 48, 102);
        }
    }

    /**
     * content is the text sent, type becomes the message type, and msgtype is passed to
     * ToolsUtils.getTbub.
     */
    private void getmessage(String content, int type, int msgtype) {
        setSocket();
        long currentTime = System.currentTimeMillis();
        String fromid = ToolsUtils.getMyUserId();
        // With target 7 and user 3, the id reads "1-7-3-<millis>" and the conversation key "3_7".
        // Both ids must be numeric strings for Long.parseLong.
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, msgtype, "1-" + App.rtcdestid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, Long.parseLong(App.rtcdestid), content, type, currentTime, System.currentTimeMillis(), 0, "", fromid + "_" + App.rtcdestid, 0f, ToolsUtils.getUser().getHeadUrl());
        // Only busy replies are saved here; socketSend saves every message again on its own
        // thread.
        if(content.equals("3")){
            imMessage.save();
        }
        Log.i("info", "===" + imMessage);
        socketSend(imMessage);
    }

    Timer timer = new Timer();
    /**
     * Static, so it is shared by every instance of this screen and by the send thread.
     */
    private static Socket mSocket;

    private void setSocket() {
        mSocket = App.socket;
        // A missing or disconnected socket posts "1108" on EventBus and builds a new App socket
        // from saved settings.
        if (mSocket == null || !mSocket.connected()) {
            //未连接时发出通知并重新初始化socket
            EventBus.getDefault().post("1108");
            String getmessgae = ToolsUtils.savesocketstr(this, "", "", 2);
            // The saved string must contain "___" so that split yields the two parts initSocket
            // needs.
            String[] split = getmessgae.split("___");
            App.initSocket(split[0], split[1]);
        }
    }

    /**
     * 发布socket
     */
    public void socketSend(final ImMessage tbub) {
        // Saving and the retry sleeps run on a separate thread so the UI thread is not blocked.
        new Thread(new Runnable() {
            // Volatile because the socket's ack callback sets it on another thread while this loop
            // reads it.
            volatile boolean sendState;
            int sendCount = 0;
            // At most 10 attempts 3 seconds apart, so an unacknowledged message is given up after
            // about 30 seconds.
            int SENDCOUNT = 10;

            @Override
            public void run() {
                tbub.save();
                // tbub's id is set by save, and the row is reloaded by that id so the loop works
                // with the stored copy.
                final ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
                socketSend(imMessage);
            }


            @TargetApi(Build.VERSION_CODES.KITKAT)
            private void socketSend(final ImMessage imMessage) {
                while (!sendState && sendCount < SENDCOUNT) {
                    mSocket = App.socket;
                    sendCount++;
                    if (mSocket != null) {
                        // The same message can be emitted again when its ack takes longer than the
                        // 3-second pause.
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                            @Override
                            public void call(Object... args) {
                                // Both copies are marked as sent. The stored row is then deleted
                                // unless its type is 33.
                                imMessage.setSendState(1);
                                tbub.setSendState(1);
                                if (imMessage.getMessageType() != 33) {
                                    imMessage.delete();
                                }
                                sendState = true;
                            }
                        });
                    }
                    try {
                        // The pause follows every emit, the last one included, before sendState is
                        // checked again.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the timer thread and only posts a message, so the UI work happens in the handler.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            Message message = new Message();
            message.what = START_LOCATION;
            myhandler.sendMessage(message);
        }
    };
    private Camera.Parameters parameters = null;
    /**
     * Created during field initialisation on the main thread, so handleMessage runs there too.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 999:
                    // The first tick, after about 10 ms, finds -1 and only raises it to 0. The
                    // tick about 60 seconds later finds 0 and ends the ringing.
                    if (firsttag != -1) {
                        ToolsUtils.showToast(Maincallactivity.this, getResources().getString(R.string.call_other_no));
                        timer.cancel();
                        background.stopRippleAnimation();
                        if (media != null) {
                            if (media.isPlaying()) {
                                media.stop();
                            }
                        }
                        // Reports no answer to the caller with the same cancel result code.
                        setResult(CALL_VIDEO_CANCLE);
                        finish();
                    }
                    firsttag++;

                    break;
            }
        }
    };

    //提示用户是否退出视频通话
    private void showdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.tip_exit));
        builder.setMessage(getResources().getString(R.string.you_exit_spcall));
        // Cancel closes the dialog and keeps the call going.
        builder.setNegativeButton(getResources().getString(R.string.clean), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //退出视频聊天
                getmessage("2", 45, 102);
                ToolsUtils.showToast(Maincallactivity.this, getResources().getString(R.string.spcall_dk));
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons exist only after show(), so their colours are set afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 handles the first press only, and held-key repeats fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (iscalling){
                showdialog();
            }else{
                setResult(CALL_VIDEO_CANCLE);
                finish();
            }
            // Returning true consumes the key, so the default back handling does not also run.
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.tb_switch, R.id.bt_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_switch:
                RtcUtil.switchCamera();
                break;
            // Cancelling leaves iscalling false, so in mode "0" onDestroy then sends the content
            // "0" message.
            case R.id.bt_cancle:
                if (media != null) {
                    if (media.isPlaying()) {
                        media.stop();
                    }
                }
                background.stopRippleAnimation();
                setResult(CALL_VIDEO_CANCLE);
                finish();

                break;
        }
    }





}
