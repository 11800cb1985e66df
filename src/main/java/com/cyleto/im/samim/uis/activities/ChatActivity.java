/*
 * Runs one conversation screen from start to finish. It pages stored messages out of the local
 * database and takes incoming messages, read receipts and socket-state changes as EventBus events.
 * It turns user input (text, emoji, images, voice, files, video, location, red packets, transfers,
 * contact cards) into message rows. Most outgoing messages go through socketSend, which saves the
 * row, uploads any local media and emits; a timer marks the message failed if no acknowledgement
 * arrives. Database and upload work runs on ThreadManager pools, while the adapter is refreshed on
 * the UI thread through sendMessageHandler codes or runOnUiThread. A second handler loops the
 * falling red-packet animation, and lifecycle hooks publish the open conversation in App.destid
 * and reset the static scroll state on destroy.
 */
package com.cyleto.im.samim.uis.activities;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.melink.bqmmsdk.sdk.BQMM;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.FileMsgEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.ChatRecyclerAdapter;
import com.cyleto.im.samim.uis.widgets.AudioRecordButton;
import com.cyleto.im.samim.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import com.cyleto.im.samim.utils.AudioModeManager;
import com.cyleto.im.samim.utils.PlayerManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshListener;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.yuyh.library.utils.EventBusType;
import com.yuyh.library.utils.ThreadManager;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;
import com.afollestad.materialcamera.internal.PlayActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.PathEntivity;
import com.cyleto.im.samim.entities.RedPacketHistoryEntivity;
import com.cyleto.im.samim.entities.VedioEntity;
import com.cyleto.im.samim.uis.widgets.SpaceItemDecoration;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.KeyBoardUtils;
import com.cyleto.im.samim.view.RecordButton;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.Utils;
import java.io.File;
import java.io.IOException;
import com.alibaba.fastjson.JSONObject;
import com.cyleto.im.samim.entities.AAentivity;
import com.cyleto.im.samim.entities.RedPacketEntivity;
import com.cyleto.im.samim.uis.dialogs.MyAlertDialogManages;
import com.cyleto.im.samim.uis.widgets.MediaManager;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import android.text.Editable;
import com.cyleto.im.samim.entities.ReadedEntity;
import com.cyleto.im.samim.entities.model.WithdrawEntity;
import com.cyleto.im.samim.utils.IMMessageToJson;
import io.socket.client.Ack;
import mabeijianxi.camera.util.StringUtils;
import android.text.TextUtils;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import com.cyleto.im.samim.entities.ImMessageData;
import com.cyleto.im.samim.entities.model.FileProEtivity;
import com.cyleto.im.samim.entities.model.LocationEntivity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import butterknife.OnClick;
import com.cyleto.im.samim.entities.TransferViewEntivity;
import com.cyleto.im.samim.entities.TransfreCreateEntivity;
import com.cyleto.im.samim.uis.beans.BGchat;
import com.cyleto.im.samim.uis.beans.BGsetAll;
import com.cyleto.im.samim.uis.widgets.pulltorefresh.base.PullToRefreshView;
import com.cyleto.im.samim.utils.ContentUtils;
import com.cyleto.im.samim.utils.ImageCheckoutUtil;
import com.cyleto.im.samim.utils.PictureUtil;
import com.yuyh.library.utils.ActivityUtil;
import com.yuyh.library.utils.GlideUtils;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.alibaba.fastjson.JSON;
import com.cyleto.im.samim.entities.FanYiBean;
import com.cyleto.im.samim.entities.PayString;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.uis.beans.EventBusUpadateMsg;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import java.util.Collections;
import java.util.Locale;
import android.animation.ValueAnimator;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;
import java.lang.ref.WeakReference;

/**
 * 聊天界面
 *
 * Chat screen that builds outgoing messages, adds them to tblist for display and sends them over
 * the socket "chat" event. Each send waits 3 seconds for an acknowledgement.
 *
 * Chat screen for one conversation with destid. It keeps the shown messages in tblist and asks
 * sendMessageHandler to redraw by numeric code.
 */
public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {
    //前台activity是否存活
    //是否在聊天界面
    public static boolean isLive = false;

    /**
     * Pull-to-refresh list that shows tblist through tbAdapter. init sets it fully transparent,
     * and sendMessageHandler raises the alpha after the first page load or the first send, so the
     * list is not seen half-filled.
     */
    private PullToRefreshRecyclerView myList;
    private PlayerManager playerManager;
    private Menu menu;
    private UserEntivity userEntivity;
    /**
     * Created in init after the adapter exists, on the UI thread. Upload tasks, IO-pool loaders
     * and socket acknowledgement callbacks post numeric codes to it, so every redraw of the list
     * happens on the main thread.
     */
    private SendMessageHandler sendMessageHandler;
    private long firsttimes, seceoundtimes;
    private PopupMenu popupMenu;
    private ChatRecyclerAdapter tbAdapter;
    /**
     * Message passed in the "msg" intent extra. When present, init forwards it to destid through
     * senmsgtoFriend after the base init; onDestroy clears it.
     */
    private ImMessage getimsg;
    /**
     * Outgoing file message shared between sendFile's upload task and the COMMIT_FINISH case. That
     * case writes fileMsgEntivity into this message's content and then sends it.
     */
    private ImMessage fileimMessage;
    /**
     * Message under the last long press. The popup menu's favourite, forward, copy and withdraw
     * actions read it after the menu closes.
     */
    private ImMessage choseimMessage;
    /**
     * File description (name, size, bubble label, URL, finished flag) filled by sendFile and
     * serialised into fileimMessage by the COMMIT_FINISH case.
     */
    private FileMsgEntivity fileMsgEntivity;
    /**
     * Static, so it outlives the activity instance; onDestroy sets it back to null.
     */
    private static LinearLayoutManager layoutManager;
    private int lastVisibleItemPosition;
    private static int tbsizes;
    private AudioModeManager audioModeManger;
    /**
     * Single-video message shared by sendVedio or a resend with the VEDIO_FINISH case. That case
     * sends whatever this field holds when the message is handled, so a newer video started in
     * between replaces it.
     */
    private ImMessage vedioMessage;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.imgdelete)
    ImageView imgDelete;
    private static View childAt;
    /**
     * First visible row captured just before an older page is prepended. PULL_TO_REFRESH_DOWN
     * reads its top offset to keep the user's place. It is static and holds a View, so onDestroy
     * clears it.
     */
    private static View v;
    /**
     * Screen height from ContentUtils, read in findView. onLayoutChange compares it with the
     * root's bottom edge to tell when a keyboard or panel has opened.
     */
    private int screenHeight;
    /**
     * Display height read in init. shuxingSet drops each red-packet view to height + 150 px, so it
     * ends below the visible screen.
     */
    private int height;

    /**
     * In the red-packet handler this code starts the second wave of the rain. sendMessage, sendMsg
     * and sendMsgTime also post the same value to sendMessageHandler before building their
     * message.
     */
    private static final int SEND_CLEAN = 0x0100;
    /**
     * Posted when an acknowledgement timer expires. Its case only redraws the list, so the failed
     * send state shows on the bubble.
     */
    private static final int SEND_ERROR = 0x0101;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;

    @BindView(R.id.imageView_bg)
    ImageView imageView_bg;
    @BindView(R.id.linear_bottom_kl)
    LinearLayout linear_bottom_kl;
    @BindView(R.id.txt_kl_content)
    TextView txt_kl_content;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.loading_socket)
    ProgressBar loading_socket;
    @BindView(R.id.view_back)
    View viewBack;
    /**
     * The fourteen views red0 to red13 form the red-packet rain. doRainRed animates red0 to red6
     * and the SEND_CLEAN case animates red7 to red13.
     */
    @BindView(R.id.red_0)
    ImageView red0;
    @BindView(R.id.red_1)
    ImageView red1;
    @BindView(R.id.red_2)
    ImageView red2;
    @BindView(R.id.red_3)
    ImageView red3;
    @BindView(R.id.red_4)
    ImageView red4;
    @BindView(R.id.red_5)
    ImageView red5;
    @BindView(R.id.red_6)
    ImageView red6;
    @BindView(R.id.red_7)
    ImageView red7;
    @BindView(R.id.red_8)
    ImageView red8;
    @BindView(R.id.red_9)
    ImageView red9;
    @BindView(R.id.red_10)
    ImageView red10;
    @BindView(R.id.red_11)
    ImageView red11;
    @BindView(R.id.red_12)
    ImageView red12;
    @BindView(R.id.red_13)
    ImageView red13;

    /**
     * Request code for forwarding a message through SelecteLocalFriendActivity. A result of 111
     * closes this chat with scrollToFinishActivity.
     */
    public static final int REQUST_SENDTOFRIEND = 111;
    /**
     * Request code for picking a file. The result is sent as an image when its extension is a
     * known picture type, otherwise as a file.
     */
    public static final int RESULT_SEND_FILE = 112;
    /**
     * Database id, not the msgId string, of the long-pressed message. withdrawMsg and the menu's
     * delete action look the row up by this id.
     */
    private long sendMsgId;

    public static final int RESULT_TRANSFER_SEND = 0x66;
    /**
     * Code for an upload whose reply contains the server-error text. Its case shows a toast and
     * removes the last entry of tblist.
     */
    private static final int UP_ERROR = 4113;

    /**
     * Re-read from App.socket before each emit. Sends therefore follow a socket recreated by
     * setSocket or by the NETWORK_CONNECT_FINISH case.
     */
    private static Socket mSocket;
    /**
     * Posted after a received file has been downloaded and its row replaced; its case only
     * redraws.
     */
    public static final int FILE_DOWNLOAD_OK = 222;
    public static final int FILE_DOWNLOAD_OK_voice = 223;
    /**
     * Code for a finished file upload. Its case serialises fileMsgEntivity into fileimMessage's
     * content and sends that message.
     */
    public static final int COMMIT_FINISH = 202;
    /**
     * VEDIO_FINISH sends the vedioMessage field. VEDIO_FINISHS sends the message carried in
     * msg.obj, so each video of a batch keeps its own object.
     */
    public static final int VEDIO_FINISH = 212;
    public static final int VEDIO_FINISHS = 213;
    //层监听滚动值
    private static int visibPosition;
    /**
     * Layout manager for myList. It is static, so onDestroy sets it to null. PULL_TO_REFRESH_DOWN
     * uses it to restore the scroll offset after a page is prepended.
     */
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    private static int tarPosition = 0;
    /**
     * Shared PGService instance that issues the HTTP calls: red packets, AA collection,
     * translation and favourites.
     */
    PGService mPgService;
    /**
     * Becomes true when a speaker toggle switches to earpiece mode and false when it switches
     * back. initMenu reads it to label the voice menu item.
     */
    public boolean isspeakerphone;
    /**
     * Unclaimed command red packet (type "3") the user tapped. openklRed checks sent text against
     * its command before looking at mRedMessages; initRedKLOpenFns clears it after a packet is
     * opened.
     */
    private ImMessage mredPacketImMessage;
    /**
     * Packet id parsed from the last tapped red-packet or transfer bubble.
     */
    private String redPackageId;
    /**
     * Last AnimatorSet built by shuxingSet; each call replaces it.
     */
    private AnimatorSet set;
    private boolean thisistag;
    /**
     * Main-thread handler that runs the red-packet rain as a loop. doRainRed posts SEND_CLEAN
     * after 1500 ms; SEND_CLEAN animates the second wave and posts 272 after 3300 ms; 272 calls
     * doRainRed again. Only doCancelRain breaks the loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEND_CLEAN:
                    // Second wave, the same pattern as the first for red7 to red13. Each call
                    // passes duration in ms, sideways drift in px and end rotation in degrees. For
                    // example, red7 falls for 4600 ms while drifting 120 px and turning 700
                    // degrees.
                    shuxingSet(red7, 4600, 120, 700);
                    shuxingSet(red8, 3100, 110, 300);
                    shuxingSet(red9, 4200, 80, 500);
                    shuxingSet(red10, 2800, 50, 380);
                    shuxingSet(red11, 4700, -70, 400);
                    shuxingSet(red12, 3400, -120, 700);
                    shuxingSet(red13, 6100, -70, 3300);
                    // Restarts the rain 3300 ms after the second wave begins, while longer
                    // animations such as red13's 6100 ms are still running, so waves overlap until
                    // doCancelRain removes this message.
                    handler.sendEmptyMessageDelayed(272, 3300);
                    break;
                case 272:
                    doRainRed();
                    break;
            }
        }
    };
    /**
     * Device id read by Utils.getUDID in init. onActivityResult passes it to getTbub as the id
     * argument that other callers fill with a fresh UUID or a timestamped id.
     */
    private String uuid = "";
    private String TAG = "-----";
    //解析数据对象
    private Gson gson;
    /**
     * Open-packet dialog for ordinary red packets. openRedPacket dismisses it once the packet has
     * been opened.
     */
    private Dialog redDialog;
    private RelativeLayout relative;
    /**
     * Emoji keyboard SDK instance. initBQmm creates it; onPause and onDestroy destroy it.
     */
    private BQMM bqmm;
    //要撤回消息的id
    private String sendmsgId;
    private int lastVisibleItem = 0;
    //刷新 true刷新中
    private boolean mIsRefreshing = false;
    /**
     * Adapter position reported when a voice item starts playing, -1 when none. The "11102" event
     * passes it to setstopvoice.
     */
    private int playingItemvoice = -1;
    /**
     * Unopened command red packets (red packet type "3") of this conversation. initRedKLMessage
     * refills it on every resume, openklRed matches typed text against it, and initRedKLOpenFns
     * removes an entry once it is opened.
     */
    private List<ImMessage> mRedMessages = new ArrayList<>();
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Posted 2000 ms after init to set up the emoji keyboard. onResume also calls initBQmm
     * directly.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            initBQmm();
        }
    };
    String filepath = "";
    int i = 0;
    /**
     * Path of the last image sent. socketSend's voice branch copies it into voiceFilePath, and
     * red-packet and transfer messages carry it as their file path.
     */
    String imgfilePath = "";
    float seconds = 0;
    String voiceFilePath = "";
    /**
     * MsgEntity built by sendType and serialised as the JSON body handed to sendMsgTime.
     */
    private MsgEntity msgEntity;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat;
    }

    @Override
    protected String getTitleText() {
        return "";
    }


    /**
     * Shared flag for sendSocketNoSave. It is reset to false at the start of each run and set to
     * true by the emit's acknowledgement.
     */
    boolean sendStateNo = false;

    /**
     * Loads the friend's name and avatar on a cache thread, updates the newest session row for
     * this pair, and sets the title texts and the adapter's nickname on the UI thread. It also
     * fills userEntivity, which other send paths read for the avatar URL.
     */
    private void updateTitle() {
        ThreadManager.getCache().execute(new Runnable() {
            @Override
            public void run() {
                String name = "";
                // A missing friend row leaves the name empty, friendheadurl set to "" and the
                // session row untouched.
                ImFriendEntivity idFriendsInfo = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(destid));
                friendheadurl = idFriendsInfo == null ? "" : idFriendsInfo.getHeadUrl();

                userEntivity = ToolsUtils.getUser();
                Log.i(TAG, "getTitleText: --------头像------进入---------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());
                if (idFriendsInfo != null) {
                    List<MessageEntivity> lists = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=?",
                            new String[]{ToolsUtils.getMyUserId() + "", destid + ""}, null, "time desc", null);//降序
                    if (lists.size() > 0) {
                        MessageEntivity mMessageEntivity = lists.get(0);
                        mMessageEntivity.setImgUrl(idFriendsInfo.getHeadUrl());
                        mMessageEntivity.setNick(idFriendsInfo.getName());
                        mMessageEntivity.save();
                        EventBus.getDefault().post(1003);
                    }
                    name = ToolsUtils.getNick(idFriendsInfo);
                }
                final String thisname = name;
                // Views and the adapter are touched only on the UI thread. Any exception there is
                // swallowed, so the title can stay blank without an error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            tvTitle.setText(thisname);
                            preTvTitle.setText(thisname);
                            tbAdapter.setFriendnickname(thisname);


                        } catch (Exception e) {
                        }
                    }
                });

            }
        });

    }

    /**
     * Spinner animation started on disconnect and cancelled by the "1115" string event.
     */
    private Animation an;

    /**
     * EventBus delivers every Integer event to both this method and onUpdate. Each one ignores the
     * codes it does not handle, and exceptions are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStateChange(Integer mEvent) {
        try {
            switch (mEvent) {
                case EventBusType.SOCKET_DISCONNECT_STATE:
                    // Loads a linear, endlessly repeating animation onto loading_socket and shows
                    // it. It keeps running until a "1115" event cancels it and clears the
                    // background.
                    an = AnimationUtils.loadAnimation(this, R.anim.update_loading_progressbar_anim);
                    //匀速
                    LinearInterpolator lin = new LinearInterpolator();
                    an.setInterpolator(lin);
                    an.setRepeatCount(Animation.INFINITE);
                    loading_socket.setBackgroundResource(R.mipmap.loading);
                    loading_socket.startAnimation(an);
                    loading_socket.setVisibility(View.VISIBLE);
                    an.startNow();
                    break;
                case EventBusType.NETWORK_CONNECT_FINISH:
                    // Reconnects only when there is no socket or it is disconnected, so repeated
                    // NETWORK_CONNECT_FINISH events do not start a second socket.
                    if (App.socket == null || !App.socket.connected()) {
                        // Posts "1108" first, then splits the stored socket string on "___" and
                        // passes its two parts to App.initSocket, the same steps setSocket takes.
                        EventBus.getDefault().post("1108");
                        String[] split = ToolsUtils.savesocketstr(this, "", "", 2).split("___");
                        App.initSocket(split[0], split[1]);
                    }
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * String events reach this method, onFinish and onClearEvent alike. Each one checks only its
     * own codes, so a code can be handled in one of them and ignored by the others.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStateChange(String mEvent) {
        try {
            switch (mEvent) {
                case "1115":
                    if (an != null) {
                        an.cancel();
                    }
                    // Clearing the background as well removes the loading image set in the SOCKET_DISCONNECT_STATE
                    // case.
                    loading_socket.setBackground(null);
                    loading_socket.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 until the first PULL_TO_REFRESH_DOWN is handled, then counts completed loads. While it is
     * -1, onLayoutChange does not scroll and RECERIVE_OK makes the list visible. It is static, so
     * onDestroy resets it for the next chat.
     */
    private static int firstTag = -1;
    /**
     * Time of the last accepted saveFriendInfo call, used for its 10-second throttle.
     */
    private long updateFriendInfoTime = 0;

    private static final int RESULT_TRANSFER_GET = 103;

    public static final int RESULT_LOCATION = 104;
    private static final int RESULT_RED_PACKET_SEND = 101;

    /**
     * Wraps data in a MsgEntity as msgString and sends it as view type 21. The destid argument is
     * a string parsed with Integer.parseInt, so a non-numeric value throws before anything is
     * sent.
     */
    public void sendType(String data, String destid) {
        msgEntity = new MsgEntity();
        msgEntity.setMsgString(data);
        String msg = new Gson().toJson(msgEntity);
        sendMsgTime(msg, 21, Integer.parseInt(destid));
    }


    /**
     * Sets up the screen in this order: read destid and an optional message to forward, load the
     * title, remove this friend's notification, build the adapter and its callbacks, create
     * sendMessageHandler, wire the list's scrolling, and send the offline probe. super.init runs
     * last, and only after it is a forwarded message sent.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void init() {
        isLive = true;
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.lanmu_person);
        // A missing extra gives destid 0, which every query, send and notification id that follows
        // then uses.
        destid = getIntent().getLongExtra("destid", 0);
        page = 0;
        getimsg = (ImMessage) getIntent().getSerializableExtra("msg");

        updateTitle();

        mPgService = PGService.getInstance();
        // Keeps the screen on while the chat is open; onDestroy clears the flag.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mEditTextContent.addTextChangedListener(this);
        gson = new Gson();
        //获取手机的device id
        uuid = Utils.getUDID(this);
        fromid = ToolsUtils.getMyUserId();

        if (sendMessageHandler != null) {
            sendMessageHandler.sendEmptyMessage(PULL_TO_REFRESH_DOWN);
        }

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification whose id is destid cast to int.
        nm.cancel((int) destid);

        mSocket = App.socket;


        height = getWindowManager().getDefaultDisplay().getHeight();

        Log.i("wgd_1226", "size==加载数据=========101=======");

        // The read listener receives the msg ids the adapter reports, and sendReads packs them
        // into one receipt.
        tbAdapter = new ChatRecyclerAdapter(this, tblist, new ChatRecyclerAdapter.OnreadMsgListenler() {
            @Override
            public void sendread(List<String> msgids) {
                sendReads(msgids);

            }
        }, new ChatRecyclerAdapter.OnlongclickMsgListenler() {

            @Override
            public void msgLongClick(final int position, int type, View view) {

                try {

                    choseimMessage = tblist.get(position);
                    sendmsgId = choseimMessage.getMsgId();
                    sendMsgId = choseimMessage.getId();
                    Long sendTime = choseimMessage.getSendTime();
                    long nowtime = System.currentTimeMillis();
                    long limittime = 2;
                    // Whole minutes since sending, by integer division. For example, 170000 ms
                    // gives 2 and allows withdrawing, while 180000 ms gives 3 and does not, so the
                    // window lasts just under 3 minutes. A null send time throws while unboxing
                    // and the catch drops the press.
                    boolean canwithdraw = (nowtime - sendTime) / 1000 / 60 <= limittime;

                    switch (type) {
                        case 0:
                        case 2:
                        case 4:
                        case 20:
                        case 22:
                        case 26:
                        case 28:
                            initMenu(view, false, type);
                            break;
                        case 1:
                        case 21:
                            initMenu(view, canwithdraw, type);
                            break;
                        case 3:
                        case 5:
                        case 19:
                        case 25:
                        case 27:
                            initMenu(view, canwithdraw, type);
                            break;
                        case 35:
                        case 36:
                            // Prefers the local file path and falls back to the uploaded URL. When
                            // both are missing the link stays empty.
                            String shareLink = "";
                            if (tblist.get(position).getFilePath() != null && !tblist.get(position).getFilePath()
                                    .equals("")) {
                                shareLink = tblist.get(position).getFilePath();
                            } else {
                                if (tblist.get(position).getFileUrl() != null) {
                                    shareLink = tblist.get(position).getFileUrl();
                                }
                            }

                            // The overlay's old background is cleared before it is shown. The
                            // bitmap is set when Glide delivers it, and the loading bar is hidden
                            // then. onTouchup later hides the overlay.
                            imgDelete.setBackground(null);
                            imgDelete.setBackgroundResource(0);
                            imgDelete.setVisibility(View.VISIBLE);

                            Glide
                                    .with(ChatActivity.this)
                                    .asBitmap()
                                    .load(shareLink)
                                    .into(new SimpleTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            loading.setVisibility(View.GONE);
                                            try {
                                                imgDelete.setImageBitmap(resource);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                            break;
                        default:
                            break;

                    }

                } catch (Exception e) {

                }

            }
        });

        // The list starts transparent; the sendMessageHandler cases for the first load or send set
        // alpha to 1.
        myList.setAlpha(0);

        wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myList.setLayoutManager(wcLinearLayoutManger);

        sendMessageHandler = new SendMessageHandler(this);


        // Pictures may refresh until the first idle scroll state turns this off.
        tbAdapter.isPicRefresh = true;
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing_twelve);
        myList.addItemDecoration(new SpaceItemDecoration(spacingInPixels));

        myList.setAdapter(tbAdapter);

        // While a refresh is running every touch is consumed, so the user cannot drag the list
        // while rows are being prepended.
        myList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsRefreshing) {
                    return true;
                }
                return false;
            }
        });

        tbAdapter.notifyDataSetChanged();

        // Retry for a failed bubble. It resets the send state to 0 in the database and in tblist,
        // then sends again. Video (message type 30) re-uploads the thumbnail and file and finishes
        // through VEDIO_FINISH. Other messages go straight to socketSend with isSave false, since
        // the row already exists.
        tbAdapter.setSendErrorListener(new ChatRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(int position) {
                setSocket();
                //再次发送
                Class<ImMessage> imwilldealty = ImMessage.class;

                ImMessage tbub = tblist.get(position);

                // A fresh database copy is preferred. If the row is gone, the else branch resets
                // and saves the list item itself.
                ImMessage imMessage = ImMessage.findById(imwilldealty, tbub.getId());
                if (imMessage != null) {
                    imMessage.setSendState(0);
                    imMessage.save();
                    if (tblist != null && tblist.size() > 0) {
                        for (int j = 0; j < tblist.size(); j++) {
                            // Comparing ids as strings avoids unboxing, so a null id matches only
                            // another null id.
                            if (("" + imMessage.getId()).equals("" + tblist.get(j).getId())) {
                                tblist.set(j, imMessage);
                            }
                        }
                    }
                    Log.i("wgd1211", "onClick: ==========10001==============getMessageType====" + imMessage
                            .getMessageType());
                    // Message type 30 is the type sendVedio and sendVedioS give their video
                    // messages.
                    if (imMessage.getMessageType() == 30) {
                        try {
                            vedioMessage = imMessage;
                            VedioEntity vedioEntity = new Gson()
                                    .fromJson(imMessage.getContent(), VedioEntity.class);
                            String vedioPath = vedioEntity.getVedioPath();
                            String vedioBitmappath = vedioEntity.getVedioBitmappath();
                            // The reset bubble is redrawn before the uploads start; VEDIO_FINISH
                            // later sends vedioMessage.
                            sendMessageHandler.sendEmptyMessage(SEND_OK);
                            Log.i("wgd1211", "onClick: ==========10002==================");
                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Two uploads under the message's msg id, thumbnail first
                                        // and then the video. The first entry of data.info in each
                                        // reply becomes the URL. Any upload or parse failure shows
                                        // a toast and leaves the bubble in state 0.
                                        String vedioimgurl = HttpAssist.uploadFile(new File(
                                                vedioBitmappath),
                                                vedioMessage.getMsgId(), false);
                                        String vediourl = HttpAssist
                                                .uploadFile(new File(vedioPath), vedioMessage
                                                        .getMsgId(), false);

                                        ImageEntity img1 = new Gson()
                                                .fromJson(vedioimgurl, ImageEntity.class);
                                        ImageEntity img2 = new Gson()
                                                .fromJson(vediourl, ImageEntity.class);

                                        vedioEntity.setVedioUrl(img2.getData().getInfo().get(0));
                                        vedioEntity
                                                .setGetVedioBitmapUrl(img1.getData().getInfo()
                                                        .get(0));
                                        String vediocontent = new Gson().toJson(vedioEntity);
                                        vedioMessage.setContent(vediocontent);
                                        vedioMessage.setSendState(1);
                                        sendMessageHandler
                                                .sendEmptyMessage(VEDIO_FINISH);
                                        Log.i("wgd1211", "onClick: ==========10003==================");

                                    } catch (Exception e) {
                                        showToast("小视频上传失败！");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSend(imMessage, null, 0.0, 0.0, false);
                    }

                } else {
                    // No stored row: the list item itself is reset to state 0 and saved, then
                    // replaced in tblist by id.
                    tbub.setSendState(0);
                    tbub.save();
                    if (tblist != null && tblist.size() > 0) {
                        for (int j = 0; j < tblist.size(); j++) {
                            if (("" + tbub.getId()).equals("" + tblist.get(j).getId())) {
                                tblist.set(j, tbub);
                            }
                        }
                    }
                    // Same video re-upload as above, except that no SEND_OK redraw is posted
                    // before the uploads start.
                    if (tbub.getMessageType() == 30) {
                        try {
                            vedioMessage = tbub;
                            VedioEntity vedioEntity = new Gson()
                                    .fromJson(tbub.getContent(), VedioEntity.class);
                            String vedioPath = vedioEntity.getVedioPath();
                            String vedioBitmappath = vedioEntity.getVedioBitmappath();
                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String vedioimgurl = HttpAssist.uploadFile(new File(
                                                vedioBitmappath),
                                                vedioMessage.getMsgId(), false);
                                        String vediourl = HttpAssist
                                                .uploadFile(new File(vedioPath), vedioMessage
                                                        .getMsgId(), false);

                                        ImageEntity img1 = new Gson()
                                                .fromJson(vedioimgurl, ImageEntity.class);
                                        ImageEntity img2 = new Gson()
                                                .fromJson(vediourl, ImageEntity.class);

                                        vedioEntity.setVedioUrl(img2.getData().getInfo().get(0));
                                        vedioEntity
                                                .setGetVedioBitmapUrl(img1.getData().getInfo()
                                                        .get(0));
                                        String vediocontent = new Gson().toJson(vedioEntity);
                                        vedioMessage.setContent(vediocontent);
                                        vedioMessage.setSendState(1);
                                        sendMessageHandler
                                                .sendEmptyMessage(VEDIO_FINISH);


                                    } catch (Exception e) {
                                        showToast("小视频上传失败！");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSend(tbub, null, 0.0, 0.0, false);
                    }

                }

            }
        });

        tbAdapter.setOnStartplayVoice(new ChatRecyclerAdapter.onStartplayVoice() {

            @Override
            public void onclickvoice(int position) {
                // Only records which position is playing, for the "11102" event that stops it.
                playingItemvoice = position;
            }
        });

        tbAdapter.setImessageOnlongClickListener(new ChatRecyclerAdapter.ImessageOnlongClick() {
            @Override
            public void longClickMessage(int position, int type) {
                Toast.makeText(ChatActivity.this, "点击了消息" + position, Toast.LENGTH_SHORT).show();

            }

        });

        //更改语音消息的已读状态
        tbAdapter.setVoiceIsReadListener(new ChatRecyclerAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int position) {
                // unReadPosition holds positions as strings; the first entry equal to this
                // position is removed, which marks the voice as heard.
                for (int i = 0; i < tbAdapter.unReadPosition.size(); i++) {
                    if (tbAdapter.unReadPosition.get(i).equals("" + position)) {
                        tbAdapter.unReadPosition.remove(i);
                        break;
                    }
                }
            }

        });

        //红包
        tbAdapter.setRedPacketListener(new ChatRecyclerAdapter.RedPacketOnClick() {
            @Override
            public void redOnClick(ImMessage imMessage, int type) {
                String content = imMessage.getContent();
                Bundle bundle = new Bundle();

                // The red packet id is read from the message content. Types 2 and 3 read a
                // transfer id from the same content instead.
                redPackageId = ToolsUtils.getRedPacketInfo(content);
                switch (type) {
                    case 0:
                        // Nothing happens offline.
                        if (ToolsUtils.currentNetState(ChatActivity.this)) {
                            getRedPacketHistory(redPackageId, imMessage);
                        }
                        break;
                    case 1:
                        showProgress(getResources().getString(R.string.now_open));
                        mPgService.getRedPacketHistory(redPackageId, ToolsUtils.getMyUserId())
                                .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                                    @Override
                                    protected void onResultError(ApiException ex) {
                                        hideProgress();
                                        showToast(getResources().getString(R.string.net_error));
                                    }

                                    @Override
                                    public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity) {
                                        hideProgress();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                                        bundle.putInt("type", 0);
                                        startActivity(RedPackageDetailsActivity.class, bundle);

                                    }
                                });
                        break;
                    case 2: //判断是否本人还是他人的转账消息

                        bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
                        bundle.putInt("type", 1);
                        // The confirmation comes back under RESULT_TRANSFER_GET, where
                        // onActivityResult lists a transfer-received message.
                        startActivityForResult(AffirmReceiveTransferActivity.class, RESULT_TRANSFER_GET, bundle);
                        break;
                    case 3:
                        bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
                        bundle.putInt("type", 0);
                        startActivity(AffirmReceiveTransferActivity.class, bundle);
                        break;
                }
            }
        });
        tbAdapter.setFanYiListener(new ChatRecyclerAdapter.FanYiOnClick() {
            @Override
            public void fanYiOnClick(String content, int type, int isRefresh) {
                if (isRefresh == 0) {
                    //翻译
                    getFanYi(content, type);
                } else {
                    ImMessage imm = tblist.get(type);
                    if (1 == (isRefresh)) {
                        imm.setIsShowFY("1");
                    } else {
                        imm.setIsShowFY("0");
                    }
                    tblist.set(type, imm);
                    sendMessageHandler.sendEmptyMessage(REFRESH_FANYI);
                }

            }
        });

        //点击头像进行相关操作
        tbAdapter.setHeadUserListener(new ChatRecyclerAdapter.HeadUserOnClick() {
            @Override
            public void detailsOnClick(int uid, int type) {
                // uid is a list position. Only type 0 opens the friend's details, and result 1008
                // from there closes this chat as well.
                if (type == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", tblist.get(uid).getDestid());
                    bundle.putInt("type", 3);
                    startActivityForResult(FriendDetailActivity.class, 1008, bundle);
                }
            }

            @Override
            public void detailsOnLongClick(int position, final int type) {

            }


        });

        tbAdapter.setOnTouchUplistener(new ChatRecyclerAdapter.OnTouchUplistener() {
            @Override
            public void onTouchup(int position) {
                // Ends the image overlay view: hides the overlay, removes the message from the
                // list and deletes the first stored row with its msgId. An index out of range or a
                // database error is swallowed.
                try {

                    ImMessage touchmessage = tblist.get(position);
                    imgDelete.setVisibility(View.GONE);
                    tblist.remove(position);
                    tbAdapter.notifyDataSetChanged();
                    List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id=?", touchmessage
                            .getMsgId());
                    if (imMessages.size() > 0) {
                        imMessages.get(0).delete();
                    }
                } catch (Exception e) {

                }

            }
        });


        tbAdapter.setOnclickDownloadListenler(new ChatRecyclerAdapter.OnclickDownloadListenler() {
            @Override
            public void clickDown(int positon, int type) {
                switch (type) {
                    case 25: //文件

                        // A null intent from openFile shows the file-deleted toast.
                        Intent intent = ToolsUtils.openFile(tblist.get(positon).getFilePath());

                        if (intent != null) {
                            startActivity(intent);
                        } else {
                            showToast(getString(R.string.fileisdelete));
                        }
                        break;

                    case 26: //文件下载
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
                        builder.setTitle(getResources().getString(R.string.tip_down));
                        builder.setMessage(getResources().getString(R.string.start_down_file));
                        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reloads the row, parses its FileMsgEntivity and downloads only
                                // when isExsite reports the URL missing. A null URL or a missing
                                // row makes the confirm button do nothing.
                                final ImMessage imMessage = ImMessage
                                        .findById(ImMessage.class, tblist.get(positon).getId());
                                if (imMessage != null) {
                                    String c = imMessage.getContent();
                                    final FileMsgEntivity fileMsgEntivity = new Gson()
                                            .fromJson(c, FileMsgEntivity.class);
                                    final String fileUrl = fileMsgEntivity.getFileUrl();
                                    if (fileUrl != null) {
                                        if (!ToolsUtils.isExsite(fileUrl)) {
                                            ThreadManager.getIO().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // fileDown runs on the IO pool with flag 0 and the
                                                    // message's msg id. Its return value becomes the
                                                    // file path of both the list item and the row before
                                                    // RECERIVE_OK redraws.
                                                    String s1 = HttpAssist
                                                            .fileDown(fileUrl, 0, imMessage.getMsgId());
                                                    fileMsgEntivity.setFilished(true);
                                                    fileMsgEntivity.setFileUrl(fileUrl);
                                                    String s = new Gson().toJson(fileMsgEntivity);
                                                    tblist.get(positon).setFilePath(s1);
                                                    tblist.get(positon).setContent(s);
                                                    imMessage.setFilePath(s1);
                                                    imMessage.setContent(s);
                                                    imMessage.save();
                                                    sendMessageHandler
                                                            .sendEmptyMessage(RECERIVE_OK);
                                                }
                                            });

                                        } else {
                                            // Already present: the content is only marked finished
                                            // and saved, with no download.
                                            fileMsgEntivity.setFilished(true);
                                            String s = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                                            tblist.get(positon).setContent(s);
                                            imMessage.setContent(s);
                                            imMessage.save();
                                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                        }

                                    }
                                }
                            }
                        });
                        builder.create().show();
                        break;

                    case 27://小视频
                        ImMessage immessage = tblist.get(positon);

                        // filePath holds a PathEntivity JSON for sent videos. A local path
                        // containing "storage" that still exists is played directly; otherwise the
                        // uploaded URL from the content is used.
                        String filePath = immessage.getFilePath();
                        String filepath = "";

                        PathEntivity pathEntivity = new Gson().fromJson(filePath, PathEntivity.class);

                        if (pathEntivity != null && pathEntivity.getVideoPath() != null && pathEntivity.getVideoPath()
                                .contains("storage")) {

                            boolean exists = new File(pathEntivity.getVideoPath()).exists();
                            if (exists) { //本地文件存在

                                filepath = pathEntivity.getVideoPath();

                            } else {
                                String contents = immessage.getContent();
                                VedioEntity vedioEntity = new Gson()
                                        .fromJson(contents, VedioEntity.class);
                                filepath = vedioEntity.getVedioUrl();
                            }


                        } else {
                            String contents = immessage.getContent();
                            VedioEntity vedioEntity = new Gson()
                                    .fromJson(contents, VedioEntity.class);
                            filepath = vedioEntity.getVedioUrl();
                        }
                        Bundle bunDle = new Bundle();
                        bunDle.putString("videoUrl", filepath);
                        startActivity(PlayActivity.class, bunDle);

                        break;
                    case 28://小视频
                        // Received videos always play from the URL stored in their content.
                        String content = tblist.get(positon).getContent();
                        VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
                        String vedioUrl = vedioEntity.getVedioUrl();
                        Bundle bundle = new Bundle();
                        bundle.putString("videoUrl", vedioUrl);
                        startActivity(PlayActivity.class, bundle);
                        break;
                }
            }
        });


        //语音监听
        voiceBtn.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String s) {
                Log.i("wgd_voice", "onFinishedRecord: =================001====s===================" + s);
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(s);
                    mediaPlayer.prepare();
                    int duration = mediaPlayer.getDuration();
                    Log.i("wgd_voice", "onFinishedRecord: =================002====duration===================" + duration);
                    float times = duration / 1000;

                    sendVoice(times, s);
                    mediaPlayer.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void readCancel() {

            }

            @Override
            public void noCancel() {

            }

            @Override
            public void onActionDown() {

            }

            @Override
            public void onActionUp() {

            }

            @Override
            public void onActionMove() {

            }
        });

        layoutManager = (LinearLayoutManager) myList
                .getLayoutManager();
        if (layoutManager != null) {
            // Captured once during setup; later scrolls do not update this position or childAt.
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();// 获取最后一个可见的item位置
            childAt = myList.getChildAt(lastVisibleItemPosition);
        }

        // Dragging hides the keyboard, closes the panels through reset and lets the adapter
        // refresh pictures. Going idle clears the adapter's pending handler messages and turns
        // picture refresh off.
        myList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view,
                                             int scrollState) {
                switch (scrollState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.isPicRefresh = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        KeyBoardUtils.hideKeyBoard(ChatActivity.this, mEditTextContent);
                        tbAdapter.isPicRefresh = true;
                        reset();
                        break;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
        // Posted before the offline probe and the base init.
        EventBus.getDefault().post(EventBusType.GROUP_ACTIVITY_CLOSE);

        // Emoji keyboard setup waits 2000 ms. onDestroy removes this pending runnable together
        // with the rain messages.
        handler.postDelayed(runnable, 2000);
        sendNotLine();

        // The base init runs only after the adapter, the handler and the list listeners exist.
        super.init();
        Log.i("info", "imgsize = " + imageList.size());
        // Forwarding happens last, once the adapter and the base init are ready to show the new
        // bubble.
        if (getimsg != null) {
            //自动转发
            senmsgtoFriend();
        }
    }

    /**
     * Builds a type 1 control message with message type 1001 and the literal content
     * "MESSAGE_NO_LINE_GET", and emits it through sendSocketNoSave without listing or saving it.
     * userEntivity may still be null because updateTitle fills it on another thread, hence the
     * empty avatar fallback.
     */
    private void sendNotLine() {
        setSocket();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 1,
                "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid,
                "MESSAGE_NO_LINE_GET", 1001, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity==null?"":userEntivity.getHeadUrl());
        sendSocketNoSave(imMessage);
    }

    /**
     * position is used both as a view id for findViewById and as an adapter position for the view
     * type. Type 5 gets the adj image and type 4 the receiver voice image before playback stops.
     * Errors are only logged.
     */
    private void setstopvoice(int position) {
        try {
            View VoicePlay = findViewById(position);
            int itemViewType = tbAdapter.getItemViewType(position);
            if (itemViewType == 5) {
                VoicePlay.setBackgroundResource(R.mipmap.adj);
            } else if (itemViewType == 4) {
                VoicePlay.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            }
            tbAdapter.stopPlayVoice(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Publishes this conversation in App.destid, re-adds the layout listener, rebuilds the emoji
     * keyboard and background, refreshes read marks and reloads the command red packet cache.
     */
    @Override
    protected void onResume() {
        super.onResume();
        App.destid = destid;
        activityRootView.addOnLayoutChangeListener(this);
        initBQmm();
        setChatBG();
        Log.i("wgd0110", "onResume: ========0001=========" + destid);
        // isUpdateRead equals destid only while an updateReadShow task for this chat has not
        // finished, so this skips starting a second pass alongside it.
        if (ToolsUtils.isUpdateRead != destid) {
            Log.i("wgd0110", "onResume: ========0002=========" + ToolsUtils.isUpdateRead);
            updateReadShow(true);
        } else {
            Log.i("wgd0110", "onResume: ========0003=========" + ToolsUtils.isUpdateRead);
        }
        initRedKLMessage();
    }

    /**
     * Destroys the emoji keyboard and stops both audio players. onResume builds the keyboard
     * again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (bqmm != null) {
            bqmm.destroy();
        }
        PlayerManager.getManager().stop();
        MediaManager.isStart = false;
        MediaManager.pause();
    }

    /**
     * Posts "1110", zeroes this chat's unread count and sets App.destid to -1 before the
     * superclass stops.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().post("1110");
        clearMessage();
        App.destid = -1;
        super.onStop();
    }

    /**
     * Static fields outlive the instance, so firstTag, both layout managers and the captured view
     * are reset here for the next chat. Pending messages of both handlers are removed so none
     * reach this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        isLive = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sendMessageHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        firstTag = -1;
        wcLinearLayoutManger = null;
        layoutManager = null;
        getimsg = null;
        v = null;
        if (MyAlertDialogManages.dlg != null) {
            MyAlertDialogManages.dlg.dismiss();
            MyAlertDialogManages.dlg = null;
        }

        try {
            // Cancels the refresh header's running animator and drops header and footer views; any
            // failure is only logged.
            if(myList.refreshHeader != null && myList.refreshHeader.animator != null){
                myList.refreshHeader.animator.cancel();
            }
            myList.setheadNull();
            myList.removeAllHeaderViews();
            myList.removeAllFooterViews();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (audioModeManger != null) {
            audioModeManger.unregister();
        }
        if (bqmm != null) {
            bqmm.destroy();
        }
        if (playerManager != null) {
            playerManager.stop();
        }
        super.onDestroy();
    }

    /**
     * Clears the cache on the calling thread, then on the IO pool loads up to 200 of the newest
     * message-type 17 rows of this session whose isklopen is "false". Only rows whose red packet
     * type is "3" are kept.
     */
    private void initRedKLMessage() {
        mRedMessages.clear();
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<ImMessage> imMessageList = ImMessage.find(ImMessage.class, "uniqueness=? and message_type=? and isklopen=?", new String[]{fromid+"_"+destid, "17","false"}, null,
                        "send_time desc", " 0, 200");
                if (imMessageList != null && imMessageList.size() > 0) {
                    for (int j = 0; j < imMessageList.size(); j++) {
                        ImMessage imMessage = imMessageList.get(j);
                        if (imMessage != null) {
                            try {
                                RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                if (redPacketEntivity != null && redPacketEntivity.getRedPacketType() != null && "3".equals(redPacketEntivity.getRedPacketType())){
                                    mRedMessages.add(imMessage);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Runs after a packet is opened. Every one of up to 200 oldest unopened message-type 17 rows
     * carrying this packet id is marked isklopen and saved, then the first cache entry with the
     * same id is removed. mredPacketImMessage is cleared first, so openklRed stops matching the
     * old command.
     */
    private void initRedKLOpenFns(String uid) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                mredPacketImMessage = null;
                //首先给本人的聊天消息查出的红包已被领取
                List<ImMessage> imMessageList = ImMessage.find(ImMessage.class, "uniqueness=? and message_type=? and isklopen=?", new String[]{fromid+"_"+destid, "17", "false"}, null,
                        "send_time asc", " 0, 200");
                if (imMessageList != null && imMessageList.size() > 0) {
                    for (int j = 0; j < imMessageList.size(); j++) {
                        ImMessage imMessage = imMessageList.get(j);
                        if (imMessage != null) {
                            try {
                                RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                if (redPacketEntivity != null && uid.equals(redPacketEntivity.getRedPacketId()+"")) {
                                    imMessage.setIsklopen(true);
                                    imMessage.save();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (mRedMessages != null && mRedMessages.size() > 0){
                    try {
                        int j= 0;
                        for (ImMessage imMessage : mRedMessages) {
                            if (imMessage != null) {
                                RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                if (redPacketEntivity != null && uid.equals(redPacketEntivity.getRedPacketId()+"")) {
                                    // Removing at the counted index and breaking at once keeps the
                                    // for-each from calling next on the changed list, which would
                                    // throw ConcurrentModificationException.
                                    mRedMessages.remove(j);
                                    break;
                                }
                            }
                            j++;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Creates an AA collection for destid on the server. On success its JSON becomes the content
     * of a type 33, message-type 40 bubble that is listed and sent. On error the server's
     * data.info is shown when it parses, followed by a fixed failure toast.
     */
    @Override
    protected void sendAAcollection(String nums, String money, String discrible, String amt) {
        mPgService.aaTrans(nums, destid + "", "1", discrible, money, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<AAentivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                try {
                    JSONObject dataJson = JSONObject.parseObject(ex.getDisplayMessage());
                    String info = dataJson.getJSONObject("data").getString("info");
                    showToast(info);
                }catch (Exception e){
                    e.printStackTrace();
                }
                showToast("发起AA收款失败！");
            }

            @Override
            public void onNext(AAentivity aAentivity) {
                hideProgress();
                setSocket();
                String content = new Gson().toJson(aAentivity);
                long currentTime = System.currentTimeMillis();
                ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 33,
                        "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid,
                        content, 40, currentTime, System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                tblist.add(imMessage);
                sendMessageHandler.sendEmptyMessage(SEND_OK);
                socketSend(imMessage, null, 0, 0);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Packs the ids into a JSON array of {"id": ...} objects and sends them as one type 24,
     * message-type 33 receipt under a random UUID. With message type 33, socketSend neither saves
     * it nor touches tblist rows. An empty id list sends nothing.
     */
    private void sendReads(List<String> readMsgs) {
        if (readMsgs.size() > 0) {
            JSONArray jsarray = new JSONArray();
            for (String readMsg : readMsgs) {
                org.json.JSONObject ob = new org.json.JSONObject();
                try {
                    ob.put("id", readMsg);
                    jsarray.put(ob);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String content = jsarray.toString();
            setSocket();
            ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 24, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid,
                    content, 33, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, " ");
            socketSend(imMessage, null, 0, 0);

        }
    }


    /**
     * Forwards getimsg to destid. Its message type is mapped to the view type of an outgoing
     * bubble, and its content, message type, file path and voice length are sent again under a new
     * timestamped id with me as sender. An image also joins the image index at the position it
     * will take.
     */
    private void senmsgtoFriend() {
        getimsg.setDestid(destid);
        userEntivity = ToolsUtils.getUser();
        int type = -1;
        String content = getimsg.getContent();
        Log.i(TAG, "senmsgtoFriend: ***************getimsg.getMessageType()**" + getimsg.getMessageType());
        // For example, message type 34 becomes view type 19 when it carries msgCodes and 21 when
        // it does not. Types without a case keep the original view type through the -1 check
        // below.
        switch (getimsg.getMessageType()) {
            case 3:
                type = 3;
                String imgurl = getimsg.getContent();
                imageList.add(imgurl);
                // Key tblist.size() is the index the new message gets when it is added below.
                imagePosition.put(tblist.size(), imageList.size() - 1);
                break;
            case 2:
                type = 1;
                break;
            case 29:
                type=15;
                break;
            case 4:
                type=25;
                break;
            case 34:
                type = 19;
                MsgEntity receirvemsg = new Gson().fromJson(content, MsgEntity.class);
                if (receirvemsg.getMsgCodes() == null || "".equals(receirvemsg.getMsgCodes())) {
                    type = 21;
                }
                break;
            case 30:
                type = 27;
                break;
            case 16:
                type = 5;
                break;
            case 28:
                type = 37;
                break;
            case 40:
                type = 33;
                break;

        }
        setSocket();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, -1 == type ? getimsg.getType() : type,
                "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid,
                content, getimsg.getMessageType(), System.currentTimeMillis(), System.currentTimeMillis(), 0, getimsg.getFilePath(), fromid + "_" + destid, getimsg.getUserVoiceTime(), userEntivity.getHeadUrl());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * Fetches the packet's history and branches on its status. No packet, or a status other than
     * "1" or "2", shows the expired toast. Status "2" opens the details. Status "1" either shows
     * the command bar or opens the claim dialog.
     */
    public void getRedPacketHistory(final String uId, ImMessage imMessage) {
        final RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
        mPgService.getRedPacketHistory(uId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(final RedPacketHistoryEntivity data) {
                if (data.getRedPacket() == null) {
                    showToast(getString(R.string.red_package_already_overtime));
                } else if ("1".equals(data.getRedPacket().getStatus())) { //待领取
                    // A claimable command packet is not opened here. The bar with its command (or
                    // the default text) is shown and the message remembered, so sending that
                    // command opens it through openklRed.
                    if (redPacketEntivity != null && "3".equals(redPacketEntivity.getRedPacketType())) {// 口令红包
                        mredPacketImMessage = imMessage;
                        linear_bottom_kl.setVisibility(View.VISIBLE);
                        String command = "";
                        if (redPacketEntivity.getCommand() != null && !"".equals(redPacketEntivity.getCommand())){
                            command = redPacketEntivity.getCommand();
                        } else {
                            command = getResources().getString(R.string.gx_facai);
                        }
                        txt_kl_content.setText(command);
                    } else {
                        // Other claimable packets open a dialog with the sender's avatar, the
                        // friend's nick and the packet text. Its button animates and calls
                        // openRedPacket.
                        redDialog = MyAlertDialogManages.initShowRedPacket(ChatActivity.this, data.getRedPacket().getHeadUrl(), ToolsUtils.getNick(ToolsUtils.getMyFriendForId(destid)), data.getRedPacket().getRedPacketContent(), data.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                            @Override
                            public void onOkImageClick(ImageView mImageView) {
                                ToolsUtils.startAnimal(mImageView);
                                openRedPacket(uId);
                            }
                        });
                    }
                } else if ("2".equals(data.getRedPacket().getStatus())) { // 已领取
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacketId", data);
                    bundle.putInt("type", 0);
                    startActivity(RedPackageDetailsActivity.class, bundle);
                } else {
                    showToast(getString(R.string.red_package_already_overtime));
                }
            }
        });
    }

    /**
     * Does nothing offline. On success it starts the rain, closes the dialog, marks the packet
     * opened in storage and in the cache, then fetches the history. Once that arrives it stops the
     * rain and opens the details.
     */
    public void openRedPacket(final String uId) {
        if (ToolsUtils.currentNetState(ChatActivity.this)) {
            mPgService.openRedPacket(uId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    showToast(ex.getDisplayMessage());
                }

                @Override
                public void onNext(String data) {
                    doRainRed();
                    if (redDialog != null) {
                        redDialog.dismiss();
                    }
                    initRedKLOpenFns(uId);
                    mPgService.getRedPacketHistory(uId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                        }

                        @Override
                        public void onNext(RedPacketHistoryEntivity data) {
                            if (data != null) {
                                doCancelRain();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("redPacketId", data);
                                bundle.putInt("type", 0);
                                startActivity(RedPackageDetailsActivity.class, bundle);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Zeroes the unread count of this pair's session row with uniqueness "_" on the IO pool and
     * posts 1003, even when no row matched.
     */
    private void clearMessage() {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", fromid, destid + "", "_");
                if (messageEntivities.size() > 0) {
                    MessageEntivity messageEntivity = messageEntivities.get(0);
                    messageEntivity.setMessageNum(0L);
                    MessageEntivity.save(messageEntivity);
                }
                EventBus.getDefault().post(1003);
            }
        });
    }

    /**
     * Loading earlier records and pulling to refresh share the same IO-pool loader.
     */
    @Override
    protected void loadRecords() {
        pulltoLoadmore();
    }

    private void pulltoLoadmore() {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                loadIMmessage();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * A non-empty input box swaps the more button for the send button; an empty box swaps them
     * back.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            mess_iv.setVisibility(View.GONE);
            sendBtn.setVisibility(View.VISIBLE);
        } else {
            mess_iv.setVisibility(View.VISIBLE);
            sendBtn.setVisibility(View.GONE);
        }
    }








    /**
     * Runs on the IO pool. It prepends one older page to tblist, rebuilds the image index, applies
     * stored read receipts and read marks, refreshes friend details, then posts the redraw codes
     * and updates the paging state.
     */
    private void loadIMmessage() {
        isDown = true;//加载消息


        if (null != pagelist) pagelist.clear();
        // Reads one page in ascending send time at offset page * number. With number 20 and page 2
        // this is rows 40 to 59 of the conversation.
        pagelist = ImMessage.find(ImMessage.class, "uniqueness=? ", new String[]{fromid + "_" + destid}, null,
                "send_time asc", page * number + "," + number);


        position = pagelist.size();
        Log.i("wgd_1226", "size==加载数据==" + position);


        if (pagelist.size() != 0) {

            // Older page first, then the rows already shown. tblist is cleared and refilled rather
            // than replaced, so every reference to it stays valid.
            pagelist.addAll(tblist);
            int mss = tblist.size();

            tblist.clear();
            tblist.addAll(pagelist);
            tbsizes = tblist.size();


            // Rebuilds the image index over the whole list: imagePosition maps a tblist index to
            // an imageList index for view types 3 and 2. For [text, image, text, image] it yields
            // 1→0 and 3→1. Type 3 uses the local path when set, otherwise the content; type 2 uses
            // the file URL.
            if (null != imageList) imageList.clear();
            if (null != imagePosition) imagePosition.clear();
            int key = 0;
            int position = 0;
            Log.i("wgd_1226", "size==加载数据=========001========");
            for (ImMessage cmb : pagelist) {
                if (cmb.getType() == 3) {

                    if (null == cmb.getFilePath() || StringUtils.isEmpty(cmb.getFilePath())) {
                        imageList.add(cmb.getContent());
                    } else {
                        imageList.add(cmb.getFilePath());

                    }
                    imagePosition.put(key, position);
                    position++;
                } else if (cmb.getType() == 2) {

                    imageList.add(cmb.getFileUrl());
                    imagePosition.put(key, position);
                    position++;
                }
                key++;
            }

            tbAdapter.setImageList(imageList);
            tbAdapter.setImagePosition(imagePosition);


            // Records the first visible row before the redraw so PULL_TO_REFRESH_DOWN can restore
            // the user's place.
            if (null != wcLinearLayoutManger) {
                visibPosition = wcLinearLayoutManger.findFirstVisibleItemPosition();
                v = myList.getChildAt(visibPosition);
            }

            Log.i("wgd_1226", "size==加载数据=========002========");

            // Receipts stored for this session are applied to matching messages both in tblist and
            // in the database, and each applied receipt row is deleted.
            List<ReadedEntity> readedEntities = ReadedEntity.find(ReadedEntity.class, "uniqueness = ?", fromid + "_" + destid);
            if (readedEntities.size() > 0) {
                for (int j = 0; j < readedEntities.size(); j++) {
                    for (int k = 0; k < tblist.size(); k++) {
                        if (readedEntities.get(j).getMsgid().equals(tblist.get(k).getMsgId())) {
                            List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id =?", tblist.get(k).getMsgId());
                            if (imMessages.size() > 0) {
                                imMessages.get(0).setRead(true);
                                imMessages.get(0).setSendState(1);
                                imMessages.get(0).save();
                            }
                            tblist.get(k).setRead(true);
                            tblist.get(k).setSendState(1);
                            readedEntities.get(j).delete();
                        }
                    }
                }
                Log.i("wgd_1226", "size==加载数据=========003========");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tbAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            Log.i("wgd_1226", "size==加载数据=========004========");
            updateReadShow(false);
            if (null != tblist && tblist.size() > 0) {
                // Walks from the newest message down to index 1. saveFriendInfo accepts one call
                // per 10 seconds, so in practice only the newest received message updates the
                // friend's details.
                for (int j = tblist.size() - 1; j > 0; j--) {
                    ImMessage imMessage = tblist.get(j);
                    if (isReceiveMsg(imMessage))
                        saveFriendInfo(tblist.get(j));
                }
            }
            Log.i("wgd_1226", "size==加载数据=========005========");
            // Both codes are posted from this IO thread; sendMessageHandler runs them on the main
            // thread.
            sendMessageHandler.sendEmptyMessage(PULL_TO_REFRESH_DOWN);
            sendMessageHandler.sendEmptyMessage(SEND_OK);

            // Page 0 means no older page remains, so the pull header is hidden and disabled.
            // Otherwise pulling stays enabled and the next pull loads page - 1.
            if (page == 0) {
                pullList.refreshComplete();
                pullList.setPullGone();
                myList.setPullRefreshEnabled(false);
            } else {
                pullList.setPull();
                myList.setPullRefreshEnabled(true);
                page--;
            }
        } else if (page == 0) {
            pullList.refreshComplete();
            pullList.setPullGone();
            myList.setPullRefreshEnabled(false);
        }


    }

    /**
     * View types treated as received bubbles. Friend-detail updates and the stored-message
     * rewrites touch only these.
     */
    private boolean isReceiveMsg(ImMessage imMessage){
        return null!=imMessage
                && (imMessage.getType() == 0
                || imMessage.getType() == 2
                || imMessage.getType() == 4
                || imMessage.getType() == 6
                || imMessage.getType() == 10
                || imMessage.getType() == 11
                || imMessage.getType() == 16
                || imMessage.getType() == 18
                || imMessage.getType() == 20
                || imMessage.getType() == 22
                || imMessage.getType() == 23
                || imMessage.getType() == 26
                || imMessage.getType() == 28
                || imMessage.getType() == 29
                || imMessage.getType() == 34
                || imMessage.getType() == 36)
                ;
    }

    /**
     * Marks older messages read once a newer one is read. Scanning from the end, the first read
     * message switches marking on, and every older unread message is set read with send state 1 in
     * tblist and the database. For flags [unread, unread, read, unread, read], indices 3, 1 and 0
     * become read. The adapter is told only when isRefreshing is true.
     */
    private void updateReadShow(final boolean isRefreshing){
        // Holds destid until the task below finishes and resets it to 0, which onResume checks.
        ToolsUtils.isUpdateRead =destid;
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    if (null != tblist && tblist.size() > 0) {
                        try {
                            boolean isread =false;
                            int start=-1;
                            int end =-1;
                            for (int j = tblist.size() - 1; j >= 0; j--) {
                                if (tblist.get(j).isRead() && -1==end) {
                                    end=j;
                                }
                                if (isread){
                                    if ( ! tblist.get(j).isRead()) {
                                        ImMessage imMessagel = tblist.get(j);
                                        imMessagel.setRead(true);
                                        imMessagel.setSendState(1);
                                        tblist.set(j,imMessagel);
                                        List<ImMessage> imMessagelist = ImMessage.find(ImMessage.class,
                                                "msg_id=?",
                                                tblist.get(j).getMsgId());
                                        if(null!=imMessagelist && imMessagelist.size()>0){
                                            ImMessage imMessage =imMessagelist.get(0);
                                            imMessage.setRead(true);
                                            imMessage.setSendState(1);
                                            imMessage.save();
                                        }
                                        start = j;
                                    }
                                }else {
                                    isread = tblist.get(j).isRead();
                                }
                            }

                            if(-1!=start){
                                try {
                                    final int stt =start;
                                    final int sum = end> start?0:tblist.size()-start;
                                    final int msum=sum;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(null!=tbAdapter && isRefreshing) {
                                                tbAdapter.notifyItemRangeChanged(stt, msum);
                                            }
                                        }
                                    });
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    ToolsUtils.isUpdateRead=0;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Treats the change as a keyboard or panel opening when more than a quarter of the screen
        // lies below the root's bottom, or when the emoji or tools panel is visible. For example,
        // screenHeight 2000 and bottom 1400 leave 600 > 500. It scrolls only when messages exist
        // and the first load has finished.
        if ((screenHeight / 4 < (screenHeight - bottom)
                || bqmmKeyboard.getVisibility() == View.VISIBLE || tbbv.getVisibility() == View.VISIBLE) && tblist.size() > 0&&firstTag!=-1) {//判断这个变化是由虚拟键盘还是其他原因导致的
            myList.smoothScrollToPosition(tblist.size());
        }
    }

    @Override
    public void onRefresh() {
        pulltoLoadmore();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Callback from AudioRecordButton; the recording is sent the same way as from the RecordButton
     * listener in init.
     */
    @Override
    public void onFinished(float seconds, String filePath) {
        sendVoice(seconds, filePath);
    }


    @Override
    public void onStart() {
        // Voice playback is stopped before the superclass starts.
        tbAdapter.stopPlayVoice();
        super.onStart();
    }

    /**
     * 发送文本消息
     */
    @Override
    protected void sendMessage() {
        // Sends the typed text as type 1, message type 2 under a random UUID, clearing the box
        // first. It then checks the text against pending command red packets. An empty box does
        // nothing.
        String str = mEditTextContent.getText().toString();

        if (null != str && !str.equals("")) {
            mEditTextContent.setText("");
            setSocket();

            sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
            String st = "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
            ImMessage imMessage = ToolsUtils.getTbub(
                    1,
                    1,
                    0,
                    1,
                    UUID.randomUUID().toString(),
                    Long.parseLong(fromid),
                    1,
                    destid,
                    str,
                    2,
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    0,
                    null,
                    fromid + "_" + destid,0.0F,userEntivity.getHeadUrl());
            tblist.add(imMessage);

            sendMessageHandler.sendEmptyMessage(SEND_OK);
            socketSend(imMessage,null,0.0,0.0);
            openklRed(str);
        }
    }


    /**
     * 判断输入的命令是否为红包命令 如果是 则拆红包
     *
     * @param str
     */
    private void openklRed(String str) {
        // The remembered packet wins: while mredPacketImMessage is set, the cached list is not
        // searched even when the text does not match it.
        if (null != mredPacketImMessage) {
            try {
                RedPacketEntivity redPacketEntivity =
                        ToolsUtils.getRedPacket(mredPacketImMessage.getContent());
                if (null != redPacketEntivity &&
                        str.equals(redPacketEntivity.getCommand())) {
                    openRedPacket("" + redPacketEntivity.getRedPacketId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (null != mRedMessages && mRedMessages.size() > 0) {
            // Opens the first cached packet whose command equals the text and stops there.
            try {

                for (ImMessage imMessage : mRedMessages) {
                    if (null != imMessage) {
                        RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                        if (null != redPacketEntivity &&
                                str.equals(redPacketEntivity.getCommand())) {
                            openRedPacket("" + redPacketEntivity.getRedPacketId());
                            return;
                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * position is the database id of the message to take back (sendMsgId). That row is deleted,
     * its bubble is replaced by a type 17, message-type 32 notice whose content names sendmsgId,
     * and the notice is sent and saved.
     */
    @Override
    protected void withdrawMsg(long position) {
        setSocket();
        String st = "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        WithdrawEntity withdrawEntity = new WithdrawEntity();
        withdrawEntity.setMsgid(sendmsgId);
        String content = new Gson().toJson(withdrawEntity);
        ImMessage imMessage = ToolsUtils.getTbub(
                1,
                1,
                0,
                17,
                UUID.randomUUID().toString(),
                Long.parseLong(fromid),
                1,
                destid,
                content,
                32,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                0,
                null,
                fromid + "_" + destid,0.0F,userEntivity.getHeadUrl());

        ImMessage imsgs = ImMessage.findById(ImMessage.class, Long.valueOf(position));
        imsgs.delete();

        for (int e = 0; e < tblist.size(); e++) {
            ImMessage imMessage1 = tblist.get(e);
            if (imsgs.getMsgId().equals(imMessage1.getMsgId())) {
                tblist.remove(e);
                break;
            }
        }
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage,null,0.0,0.0);

    }

    /**
     * Emits tbub on a cache thread without saving or listing it, then sleeps 3 seconds. The loop
     * body runs once: after the first pass sendNum is 1 and the condition ends the loop,
     * acknowledged or not. Nothing is emitted when the socket is missing or disconnected.
     */
    private void sendSocketNoSave(final ImMessage tbub) {
        if (null != tbub) {
            ThreadManager.getCache().execute(new Runnable() {
                @Override
                public void run() {
                    sendStateNo = false;
                    int sendNum = 0; //设置发送次数
                    while (!sendStateNo && sendNum < 2 && sendNum != 1) {
                        sendNum++;
                        mSocket = App.socket;
                        if (null != mSocket && mSocket.connected()) {
                            mSocket.emit("chat", IMMessageToJson.changeJSONObject(tbub), new Ack() {
                                @Override
                                public void call(Object... args) {
                                    String str = args[0].toString();
                                    sendStateNo = true;
                                }
                            });
                        }
                        try {
                            Thread.sleep(3000);//3秒发送一次
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 需要保存的消息
     *
     * @param tbub
     */
    public void socketSend(final ImMessage tbub, String address, double lat, double lut){
        // Saving form. The resend listener uses the five-argument form with false because the row
        // already exists.
        socketSend(tbub,address,lat,lut,true);
    }

    /**
     * 通过socket发送消息，需要时先上传图片、文件、语音或位置截图
     *
     * @param isSave 是否先保存到本地
     */
    public void socketSend(final ImMessage tbub, final String address, final double lat, final double lut, final boolean isSave) {

        // Call from a thread with a Looper, normally the main thread: the task's socketSendHandler
        // is created on the caller's thread and later runs the timeout there. The task itself runs
        // on a cache-pool thread. It saves the message unless the message type is 33 or isSave is
        // false, passes it to ImMessageToMessageEntivity, uploads local media and emits. An
        // acknowledgement marks it sent; otherwise the timer's second call marks it failed.
        Log.i("WGD_SOCKET", "sendImage: ======WGD_SOCKET=====002========" + tbub);
        if (tbub == null) {
            Log.i("WGD_SOCKET", "socketSend: ===============这里发送消息，ImMessage=null=================");
            return;
        }

        ThreadManager.getCache().execute(new Runnable() {
            // Created when this Runnable is built, on the thread that called socketSend; sendimgs
            // switches to the UI thread before calling for this reason.
            Handler socketSendHandler = new Handler();
            // 0 before the first attempt and 1 after it. A call that sees 1 is the timer firing
            // without an acknowledgement.
            int retryCount = 0;

            Runnable runnable;

            @Override
            public void run() {
                Log.i("WGD_SOCKET", "socketSend: ==========0001=====这里发送消息，===============" + tbub.getMessageType());
                if (tbub.getMessageType() != 33) {
                    //保存在本地
                    if (isSave) {
                        tbub.save();
                    }
                }
                if (tbub.getMessageType() != 33) {
                    // Reloads the saved row, so the copy that is sent carries the database id.
                    // From here on, imMessage and tbub are separate objects, which is why later
                    // steps update both.
                    ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
                    IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                    socketSendTimer(imMessage);
                } else {
                    socketSendTimer(tbub);
                }
            }


            private void socketSendTimer(ImMessage imMessage) {
                // The timer re-enters socketSend with the same message; it is only posted after
                // the first attempt.
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        socketSend(imMessage);
                    }
                };
                socketSend(imMessage);
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            private void socketSend(final ImMessage imMessage) {

                boolean isSendToSocket = false;
                Log.i("WGD_SOCKET", "socketSend: ==========发消息001===============");
                if (retryCount == 1) {               //上次发送未收到回执，标记为发送失败
                    Log.i("WGD_SOCKET", "socketSend: ==========发消息002===============");
                    imMessage.setSendState(2);
                    if (imMessage.getMessageType() != 33) {
                        imMessage.save();
                    }
                    tbub.setSendState(2);
                    // Only non-receipt messages are swapped into tblist, matched by msgId.
                    if (tblist != null && tblist.size() > 0) {
                        for (int j = 0; j < tblist.size(); j++) {
                            if (imMessage.getMessageType() != 33) {
                                if (TextUtils.equals(imMessage.getMsgId(), tblist.get(j).getMsgId())) {
                                    tblist.set(j, imMessage);
                                }
                            }
                        }
                    }
                    sendMessageHandler.sendEmptyMessage(SEND_ERROR);
                    // Removing the runnable ends the chain; nothing posts it again after a
                    // failure.
                    socketSendHandler.removeCallbacks(runnable);
                    return;
                } else {

                    Log.i("wgd_1220", "socketSend: ==========发消息003=====imMessage.getType()==========" + imMessage.getType());
                    try {
                        // Java binds && tighter than |, so this means type 35, or message type 3
                        // whose content has no "http". Such an image is uploaded only when its
                        // path contains "storage" or "sdcard". Any other path is not emitted and
                        // times out as failed.
                        if ((imMessage.getType() == 35 | imMessage.getMessageType() == 3 && imMessage.getContent().contains("http") == false)) {            //读后删除
                            //如果 是图片 并且 filePath是本地地址
                            if (imMessage.getFilePath() != null && (imMessage.getFilePath().contains("storage") | imMessage.getFilePath().contains("sdcard"))) {
                                Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====001==");
                                String response = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====002=response=" + response);
                                // A reply of "0" or "" counts as a failed upload.
                                if ("0".equals(response) || "".equals(response)) {
                                    isSendToSocket = false;                                                                                                       //在socket中不发送消息
                                } else {
                                    // The first entry of data.info is the uploaded URL. It
                                    // replaces the local path in content and fileUrl of both
                                    // copies.
                                    ImageEntity imageEntity = gson.fromJson(response, ImageEntity.class);
                                    String url = imageEntity.getData().getInfo().get(0);
                                    imMessage.setContent(url);
                                    imMessage.setFileUrl(url);
                                    tbub.setContent(url);
                                    tbub.setFileUrl(url);
                                    //发送聊天消息给接收方
                                    isSendToSocket = true;
                                }
                            } else {                           //不是本地文件
                                isSendToSocket = false;               //不走socket发送消息
                            }
                            Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====003==");
                        } else if (imMessage.getType() == 25) {      //如果 是文件 并且 filePath是本地地址   25:文件
                            Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====001==" + imMessage.getFilePath());
                            if (imMessage.getFilePath() != null) {
                                if (imMessage.getFilePath().contains("http") == false) {         //文件是本地文件
                                    // Files upload under their msg id with flag true. A non-null
                                    // reply other than "0" or "" is parsed for the URL.
                                    String fileurl = HttpAssist.uploadFile(new File(imMessage.getFilePath()), imMessage.getMsgId(), true);
                                    Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====002==fileurl=" + fileurl);
                                    if (fileurl != null && !fileurl.equals("0") && !fileurl.equals("")) {
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====003===");
                                        // The UP_ERROR message does not stop the parse below. If
                                        // parsing fails, the catch leaves isSendToSocket false.
                                        if (fileurl.contains("服务器异常")) {
                                            sendMessageHandler.sendEmptyMessage(UP_ERROR);            //服务器异常
                                            Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====004===");
                                            socketSendHandler.removeCallbacks(runnable);
                                        }
                                        try {
                                            Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====005===");
                                            ImageEntity imageEntity = new Gson().fromJson(fileurl, ImageEntity.class);
                                            imMessage.setFileUrl(imageEntity.getData().getInfo().get(0));
                                            isSendToSocket = true;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====006===");
                                        }
                                    } else {
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====007===");
                                        // This branch marks fileimMessage, the message last set by
                                        // sendFile, as failed and redraws. isSendToSocket stays
                                        // false, so no emit follows.
                                        showToast(getResources().getString(R.string.file_send_fail));        //文件上传失败
                                        fileimMessage.setSendState(2);
                                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                                        socketSendHandler.removeCallbacks(runnable);
                                    }
                                } else {                                                                                //文件是http连接
                                    isSendToSocket = true;
                                }
                                Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====008==isSendToSocket=" + isSendToSocket);
                            }

                        } else if (imMessage.getType() == 5) {                                                               //语音消息

                            // Voice content is a local path until uploaded. Afterwards
                            // voiceEntivityToStr builds it from the URL and the stored voice
                            // length.
                            if (imMessage.getContent().contains("http") == false) {  //如果是本地语音
                                String response = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                if ("0".equals(response) || "".equals(response)) {
                                    isSendToSocket = false;                                                                                                   //在socket中不发送消息
                                } else {
                                    ImageEntity imageEntity = gson.fromJson(response, ImageEntity.class);
                                    String url = imageEntity.getData().getInfo().get(0);
                                    String s = ToolsUtils.voiceEntivityToStr(url, imMessage.getUserVoiceTime());
                                    imMessage.setContent(s);
                                    imMessage.setFileUrl(url);
                                    tbub.setContent(s);
                                    tbub.setFileUrl(url);
                                    // Both voice branches record the voice length in seconds and
                                    // copy imgfilePath into voiceFilePath.
                                    seconds = imMessage.getUserVoiceTime();
                                    voiceFilePath = imgfilePath;
                                    isSendToSocket = true;
                                }

                            } else {
                                seconds = imMessage.getUserVoiceTime();
                                voiceFilePath = imgfilePath;
                                isSendToSocket = true;
                            }
                        } else if (imMessage.getType() == 15) {                                                               //位置消息


                            if (imMessage.getContent().contains("http") == false) {  //位置截图是本地文件，先上传
                                String response = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                if ("0".equals(response) || "".equals(response)) {
                                    isSendToSocket = false;                                                                                                   //在socket中不发送消息
                                } else {
                                    ImageEntity imageEntity = gson.fromJson(response, ImageEntity.class);
                                    String url = imageEntity.getData().getInfo().get(0);
                                    // Location content is rebuilt from the screenshot URL plus the
                                    // address and coordinates passed to socketSend. The local
                                    // screenshot is deleted once the reply contains "http".
                                    String s = ToolsUtils.locationEntivityToStr(url, address, lat, lut);
                                    if (response != null && response.contains("http")) {
                                        File imgfile = new File(imMessage.getFilePath());
                                        imgfile.delete();
                                    }

                                    imMessage.setContent(s);
                                    imMessage.setFileUrl(url);
                                    tbub.setContent(s);
                                    tbub.setFileUrl(url);
                                    isSendToSocket = true;
                                }

                            } else {
                                isSendToSocket = true;
                            }
                        } else if (imMessage.getType() == 0x11) {                                                                     //发送撤回消息
                            // 0x11 is 17, the type withdrawMsg uses. The content is rebuilt from
                            // the current sendmsgId, so it names whichever message was
                            // long-pressed last.
                            WithdrawEntity withdrawEntity = new WithdrawEntity();
                            withdrawEntity.setMsgid(sendmsgId);
                            String s = new Gson().toJson(withdrawEntity);
                            imMessage.setContent(s);
                            tbub.setContent(s);
                            isSendToSocket = true;
                        } else if (imMessage.getType() == 27) {
                            Log.i("WGD_SOCKET", "socketSend: ==========发消息004===============");
                            isSendToSocket = true;
                        } else {
                            // Other types, including text and already uploaded media, go out
                            // unchanged.
                            isSendToSocket = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception during preparation blocks the emit, and the timer then
                        // marks the message failed.
                        isSendToSocket = false;
                    }
                }


                // Re-read so that a socket recreated by setSocket after this task was queued is
                // used.
                mSocket = App.socket;

                // Incremented before the emit, so the timer's call sees 1.
                retryCount++;
                // An empty tblist marks the message failed and returns without emitting or
                // starting the timer.
                if (tblist.size() == 0) {
                    imMessage.setSendState(2);
                    if (imMessage.getMessageType() != 33) {
                        imMessage.save();
                    }
                    return;
                } else {
                    // When disconnected, posts SOCKET_DISCONNECT_STATE on EventBus and leaves the failure to the
                    // timer.
                    if (mSocket != null && mSocket.connected()) {
                        if (isSendToSocket) {

                            Log.i("wgd_1220", "=====imMessage.getType()==========imMessage.getType()====" + imMessage.getType());
                            // The acknowledgement runs on the socket's thread. It marks both
                            // copies sent, saves non-receipt rows, and swaps the saved copy into
                            // tblist, matched by msgId for video (message type 30) and by database
                            // id otherwise. It then redraws and cancels the timer.
                            mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {                                  //发送聊天消息
                                @Override
                                public void call(Object... args) {
                                    args[0].toString();
                                    imMessage.setSendState(1);
                                    tbub.setSendState(1);
                                    if (imMessage.getMessageType() != 33) {
                                        imMessage.save();
                                    }
                                    if (tblist != null && tblist.size() > 0) {
                                        for (int j = 0; j < tblist.size(); j++) {
                                            if (imMessage.getMessageType() != 33) {
                                                if (imMessage.getMessageType() == 30) {
                                                    if (TextUtils.equals(imMessage.getMsgId(), tblist.get(j).getMsgId())) {

                                                        tblist.set(j, imMessage);
                                                    }
                                                } else {
                                                    if (("" + imMessage.getId()).equals("" + tblist.get(j).getId()) && imMessage.getMessageType() != 33) {
                                                        tblist.set(j, imMessage);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                                    socketSendHandler.removeCallbacks(runnable);
                                }
                            });
                        }
                    } else {

                        EventBus.getDefault().post(EventBusType.SOCKET_DISCONNECT_STATE);
                    }
                    // The timer starts whether or not anything was emitted. A skipped emit or a
                    // missing acknowledgement therefore turns into failure after 3000 ms.
                    socketSendHandler.postDelayed(runnable, 3000);
                }
            }
        });
    }


    /**
     * Lists a type 25, message-type 4 file bubble with name, size and bubble label, then uploads
     * on the IO pool. A good reply stores the URL and COMMIT_FINISH sends the message. A
     * server-error reply posts UP_ERROR, which removes the last list entry. An empty or "0" reply
     * marks the bubble failed.
     */
    @Override
    protected void sendFile(final String filepath) {
        setSocket();
        fileMsgEntivity = new FileMsgEntivity();
        // The name is the text after the last "/": "/sdcard/a/b.pdf" gives "b.pdf".
        String[] split = filepath.split("/");
        String filename = split[split.length - 1];
        fileMsgEntivity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());                      //气泡名字
        fileMsgEntivity.setFileName(filename);
        try {
            // Size comes from available() on a fresh stream, in MB with two decimals: 1572864
            // bytes gives 1.50MB. A failure leaves the size unset.
            int available = new FileInputStream(new File(filepath)).available();
            float i = available / 1024f / 1024f;
            DecimalFormat df = new DecimalFormat("0.00");
            String format = df.format(i);
            fileMsgEntivity.setFileSize(format + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String content = new Gson().toJson(fileMsgEntivity);
        long currentTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 25, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid),
                1, destid, content, 4, currentTime, System.currentTimeMillis(), 0,
                filepath, fromid + "_" + destid, 0f, userEntivity.getHeadUrl());
        fileimMessage = imMessage;
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String fileurl = HttpAssist.uploadFile(new File(filepath), fileimMessage.getMsgId(), true);
                if (fileurl != null && !fileurl.equals("0") && !fileurl.equals("")) {
                    if (fileurl.contains("服务器异常")) {
                        sendMessageHandler.sendEmptyMessage(UP_ERROR);            //服务器异常
                    } else {
                        try {
                            ImageEntity imageEntity = new Gson().fromJson(fileurl, ImageEntity.class);
                            fileMsgEntivity.setFileUrl(imageEntity.getData().getInfo().get(0));
                            // Marked finished only after the URL is set; COMMIT_FINISH follows.
                            fileMsgEntivity.setFilished(true);
                            sendMessageHandler.sendEmptyMessage(COMMIT_FINISH);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    showToast(getResources().getString(R.string.file_send_fail));        //文件上传失败
                    fileimMessage.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                    return;
                }
            }
        });
    }

    /**
     * Type 35, message type 31 image, with the local path as both content and file path.
     * socketSend's type-35 branch uploads it and swaps in the URL.
     */
    @Override
    protected void sendReadDelete(File imgfile) {
        setSocket();
        long currentTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 35, UUID.randomUUID().toString(), Long.parseLong(fromid),
                1, destid, imgfile.getPath(), 31, currentTime, System.currentTimeMillis(), 0,
                imgfile.getPath(), fromid + "_" + destid, 0f, userEntivity.getHeadUrl());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    @Override
    protected void sendCallVoice() {
        // Starts CallFriendActivity for destid with call type "voice"; sendCallVideo does the same
        // with "video".
        Intent intent = new Intent(this, CallFriendActivity.class);
        intent.putExtra("destid", destid);
        intent.putExtra("type", "voice");
        startActivity(intent);
    }

    @Override
    protected void sendCallVideo() {
        Intent intent = new Intent(this, CallFriendActivity.class);
        intent.putExtra("destid", destid);
        intent.putExtra("type", "video");
        startActivity(intent);
    }

    /**
     * Runs on the IO pool. For each file it builds a type 3 bubble, appends it and its path to the
     * image index, records imgfilePath and posts SEND_OK. It then hands the send to the UI thread,
     * because socketSend must be called where a Looper exists.
     */
    @Override
    protected void sendimgs(List<File> files) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < files.size(); j++) {
                    setSocket();
                    long currentTime = System.currentTimeMillis();
                    ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid),
                            1, destid, files.get(j).getPath(), 3, currentTime, System.currentTimeMillis(), 0, files.get(j).getPath(), fromid + "_" + destid, 0f,
                            userEntivity.getHeadUrl());
                    tblist.add(imMessage);
                    imageList.add(tblist.get(tblist.size() - 1).getFilePath());
                    // Maps the new message's list index to its image index, for example list index
                    // 12 to image index 4 when four images came before.
                    imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                    imgfilePath = files.get(j).getPath();
                    sendMessageHandler.sendEmptyMessage(SEND_OK);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            socketSend(imMessage, null, 0, 0);
                        }
                    });
                }
            }
        });

    }

    /**
     * Same steps as one pass of sendimgs, but on the calling thread and without calling setSocket
     * first.
     */
    @Override
    protected void sendImage(File filePath) {
        long currentTime = System.currentTimeMillis();
        Log.i(TAG, "sendImage: ===图片发送==filePath.getPath()=" + filePath.getPath());
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid),
                1, destid, filePath.getPath(), 3, currentTime, System.currentTimeMillis(), 0, filePath.getPath(), fromid + "_" + destid, 0f,
                userEntivity.getHeadUrl());
        tblist.add(imMessage);
        imageList.add(tblist.get(tblist.size() - 1).getFilePath());
        imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        imgfilePath = filePath.getPath();
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        Log.i("WGD_SOCKET", "sendImage: ======WGD_SOCKET=====001=======imMessage=" + imMessage);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * Type 5, message type 16. Content and file path both hold the local recording, and seconds is
     * the voice length that socketSend writes into the content after upload.
     */
    @Override
    protected void sendVoice(float seconds, String filePath) {
        try {
            setSocket();
            long currentTime = System.currentTimeMillis();
            ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 5, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid),
                    1, destid, filePath, 16, currentTime, System.currentTimeMillis(), 0, filePath, fromid + "_" + destid, seconds,
                    userEntivity.getHeadUrl());
            tblist.add(imMessage);
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            socketSend(imMessage, null, 0, 0);
            tbAdapter.notifyDataSetChanged();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Type 15, message type 29, with the screenshot path as content. The address and coordinates
     * travel only as arguments to socketSend, which adds them to the content after the upload.
     */
    @Override
    protected void sendLocation(File imgFile, String address, double lat, double lut) {
        setSocket();
        long sendtime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1
                , 1, 0, 15,
                "1-" + destid + "-" + fromid + "-"
                        + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid, imgFile.getPath(), 29,
                sendtime, System.currentTimeMillis(),
                0, imgFile.getPath(),
                fromid + "_" + destid,
                0, userEntivity.getHeadUrl());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage,address,lat,lut);
    }

    /**
     * Sends several videos one after another on one IO thread. Each gets type 27, message type 30,
     * a file path holding a PathEntivity with its local video and thumbnail, and the bubble label
     * in its content.
     */
    protected void sendVedioS(List<VedioEntity> VedioEntityS) {
        setSocket();
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < VedioEntityS.size(); j++) {
                    VedioEntity vedioEntity = VedioEntityS.get(j);
                    String vedioPath = vedioEntity.getVedioPath();
                    String vedioBitmappath = vedioEntity.getVedioBitmappath();
                    PathEntivity pathEntivity = new PathEntivity(vedioPath, vedioBitmappath);
                    String s = new Gson().toJson(pathEntivity, PathEntivity.class);
                    vedioEntity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    String content = new Gson().toJson(vedioEntity);
                    long sendtime = System.currentTimeMillis();
                    // Appending j keeps ids apart when two videos are built in the same
                    // millisecond: with time 1234, j 0 and 1 give ids ending in 12340 and 12341.
                    ImMessage vedioMessage = ToolsUtils.getTbub(1
                            , 1, 0, 27, "1-" + destid + "-" + fromid + "-"
                                    + System.currentTimeMillis() + j, Long.parseLong(fromid)
                            , 1, destid, content, 30, sendtime,
                            System.currentTimeMillis(), 0, s,
                            fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                    // The bubble is listed before the uploads so it shows at once. Message VEDIO_FINISHS
                    // later carries the same object with the uploaded URLs in its content.
                    tblist.add(vedioMessage);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                    // An upload or parse failure throws out of run and ends the loop, so the
                    // remaining videos of the batch are not sent.
                    String vedioimgurl = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                    String vediourl = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);
                    ImageEntity img1 = new Gson().fromJson(vedioimgurl, ImageEntity.class);
                    ImageEntity img2 = new Gson().fromJson(vediourl, ImageEntity.class);
                    vedioEntity.setVedioUrl(img2.getData().getInfo().get(0));
                    vedioEntity.setGetVedioBitmapUrl(img1.getData().getInfo().get(0));
                    String vediocontent = new Gson().toJson(vedioEntity);
                    vedioMessage.setContent(vediocontent);
                    Message msg = new Message();
                    msg.obj = vedioMessage;
                    msg.what = VEDIO_FINISHS;
                    sendMessageHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Builds vedioMessage the same way as sendVedioS, but keeps a progress dialog up until the
     * uploads finish or fail.
     */
    @Override
    protected void sendVedio(VedioEntity vedioEntity) {
        showProgress("");
        setSocket();
        String vedioPath = vedioEntity.getVedioPath();
        String vedioBitmappath = vedioEntity.getVedioBitmappath();
        PathEntivity pathEntivity = new PathEntivity(vedioPath, vedioBitmappath);
        String s = new Gson().toJson(pathEntivity, PathEntivity.class);
        vedioEntity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
        String content = new Gson().toJson(vedioEntity);
        long sendtime = System.currentTimeMillis();
        vedioMessage = ToolsUtils.getTbub(1
                , 1, 0, 27, "1-" + destid + "-" + fromid + "-"
                        + System.currentTimeMillis(), Long.parseLong(fromid)
                , 1, destid, content, 30, sendtime,
                System.currentTimeMillis(), 0, s,
                fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        Log.i("wgd1211", "sendVedio: =============001============");

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike the batch path, the bubble is listed only after both uploads succeed,
                    // with send state 1 and handler code VEDIO_FINISH. Any failure, including a reply with
                    // no info entry, ends in a toast, and no bubble is added.
                    String vedioimgurl = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                    String vediourl = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);
                    Log.i("wgd1211", "sendVedio: =============002============" + vedioimgurl);
                    Log.i("wgd1211", "sendVedio: =============003============" + vediourl);
                    ImageEntity img1 = new Gson().fromJson(vedioimgurl, ImageEntity.class);
                    ImageEntity img2 = new Gson().fromJson(vediourl, ImageEntity.class);
                    vedioEntity.setVedioUrl(img2.getData().getInfo().get(0));
                    vedioEntity.setGetVedioBitmapUrl(img1.getData().getInfo().get(0));
                    String vediocontent = new Gson().toJson(vedioEntity);
                    vedioMessage.setContent(vediocontent);
                    vedioMessage.setSendState(1);
                    tblist.add(vedioMessage);
                    sendMessageHandler.sendEmptyMessage(VEDIO_FINISH);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                } catch (Exception e) {
                    showToast("小视频上传失败！");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                }
            }
        });
    }

    /**
     * A VedioEntity posted on EventBus is sent like a picked video; a null entity only shows the
     * failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(VedioEntity vedio) {
        if (vedio != null) {
            sendVedio(vedio);
        } else {
            showToast(getResources().getString(com.cyleto.im.samim.R.string.get_smallsp_fail));
        }
    }

    /**
     * Upload progress events: the committed size, total length and msg id go to the adapter, which
     * draws the progress on the matching bubble.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oncommitLenght(FileProEtivity lenth) {
        Log.i("info", "上传的速度==" + lenth.getCommitsize());
        tbAdapter.setProgressint(lenth.getCommitsize(), lenth.getLenth(), lenth.getMsgID());
    }

    /**
     * 对更新好友信息保存或更新
     *
     * @param imMessage
     */
    private void saveFriendInfo(final ImMessage imMessage) {
        //判断更新时间间隔
        if (System.currentTimeMillis() - updateFriendInfoTime > 10000L) {
            // At most one update per 10000 ms. For example, a call 4 seconds after an accepted one
            // returns at once without doing anything.
            updateFriendInfoTime = System.currentTimeMillis();
            try {
                //线程池
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        //根据对方id获取注册好友信息
                        ImFriendEntivity idFriendsInfo = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                        //更新好友的头像和昵称
                        if (!"".equals(imMessage.getImageIconUrl())
                                && !imMessage.getImageIconUrl().equals(idFriendsInfo.getHeadUrl())
                                || !imMessage.getFromname().equals(idFriendsInfo.getName())) {
                            // The friend row is updated when the message brings a non-empty avatar
                            // different from the stored one, or a different name. && binds tighter
                            // than ||, so a name change alone is enough.
                            idFriendsInfo.setHeadUrl(imMessage.getImageIconUrl());
                            idFriendsInfo.setName(imMessage.getFromname());
                            idFriendsInfo.save();
                        }
                        // Next, every received bubble in tblist from the same sender whose avatar
                        // or name differs takes the new values. Type 37 bubbles are skipped.
                        // friendheadurl follows the new avatar.
                        boolean isHaveNo = false;
                        if (tblist != null && tblist.size() > 0) {
                            int j = 0;
                            try {
                                for (ImMessage imMessageM : tblist) {
                                    //判断消息是否为接收消息，且头像或名称已改变
                                    if (imMessage.getFromid().equals(imMessageM.getFromid()) && isReceiveMsg(imMessageM)
                                            && (!"".equals(imMessage.getImageIconUrl())
                                            && !imMessage.getImageIconUrl().equals(imMessageM.getImageIconUrl())
                                            || !imMessage.getFromname().equals(imMessageM.getFromname()))) {
                                        friendheadurl = imMessage.getImageIconUrl();
                                        if (imMessageM.getType() != 37) {
                                            imMessageM.setImageIconUrl(imMessage.getImageIconUrl());//更新好友头像地址
                                            imMessageM.setFromname(imMessage.getFromname());//名称也要更新
                                            tblist.set(j, imMessageM);
                                            isHaveNo = true;
                                        }
                                    }
                                    j++;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //对当前显示的消息进行更新头像显示
                        if (isHaveNo) {
                            // When any bubble changed, the stored messages are rewritten in two
                            // passes. The session row keyed by my id + "___" and this sender gets
                            // the new avatar and nick, and event "1001" follows.
                            saveMessageAll(imMessage);
                            List<MessageEntivity> sysList3 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid=? ", ToolsUtils.getMyUserId() + "___", "" + imMessage.getFromid());
                            if (sysList3 != null && sysList3.size() > 0) {
                                MessageEntivity messageEntivity = sysList3.get(0);
                                messageEntivity.setImgUrl(imMessage.getImageIconUrl());
                                messageEntivity.setNick(imMessage.getFromname());
                                messageEntivity.save();
                            }
                            EventBus.getDefault().post("1001");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取最近的50条信息做更新，然后更新全部信息
     *
     * @param imMessage
     */
    private void saveMessageAll(ImMessage imMessage) {
        // First pass over the 50 newest rows of this session, oldest first. Received rows of any
        // type but 37 take the sender's name and avatar. The method then hops to the UI thread
        // only to start saveMessageAll2 on the IO pool.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<ImMessage> imMessagelist = ImMessage.find(ImMessage.class, "uniqueness=? ",
                        new String[]{fromid + "_" + destid}, null, "send_time desc", "0," + 50);
                if (imMessagelist != null && imMessagelist.size() > 0) {
                    for (int k = imMessagelist.size() - 1; k >= 0; k--) {
                        ImMessage imMessageN = imMessagelist.get(k);
                        //判断更新的条件是：只更新接收消息，发送消息是头像和名称没有改变的
                        if (imMessageN.getType() != 37) {
                            if (isReceiveMsg(imMessageN)) {
                                imMessageN.setFromname(imMessage.getFromname());
                                imMessageN.setImageIconUrl(imMessage.getImageIconUrl());
                                imMessageN.save();
                            }
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveMessageAll2(imMessage);
                    }
                });
            }
        });
    }

    /**
     * 读取全部信息做更新
     *
     * @param imMessage
     */
    private void saveMessageAll2(ImMessage imMessage) {
        // Same filter and update as saveMessageAll, with an empty limit string where that method
        // passes "0,50".
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<ImMessage> imMessagelist = ImMessage.find(ImMessage.class, "uniqueness=? ",
                        new String[]{fromid
                                + "_" + destid}, null, "send_time desc", "");
                if (imMessagelist != null && imMessagelist.size() > 0) {
                    for (int k = imMessagelist.size() - 1; k >= 0; k--) {
                        ImMessage imMessageN = imMessagelist.get(k);
                        //判断更新的条件是：只更新接收消息，发送消息是头像和名称没有改变的
                        if (imMessageN.getType() != 37) {
                            if (isReceiveMsg(imMessageN)) {
                                imMessageN.setFromname(imMessage.getFromname());
                                imMessageN.setImageIconUrl(imMessage.getImageIconUrl());
                                imMessageN.save();
                            }
                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessageData imMessage) {
        Log.i(TAG, "onImMessageEvent: ========1212=====2007===========");
        if (imMessage != null) {
            // The wrapped message is appended as is and redrawn with code RECERIVE_OK, the same code used
            // for incoming messages below.
            tblist.add(imMessage.getImMessage());
            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
        }
    }

    /**
     * 接收到广播
     * 根据当前好友指定消息列表
     *
     * @param imMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(final ImMessage imMessage) {
        //只接受单聊消息1
        if (imMessage.getFromType() == 1) {
            //判断消息的接收方是否是自己
            if (("" + imMessage.getDestid()).equals(ToolsUtils.getMyUserId())) {
                // A message addressed to me is appended only when already marked read, and redrawn
                // with SEND_OK. An unread one addressed to me is ignored here.
                if (imMessage.isRead()) {
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                }
            } else {
                if (imMessage.getDestid() == destid) {// 判断消息是否是当前好友
                    // Received message types map to received view types: 2 → 0 text, 3 → 2 image,
                    // 4 → 26 file, 16 → 4 voice, 28 → 38, 29 → 16 location, and 34 → 20 or 22. The
                    // grouped cases keep their type, 32 applies a withdraw and 33 a read receipt.
                    switch (imMessage.getMessageType()) {
                        case 2:
                            imMessage.setType(0);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        //用户发送过来的图片
                        case 3:
                            //修改接收消息类型
                            imMessage.setType(2);
                            tblist.add(imMessage);
                            // Received images enter the image index by their fileUrl; sent images
                            // enter it by their local path.
                            imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                            imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        //用户发送过来的文件
                        case 4:
                            imMessage.setType(26);
                            String content1 = imMessage.getContent();
                            // A received file is downloaded at once unless it already exists. The
                            // download result replaces both the file path and the content's file
                            // URL, any stored row with the same id is deleted before saving, and
                            // FILE_DOWNLOAD_OK follows. The bubble is drawn right away in either
                            // case.
                            final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content1, FileMsgEntivity.class);
                            tblist.add(imMessage);
                            if (fileMsgEntivity != null) {
                                final String fileUrl = fileMsgEntivity.getFileUrl();
                                boolean exsite = ToolsUtils.isExsite(fileUrl);
                                if (!exsite) {
                                    ThreadManager.getIO().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            String s1 = HttpAssist.fileDown(fileUrl, 1314, imMessage.getMsgId());
                                            fileMsgEntivity.setFilished(true);
                                            fileMsgEntivity.setFileUrl(s1);
                                            String s = new Gson().toJson(fileMsgEntivity);
                                            imMessage.setFilePath(s1);
                                            imMessage.setContent(s);
                                            ImMessage msg = imMessage;
                                            ImMessage byId = ImMessage.findById(ImMessage.class, imMessage.getId());
                                            if (byId != null) {
                                                byId.delete();
                                            }
                                            msg.save();
                                            sendMessageHandler.sendEmptyMessage(FILE_DOWNLOAD_OK);
                                        }
                                    });
                                } else {
                                    fileMsgEntivity.setFilished(true);
                                    String s = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                                    imMessage.setContent(s);
                                }

                            }
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        //用户发送语音
                        case 16:
                            imMessage.setType(4);
                            Log.i("info", "收到语音前size=" + tblist.size());
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 30:
                        case 31:
                        case 40:
                        case 44:
                        case 45:
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        case 28:
                            imMessage.setType(38);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        //位置消息
                        case 29:
                            imMessage.setType(16);
                            tblist.add(imMessage);
                            String content = tblist.get(tblist.size() - 1).getContent();
                            LocationEntivity locationentivity =
                                    new Gson().fromJson(content, LocationEntivity.class);
                            // The location's screenshot URL joins the image index like a received
                            // image.
                            imageList.add(locationentivity.getUrl());
                            imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        //撤回消息
                        case 32:
                            // Removes the first bubble with the withdrawn msgId sent by the same
                            // sender and deletes its row, then appends the withdraw notice itself.
                            String content2 = imMessage.getContent();
                            WithdrawEntity wd = new Gson().fromJson(content2, WithdrawEntity.class);
                            for (int q = 0; q < tblist.size(); q++) {
                                ImMessage imMessage1 = tblist.get(q);
                                if (imMessage1.getMsgId().equals(wd.getMsgid())
                                        && imMessage.getFromid().equals(imMessage1.getFromid())) {
                                    tblist.remove(q);
                                    imMessage1.delete();
                                    break;
                                }
                            }
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        case 33://已读回执
                            // Receipts run on a separate pool. Each id in the JSON array marks the
                            // matching tblist items and their first stored row read with send
                            // state 1. The receipt's own row is deleted once per id. The adapter
                            // is told at fpos + 1, one past the list index, and
                            // updateReadShow(true) follows.
                            ThreadManager.getIO1_2().execute(new Runnable() {
                                @Override
                                public void run() {
                                    String content = imMessage.getContent();
                                    try {
                                        JSONArray jsonArray = new JSONArray(content);
                                        if (jsonArray.length() > 0) {
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                final String msgid = jsonArray.getJSONObject(j).getString("id");
                                                int pos = -1;
                                                for (int m = 0; m < tblist.size(); m++) {
                                                    ImMessage imsg = tblist.get(m);
                                                    if (imsg.getMsgId().equals(msgid)) {//已读回执
                                                        List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id = ?", msgid);
                                                        if (imMessages.size() > 0) {
                                                            imMessages.get(0).setRead(true);
                                                            imMessages.get(0).setSendState(1);
                                                            imMessages.get(0).save();
                                                        }
                                                        imsg.setRead(true);
                                                        imsg.setSendState(1);
                                                        tblist.set(m, imsg);
                                                        pos = m;
                                                    }
                                                }
                                                List<ImMessage> readimMessages = ImMessage.find(ImMessage.class, "msg_id = ? ", imMessage.getMsgId());
                                                if (readimMessages.size() > 0) {
                                                    readimMessages.get(0).delete();
                                                }
                                                final int fpos = pos;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            if (-1 != fpos) {
                                                                //设置单条刷新
                                                                tbAdapter.notifyItemRangeChanged(fpos + 1, 1);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        updateReadShow(true);
                                                    }
                                                });
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            break;
                        case 34:
                            String content3 = imMessage.getContent();
                            MsgEntity receirvemsg = new Gson().fromJson(content3, MsgEntity.class);
                            // Text with emoji codes becomes view type 20, and plain text (no
                            // msgCodes) becomes 22.
                            if (receirvemsg.getMsgCodes() == null || "".equals(receirvemsg.getMsgCodes())) {
                                imMessage.setType(22);
                            } else {
                                imMessage.setType(20);
                            }
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        default:
                            break;
                    }
                    // Withdraws and receipts do not update the friend's details.
                    if (imMessage.getMessageType() != 33
                            && 32 != imMessage.getMessageType()) {
                        //保持相同的好友信息，修改相同的好友信息自动更新
                        saveFriendInfo(imMessage);
                    }
                }
            }
        }
    }

    @Override
    @OnClick({2131755031, 2131755109, 2131755385})
    public void onClick(View view) {
        // Back closes the keyboard and finishes. The right icon opens ChatMgrActivity with request
        // 1008. Tapping the command bar copies its command into the input box and hides the bar.
        switch (view.getId()) {

            case R.id.pre_v_back:
                ActivityUtil.closeSoftKeyboard(ChatActivity.this);
                finish();
                break;
            case R.id.right: {
                Bundle bundle = new Bundle();
                bundle.putLong("destid", destid);
                startActivityForResult(ChatMgrActivity.class, 1008, bundle);
                break;
            }
            case R.id.linear_bottom_kl:
                String commant=txt_kl_content.getText().toString();
               if( commant!=null&&!"".equals(commant)){
                   mEditTextContent.setText(commant);
               }
                linear_bottom_kl.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCodeTB, int resultCodeTB, Intent data) {
        super.onActivityResult(requestCodeTB, resultCodeTB, data);
        // Each case handles one launched screen. Most check a custom result code (10, 11, 111,
        // 1008 or 112211) rather than RESULT_OK; only SMALL_VEDIO checks RESULT_OK.
        switch (requestCodeTB) {
            case REQUST_SENDTOFRIEND://返回
                if (resultCodeTB == 111) {
                    scrollToFinishActivity();
                }
                break;
            case 1008://聊天管理返回
                if (resultCodeTB == 1008) {
                    // Result 1008 is passed on to this activity's own caller before closing.
                    setResult(1008);
                    scrollToFinishActivity();
                }
                break;
            case RESULT_SEND_FILE:
                if (data != null) {
                    Uri uri = data.getData();
                    try {
                        String realfilepaht = ToolsUtils.getRealFilePath(this, uri);
                        Log.i("info", "realfilepaht==" + realfilepaht);
                        // The extension is the lowercased text after the last ".": "IMG_1.PNG"
                        // gives "png", and a path without "." uses the whole path. jpg, gif, png,
                        // jpeg and bmp go through getSmallBitmap, reviewPicRotate and
                        // bitmapToFileJPG and are sent as images. A null path throws and shows the
                        // file-select toast.
                        String end = realfilepaht.substring(realfilepaht.lastIndexOf(".") + 1, realfilepaht.length()).toLowerCase();
                        if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
                            Log.i("info", "进来了");
                            Bitmap bm = PictureUtil.getSmallBitmap(realfilepaht);
                            bm = PictureUtil.reviewPicRotate(bm, realfilepaht);
                            File mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bm, realfilepaht);
                            if (mCurrentPhotoFile.exists()) {
                                ImageCheckoutUtil.getImageSize(bm);
                                sendImage(mCurrentPhotoFile);
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } else {
                            sendFile(realfilepaht);
                        }
                    } catch (Exception e) {
                        showToast(getResources().getString(R.string.file_select_fail));
                    }
                }
                break;
            case RESULT_RED_PACKET_SEND://红包
                tbbv.setVisibility(View.GONE);
                mess_iv.setImageResource(R.mipmap.tb_more);
                // Result 10 carries the new packet. A command packet (type 3) stores command as
                // both msg and command with redPacketType "3"; others store the message text. The
                // type 7, message-type 17 bubble is saved and listed but not emitted here.
                if (resultCodeTB == 10) {
                    String destid=data.getStringExtra("destid");
                    data.getStringExtra("money");
                    String liuyan=data.getStringExtra("liuyan");
                    String command=data.getStringExtra("command");
                    int type=data.getIntExtra("type",0);
                    String redPacketId=data.getStringExtra("redPacketId");
                    ImMessage tb=null;
                    if(3==type){
                        tb= ToolsUtils.getTbub(1, 1, 0, 7, uuid, Long.parseLong(fromid), 1, Long.parseLong(destid), "{\"redPacketId\":\"" + redPacketId + "\",\"msg\":\"" + command + "\",\"command\":\"" + command + "\",\"redPacketType\":\"3\"}", 17, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 0.00f, userEntivity.getHeadUrl());
                    }else{
                        tb= ToolsUtils.getTbub(1, 1, 0, 7, uuid, Long.parseLong(fromid), 1, Long.parseLong(destid), "{\"redPacketId\":\"" + redPacketId + "\",\"msg\":\"" + liuyan + "\"}", 17, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 0.00f, userEntivity.getHeadUrl());
                    }
                    // The message is added to the list, saved and converted before handler message
                    // RECERIVE_OK is posted.
                    tblist.add(tb);
                    tb.save();
                    IMMessageToJson.ImMessageToMessageEntivity(tb,1);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                }
                break;
            case RESULT_TRANSFER_SEND://发起转账
                tbbv.setVisibility(View.GONE);
                mess_iv.setImageResource(R.mipmap.tb_more);
                // Transfer made: type 9, message type 18, with content holding transId, msg and
                // amount. It is saved and listed without an emit.
                if (resultCodeTB == 10) {
                    TransfreCreateEntivity transfreCreateEntivity = (TransfreCreateEntivity) data.getSerializableExtra("transfreCreate");
                    ImMessage tb = ToolsUtils.getTbub(1, 1, 0, 9, uuid, Long.parseLong(fromid), 1, destid, "{\"transId\":\"" + transfreCreateEntivity.getId() + "\",\"msg\":\"" + transfreCreateEntivity.getMsg() + "\",\"amount\":\"" + transfreCreateEntivity.getAmount() + "\"}", 18, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 0.00f, userEntivity.getHeadUrl());
                    tblist.add(tb);
                    tb.save();
                    IMMessageToJson.ImMessageToMessageEntivity(tb,1);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                }
                break;
            case RESULT_TRANSFER_GET:
                // Transfer received: type 12, message type 20. A null or empty fromid falls back
                // to 0 as the sender id.
                if (resultCodeTB == 10) {
                    TransferViewEntivity transfreCreateEntivity = (TransferViewEntivity) data.getSerializableExtra("TransferViewEntivity");
                    ImMessage tb = ToolsUtils.getTbub(1, 1, 0, 12, uuid, Long.parseLong(fromid==null?"0":(fromid.equals("")?"0":fromid)), 1, destid, "{\"transId\":\"" + transfreCreateEntivity.getId() + "\",\"msg\":\"" + transfreCreateEntivity.getMsg() + "\",\"amount\":\"" + transfreCreateEntivity.getAmount() + "\"}", 20, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 0.00f, userEntivity.getHeadUrl());
                    tblist.add(tb);
                    tb.save();
                    IMMessageToJson.ImMessageToMessageEntivity(tb,1);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                }
                break;
            case 13:
                // Result 112211 returns a ready ImMessage, which is sent like a new one. Image
                // messages (message type 3) also join the image index by fileUrl.
                if (resultCodeTB == 112211) {
                    ImMessage imageTB = (ImMessage) data.getSerializableExtra("imessage");
                    if (imageTB != null) {
                        setSocket();
                        tblist.add(imageTB);
                        if (imageTB.getMessageType() == 3) {
                            imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                            imagePosition.put((tblist.size() - 1), (imageList.size() - 1));
                        }
                        Log.i("info", "发送的消息为==" + imageTB.toString());
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSend(imageTB,null,0,0);
                    }
                }
                break;
            case 14:
                // Contact card: type 37, message type 28, JSON with the friend id, avatar,
                // nickname and IM id ("" when missing).
                if (resultCodeTB == 10) {
                    String friendname = data.getStringExtra("friendname");
                    String friendid = data.getStringExtra("friendid");
                    String headurl = data.getStringExtra("headurl");
                    String imid=data.getStringExtra("imId");
                    if(imid==null){
                        imid="";
                    }
                    ImMessage tb = ToolsUtils.getTbub(1, 1, 0, 37, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid==null?"0":(fromid.equals("")?"0":fromid)), 1, destid, "{\"contactId\":\"" + friendid + "\",\"headUrl\":\"" + headurl + "\",\"nickName\":\"" + friendname + "\",\"IM\":\""+imid+"\"}", 28, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0.00f, userEntivity.getHeadUrl());
                    if (tb != null) {
                        setSocket();
                        tblist.add(tb);
                        Log.i("info", "发送的消息为==" + tb.toString());
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSend(tb,null,0,0);
                    }
                }
                break;
            case RESULT_LOCATION://地图截图
                if (resultCodeTB == 11) {
                    data.getStringExtra("city");
                    data.getStringExtra("pro");
                    data.getStringExtra("des");
                    String dis = data.getStringExtra("dis");
                    String ste = data.getStringExtra("ste");
                    String stenum = data.getStringExtra("stenum");
                    String pic = data.getStringExtra("pic");
                    String poi = data.getStringExtra("poi");
                    double lat = data.getDoubleExtra("lat", 0);
                    double lut = data.getDoubleExtra("lut", 0);
                    Log.i("info", "地图截屏成功开始发送" + pic);
                    File filea = new File(pic);
                    StringBuffer strb = new StringBuffer("");
                    // The address is dis, ste, stenum and poi joined without separators, skipping
                    // empty parts: "Dist" + "" + "12" + "Cafe" gives "Dist12Cafe".
                    if (!dis.equals("")) {
                        strb.append(dis);
                    }
                    if (!ste.equals("")) {
                        strb.append(ste);
                    }
                    if (!stenum.equals("")) {
                        strb.append(stenum);
                    }
                    if (!poi.equals("")) {
                        strb.append(poi);
                    }
                    String addr = strb.toString();
                    sendLocation(filea, addr, lat, lut);

                }
                break;
            case SMALL_VEDIO:  // 视频
                if (resultCodeTB == RESULT_OK) {
                    String filePath = data.getStringExtra("videoUrl");
                    if (filePath != null && !TextUtils.isEmpty(filePath) && filePath.startsWith("file://")) {
                        filePath = data.getStringExtra("videoUrl").substring(7, filePath.length());
                    }
                    gotoSendVideo(filePath);
                }
                break;

        }
    }

    /**
     * Prepares each path like gotoSendVideo and sends the ones that worked together through
     * sendVedioS. A path that fails anywhere is skipped with continue, and nothing is sent when
     * none worked.
     */
    @Override
    protected void gotoSendVideoS(List<String> filePathS) {
        if (filePathS != null && filePathS.size() > 0) {
            List<VedioEntity>VedioEntityS=new ArrayList<>();
            for (int j=0;j<filePathS.size();j++) {
                try {
                    String filePath=filePathS.get(j);
                    Log.e("chat_video", filePath);
                    if (filePath != null && !filePath.equals("")) {
                        Log.i("info", "视频保存在：" + filePath);
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(filePath);
                        Bitmap bitmap = media.getFrameAtTime();
                        filePath.substring(0, filePath.lastIndexOf("/"));
                        String imgname = System.currentTimeMillis() + ".jpg";
                        String urlpath = Environment.getExternalStorageDirectory() + "/" + imgname;
                        int vedioall_size = 0;
                        try {
                            vedioall_size = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        media.release();
                        File f = new File(urlpath);
                        if (f.exists()) {
                            f.delete();
                        }
                        try {
                            FileOutputStream out = new FileOutputStream(f);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                            VedioEntity vedioEntity=new VedioEntity();
                            vedioEntity.setVedioPath(filePath);
                            vedioEntity.setVedioSize(vedioall_size);
                            vedioEntity.setVedioBitmappath(urlpath);
                            VedioEntityS.add(vedioEntity);
                        } catch (FileNotFoundException e) {
                            showToast(getResources().getString(R.string.sp_hetpath_fail));
                            e.printStackTrace();
                        } catch (IOException e) {
                            showToast(getResources().getString(R.string.sp_hetpath_fail));
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    continue;
                }
            }
            if(VedioEntityS!=null&&VedioEntityS.size()>0){
                sendVedioS(VedioEntityS);
            }
        }
    }

    //发送视频
    @Override
    protected void gotoSendVideo(String filePath) {
        // Takes the frame from getFrameAtTime as the thumbnail and the duration metadata in ms (0
        // when unreadable). The thumbnail is written as PNG to the external storage root under a
        // millisecond-timestamp ".jpg" name, replacing any file with that name, and the entity
        // goes to sendVedio. Other failures are swallowed.
        try {
            Log.e("chat_video", filePath);
            if (filePath != null && !filePath.equals("")) {
                Log.i("info", "视频保存在：" + filePath);
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(filePath);
                Bitmap bitmap = media.getFrameAtTime();
                filePath.substring(0, filePath.lastIndexOf("/"));
                String imgname = System.currentTimeMillis() + ".jpg";
                String urlpath = Environment.getExternalStorageDirectory() + "/" + imgname;
                int vedioall_size = 0;
                try {
                    vedioall_size = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                media.release();
                File f = new File(urlpath);
                if (f.exists()) {
                    f.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                    VedioEntity vedioEntity=new VedioEntity();
                    vedioEntity.setVedioPath(filePath);
                    vedioEntity.setVedioSize(vedioall_size);
                    vedioEntity.setVedioBitmappath(urlpath);
                    sendVedio(vedioEntity);
                } catch (FileNotFoundException e) {
                    showToast(getResources().getString(R.string.sp_hetpath_fail));
                    e.printStackTrace();
                } catch (IOException e) {
                    showToast(getResources().getString(R.string.sp_hetpath_fail));
                    e.printStackTrace();
                }

            }
        } catch (Exception ex) {
        }
    }


    /**
     * The per-chat background comes first: the BGchat row for me and session "1_" + destid. An
     * empty value falls back to the global setting, "默认" sets the plain background colour, and
     * anything else is loaded as an image.
     */
    private void setChatBG() {
        if (imageView_bg != null) {
            try {
                List<BGchat> result = BGchat.find(BGchat.class, "creatid=? and sessionid=?", ToolsUtils.getMyUserId(), 1 + "_" + destid);
                if (result != null && result.size() > 0) {
                    BGchat bg = result.get(0);
                    if ("".equals(bg.getBgchat())) {
                        setChatBGAll();
                    } else {
                        if ("默认".equals(bg.getBgchat())) {
                            try {
                                imageView_bg.setImageDrawable(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                        } else {
                            GlideUtils.loadImageNull(ChatActivity.this, bg.getBgchat(), imageView_bg);
                        }
                    }
                } else {
                    setChatBGAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *设置聊天背景图
     */
    private void setChatBGAll() {
        // Global background: the first BGsetAll row for me. When there is no row or its path is
        // empty, the plain background colour is used.
        if (imageView_bg != null) {
            try {
                List<BGsetAll> result = BGsetAll.find(BGsetAll.class, "creatid=?", ToolsUtils.getMyUserId());
                if (result != null && result.size() > 0) {
                    BGsetAll bg = result.get(0);
                    if ("".equals(bg.getBgpath())) {
                        imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                    } else {
                        GlideUtils.loadImageNull(this, bg.getBgpath(), imageView_bg);
                    }
                } else {
                    imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void findView() {
        // Binds the pull list and registers this activity as its refresh listener, with loading
        // more turned off. speakerBt switches between earpiece mode (isspeakerphone true) and
        // speaker mode and changes its icon to match.
        super.findView();
        relative = (RelativeLayout) findViewById(R.id.root_relate);
        pullList.setSlideView(new PullToRefreshView(this).getSlideView(1));
        myList = (PullToRefreshRecyclerView) findViewById(R.id.pulltorefreshrecyclerview);
        myList.setPullRefreshEnabled(true);
        myList.setLoadingMoreEnabled(false);
        myList.setPullToRefreshListener(this);
        screenHeight = ContentUtils.getScreenHeight(this);
        speakerBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isspeakerphone) {
                    isspeakerphone = true;
                    playerManager.changeToEarpieceMode();
                    speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
                } else {
                    isspeakerphone = false;
                    playerManager.changeToSpeakerMode();
                    speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_phone));
                }
            }
        });

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The shared PlayerManager serves both speaker toggles and the menu's voice item.
        playerManager = PlayerManager.getManager();
    }

    // 翻译接口的签名：appid + 原文 + salt + 密钥 的 MD5
    private String getMd5Text(String q) {
        // The current user id fills the salt position; getFanYi sends the same id next to this
        // digest.
        String dengStr = "YOUR_APP_ID" + q + ToolsUtils.getMyUserId() + "YOUR_SECRET_KEY";
        return MD5.MD532(dengStr);
    }

    /**
     * type is the list index of the message to translate. Nothing is requested offline.
     */
    private void getFanYi(String str, final int type) {
        if (ToolsUtils.currentNetState(this)) {
            // Target language: the default locale's language, with the country appended for "zh"
            // ("zh" + "CN" gives "zhCN"), looked up in getMyFanYiMap. A missing entry falls back
            // to "zh"; the source language is "auto".
            String biao = Locale.getDefault().getLanguage();
            if (biao.equals("zh")) {
                biao = biao + Locale.getDefault().getCountry();
            }
            String strf = ToolsUtils.getMyFanYiMap().get(biao);
            if (strf == null || TextUtils.isEmpty(strf)) {
                strf = "zh";
            }
            Log.i("wgd_fanyi", "getFanYi: ===========biao==========" + biao);
            mPgService.getTextFanYi(str, "auto", strf, "YOUR_APP_ID", ToolsUtils.getMyUserId(), getMd5Text(str))
                    .subscribe(new AbsAPICallback<FanYiBean>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            new ToastUtils().showSingleToast(getString(R.string.commit_translante_defeat));
                        }

                        @Override
                        public void onNext(FanYiBean data) {
                            // The reply is stored as JSON in content_fy and shown at once.
                            ImMessage imm = tblist.get(type);
                            imm.setContent_fy(new Gson().toJson(data));
                            imm.setIsShowFY("1");
                            tblist.set(type, imm);
                            sendMessageHandler.sendEmptyMessage(REFRESH_FANYI);
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(String event) {
        // String event "1105" shows a toast and closes the chat.
        if (event.equals("1105")) {
            Toast.makeText(this, R.string.yout_friendship_already_finish, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(Integer event) {
        // Integer event CHAT_MESSAGE_LIST_UPDATE only redraws the list.
        if (event.intValue() == EventBusType.CHAT_MESSAGE_LIST_UPDATE) {
            try {
                tbAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the long-press menu. Item 2 reads withdraw when state is true and delete otherwise,
     * and the click handler branches on the same flag. Items 3 or 4 become copy for text-like
     * types, and item 0 shows the speaker choice for voice. type is the bubble's view type
     * throughout.
     */
    public void initMenu(final View view, final boolean state, final int type) {
        popupMenu = new PopupMenu(this, view);
        menu = popupMenu.getMenu();
        MenuInflater menuinflate = getMenuInflater();
        // Types 21 and 5 use the bubble menu; the index lookups below depend on each menu's item
        // order.
        if (type == 21 || type == 5) {
            menuinflate.inflate(R.menu.popup_menu_chat_bubble, menu);
        } else {
            menuinflate.inflate(R.menu.popup_menu_chat, menu);
        }

        MenuItem item = menu.getItem(2);
        if (state) {
            item.setTitle(getResources().getString(R.string.withdraws));
        } else {
            item.setTitle(getResources().getString(R.string.delete));
        }
        switch (type) {
            case 19:
            case 20:
            case 22:
                MenuItem it = menu.getItem(3);//copy
                it.setTitle(getResources().getString(R.string.copy));
                break;
            case 21:
                MenuItem itt = menu.getItem(4);//copy
                itt.setTitle(getResources().getString(R.string.copy));
                break;
            case 4:
            case 5://语音
                if (isspeakerphone) {
                    MenuItem itspeaker = menu.getItem(0);
                    itspeaker.setTitle(getResources().getString(R.string.goto_mt));
                } else {
                    MenuItem itspeaker = menu.getItem(0);
                    itspeaker.setTitle(getResources().getString(R.string.goto_tt));
                }
                break;
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.create_group:
                        //收藏
                        String colactiontype = "";
                        if (choseimMessage != null) {
                            Integer messageType = choseimMessage.getMessageType();
                            // Message types 2 or 34 are saved as favourite kind "1", 3 as "2", 16
                            // as "3" and 30 as "4". Other types show the not-collectable toast.
                            if (messageType == 2 | messageType == 34) {
                                colactiontype = "1";
                            } else if (messageType == 3) {
                                colactiontype = "2";
                            } else if (messageType == 16) {
                                colactiontype = "3";
                            } else if (messageType == 30) {
                                colactiontype = "4";
                            } else {
                                ToolsUtils.showToast(ChatActivity.this, getResources().getString(R.string.message_nocoll));
                            }
                            if (!"".equals(colactiontype)) {
                                Log.i("info", "content===" + choseimMessage.getContent());

                            }
                            mPgService.addcolaction(colactiontype,
                                    choseimMessage.getImageIconUrl(), choseimMessage.getContent(), choseimMessage.getFromname(), ToolsUtils.getMyUserId(),
                                    choseimMessage.getFromid() + "")
                                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                        @Override
                                        protected void onResultError(ApiException ex) {
                                            if (ex != null) {
                                                String displayMessage = ex.getDisplayMessage();
                                                try {
                                                    String info = new org.json.JSONObject(displayMessage).getJSONObject("data").getString("info");
                                                    ToolsUtils.showToast(ChatActivity.this, info);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNext(ValidateEntivity validateEntivity) {
                                            if (validateEntivity != null) {
                                                ToolsUtils.showToast(ChatActivity.this, validateEntivity.getInfo());
                                            }
                                        }
                                    });
                        }
                        break;
                    case R.id.add_contacts:
                        // Forwardable types open SelecteLocalFriendActivity. Voice types toggle
                        // between speaker and earpiece instead, and other types do nothing.
                        switch (type) {
                            case 3:
                            case 21:
                            case 1:
                            case 0:
                            case 19:
                            case 20:
                            case 22:
                            case 16:
                            case 15:
                            case 28:
                            case 2:
                            case 25:
                            case 27:
                            case 26:
                                Intent in = new Intent(ChatActivity.this, SelecteLocalFriendActivity.class);
                                in.putExtra("tag", 11);
                                in.putExtra("msg", choseimMessage);
                                // The picker's result comes back under request code REQUST_SENDTOFRIEND, and tag
                                // 11 is passed to it with the chosen message.
                                startActivityForResult(in, REQUST_SENDTOFRIEND);
                                break;
                            case 5:
                            case 4://语音
                                if (isspeakerphone) {
                                    playerManager.changeToSpeakerMode();
                                    isspeakerphone = false;
                                    showToast(getResources().getString(R.string.goto_mt));
                                } else {
                                    playerManager.changeToEarpieceMode();
                                    speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
                                    isspeakerphone = true;
                                    showToast(getResources().getString(R.string.goto_tt));
                                }
                                break;
                        }
                        break;
                    case R.id.scan://剪切
                        Log.i(TAG, "onMenuItemClick: ===============进入剪切判断===001=========");
                        switch (type) {

                            case 19:
                            case 20:
                            case 22:
                            case 21:
                                // Copies the msgString of the MsgEntity content. The toast appears
                                // only when there was text to copy.
                                String s = "";
                                if (choseimMessage != null) {
                                    try {
                                        MsgEntity msgentity = new Gson().fromJson(choseimMessage.getContent(), MsgEntity.class);
                                        if (msgentity != null) {
                                            s = msgentity.getMsgString();
                                        }
                                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        // 将文本内容放到系统剪贴板里。
                                        ClipData mClipData = ClipData.newPlainText("Label", s);
                                        cm.setPrimaryClip(mClipData);

                                        if (s != null && !"".equals(s)) {
                                            showToast(getResources().getString(R.string.copy_to_jqb));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                showToast(getResources().getString(R.string.more_faction_l));
                                break;
                        }
                        break;
                    case R.id.set_bubble:
                        Log.i(TAG, "onMenuItemClick: ===============进入剪切判断===001=========");
                        SkinSelectBubbleActivity.start(ChatActivity.this);
                        break;
                    case R.id.search_group://撤回或删除
                        if (state) {//撤回
                            // After the withdraw is sent, types 21 and 3 put the message's
                            // msgString back in the input box.
                            withdrawMsg(sendMsgId);
                            try {//显示到输入框
                                switch (type) {
                                    case 21:
                                    case 3:
                                        JSONObject jsonObject = JSON.parseObject(choseimMessage.getContent());
                                        mEditTextContent.setText(jsonObject.getString("msgString"));
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {//删除
                            // Deletes the stored row and then the first bubble with the same
                            // msgId.
                            ImMessage msgbyId = ImMessage.findById(ImMessage.class, sendMsgId);
                            if (msgbyId != null) {
                                msgbyId.delete();
                            }
                            for (int o = 0; o < tblist.size(); o++) {
                                ImMessage imMessage = tblist.get(o);
                                if (imMessage.getMsgId().equals(msgbyId.getMsgId())) {
                                    tblist.remove(o);
                                    break;
                                }
                            }
                            //刷新数据
                            tbAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the click for any other handler.
                return false;
            }
        });
    }

    /**
     * 收款成功后将对应消息标记为已领取
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString code) {
        if (code != null) {
            // Marks the first stored row and every bubble with this msgid as paid, redrawing on
            // each match.
            String msgid = code.getMsgid();
            List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id=?", msgid);
            if (imMessages.size() > 0) {
                imMessages.get(0).setPayed(true);
                imMessages.get(0).save();
            }
            for (int i = 0; i < tblist.size(); i++) {
                if (tblist.get(i).getMsgId().equals(msgid)) {
                    tblist.get(i).setPayed(true);
                    tbAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdataImage(EventBusUpadateMsg eventBusUpadateMsg) {
        // code -1 finds the message by msgId, -2 by database id, and any other code is used as the
        // list index to replace.
        if (eventBusUpadateMsg != null) {
            if (-1 == eventBusUpadateMsg.getCode()) {
                try {
                    List<ImMessage> mmlist = tblist;
                    // mmlist is the same object as tblist, so the reverse reorders the shown list
                    // in place.
                    Collections.reverse(mmlist);
                    for (int j = 0; j < mmlist.size(); j++) {
                        if (mmlist.get(j).getMsgId().equals(eventBusUpadateMsg.getImMessage().getMsgId())) {
                            tblist.set(mmlist.size() - 1 - j, eventBusUpadateMsg.getImMessage());
                            tbAdapter.notifyItemChanged(eventBusUpadateMsg.getCode());
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (-2 == eventBusUpadateMsg.getCode()) {
                try {
                    List<ImMessage> mmlist = tblist;
                    for (int j = 0; j < mmlist.size(); j++) {
                        if (TextUtils.equals(mmlist.get(j).getId() + "", eventBusUpadateMsg.getImMessage().getId() + "")) {
                            tblist.set(j, eventBusUpadateMsg.getImMessage());
                            tbAdapter.notifyItemChanged(eventBusUpadateMsg.getCode());
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    tblist.set(eventBusUpadateMsg.getCode(), eventBusUpadateMsg.getImMessage());
                    tbAdapter.notifyItemChanged(eventBusUpadateMsg.getCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(String code) {
        // Codes: "1103" clears the history and stops paging, "1111" closes the chat, "1113"
        // republishes destid, "11101" shows the speaker button, and "11102" hides it and stops the
        // voice item in playingItemvoice.
        if (code.equals("1103")) {
            try {
                pagelist.clear();
                tblist.clear();
                myList.setPullRefreshEnabled(false);
                tbAdapter.notifyDataSetChanged();
                showToast(getString(R.string.chat_history_clean_success));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code.equals("1111")) {
            finish();
        } else if (code.equals("1113")) {
            App.destid = destid;
        } else if (code.equals("11101")) {
            speakerBt.setVisibility(View.VISIBLE);
            speakerBt.setEnabled(true);
        } else if (code.equals("11102")) {
            Log.i("wgdinfo", "onClearEvent: ------STOP_PLAY_VOICE----000-----------");
            speakerBt.setVisibility(View.GONE);
            speakerBt.setEnabled(false);
            if (playingItemvoice != -1) {
                Log.i("wgdinfo", "onClearEvent: ------STOP_PLAY_VOICE----111-----------");
                setstopvoice(playingItemvoice);
            }
        }
    }

    /**
     * First wave: all fourteen views become visible and red0 to red6 fall. For example, red0 falls
     * for 5100 ms, drifting 120 px and turning 700 degrees.
     */
    public void doRainRed() {
        red0.setVisibility(View.VISIBLE);
        red1.setVisibility(View.VISIBLE);
        red2.setVisibility(View.VISIBLE);
        red3.setVisibility(View.VISIBLE);
        red4.setVisibility(View.VISIBLE);
        red5.setVisibility(View.VISIBLE);
        red6.setVisibility(View.VISIBLE);
        red7.setVisibility(View.VISIBLE);
        red8.setVisibility(View.VISIBLE);
        red9.setVisibility(View.VISIBLE);
        red10.setVisibility(View.VISIBLE);
        red11.setVisibility(View.VISIBLE);
        red12.setVisibility(View.VISIBLE);
        red13.setVisibility(View.VISIBLE);

        shuxingSet(red0, 5100, 120, 700);
        shuxingSet(red1, 2800, 110, 300);
        shuxingSet(red2, 3900, 80, 500);
        shuxingSet(red3, 2800, 50, 380);
        shuxingSet(red4, 4600, -70, 400);
        shuxingSet(red5, 3800, -120, 700);
        shuxingSet(red6, 5800, -70, 3300);
        // Message SEND_CLEAN is posted 1500 ms later. doCancelRain removes it and 272 so that no pending
        // step fires after cancelling.
        handler.sendEmptyMessageDelayed(SEND_CLEAN, 1500);
    }

    public void doCancelRain() {
        // Pending messages are removed before hiding the views. Otherwise a queued SEND_CLEAN or 272
        // could act after the rain has been cancelled.
        handler.removeMessages(SEND_CLEAN);
        handler.removeMessages(272);
        red0.setVisibility(View.GONE);
        red1.setVisibility(View.GONE);
        red2.setVisibility(View.GONE);
        red3.setVisibility(View.GONE);
        red4.setVisibility(View.GONE);
        red5.setVisibility(View.GONE);
        red6.setVisibility(View.GONE);
        red7.setVisibility(View.GONE);
        red8.setVisibility(View.GONE);
        red9.setVisibility(View.GONE);
        red10.setVisibility(View.GONE);
        red11.setVisibility(View.GONE);
        red12.setVisibility(View.GONE);
        red13.setVisibility(View.GONE);
    }


    /**
     * Animates the view in one set: translationY from 0 to height + 150, translationX from 0 to
     * trX and rotation from 0 to raZ, over time ms. Every animator starts at an explicit 0, so
     * each wave begins from the top again.
     */
    public void shuxingSet(View view, int time, float trX, float raZ) {
        set = new AnimatorSet();
        ObjectAnimator taX = ObjectAnimator.ofFloat(view, "translationX", new float[]{0f, trX});
        ObjectAnimator taY = ObjectAnimator.ofFloat(view, "translationY", new float[]{0f, height + 150f});
        ObjectAnimator ra = ObjectAnimator.ofFloat(view, "rotation", new float[]{0, raZ});
        set.setDuration(time);
        set.play(taY).with(taX).with(ra);
        set.start();
    }

    /**
     * Static handler that holds the activity only weakly, so queued redraws do not keep a finished
     * screen alive. Messages that arrive after the activity is collected are dropped.
     */
    static class SendMessageHandler extends Handler {
        private static final String TAG = "SendMessageHandler";
        WeakReference<ChatActivity> mActivity;

        SendMessageHandler(ChatActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ChatActivity theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }
            // Read before any case redraws; RECERIVE_OK, SEND_OK and REFRESH use it as the
            // smooth-scroll target.
            int count =  theActivity.tbAdapter.getItemCount();
            switch (msg.what) {
                case VEDIO_FINISH:
                    //发送vedio消息
                    theActivity.socketSend(theActivity.vedioMessage, null, 0, 0);
                    break;
                case VEDIO_FINISHS:
                    //发送vedio消息
                    ImMessage vedioMessage = (ImMessage) msg.obj;
                    theActivity.socketSend(vedioMessage, null, 0, 0);
                    break;
                case UP_ERROR:
                    theActivity.showToast(theActivity.getResources().getString(R.string.nofile_fail));
                    // Assumes the failed upload is the last bubble and removes it.
                    theActivity.tblist.remove(theActivity.tblist.size() - 1);
                    try {
                        theActivity.tbAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RECERIVE_OK:
                    // Incoming messages redraw everything and scroll to the old item count. Before
                    // the first load finishes they also make the list visible.
                    theActivity.tbAdapter.isPicRefresh = true;
                    try {
                        theActivity.tbAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    theActivity.myList.smoothScrollToPosition(count);
                    if (firstTag == -1) {
                        theActivity.myList.setAlpha(1f);
                    }
                    break;
                case FILE_DOWNLOAD_OK:
                    theActivity.tbAdapter.isPicRefresh = true;
                    try {
                        theActivity.tbAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_FANYI:
                    theActivity.tbAdapter.isPicRefresh = true;
                    theActivity.tbAdapter.notifyDataSetChanged();
                    break;
                case SEND_ERROR:
                    try {
                        theActivity.tbAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Full refresh: the adapter receives the current image list, its positions and
                // tblist, a hidden list is made visible, and the view scrolls to the pre-refresh end.
                case SEND_OK:  //默认刷新
                    theActivity.tbAdapter.isPicRefresh = true;
                    theActivity.updateReadShow(false);
                    theActivity.tbAdapter.setImagePosition(theActivity.imagePosition);
                    theActivity.tbAdapter.setImageList(theActivity.imageList);
                    theActivity.tbAdapter.myNotifyDataSetChanged(theActivity.tblist);
                    if (theActivity.myList.getAlpha() == 0f) {
                        theActivity.myList.setAlpha(1f);
                    }
                    theActivity.myList.smoothScrollToPosition(count >= 0 ? count : 0);
                    break;
                case REFRESH:
                    theActivity.tbAdapter.isPicRefresh = true;
                    theActivity.updateReadShow(false);
                    theActivity.tbAdapter.notifyDataSetChanged();
                    theActivity.myList.smoothScrollToPosition(count >= 0 ? count : 0);
                    break;
                // 加载更多
                case PULL_TO_REFRESH_DOWN:
                    theActivity.pullList.refreshComplete();
                    try {
                        theActivity.tbAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    theActivity.myList.setRefreshComplete();
                    // The reveal delay grows with the list: up to 4 messages 80 ms, 5 to 7
                    // messages 180 ms, 8 or more 400 ms.
                    int alphatime;
                    if (theActivity.tblist.size() <= 4) {
                        alphatime = 80;
                    } else if (theActivity.tblist.size() < 8) {
                        alphatime = 180;
                    }else{
                        alphatime = 400;
                    }
                    theActivity.viewBack.getLayoutParams();
                    if (firstTag == -1) {
                        theActivity.myList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                theActivity.myList.setAlpha(1f);
                            }
                        },alphatime);
                    }
                    // When everything fits in one page (item count up to number) the list scrolls
                    // to the end after 50 ms. After later loads it restores row 15 at the saved
                    // view's top offset instead.
                    if (theActivity.tbAdapter.getItemCount() <= theActivity.number) {
                        theActivity.myList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount());
                            }
                        }, 50);
                    } else {
                        //移动到指定位置即可
                        if (v != null) {
                            if (firstTag != -1) {
                                int top = v.getTop();
                                wcLinearLayoutManger.scrollToPositionWithOffset(15, top);
                            }
                        }
                    }
                    theActivity.isDown = false;
                    // Counts completed loads; from here on firstTag is no longer -1.
                    firstTag++;
                    break;
                case COMMIT_FINISH:  //发送文件消息
                    Gson gson = new Gson();
                    String msgstr = gson.toJson(theActivity.fileMsgEntivity);
                    theActivity.fileimMessage.setContent(msgstr);
                    theActivity.socketSend(theActivity.fileimMessage, null, 0, 0);
                    break;
                case 0x3ed:
                    Log.i("info", "pathname==" + msg.obj);
                    break;
            }


        }
    }

    /**
     * 开始准备，初始化bqmm配置
     */
    private void initBQmm() {
        // Binds the emoji SDK to the input box, keyboard view and send button, loads it, then
        // handles its sends. A single face becomes a type 19 MsgEntity with msgCodes, msgString
        // and type "facetype". Mixed input without faces becomes type 21 text, and mixed input
        // that contains faces is not sent by this listener.
        bqmm = BQMM.getInstance();
        bqmm.setEditView(mEditTextContent);
        //设置 表情键盘
        bqmm.setKeyboard(bqmmKeyboard);
        //设置发送按钮
        bqmm.setSendButton(sendBtn);
        //最后加载bqmm
        bqmm.load();
        bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
            /**
             * 当选中表情后执行该方法，单表情发送
             * @param face
             */
            @Override
            public void onSendFace(Emoji face) {
                Log.i("wgd1211", "onSendFace: ===========001===========");
                JSONArray msgCodes = BQMMMessageHelper.getFaceMessageData(face);
                MsgEntity msgEntity = new MsgEntity();
                msgEntity.setMsgCodes(msgCodes.toString());
                String msgString = BQMMMessageHelper.getFaceMessageString(face);
                msgEntity.setMsgString(msgString);
                msgEntity.setMsgType("facetype");
                String msgBubbleName = ToolsUtils.getMsgBubbleLabel();
                msgEntity.setMessageBubbleName(msgBubbleName);
                String msg = new Gson().toJson(msgEntity);
                sendMsg(msg, 19);
            }

            /**
             * 文字+表情 混合发送时使用 text + 表情
             * @param messageArray
             * @param hasFace
             */
            @Override
            public void onSendMixedMessage(List<Object> messageArray, boolean hasFace) {
                Log.i("wgd1211", "onSendFace: ===========002===========");
                String msgString = BQMMMessageHelper.getMixedMessageString(messageArray);
                MsgEntity msgEntity = new MsgEntity();
                String msgBubbleName = ToolsUtils.getMsgBubbleLabel();
                msgEntity.setMessageBubbleName(msgBubbleName);
                if (hasFace) {
                    BQMMMessageHelper.getMixedMessageData(messageArray);
                } else {
                    msgEntity.setMsgString(msgString);
                    String msg = new Gson().toJson(msgEntity);
                    sendMsg(msg, 21);
                }
            }

        });
    }

    /**
     * Like sendMsg, but the session key and the stored uniqueness use time, the destid parsed by
     * sendType, in place of the destid field.
     */
    protected void sendMsgTime(String msgjson, int msgtype, int time){
        //加载一次 socket
        if (msgjson != null && !(msgjson.equals(""))) {
            setSocket();
            //设置聊天信息
            sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
            StringBuilder sb = new StringBuilder();
            sb.append("1").append("-")
                    .append(time).append("-")
                    .append(fromid).append("-")
                    .append(System.currentTimeMillis());
            Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());
            ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, msgtype, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, msgjson, 0x0022, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + time, 0, userEntivity.getHeadUrl());
            tblist.add(tbub);
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            //设置socket发送的内容

            socketSend(tbub, null, 0, 0);
            //设置聊天红点
             try {
                    MsgEntity msgEntity1 = new Gson().fromJson(msgjson, MsgEntity.class);
                    String msgString = msgEntity1.getMsgString();
                    openklRed(msgString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a MsgEntity JSON as message type 0x22 (34) with the given view type, then checks its
     * msgString against pending command red packets. Malformed JSON only skips that check.
     */
    protected void sendMsg(String msgjson, int type) {
        //加载一次 socket
        if (msgjson != null && !(msgjson.equals(""))) {
            setSocket();
            //设置聊天信息
            sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
            StringBuilder sb = new StringBuilder();
            sb.append("1").append("-")
                    .append(destid).append("-")
                    .append(fromid).append("-")
                    .append(System.currentTimeMillis());
            Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());
            ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, type, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, msgjson, 0x0022, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
            tblist.add(tbub);
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            //设置socket发送的内容
            socketSend(tbub, null, 0, 0);
            //设置聊天红点
            try {
                MsgEntity msgEntity = new Gson().fromJson(msgjson, MsgEntity.class);
                String msgString = msgEntity.getMsgString();
                openklRed(msgString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 校验socket是否连接上
    private void setSocket() {
        // With no connected socket it posts "1108" and starts a new socket from the stored string
        // split on "___". socketSend re-reads App.socket when it emits, so it uses the new socket
        // if that socket is connected by then.
        mSocket = App.socket;
        // 判断 socket是否为空，或者连接上
        if (mSocket == null || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            String felandpas = ToolsUtils.savesocketstr(ChatActivity.this, "", "", 2);
            String[] split = felandpas.split("___");
            App.initSocket(split[0], split[1]);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Audio service lookups go through the application context, so the AudioManager obtained
        // through this activity is not bound to the activity context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }
    private void startPropertyAnim() {
        // Fades the list from alpha 0 to 1 over 1000 ms, logging each animated value.
        ObjectAnimator anim = ObjectAnimator.ofFloat(myList, "alpha", 0.0f, 1.0f);
        anim.setDuration(1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();
                Log.i("info", "透明度==" + animatedValue);
            }
        });
        anim.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the tools panel open only closes the panel and restores the more icon,
        // returning true. Other keys go to the superclass, but the method then returns false.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && tbbv.getVisibility() == View.VISIBLE) {
            tbbv.setVisibility(View.GONE);
            mess_iv.setImageResource(R.mipmap.tb_more);

            flag = true;
        } else {
            super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
