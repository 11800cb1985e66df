/*
 * Runs the group chat screen: it loads one group from the local database, pages its stored history
 * into tblist and shows it through ChatGroupRecyclerAdapter. Outgoing messages are built with
 * getTbub and appended to tblist, then shown through SendMessageHandler; socketSend then saves
 * them, uploads any local file they carry and emits them on the shared socket with a 3-second wait
 * for the ack. Incoming messages arrive as EventBus events in onImMessageEvent, which filters them
 * to this group by fromid and maps their message type to a display type before appending them. Red
 * packets, transfers, calls, translations, mentions and chat backgrounds each go through server or
 * database calls whose results reach the UI thread through runOnUiThread, the main Handler or
 * SendMessageHandler. The static fields wcLinearLayoutManger, visibPosition, firstTag and v carry
 * scroll state from one history load to the next, and onDestroy resets them.
 */
package com.cyleto.im.samim.uis.activities;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.PopupMenu;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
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
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.RedPacketHistoryEntivity;
import com.cyleto.im.samim.entities.UpdateGroupEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.ChatGroupRecyclerAdapter;
import com.cyleto.im.samim.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import com.cyleto.im.samim.utils.EventBusTypeData;
import com.cyleto.im.samim.utils.PlayerManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.EventBusType;
import com.yuyh.library.utils.EventObjectStr;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.toast.ToastUtils;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.WindowManager;
import com.afollestad.materialcamera.internal.PlayActivity;
import com.cyleto.im.samim.entities.AiteEntivity;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.PathEntivity;
import com.cyleto.im.samim.entities.TransferEntivity;
import com.cyleto.im.samim.entities.VedioEntity;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.KeyBoardUtils;
import com.cyleto.im.samim.view.RecordButton;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.Utils;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import com.google.gson.reflect.TypeToken;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.SearchUserEntity;
import com.cyleto.im.samim.entities.model.LocationEntivity;
import com.cyleto.im.samim.uis.dialogs.MyAlertDialogManages;
import com.cyleto.im.samim.utils.IMMessageToJson;
import io.socket.client.Ack;
import java.util.Comparator;
import android.text.Editable;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.RedPacketEntivity;
import com.cyleto.im.samim.entities.model.WithdrawEntity;
import com.alibaba.fastjson.JSON;
import android.annotation.TargetApi;
import android.os.Build;
import butterknife.OnClick;
import com.cyleto.im.samim.audiovideo.AudioVideoContentBean;
import com.cyleto.im.samim.audiovideo.SelectGroupUserBean;
import com.cyleto.im.samim.audiovideo.my.MyAVchatActivity;
import com.cyleto.im.samim.entities.AAentivity;
import com.cyleto.im.samim.entities.PayString;
import com.cyleto.im.samim.entities.TransfreCreateEntivity;
import com.cyleto.im.samim.uis.widgets.pulltorefresh.base.PullToRefreshView;
import com.cyleto.im.samim.utils.ContentUtils;
import com.cyleto.im.samim.view.PullToRefreshListener;
import com.yuyh.library.utils.ActivityUtil;
import mabeijianxi.camera.util.StringUtils;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import com.cyleto.im.samim.audiovideo.StartSelectUserActivity;
import com.cyleto.im.samim.entities.FanYiBean;
import com.cyleto.im.samim.entities.model.FileProEtivity;
import com.cyleto.im.samim.uis.beans.AudioVideoEntity;
import com.cyleto.im.samim.uis.beans.BGchat;
import com.yuyh.library.utils.data.safe.MD5;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Locale;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.uis.beans.BGsetAll;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import com.cyleto.im.samim.uis.beans.EventBusUpadateMsg;
import com.cyleto.im.samim.utils.EventBusTypeObject;
import java.lang.ref.WeakReference;

/**
 * This is the group chat screen. It wires adapter callbacks for long press, resend, red packets,
 * transfers, translation, @ reads, file and video opening, and voice recording.
 *
 * 群聊天窗
 *
 * Group chat screen handling red packets, @ mentions, keyboard scrolling and socket sends with
 * upload and a single 3-second ack timeout.
 */
/*群聊界面*/
public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener {

    private static final int RESULT_RED_PACKET_SEND = 101;
    /**
     * What-code for SendMessageHandler that only empties the input box. sendMessage and sendMsg
     * post it after they have read the text, so the text already read is not affected by the
     * clearing.
     */
    private static final int SEND_CLEAN = 1000;

    /**
     * Request code used when the current user opens AffirmReceiveTransferActivity to accept a
     * transfer from the red packet listener in init.
     */
    private static final int RESULT_TRANSFER_GET = 103;
    /**
     * Request code for forwarding a long-pressed message to a friend. When this request returns
     * result code 111, onActivityResult calls scrollToFinishActivity.
     */
    public static final int REQUST_SENDTOFRIEND = 111;
    public static final int RESULT_SEND_FILE = 112;
    /**
     * Serves as the request code for SelecteATFriendActivity and also as the result code that
     * onActivityResult checks before it appends the chosen member's name to the input.
     */
    public static final int AITE_FRIENDS = 1212;
    /**
     * Posted by sendFile after a successful upload, with the file message in msg.obj. The handler
     * rewrites that message's content from fileMsgEntivity before sending it.
     */
    public static final int COMMIT_FINISH = 202;
    /**
     * VEDIO_FINISH sends the single video held in the vedioMessage field. VEDIO_FINISHS sends the
     * message carried in msg.obj, so several uploads from sendVedioS can queue up without sharing
     * one field.
     */
    public static final int VEDIO_FINISH = 212;
    public static final int VEDIO_FINISHS = 213;
    /**
     * Posted after a download started from the confirmation dialog has saved its local path, so
     * the adapter redraws that item as finished.
     */
    public static final int FILE_DOWNLOAD_OK = 222;
    /**
     * Posted when the upload response contains the server error text. The handler then shows a
     * toast and removes the last entry of tblist.
     */
    private static final int UP_ERROR = 3209;
    /**
     * Recycler list inside the pull-to-refresh container. findView looks it up, and init attaches
     * the adapter and the layout manager to it.
     */
    private PullToRefreshRecyclerView myList;
    /**
     * These static fields are shared by every instance of this activity and keep their values
     * after an instance finishes.
     *
     * This is static, so every instance shares one layout manager field. Each init replaces it.
     */
    private  static  WrapContentLinearLayoutManager wcLinearLayoutManger;
    /**
     * Adapter position of the first visible row, taken in loadmoreMessage just before older rows
     * are prepended. v is read from the child at this index, so the list can be put back at that
     * view's top after the load.
     */
    private static  int visibPosition =0;
    /**
     * Being static, this counter is shared by every instance of this activity. It stays -1 until
     * the first history load (PULL_TO_REFRESH_DOWN) increments it, and only while it is -1 does that load fade
     * the list in.
     */
    private static int firstTag = -1;

    /**
     * Last notice assigned in the getNoReadNotice loop. Each task posted from that loop uses its
     * own final copy and does not read this field.
     */
    ImMessage NoticeimMessage;
    /**
     * Starting participant count for calls. onUpdateList subtracts one from it for CHAT_ADVD_168.
     * At its starting value of 1 the result is 0, which makes the code query the call state again
     * instead of setting the badge.
     */
    private int AudioVideoNum=1;
    /**
     * height is the display height read in init, and shuxingSet uses it as the distance a red
     * packet drop falls. screenHeight is read in findView, and onLayoutChange uses it to detect
     * the soft keyboard.
     */
    private int height, screenHeight;
    /**
     * Message under the last long press. The popup actions for collect, forward and copy read it,
     * and sendMsgId and sendmsgId keep its row id and message id for delete and withdraw.
     */
    private ImMessage choseimMessage;
    private ChatGroupRecyclerAdapter tbAdapter;
    /**
     * Current user, loaded in init. Its id becomes fromid, and its head URL is put on every
     * outgoing message.
     */
    private UserEntivity userEntivity;
    private ImFriendEntivity imFriendEntivity;
    /*群成员集合*/
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    /**
     * Device id from Utils.getUDID, set in init. onActivityResult uses it as the message id of the
     * transfer and call-invite messages it builds.
     */
    private String uuid = "";
    private BQMM bqmm;
    private String TAG = "ChatGroupActivity";
    /**
     * Created in init with a weak reference to this activity. List refreshes, upload completions
     * and socket results all pass through it onto the main thread.
     */
    private SendMessageHandler sendMessageHandler;
    private AudioManager audioManager = null;
    private Dialog dialog, redDialog;
    /**
     * Description of the file most recently passed to sendFile. The COMMIT_FINISH handler
     * serializes whatever this field holds at that moment into the message content, so a second
     * sendFile before the first upload ends replaces it.
     */
    private FileMsgEntivity fileMsgEntivity;
    /**
     * Local row id of the long-pressed message. The delete menu item and withdrawMsg use it to
     * find the stored row.
     */
    private long sendMsgId;
    /**
     * Audio output flag. setSpeakerphoneOn and the voice menu toggle it, and initMenu reads it to
     * choose the title of the voice item.
     */
    private boolean isspeakerphone;
    /**
     * Group id read from the intent in getTitleText, 0 when the extra is absent. destid is set
     * from the group loaded with it.
     */
    private long id;
     @BindView(R.id.right)
    ImageView right;
    /**
     * Message forwarded into this chat through the msg extra. init sends it once the mute check
     * passes, and isMySpickState sets it to null when the user is muted.
     */
    private ImMessage getmessage;
    /**
     * Socket reference. setSocket and socketSend read it again from App before each send, so a
     * reconnect made elsewhere is used.
     */
    private  Socket mSocket;
    private PGService mPgService;
    /**
     * Server message id of the long-pressed message. withdrawMsg and the type 17 branch of
     * socketSend both put it into the WithdrawEntity content.
     */
    private String sendmsgId;
    /**
     * Name of the member last picked for an @ mention, set either from a long press on a head
     * image or from the picker result.
     */
    private String friendname;
    GroupFriendEntivity groupFriendEntivity;
    private Gson gson;
    private Menu menu;
    /**
     * Popup menu built in initMenu. Each long press replaces it with a new one.
     */
    private PopupMenu popupMenu;
    //控制播放的mediaPlayer
    private PlayerManager playerManager;
    /**
     * Command red packet chosen by tapping it. While this is set, openklRed checks typed text only
     * against this packet's command; initRedKLOpenFns sets it back to null.
     */
    private ImMessage mredPacketImMessage;
    /**
     * Video message currently being uploaded for VEDIO_FINISH. sendVedio and the resend listener
     * both write it, and the handler sends whatever it holds when the message is handled.
     */
    private ImMessage vedioMessage;
    /**
     * Spinner animation. It is started on SOCKET_DISCONNECT_STATE and cancelled on the String
     * event 1115.
     */
    private Animation an;
    /**
     * Last AnimatorSet built by shuxingSet. Each drop creates a new set, so this field refers only
     * to the most recent one.
     */
    private AnimatorSet set;
     @BindView(R.id.txt_kl_content)
    TextView txt_kl_content;
    //找一找条
    @BindView(R.id.linear_bottom_kl)
    LinearLayout linear_bottom_kl;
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
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.loading_socket)
    ProgressBar loading_socket;
    @BindView(R.id.imgdelete)
    ImageView imgDelete;
    @BindView(R.id.level_clean)
    Button level_clean;
    @BindView(R.id.level_ok)
    Button level_ok;
    /**
     * Red packet id parsed by ToolsUtils.getRedPacketInfo from a tapped packet message, before its
     * history is requested.
     */
    private String redPacketInfo;
    /**
     * Id of the packet being opened. openRedPacket sets it before its request because handler
     * message 99 reads it to fetch the packet history for the details screen.
     */
    private String redPackageId;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    //标题
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.txt_nospick)
    TextView txt_nospick;
    @BindView(R.id.relative_level_all)
    RelativeLayout relative_level_all;
    @BindView(R.id.txt_audiovideo_num)
    TextView txt_audiovideo_num;
    @BindView(R.id.relative_audiovideo)
    RelativeLayout relative_audiovideo;
    //@提示
    @BindView(R.id.tv_aite)
    Button tvAite;
    @BindView(R.id.imageView_bg)
    ImageView imageView_bg;

    /**
     * Main-thread handler for the red packet rain and the details screen. Message 256 drops the
     * second batch of drops, message 272 restarts the cycle, and message 99 loads the history of
     * redPackageId before opening RedPackageDetailsActivity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 256:
                    shuxingSet(red7, 4600, 120f, 700f);
                    shuxingSet(red8, 3100, 110f, 300f);
                    shuxingSet(red9, 4200, 80f, 500f);
                    shuxingSet(red10, 2800, 50f, 380f);
                    shuxingSet(red11, 4700, -70f, 400F);
                    shuxingSet(red12, 3400, -120f, 700f);
                    shuxingSet(red13, 6100, -70f, 3300f);


                    // Restarts the cycle: after 3300 ms, message 272 calls doRainRed, which drops
                    // the first batch and schedules 256 again after 1500 ms. Timeline: first batch
                    // at 0 ms, second batch at 1500 ms, restart at 4800 ms.
                    handler.sendEmptyMessageDelayed(272, 3300);

                    break;
                case 272:
                    doRainRed();

                    break;

                case 99:
                    // Fetches the history of redPackageId for the current user. The request is
                    // asynchronous, so the rain keeps falling until the response arrives.
                    mPgService.getRedPacketHistory(redPackageId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            ToastUtils mToastUtils = new ToastUtils();
                            mToastUtils.showSingleToast(ex.getDisplayMessage());
                            hideProgress();

                        }

                        @Override
                        public void onNext(RedPacketHistoryEntivity data) {
                            // Stops the rain loop and hides the fourteen drop views before the
                            // details screen opens.
                            doCancelRain();

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacketId", data);
                            bundle.putInt("type", 1);
                            startActivity(RedPackageDetailsActivity.class, bundle);

                        }
                    });


                    break;
            }
        }
    };

    private boolean isfirsttag = true;
    /**
     * Ids of the users mentioned in the input. headImageLongClick and the picker result add to it,
     * and onSendMixedMessage sends it as aiteId and then clears it.
     */
    private List<Long> friendids = new ArrayList<>();
    /**
     * Sender id of the transfer the user last tapped to accept.
     */
    private String transFromId = "";

    private int groupmembersizes = 0;

    /**
     * Unopened command red packets of this chat, filled by initRedKLMessage on resume. openklRed
     * scans it for a command equal to the sent text, and initRedKLOpenFns removes the packet that
     * was opened.
     */
    private List<ImMessage> mRedMessages = new ArrayList<>();

    /**
     * Ack flag for sendSocketNoSave. The socket's ack callback sets it to true.
     */
    boolean sendStateNo = false;
    String content = "";
    int i = 0;
    String filePath = "";
    float seconds = 0.0f;
    String voiceFilePath = "";
    /**
     * Time of the last name and avatar refresh in newUserNameUpdateMSG, which runs at most once
     * every 10000 ms.
     */
    private long updateNameForMsgTime = 0;
    /**
     * AdVdRunnable queries the group's call state again 3 seconds after this user starts a call
     * (endCode 0). It uses goAdVdInfo with isGo false, so it sends an end message when no channel
     * or no member is left.
     */
    Handler AdVdHandler = new Handler();
    Runnable AdVdRunnable = new Runnable() {
        @Override
        public void run() {
            goAdVdInfo(destid + "", false);
        }
    };
    /**
     * 延迟执行的初始化任务
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            initBQmm();
        }
    };

    /**
     * Row view found at visibPosition before a history load. The PULL_TO_REFRESH_DOWN handler uses
     * its top offset to keep the reading position. It is static, so onDestroy clears it.
     */
    private static View v;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_group;
    }

    /**
     * Reads groupid from the intent, loads that group's row and sets destid to its id. Besides
     * returning the id as a string, it shows the right-hand members button and the group name.
     * Every later query keyed on destid depends on this having run first.
     */
    @Override
    protected String getTitleText() {
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.double_people);
        id = getIntent().getLongExtra("groupid", 0);
        Log.i("chatgroup", "getTitleText: =================id=========" + id);
        mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, id);
        mGroupEntivity.setId(id);
        destid = mGroupEntivity.getId();
        preTvTitle.setText(mGroupEntivity.getName());
        return id + "";
    }



    /**
     * Receives Integer events. EventBus also delivers the same Integer to onUpdateList(Integer)
     * and onUpdate(Integer), so each of these subscribers ignores the codes it does not handle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onSocketStateChange(Integer mEvent) {
        try {

            switch (mEvent) {
                case EventBusType.SOCKET_DISCONNECT_STATE:
                    an = AnimationUtils.loadAnimation(this,
                            R.anim.update_loading_progressbar_anim);
                    LinearInterpolator lin = new LinearInterpolator();
                    an.setInterpolator(lin);
                    an.setRepeatCount(Animation.INFINITE);
                    loading_socket.setBackgroundResource(R.mipmap.loading);
                    loading_socket.startAnimation(an);
                    loading_socket.setVisibility(View.VISIBLE);
                    an.startNow();// 开始动画
                    break;

                case EventBusType.NETWORK_CONNECT_FINISH:
                    // Reconnects only when there is no socket or it is not connected. The saved
                    // socket string holds two parts joined by three underscores, passed as
                    // App.initSocket's two arguments. If the string has no separator, split[1]
                    // throws and the catch below logs it.
                    if (App.socket == null || (App.socket != null && !App.socket.connected())) {
                       EventBus.getDefault().post("1108");
                        String[] split = ToolsUtils.savesocketstr(this,"","",2).split("___");
                        App.initSocket(split[0],split[1]);
                    }
                    break;
                case EventBusType.GROUP_ACTIVITY_CLOSE:
                    finish();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * String events also reach onAiteisRead and onClearEvent. Here only 1115 matters: it stops the
     * disconnect spinner and removes the spinner's background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onSocketStateChange(String mEvent) {
        try {
            switch (mEvent) {
                case "1115":
                    // an is null if SOCKET_DISCONNECT_STATE never arrived before this event.
                    if (an != null) {
                        an.cancel();
                    }
                    loading_socket.setBackground(null);
                    loading_socket.setVisibility(View.GONE);
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set to true once getNoReadNotice has shown a notice dialog in its current pass. Later unpaid
     * notices in the same pass are marked paid instead of opening more dialogs.
     */
    boolean isShow;

    /**
     * Handles code 2001 only. The member count is read from the database on an IO thread, and the
     * title is set on the UI thread as name plus count, for example Team(12).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupName(final UpdateGroupEntivity event) {
        if (event.getCode() == 2001) {
            if (mGroupEntivity != null) {
                mGroupEntivity.setName(event.getName());
            }
            Log.i("info", "设置title===1");
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    final List<GroupFriendEntivity> groupUserSss = ToolsUtils.getGroupUserSss(id);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            preTvTitle.setText(event.getName() + "(" + groupUserSss.size() + ")");
                        }
                    });
                }
            });
        }
    }
    private long updateGroupFriendNumTime = 0;

    /**
     * Matches the aiteisread string but does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiteisRead(String event) {
        if (event.equals(getString(R.string.aiteisread))) {
        }
    }

    /**
     * Dispatches member, mute, level and call events by code. 9019 reloads the group level state.
     * Each branch catches its own exceptions, so one failing refresh does not stop the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(Integer event) {


        if (event == EventBusType.REFRESH_GROUP_CHAT_LIST) {
            try {
                mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, id);
                tbAdapter.setGroupEntivity(mGroupEntivity);
                tbAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event == EventBusType.GROUP_NOSPICK_GRPOUP_REFRENSH) {
            try {
                getMySpickState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event == 9019) {
            try {
                getGroupLevelState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event == EventBusType.GROUP_ADD_USER) {
            try {
                getGroupMember(destid, fromid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event == EventBusType.CHAT_ADVD_168) {
            try {
                // AudioVideoNum starts at 1 and this class does not change it, so num is 0 here
                // and the call state is queried again. A positive num would be shown on the badge.
                int num = AudioVideoNum - 1;
                if (num<=0){
                    getAdVdInfo(destid+"",false);

                }else {
                    txt_audiovideo_num.setText(num+"");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (event == EventBusType.CHAT_ADVD_BACK_END) {
            // The call ended on this device: hide the call bar and tell the group by sending an
            // end message.
            relative_audiovideo.setVisibility(View.GONE);
            sengAdVdEnd();

        }
    }

    /**
     * Reads the call participant count from an EventObjectStr. Text that is not an integer parses
     * to 0 and hides the bar. For example, 3 shows the bar with 3, while 0 or x hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adVdNumber(EventObjectStr eventObjectStr) {
        int num = 0;
        try {
            num =Integer.parseInt(eventObjectStr.getInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (num>0) {
            txt_audiovideo_num.setText(num + "");
            relative_audiovideo.setVisibility(View.VISIBLE);
        }else {
            relative_audiovideo.setVisibility(View.GONE);
        }
    }

    /**
     * Kick-out events carry a group id in msg, and only a match with destid closes the screen.
     * When another member is removed, the deduplicated stored members are counted again for the
     * title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(EventBusTypeData event) {
        if (event != null) {
            switch (event.getType()) {
                case EventBusType.GROUP_APPLY_GRPOUP_OUT:
                    if (event.getMsg().equals("" + destid)) {
                        showToast("您已被踢出群组！");
                        finish();
                    }

                    break;

                case EventBusType.GROUP_APPLY_GRPOUP_OUT_OTH:
                    List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=?", destid + "");
                    final List<GroupFriendEntivity> groupFriendEntivities2 = ToolsUtils.groupUserRemoval(groupFriendEntivities);
                    if (groupFriendEntivities2 != null) {
                        if (mGroupEntivity != null) {
                            preTvTitle.setText(mGroupEntivity.getName() + "(" + groupFriendEntivities2.size() + ")");
                        }

                    }
                    break;
            }
        }
    }

    /**
     * Only CHAT_MESSAGE_LIST_UPDATE is handled here; the other Integer subscribers take the
     * remaining codes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(Integer event) {
        if (event == EventBusType.CHAT_MESSAGE_LIST_UPDATE) {
            try {
                tbAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A member added through EventBus is appended to the adapter's member list. The title count
     * comes from ToolsUtils.getAllGroupUeaer rather than from the in-memory list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addGroupUser(GroupFriendEntivity entivity) {
        mFriendEntivities.add(entivity.getImFriend());
        tbAdapter.setImFriendEntivity(mFriendEntivities);
        tbAdapter.notifyDataSetChanged();
        if (mGroupEntivity != null) {
            List<ImFriendEntivity> allGroupUeaer = ToolsUtils.getAllGroupUeaer(id + "");
            preTvTitle.setText(mGroupEntivity.getName() + "(" + allGroupUeaer.size() + ")");
        }


    }

    /**
     * Sets the label of the expired-level button: the group creator gets a renewal label and
     * everyone else an acknowledge label. onClick uses the same creator check to choose between
     * opening GroupLevelSelectActivity and closing the screen.
     */
    private void initGroupLevel() {
        try {
            ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, destid);
            if (mImGroupEntivity != null && (mImGroupEntivity.getCreaterId() + "").equals(ToolsUtils.getMyUserId())) {
                level_ok.setText("去续费");
            } else {
                level_ok.setText("知道了");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Passes this group's stored members through ToolsUtils.groupUserRemoval, then compares the
     * result pairwise. Any exception from that walk is logged and the method returns.
     */
    private  void initRemovalRemove(){
        try {
            List<GroupFriendEntivity> groupFriendEntivities = ToolsUtils.groupUserRemoval(GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? ", destid + ""));
            if (groupFriendEntivities != null && groupFriendEntivities.size() > 0) {
                int index = 0;
                for (GroupFriendEntivity groupfriend : groupFriendEntivities) {
                    for (GroupFriendEntivity groupfriend2 : groupFriendEntivities) {
                        if ((groupfriend.getId() + "").equals(groupfriend2.getId())) {
                            groupfriend.delete();
                            groupFriendEntivities.remove(index);
                        }
                    }
                    index++;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

	/**
	 * Builds the screen after the base class has set destid through getTitleText. It loads the
	 * user, wires every adapter callback and attaches the list, then calls super.init before
	 * sending any forwarded message. The list starts at alpha 0, and the first handler refresh
	 * reveals it.
	 */
	@Override
	protected void init()
	{
		// mGroupEntivity was loaded in getTitleText. If that lookup gave null, the title here
		// stays unchanged.
		if (mGroupEntivity != null)
		{
			tvTitle.setText(mGroupEntivity.getName());
		}
		userEntivity = ToolsUtils.getUser();
		// fromid is the current user's id as a string. It is part of every message id and of every
		// uniqueness key built below, such as fromid__destid.
		fromid = userEntivity.getId() + "";
		initGroupLevel();
		initRemovalRemove();
		// Asks the server whether a group call is running, so the call bar can show its
		// participant count.
		getAdVdInfo(destid + "",false);
		mEditTextContent.addTextChangedListener(this);
		height = getWindowManager().getDefaultDisplay().getHeight();
		mPgService = PGService.getInstance();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Integer 1003 is also posted by clearMessage after it resets the unread count.
		EventBus.getDefault().post(1003);
		gson = new Gson();
		uuid = Utils.getUDID(this);

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications for this group use the group id cast to int as their id, so the
		// notification for this chat is removed on entry.
		nm.cancel((int) destid);
		mSocket = App.getInstance().getSocket();

		// tblist is reversed before the adapter is created, so rows appear in the opposite of the
		// order in which the base class filled them.
		Collections.reverse(tblist);

		tbAdapter = new ChatGroupRecyclerAdapter(this, tblist, new ChatGroupRecyclerAdapter.onLongClickMsgListenler()
		{
			@Override
			public void longClick(View view, int position, int type)
			{
				try
				{
					// The adapter's position indexes tblist directly. The chosen message, its
					// server id and its row id are kept for the menu actions.
					choseimMessage = tblist.get(position);
					sendmsgId = choseimMessage.getMsgId();
					sendMsgId = choseimMessage.getId();
					Long sendTime = choseimMessage.getSendTime();
					long nowtime = System.currentTimeMillis();
					long del = nowtime - sendTime;
					// Whole minutes since sending, by integer division: 119 s gives 1 and 150 s
					// gives 2, both within the recall window, while 180 s gives 3 and only delete
					// is offered.
					long minutes = del / (1000 * 60);

					// 发送两分钟内的部分消息类型可撤回
					switch (choseimMessage.getType())
					{
						// The types that offer recall (1, 3, 5, 19, 21, 25, 27) are the display
						// types this class gives to the user's own text, image, voice, sticker,
						// mixed text, file and video messages. The other cases only offer delete.
						case 0:
							initMenu(view, false, 0);
							break;

						case 1:
							if (minutes <= 2) { initMenu(view, true, 1); }
							else { initMenu(view, false, 1); }
							break;

						case 2:
							initMenu(view, false, 2);
							break;

						case 3:
							if (minutes <= 2) { initMenu(view, true, 3); }
							else { initMenu(view, false, 3); }
							break;

						case 4:
							initMenu(view, false, 4);
							break;

						case 5:
							if (minutes <= 2) { initMenu(view, true, 5); }
							else { initMenu(view, false, 5); }
							break;

						case 19:
							if (minutes <= 2) { initMenu(view, true, 19); }
							else { initMenu(view, false, 19); }
							break;

						case 20:
							initMenu(view, false, 20);
							break;

						case 21:
							if (minutes <= 2) { initMenu(view, true, 21); }
							else { initMenu(view, false, 21); }
							break;

						case 22:
							initMenu(view, false, 22);
							break;

						case 25:
							if (minutes <= 2) { initMenu(view, true, 25); }
							else { initMenu(view, false, 25); }
							break;

						case 26:
							initMenu(view, false, 26);
							break;

						case 27:
							if (minutes <= 2) { initMenu(view, true, 27); }
							else { initMenu(view, false, 27); }
							break;

						case 28:
							initMenu(view, false, 28);
							break;

						// Types 35 and 36 show the picture full size in imgDelete instead of a
						// menu. The local path is preferred and the remote URL is the fallback.
						// sendReadDelete uses type 35.
						case 35:
						case 36:
							String imageUrlSrc = "";
							if (tblist.get(position).getFilePath()!=null && !tblist.get(position).getFilePath().equals(""))
							{
								imageUrlSrc = tblist.get(position).getFilePath();
							}
							else if (tblist.get(position).getFileUrl()!=null)
							{
								imageUrlSrc = tblist.get(position).getFileUrl();
							}
							imgDelete.setVisibility(View.VISIBLE);
							try
							{
								GlideUtils.loadImageNull(ChatGroupActivity.this, imageUrlSrc, imgDelete);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							break;
					}
				}
				catch (Exception e){}
			}
		});
		tbAdapter.setOnTouchUplistener(new ChatGroupRecyclerAdapter.OnTouchUplistener()
		{
			@Override
			public void onTouchup(int position)
			{
				// After the adapter reports the touch ending, the preview is hidden, the image is
				// removed from the list and its stored row is deleted by msg_id, so it is seen
				// only once.
				ImMessage touchmessage = tblist.get(position);
				imgDelete.setVisibility(View.GONE);
				tblist.remove(position);
				tbAdapter.notifyDataSetChanged();
				List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id=?",
						touchmessage.getMsgId());
				if (imMessages.size() > 0) {
					imMessages.get(0).delete();
				}
			}
		});
		// The adapter receives the title text as it is at this point, before groupFriendsNumber
		// adds the member count.
		tbAdapter.setFriendnicknames(preTvTitle.getText().toString());
		tbAdapter.setImageClickBack(this);

		// A new manager replaces the static one each time a chat opens. Change animations are also
		// turned off on the list, so the full refreshes after every send or receive do not
		// cross-fade rows.
		wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

		myList.setAdapter(tbAdapter);
		myList.setLayoutManager(wcLinearLayoutManger);
		((SimpleItemAnimator) myList.getItemAnimator()).setSupportsChangeAnimations(false);

		sendMessageHandler = new SendMessageHandler(this);

		// This class sets isPicRefresh to true before each full refresh and to false when
		// scrolling stops; the adapter reads it when binding images.
		tbAdapter.isPicRefresh = true;
		tbAdapter.notifyDataSetChanged();
		// Resend for a failed message. The stored row, or the list copy when no row exists, is
		// reset to sending (state 0) and put back into tblist at every position with the same id.
		// It is then sent again according to its message type.
		tbAdapter.setSendErrorListener(new ChatGroupRecyclerAdapter.SendErrorListener() {
			@Override
			public void onClick(int position)
			{
				final ImMessage mImMessage = tblist.get(position);

				ImMessage imMessage01 = ImMessage.findById(ImMessage.class, mImMessage.getId());

				// This branch and the one below differ in which object they reset. Both send again
				// without saving (isSave false).
				if (imMessage01 != null)
				{
					imMessage01.setSendState(0);
					imMessage01.save();

					if (tblist!=null && tblist.size()>0)
					{
						for (int i=0; i<tblist.size(); i++)
						{
							if ((imMessage01.getId()+"").equals(tblist.get(i).getId()+""))
							{
								tblist.set(i,imMessage01);
							}
						}
					}

					Log.i("wgd1211", "onClick: ==========0001==================");
					Log.i("wgd1211", "onClick: ==========0001===========getMessageType======="+imMessage01.getMessageType());
					// Message type 30 is video. The thumbnail and the video are uploaded again,
					// the first URL in each response's data.info replaces the matching local path
					// in the content, and then VEDIO_FINISH sends vedioMessage.
					if (imMessage01.getMessageType()==30)
					{
						try
						{
							vedioMessage = imMessage01;
							Log.i("wgd1211", "onClick: ==========0002==================");

							final VedioEntity vedioEntity = new Gson().fromJson(imMessage01.getContent(), VedioEntity.class);
							final String vedioPath = vedioEntity.getVedioPath();
							final String vedioBitmappath = vedioEntity.getVedioBitmappath();

							// The handler gets SEND_OK before the uploads start. It gets VEDIO_FINISH only
							// after both uploads returned and the content was rewritten.
							sendMessageHandler.sendEmptyMessage(SEND_OK);
							ThreadManager.getIO().execute(new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										Log.i("wgd1211", "onClick: ==========0003==================");
										String vedioimgurl = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
										String vediourl = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);

										ImageEntity img1 = new Gson().fromJson(vedioimgurl, ImageEntity.class);
										ImageEntity img2 = new Gson().fromJson(vediourl, ImageEntity.class);

										vedioEntity.setVedioUrl(img2.getData().getInfo().get(0));
										vedioEntity.setGetVedioBitmapUrl(img1.getData().getInfo().get(0));

										String vediocontent = new Gson().toJson(vedioEntity);
										vedioMessage.setContent(vediocontent);
										vedioMessage.setSendState(1);
										sendMessageHandler.sendEmptyMessage(VEDIO_FINISH);
									}
									catch (Exception e1)
									{
										showToast("小视频上传失败！");
									}
								}
							});
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else if (imMessage01.getMessageType()==4)//文件
					{
						// A failed file message is passed to sendFile by its path. sendFile builds
						// and appends a new file message for that path instead of sending this row
						// again.
						sendFile(imMessage01.getFilePath());
					}
					else
					{
						// Other types go back through socketSend with isSave false, which reuses
						// the saved row. The uploads there run again for local image, voice and
						// location paths.
						sendMessageHandler.sendEmptyMessage(SEND_OK);
						socketSend(imMessage01, null, 0, 0, false);
					}
				}
				else
				{
					mImMessage.setSendState(0);
					mImMessage.save();

					if (tblist!=null && tblist.size()>0)
					{
						for (int i=0; i<tblist.size(); i++)
						{
							if ((mImMessage.getId()+"").equals(tblist.get(i).getId()+""))
							{
								tblist.set(i,mImMessage);
							}
						}
					}

					// Unlike the branch for a stored row, this path posts no SEND_OK before the video
					// upload starts.
					if (mImMessage.getMessageType()==30)
					{
						try
						{
							vedioMessage = mImMessage;
							final VedioEntity vedioEntity = new Gson().fromJson(mImMessage.getContent(), VedioEntity.class);
							final String vedioPath = vedioEntity.getVedioPath();
							final String vedioBitmappath = vedioEntity.getVedioBitmappath();

							ThreadManager.getIO().execute(new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										String vedioimgurl = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
										String vediourl = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);

										ImageEntity img1 = new Gson().fromJson(vedioimgurl, ImageEntity.class);
										ImageEntity img2 = new Gson().fromJson(vediourl, ImageEntity.class);

										vedioEntity.setVedioUrl(img2.getData().getInfo().get(0));
										vedioEntity.setGetVedioBitmapUrl(img1.getData().getInfo().get(0));

										String vediocontent = new Gson().toJson(vedioEntity);
										vedioMessage.setContent(vediocontent);
										vedioMessage.setSendState(1);
										sendMessageHandler.sendEmptyMessage(VEDIO_FINISH);
									}
									catch (Exception e)
									{
										e.printStackTrace();
										showToast("小视频上传失败！");
									}
								}
							});
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else if (mImMessage.getMessageType()==4)//文件
					{
						sendFile(mImMessage.getFilePath());
					}
					else
					{
						sendMessageHandler.sendEmptyMessage(SEND_OK);
						socketSend(mImMessage, null, 0, 0, false);
					}
				}
			}
		});
		//语音是否点击标签
		tbAdapter.setVoiceIsReadListener(new ChatGroupRecyclerAdapter.VoiceIsRead()
		{
			@Override
			public void voiceOnClick(int position)
			{
				// unReadPosition holds list positions as strings. Only the first entry equal to
				// this position is removed, which clears the unread mark on that voice message.
				for (int i = 0; i < tbAdapter.unReadPosition.size(); i++)
				{
					if (tbAdapter.unReadPosition.get(i).equals(position + ""))
					{
						tbAdapter.unReadPosition.remove(i);
						break;
					}
				}
			}
		});
		tbAdapter.setRedPacketListener(new ChatGroupRecyclerAdapter.RedPacketOnClick()
		{
			// type comes from the adapter: 0 and 1 open a red packet after its history is checked,
			// 2 accepts a transfer, and 3 shows a transfer that was already accepted.
			@Override
			public void redOnClick(ImMessage imMessage, int type)
			{
				String content = imMessage.getContent();	//获取红包信息
				Bundle bundle = new Bundle();
				switch (type)
				{
					case 0:		//拆红包
					case 1:
						redPacketInfo = ToolsUtils.getRedPacketInfo(content);
						getRedPacketHistory(redPacketInfo, imMessage);
						break;
					case 2:		//接受转账
						transFromId = imMessage.getFromid() + "";
						TransferEntivity transferEntivity = ToolsUtils.getTransfer(content);
						// A transfer is refused only when its destId is set and differs from the
						// current user. A transfer without a destId goes on to the confirmation
						// screen.
						if (transferEntivity != null && transferEntivity.getDestId() != null && !TextUtils.isEmpty(transferEntivity.getDestId()))
						{
							if (!transferEntivity.getDestId().equals(ToolsUtils.getMyUserId()))
							{
								showToast("您不是收款人！");
								return;
							}
						}
						bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
						bundle.putInt("type", 1);
						startActivityForResult(AffirmReceiveTransferActivity.class,RESULT_TRANSFER_GET,bundle);
						break;
					case 3:        //已经接受转账
						bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
						bundle.putInt("type", 0);
						startActivity(AffirmReceiveTransferActivity.class, bundle);
						break;
				}
			}
		});

		//翻译点击事件
		tbAdapter.setFanYiListener(new ChatGroupRecyclerAdapter.FanYiOnClick()
		{
			@Override
			public void fanYiOnClick(String content, int type, int isRefresh)
			{
				// isRefresh 0 asks the server for a translation. 1 shows an existing translation
				// and any other value hides it. In every case the second argument is used as the
				// index into tblist.
				if (isRefresh == 0)
				{
					getFanYi(content, type);
				}
				else
				{
					ImMessage mImMessage = tblist.get(type);
					if (1 == isRefresh) {
						mImMessage.setIsShowFY("1");
					}else{
						mImMessage.setIsShowFY("0");
					}
					tblist.set(type,mImMessage);
					sendMessageHandler.sendEmptyMessage(REFRESH_FANYI);
				}
			}
		});
		tbAdapter.setOnReadAiteListenler(new ChatGroupRecyclerAdapter.onReadAiteListenler()
		{
			// Deletes the @ record whose msgId matches the read message. It then sets the @ button
			// from the records' destId: visible as soon as one equals the message's fromid (the
			// loop returns there), hidden otherwise or when there are no records.
			@Override
			public void isRead(ImMessage readMessage)
			{

				Iterator<AiteEntivity> aites = AiteEntivity.findAll(AiteEntivity.class);
				if (aites.hasNext()) {
					while (aites.hasNext()) {
						AiteEntivity aiteEntivity = aites.next();
						if (aiteEntivity != null && aiteEntivity.getMsgId().equals(readMessage.getMsgId())) {
							aiteEntivity.delete();
						}
						if (aiteEntivity.getDestId().equals(readMessage.getFromid())) {
							tvAite.setVisibility(View.VISIBLE);
							return;
						} else {
							tvAite.setVisibility(View.GONE);
						}
					}
				} else {
					tvAite.setVisibility(View.GONE);
				}
			}
		});
		tbAdapter.setOnclickDownloadListenler(new ChatGroupRecyclerAdapter.OnclickDownloadListenler()
		{
			@Override
			public void clickDown(final int positon,int type)
			{
				// type says what the tap means: 25 opens a downloaded file, 26 asks before
				// downloading, 27 plays a sent video and 28 plays a received video from its URL.
				switch (type)
				{
					case 25://打开已下载的文件

						// A null intent from ToolsUtils.openFile shows the file-deleted message
						// instead of starting an activity.
						Intent openfile = ToolsUtils.openFile(tblist.get(positon).getFilePath());
						if (openfile != null)
						{
							startActivity(openfile);
						}else {
							showToast(getString(R.string.fileisdelete));
						}

						break;
					case 26://下载文件
						AlertDialog.Builder builder1 = new AlertDialog.Builder(ChatGroupActivity.this);
						builder1.setTitle(getResources().getString(R.string.tip_down));
						builder1.setMessage(getResources().getString(R.string.start_down_file));
						builder1.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {

							}
						});
						builder1.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i)
							{

								// The row is loaded again by id, so the file URL comes from the
								// saved content and not from the list copy.
								final ImMessage imMessage = ImMessage.findById(ImMessage.class, tblist.get(positon).getId());
								final String content = imMessage.getContent();
								final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
								final String fileUrl = fileMsgEntivity.getFileUrl();

								if (fileUrl != null)
								{
									// If the file already exists, no download runs. The message is
									// just marked finished and the handler gets RECERIVE_OK instead of
									// FILE_DOWNLOAD_OK.
									if (!ToolsUtils.isExsite(fileUrl))
									{
										ThreadManager.getIO().execute(new Runnable()
										{
											@Override
											public void run()
											{
												// The download runs on an IO thread. The returned
												// local path and the finished content are written to
												// both the list entry and the stored row before
												// FILE_DOWNLOAD_OK redraws the item.
												String downloadedPath = HttpAssist.fileDown(fileUrl, 0, imMessage.getMsgId());
												fileMsgEntivity.setFilished(true);
												fileMsgEntivity.setFileUrl(fileUrl);

												String json = new Gson().toJson(fileMsgEntivity);
												tblist.get(positon).setFilePath(downloadedPath);
												tblist.get(positon).setContent(json);

												imMessage.setFilePath(downloadedPath);
												imMessage.setContent(json);
												imMessage.save();
												sendMessageHandler.sendEmptyMessage(FILE_DOWNLOAD_OK);
											}
										});
									}
									else
									{
										fileMsgEntivity.setFilished(true);
										String json = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
										imMessage.setContent(json);
										tblist.get(positon).setContent(json);
										imMessage.save();
										sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
									}
								}
							}
						});
						builder1.create().show();

						break;
					case 27:
							// For a sent video, filePath holds PathEntivity JSON, not a plain
							// path. A local path that contains storage and still exists is played;
							// otherwise the uploaded URL from the content is used.
							ImMessage immessage = tblist.get(positon);
							String contents1 = immessage.getFilePath();	//先找上次保存的本地路径
							PathEntivity pathEntivity = new Gson().fromJson(contents1, PathEntivity.class);
							String filepath = "";

							if (pathEntivity != null && pathEntivity.getVideoPath()!=null && pathEntivity.getVideoPath().contains("storage"))
							{
								if (new File(pathEntivity.getVideoPath()).exists())        //判断本地是否存在
								{
									filepath = pathEntivity.getVideoPath();
								}
								else
								{
									String contents = immessage.getContent();
									VedioEntity vedioEntity = new Gson().fromJson(contents, VedioEntity.class);
									filepath = vedioEntity.getVedioUrl();
								}
							}
							else
							{
								String contents = immessage.getContent();
								VedioEntity vedioEntity = new Gson().fromJson(contents, VedioEntity.class);
								filepath = vedioEntity.getVedioUrl();
							}

							Bundle bundle1 = new Bundle();
							bundle1.putString("videoUrl", filepath);
							startActivity(PlayActivity.class, bundle1);

						break;
					case 28:
						// A received video plays the remote URL read from its content JSON.
						String contenta = tblist.get(positon).getContent();
						VedioEntity vedioEntity = new Gson().fromJson(contenta, VedioEntity.class);
						String filepatha = vedioEntity.getVedioUrl();

						Bundle bundlea = new Bundle();
						bundlea.putString("videoUrl", filepatha);
						startActivity(PlayActivity.class, bundlea);
						break;
				}
			}
		});

		voiceBtn.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener()
		{
			@Override
			public void onFinishedRecord(String audioPath)
			{
				// Reads the recording's length by preparing a MediaPlayer. duration / 1000 is
				// integer division, so 4500 ms becomes 4 and then 4.0f seconds. If setDataSource
				// or prepare throws IOException, no voice message is sent.
				MediaPlayer mediaPlayer = new MediaPlayer();
				try
				{
					mediaPlayer.setDataSource(audioPath);
					mediaPlayer.prepare();
					int duration = mediaPlayer.getDuration();
					float times = duration / 1000;
					sendVoice(times, audioPath);
					mediaPlayer.release();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onActionDown()
			{

			}

			@Override
			public void onActionUp()
			{

			}
			@Override
			public void onActionMove()
			{

			}

			@Override
			public void readCancel()
			{
			}

			@Override
			public void noCancel()
			{

			}
		});

		// Ties GIF playback and the input panels to scrolling.
		myList.setOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				// Every scroll-state change sets state to 0, just as the mute checks do before
				// collapsing the panels.
				state = 0;
				switch (newState)
				{
					// GIFs animate only while the list is idle. Dragging stops them, collapses the
					// panels through reset and hides the keyboard. Pending adapter handler work is
					// dropped in both cases.
					case RecyclerView.SCROLL_STATE_IDLE:
						tbAdapter.handler.removeCallbacksAndMessages(null);
						tbAdapter.setIsGif(true);
						tbAdapter.isPicRefresh = false;
						break;
					case RecyclerView.SCROLL_STATE_DRAGGING:
						tbAdapter.handler.removeCallbacksAndMessages(null);
						tbAdapter.setIsGif(false);
						tbAdapter.isPicRefresh = true;
						reset();
						KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
						break;
					case RecyclerView.SCROLL_STATE_SETTLING:
						break;
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		// The list starts invisible. The first SEND_OK, RECERIVE_OK, REFRESH or
		// PULL_TO_REFRESH_DOWN to be handled sets its alpha back to 1.
		myList.setAlpha(0);

		// Shows the stored member count now and starts the server member fetch that later sets the
		// title again.
		groupFriendsNumber();

		// A forwarded message arrives in the msg extra. It is sent only after super.init, and only
		// through isMySpickState, so a muted user does not send it.
		getmessage = (ImMessage) getIntent().getSerializableExtra("msg");
		super.init();
		if (getmessage != null) {
			isMySpickState();
		}

		getMyNoSpickState();
		// Shows the @ button when any @ record exists.
		searchAiteNums();
		tbAdapter.setGroupEntivity(mGroupEntivity);
		// Emoji keyboard setup waits 2000 ms; onResume also calls initBQmm.
		handler.postDelayed(runnable, 2000L);
		// Last step: emits the MESSAGE_NO_LINE_GET control message through sendNotLine.
		sendNotLine();
	}

    /**
     * Orders messages newest first by send time. A send time that cannot be read counts as 0,
     * which sorts that message last.
     */
    public static final class ComparatorValues implements Comparator<ImMessage> {
        @Override
        public int compare(ImMessage object1, ImMessage object2) {
            long m1 = 0;
            long m2 = 0;
            try {
                m1 = object1.getSendTime();
                m2 = object2.getSendTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sorts newest first by sendTime; equal times compare as 0.
            if (m1 < m2)
                return 1;
            else if (m1 > m2)
                return -1;
            else
                return 0;
        }
    }

    /**
     * Builds a control message with content MESSAGE_NO_LINE_GET and message type 1001, a message
     * id of the form 1-destid-fromid-millis and the key fromid_destid with one underscore. It
     * hands the message to sendSocketNoSave, so the message is neither saved nor added to the
     * list.
     */
    private void sendNotLine() {
        setSocket();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 1, "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid,
                "MESSAGE_NO_LINE_GET", 1001, System.currentTimeMillis(), System.currentTimeMillis(), 0, "",
                fromid + "_" + destid, 0.0f, userEntivity == null ? "" : userEntivity.getHeadUrl());
        sendSocketNoSave(imMessage);
    }

    /**
     * Mute check before sending a forwarded message. The group row is read on an IO thread.
     * silence holds a millisecond timestamp, compared with the current time on the UI thread. A
     * timestamp 5000 ms in the future shows the mute notice and drops the message; a past or empty
     * value sends it.
     */
    private void isMySpickState() {

        Log.i("chatgroup", "isMySpickState: ===========001===========");

        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    if (mGroupEntivity == null) {
                        mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(destid));
                    }

                    //判断是禁言还是全员禁言
                    if (mGroupEntivity.getSilence() != null && !TextUtils.isEmpty(mGroupEntivity.getSilence())) {
                        //走禁言的逻辑

                        long timesil = Long.parseLong(mGroupEntivity.getSilence());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timesil > System.currentTimeMillis()) {
                                    Log.i("chatgroup", "isMySpickState: ===========002===========");
                                    txt_nospick.setVisibility(View.VISIBLE);

                                    //如果被禁言了 把表情和+号收起来
                                    state = 0;
                                    bqmmKeyboard.setVisibility(View.GONE);
                                    emoji.setImageResource(R.mipmap.emoji);
                                    KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                                    getmessage = null;
                                } else {
                                    txt_nospick.setVisibility(View.GONE);
                                    Log.i("chatgroup", "isMySpickState: ===========003===========");
                                    sendMessagefromother();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txt_nospick.setVisibility(View.GONE);
                                Log.i("chatgroup", "isMySpickState: ===========003001===========");
                                sendMessagefromother();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // If scheduling the task throws, the forwarded message is sent without a mute check.
            e.printStackTrace();

            txt_nospick.setVisibility(View.GONE);
            Log.i("chatgroup", "isMySpickState: ===========003003===========");
            sendMessagefromother();
        }
    }

    /**
     * Emits a message without saving it or touching the list. The loop body runs once: after the
     * first pass i is 1, so the next pass breaks. With a connected socket that pass emits once;
     * the thread then sleeps 3000 ms and ends whether or not the ack has set sendStateNo.
     */
    private void sendSocketNoSave(final ImMessage tbub) {
        if (tbub != null) {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    sendStateNo = false;
                    while (!sendStateNo && i < 2) {
                        if (i == 1) {
                            break;
                        }
                        i++;
                        mSocket = App.socket;
                        if (mSocket != null && mSocket.connected()) {
                            mSocket.emit("chat", IMMessageToJson.changeJSONObject(tbub), new Ack() {
                                @Override
                                public void call(Object... args) {
                                    String falg = args[0].toString();
                                    sendStateNo = true;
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
        }
    }


    /**
     * Shows unpaid group notices, which are message types 48 and 47 from this group. Both queries
     * run on an IO thread, are merged and sorted newest first, and each notice gets its own UI
     * task. Unpaid notices open or are marked paid, and paid ones are deleted.
     */
    private void getNoReadNotice() {


        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {

                    List<ImMessage> imMessageS = new ArrayList<>();

                    List<ImMessage> imMessageS1 = ImMessage.find(ImMessage.class, "fromid=? and message_type=?", destid + "", "48");
                    List<ImMessage> imMessageS2 = ImMessage.find(ImMessage.class, "fromid=? and message_type=?", destid + "", "47");
                    if (imMessageS1 != null && imMessageS1.size() > 0) {
                        imMessageS.addAll(imMessageS1);
                    }
                    if (imMessageS2 != null && imMessageS2.size() > 0) {
                        imMessageS.addAll(imMessageS2);
                    }

                    if (imMessageS.size() > 1) {
                        Collections.sort(imMessageS, new ComparatorValues());
                    }


                    if (imMessageS.size() > 0) {
                        // isShow is reset on the IO thread before any UI task is posted. The tasks
                        // run in list order on the UI thread, so the newest unpaid notice opens
                        // the dialog unless one is already showing.
                        isShow = false;
                        for (int i = 0; i < imMessageS.size(); i++) {
                            NoticeimMessage = imMessageS.get(i);
                            // 每个任务处理自己的通知，不受后续循环覆盖字段的影响
                            final ImMessage notice = NoticeimMessage;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!notice.isPayed()) {
                                        if (!isShow) {
                                            if (dialog == null || !dialog.isShowing()) {
                                                dialog = MyAlertDialogManages.initShowNoticed(ChatGroupActivity.this, notice, null);
                                                isShow = true;
                                            }
                                        } else {//当前dialog弹出来之后把通知全部状态改完已阅读，查收
                                            notice.setPayed(true);
                                            notice.save();
                                        }
                                    } else {
                                        notice.delete();
                                    }
                                }
                            });
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks every stored @ record, not only this group's, so a mention in any chat shows the
     * button.
     */
    private void searchAiteNums() {

        Iterator<AiteEntivity> all = AiteEntivity.findAll(AiteEntivity.class);
        if (all.hasNext()) {
            tvAite.setVisibility(View.VISIBLE);
        } else {
            tvAite.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a forwarded message into this group. The forwarded message type maps to the display
     * type of a sent message: 2 to 1, 3 to 3, 4 to 25, 16 to 5, 28 to 37, 29 to 15, 30 to 27, and
     * 34 to 19 or 21 depending on msgCodes. Any other type keeps its own display type.
     */
    private void sendMessagefromother() {
        setSocket();
        int type = -1;
        getmessage.setDestid(destid);
        String mydata = getmessage.getContent();

        Log.i("chatgroup", "isMySpickState: ===========004===========");

        switch (getmessage.getMessageType()) {
            case 2://文本
                type = 1;
                break;
            case 3://图片
                type = 3;
                if (getmessage.getFileUrl() != null) {
                    mydata = getmessage.getFileUrl();
                } else {
                    mydata = getmessage.getContent();
                }

                break;
            case 4:
                type = 25;
                break;
            case 16:
                type = 5;
                break;
            case 28://红包
                type = 37;
                break;
            case 29://位置信息
                type = 15;
                LocationEntivity locationEntivity = new Gson().fromJson(getmessage.getContent(),
                        LocationEntivity.class);
                mydata = locationEntivity.getUrl();
                break;
            case 30:
                type = 27;
                break;
            case 34://视频
                final MsgEntity receirvemsg = new Gson().fromJson(mydata, MsgEntity.class);
                if (receirvemsg.getMsgCodes() != null && !"".equals(receirvemsg.getMsgCodes())) {
                    type = 19;
                } else {
                    type = 21;
                }
                break;
        }

        Log.i("chatgroup", "isMySpickState: ===========005===========");

        // A new message id 2-destid-fromid-millis is created, so the forwarded copy does not reuse
        // the original's id. The tenth argument keeps the original message type, and the content,
        // file path and voice length are copied unchanged.
        ImMessage sendmessage = getTbub(1, 1, 0, -1 == type ? getmessage.getType() : type, "2" + "-" + destid
                + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid,
                getmessage.getContent(), getmessage.getMessageType(), System.currentTimeMillis(),
                System.currentTimeMillis(), 0, getmessage.getFilePath(), fromid + "__" + destid,
                getmessage.getUserVoiceTime(), userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
        tblist.add(sendmessage);
        // A forwarded image also joins the image viewer. imagePosition maps the list index to the
        // image index, so a 10th list entry that is the 3rd image maps 9 to 2.
        if (type == 3) {
            imageList.add(getmessage.getContent());
            imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        }
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        this.socketSend(sendmessage, null, 0.0, 0.0);
    }

    //根据ID获取群名称

    public void groupFriendsNumber() {


        // Sets the title from the stored member count right away and starts the server fetch that
        // sets it again from the returned list. A stored count of 0 leaves the title unchanged.
        long count = GroupFriendEntivity.count(GroupFriendEntivity.class, "belong_group_id=?", new String[]{destid + ""});


        getGroupMember(destid, fromid);

        if (count != 0 && mGroupEntivity != null) {
            preTvTitle.setText(mGroupEntivity.getName() + "(" + count + ")");
        }

    }

    /**
     * Loads the group row again on an IO thread and shows the mute notice when silence is a future
     * millisecond timestamp. A past value hides the notice, and an empty value changes nothing.
     */
    private void getMySpickState() {
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {

                    mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(destid));
                    if (mGroupEntivity.getSilence() != null && !TextUtils.isEmpty(mGroupEntivity.getSilence())) {
                        long timesil = Long.parseLong(mGroupEntivity.getSilence());
                        Log.i(TAG, "getMySpickState: =======01=========mGroupEntivity.getSilence()==========" + mGroupEntivity.getSilence());
                        Log.i(TAG, "getMySpickState: ========02========System.currentTimeMillis()==========" + System.currentTimeMillis());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (timesil > System.currentTimeMillis()) {
                                    txt_nospick.setVisibility(View.VISIBLE);
                                    //如果被禁言了 把表情和+号收起来
                                    state = 0;
                                    bqmmKeyboard.setVisibility(View.GONE);
                                    emoji.setImageResource(R.mipmap.emoji);
                                    KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                                } else {
                                    txt_nospick.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous mute check, used by socketSend to decide whether to send. It returns false only
     * when the group's silence timestamp is later than now, and in that case it also collapses the
     * emoji panel and the keyboard. Example: silence 60000 ms ahead of now gives false. An
     * unparsable value ends in the catch and gives true.
     */
    private boolean getMyNoSpickState() {
        boolean canspick = false;
        try {
            // These log calls read mGroupEntivity before the null check, so a null group throws
            // here and the catch leads to true.
            Log.i(TAG, "getMySpickState: ================mGroupEntivity.getSilence()==========" + mGroupEntivity.getSilence());
            Log.i(TAG, "getMySpickState: ================System.currentTimeMillis()==========" + System.currentTimeMillis());

            if (mGroupEntivity != null) {
                if (mGroupEntivity.getSilence() != null && !TextUtils.isEmpty(mGroupEntivity.getSilence())) {
                    long timesil = Long.parseLong(mGroupEntivity.getSilence());
                    if (timesil > System.currentTimeMillis()) {
                        //如果被禁言了 把表情和+号收起来
                        state = 0;
                        bqmmKeyboard.setVisibility(View.GONE);
                        emoji.setImageResource(R.mipmap.emoji);
                        KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                        canspick = false;
                        return canspick;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        canspick = true;
        return canspick;
    }

    /**
     * Shows the expired-level overlay when the group level is above 0 and its expire timestamp has
     * passed, for example level 2 with expire 1000 ms ago. Level 0, an empty level or a future
     * expiry hides the overlay. level_ok and level_clean on the overlay renew or leave.
     */
    private void getGroupLevelState() {
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(destid));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (mImGroupEntivity != null && mImGroupEntivity.getLevel() != null && !TextUtils.isEmpty(mImGroupEntivity.getLevel())) {
                                int a = Integer.parseInt(mImGroupEntivity.getLevel());
                                if (a > 0) {
                                    long time = Long.parseLong(mImGroupEntivity.getExpire());
                                    if (time <= System.currentTimeMillis()) {
                                        relative_level_all.setVisibility(View.VISIBLE);
                                        //如果被禁言了 把表情和+号收起来
                                        state = 0;
                                        bqmmKeyboard.setVisibility(View.GONE);
                                        emoji.setImageResource(R.mipmap.emoji);
                                        KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                                        return;
                                    }
                                }
                            }
                            relative_level_all.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the member list and stores it under the group. The response list is a local that
     * shadows the field of the same name, so this changes the title count and the saved members
     * but not mFriendEntivities or the adapter's list.
     */
    private void getGroupMember(final long groupId, String fromid) {


        mPgService.getGroupMember(groupId + "", fromid)
                .subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    public void onNext(final SearchUserEntity friendEntivity) {
                        Log.i("ChatGroupActivity", "查询到的群成员==" + friendEntivity.getInfo().toString());

                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {

                                final List<ImFriendEntivity> mFriendEntivities = friendEntivity.getInfo();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToolsUtils.saveGroupUserS(mFriendEntivities, groupId);


                                        if (mGroupEntivity != null) {
                                            preTvTitle.setText(mGroupEntivity.getName() + "(" + mFriendEntivities.size() + ")");
                                            Log.i(TAG, "run: ----------群成员==" + new Gson().toJson(friendEntivity));
                                        }
                                    }
                                });
                                getMyNoSpickState();
                            }
                        });


                    }


                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }

                });
    }

    /**
     * Handles a tap on a red packet. With no network it only shows a toast. Otherwise the packet's
     * history decides: with no limit list anyone in the group may open it, and with a limit list
     * only the users in it may; everyone else gets a toast and the details screen.
     */
    public void getRedPacketHistory(final String uId, final ImMessage imMessage) {

        if (!ToolsUtils.currentNetState(ChatGroupActivity.this)) {
            this.showToast(getResources().getString(R.string.net_error));
        } else {
            showProgress(this.getResources().getString(R.string.now_open));
            mPgService.getRedPacketHistory(uId, ToolsUtils.getMyUserId())
                    .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            new ToastUtils().showSingleToast(ex.getDisplayMessage());
                            hideProgress();
                        }

                        @Override
                        public void onNext(final RedPacketHistoryEntivity data) {
                            hideProgress();
                            RedPacketHistoryEntivity item = data;

                            if (item == null || item.getRedPacket() == null || TextUtils.isEmpty(item.getRedPacket().getLimituser())) {
                                //没有取到数据 或者是本群所有人可领取的
                                gotoreddetail(data, uId, imMessage);

                            } else {
                                //该红包有限定领取名单
                                boolean isGo = false;
                                // limituser is a JSON array of user id strings, such as
                                // ["12","34"]. The current user's id must equal one entry exactly.
                                List<String> uids = new Gson().fromJson(item.getRedPacket().getLimituser(), new TypeToken<List<String>>() {
                                }.getType());
                                if (uids != null && uids.size() > 0) {
                                    for (int i = 0; i < uids.size(); i++) {
                                        if (TextUtils.equals(ToolsUtils.getMyUserId(), uids.get(i))) {
                                            isGo = true;
                                        }
                                    }
                                }
                                if (isGo) {
                                    gotoreddetail(data, uId, imMessage);
                                } else {
                                    //没有权限领取
                                    ToolsUtils.showToast(ChatGroupActivity.this, "该红包已设置限定领取人，您无权限领取！");

                                    Intent intent = new Intent(ChatGroupActivity.this, RedPackageDetailsActivity.class);
                                    intent.putExtra("redPacketId", data);
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                }
                            }

                        }
                    });
        }

    }

    // 打开红包
    private void gotoreddetail(RedPacketHistoryEntivity data, final String uId, ImMessage imMessage) {
        // Decides what tapping a packet does. Status 3, or no packet in the response, reports it
        // expired. When the history size equals redPacketCount, for example count 5 and 5 entries,
        // every share is taken and the details open. If the current user is already in the
        // history, the details open as well.
        RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());

        if (data.getRedPacket()==null||"3".equals(data.getRedPacket().getStatus())) {
            showToast(getResources().getString(R.string.red_package_already_overtime));
            return;
        }


        if (data.getRedPacketHistory() != null && data.getRedPacket().getRedPacketCount().equals(data.getRedPacketHistory().size() + "")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("redPacketId", data);
            bundle.putInt("type",1);
            startActivity(RedPackageDetailsActivity.class, bundle);
        } else {
            // The two branches below differ only in whether a non-empty history was first checked
            // for the current user.
            if (data.getRedPacketHistory() != null && data.getRedPacketHistory().size() != 0) {
                for (int i = 0; i < data.getRedPacketHistory().size(); i++) {
                    if (data.getRedPacketHistory().get(i).getUserId().equals(""+ToolsUtils.getMyUserId())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacketId", data);
                        bundle.putInt("type",1);
                        startActivity(RedPackageDetailsActivity.class, bundle);
                        return;
                    }
                }
                // Type 3 is a command packet, opened by sending its command text. The command, or
                // the default greeting string, is shown in the bottom bar, and tapping that bar
                // copies it into the input. mredPacketImMessage makes openklRed check this packet.
                if(redPacketEntivity!=null&&"3".equals(redPacketEntivity.getRedPacketType())){
                    mredPacketImMessage=imMessage;
                    String command;
                    if(redPacketEntivity.getCommand()!=null&&!"".equals(redPacketEntivity.getCommand())){
                        command=redPacketEntivity.getCommand();

                    }else{
                        command=getResources().getString(R.string.gx_facai);
                    }
                    txt_kl_content.setText(command);
                    linear_bottom_kl.setVisibility(View.VISIBLE);
                }else {
                    redDialog = MyAlertDialogManages.initShowRedPacket(this, data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(), data.getRedPacket().getRedPacketContent(), data.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                        @Override
                        public void onOkImageClick(ImageView mImageView) {
                            ToolsUtils.startAnimal(mImageView);
                            openRedPacket(uId);
                        }
                    });

                }
            } else {
                if(redPacketEntivity!=null&&"3".equals(redPacketEntivity.getRedPacketType())){
                    mredPacketImMessage=imMessage;
                    String command;
                    if(redPacketEntivity.getCommand()!=null&&!"".equals(redPacketEntivity.getCommand())){
                        command=redPacketEntivity.getCommand();

                    }else{
                        command=getResources().getString(R.string.gx_facai);
                    }
                    txt_kl_content.setText(command);
                    linear_bottom_kl.setVisibility(View.VISIBLE);
                }else {
                    redDialog = MyAlertDialogManages.initShowRedPacket(this, data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(), data.getRedPacket().getRedPacketContent(), data.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                        @Override
                        public void onOkImageClick(ImageView mImageView) {
                            ToolsUtils.startAnimal(mImageView);
                            openRedPacket(uId);
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens packet uId on the server and does nothing when offline. On success the dialog is
     * dismissed, the packet is marked opened, the rain starts and message 99 shows the details
     * after 2000 ms. Error code 3 shows a toast and does the same marking and details, code 4 only
     * shows the details, and any other code shows a failure toast.
     */
    public void openRedPacket(final String uId) {
        if (ToolsUtils.currentNetState(this)) {
            // Set before the request because handler message 99 reads redPackageId when it runs.
            redPackageId = uId;
            mPgService.openRedPacket(uId, ToolsUtils.getMyUserId())
                    .subscribe(new AbsAPICallback<String>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            int code = ex.getCode();
                            if (redDialog != null) redDialog.dismiss();
                            if (code == 3) {
                                ToolsUtils.showToast(ChatGroupActivity.this, getResources().getString(R.string.red_is_old));
                                initRedKLOpenFns(uId);
                                handler.sendEmptyMessageDelayed(99, 10);
                            } else if (code == 4) {
                                handler.sendEmptyMessageDelayed(99, 10);
                            } else {
                                ToolsUtils.showToast(ChatGroupActivity.this, getResources().getString(R.string.open_fail));
                            }

                        }

                        @Override
                        public void onNext(String data) {
                            if (redDialog != null) redDialog.dismiss();
                            initRedKLOpenFns(uId);
                            doRainRed();
                            handler.sendEmptyMessageDelayed(99, 2000);
                        }

                    });
        }

    }


    /**
     * 在消息盒子里面清除相应的消息
     */
    private void clearMessage() {
        // Finds this user's message box row for the group whose uniqueness is __ and resets its
        // unread count to 0, then posts Integer 1003. onStop calls it.
        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness =?", fromid, destid
                + "", "__");
        if (messageEntivities.size() > 0) {
            MessageEntivity messageEntivity = messageEntivities.get(0);
            messageEntivity.setMessageNum(0);
            MessageEntivity.save(messageEntivity);
        }
        EventBus.getDefault().post(1003);
    }

    //刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(String code) {
        // String codes: 1104 clears the history in memory and turns off pull loading, 1112 closes
        // the screen, 1114 marks this group as the open chat in App.destid, and 11101 and 11102
        // show or hide the speaker button. 11102 also stops voice playback.
        if (code.equals("1104")) {
            try {
                pagelist.clear();
                tblist.clear();
                myList.setPullRefreshEnabled(false);
                tbAdapter.notifyDataSetChanged();
                showToast(getString(R.string.chat_history_clean_success));
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (code.equals("1112")) {
            finish();
        } else if (code.equals("1114")) {
            App.destid = destid;
        } else if (code.equals("11101")) {
            speakerBt.setVisibility(View.VISIBLE);
            speakerBt.setEnabled(true);
        } else if (code.equals("11102")) {
            try {
                speakerBt.setVisibility(View.GONE);
                speakerBt.setEnabled(false);
                tbAdapter.stopPlayVoice(false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载聊天记录
     */
    @Override
    protected void loadRecords() {
        // Base class hook for loading history. It uses the same paging as a pull.
        loadmoreMessage();
    }

    //头像的点击事件
    @Override
    public void headImageClick(View view, long idLong) {
        // Opens the member's detail page with request code 1008, which falls into the default
        // branch of onActivityResult.
        Bundle bundle = new Bundle();
        bundle.putLong("id", idLong);
        bundle.putInt("type",0);
        startActivityForResult(FriendDetailActivity.class, 1008, bundle);
    }
    //头像的长点击事件
    @Override
    public void headImageLongClick(int pos, int type) {
        // A long press on a head image (type 0) mentions that member: @name and a space are
        // appended to the input, with the id as fallback when the name is empty. The message's
        // destid, which is the sender in received group messages, goes into friendids. Because the
        // text now ends in a space, afterTextChanged does not open the picker.
        try {
            if (type == 0) {
                ImMessage imMessage = tblist.get(pos);
                friendname = imMessage.getFromname();
                friendids.add(imMessage.getDestid());
                Log.i("info", "name===" + "  id==" + imMessage.getDestid());
                Log.i("info", "name===" + friendname + "  id==" + String.valueOf(friendids.get(0)));
                String s =null;
                if(friendname!=null&&!"".equals(friendname)){
                    s =  friendname;
                }else{
                    s = imMessage.getDestid()+"";
                }


                mEditTextContent.append("@" + s + " ");
            }

        }catch (Exception e){
            e.printStackTrace();
        }



    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            mess_iv.setVisibility(View.GONE);
            sendBtn.setVisibility(View.VISIBLE);
        } else {
            mess_iv.setVisibility(View.VISIBLE);
            sendBtn.setVisibility(View.GONE);
        }
        String s1 = mEditTextContent.getText().toString();
        if (s1 != null && s1.length() > 0) {
            if (s1.contains("@")) {
                int index = s1.lastIndexOf("@");
                if (index == s1.length() - 1) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("tags", "@");
                    bundle1.putString("groupId", "" + id);
                    startActivityForResult(SelecteATFriendActivity.class, AITE_FRIENDS, bundle1);
                }
            }
        }
    }

    /**
     * i3 is the root view's new bottom. A drop of more than a quarter of the screen height counts
     * as the soft keyboard: with screenHeight 2000, a bottom of 1200 leaves 800, which is more
     * than 500. A visible emoji or more panel counts too. The list scrolls to the end only after
     * the first history load, once firstTag is no longer -1.
     */
    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        if ((screenHeight / 4 < screenHeight - i3)||bqmmKeyboard.getVisibility()==View.VISIBLE||tbbv.getVisibility()==View.VISIBLE) {//键盘弹出的事件
            Log.i("info", "弹出键盘");
            if (tblist.size() > 0 && firstTag != -1) {
                Log.i("info", "执行了这里");
                myList.smoothScrollToPosition(tblist.size());

            }
        }
    }

    /**
     * Saves the message before sending (isSave true). Resends use the five-argument form with
     * false.
     */
    public void socketSend(ImMessage tbub, String address, double lat, double lut) {
        socketSend(tbub, address, lat, lut, true);
    }

    /**
     * Send pipeline. While the user is muted nothing happens. Otherwise a background task saves
     * the row when asked, loads it again by id, updates the outer message list, uploads any local
     * file the type needs and emits the message once. A runnable waits 3000 ms for the ack, and if
     * none has arrived it marks the message failed (send state 2).
     */
    public void socketSend(ImMessage tbub, String address, double lat, double lut, boolean isSave) {
        Log.i("wgd_zhuan", "发送的消息==" + tbub);
        if (tbub == null) {
            Log.i(TAG, "socketSend: ===============这里发送消息，ImMessage=null=================");
            return;
        }
        if (getMyNoSpickState()) {
            Log.i("wgd_zhuan", "发送的消息==========001=================");
            ThreadManager.getCache().execute(new Runnable() {
                // Each call gets its own handler, flag, retry counter and timeout runnable, so
                // concurrent sends do not share retry state.
                Handler socketSendHandler = new Handler();
                boolean sendState = false;
                int retryCount=0;
                Runnable runnable;

                @Override
                public void run() {
                    Log.i("wgd_zhuan", "发送的消息==========002=================");
                    if (isSave) {
                        Log.i(TAG, "socketSend: ===============消息保存=================");
                        tbub.save();   //存
                    }

                    // Loaded again by id after saving, so the stored row is the one whose state
                    // gets updated. tbub is still the list copy, and both are updated from here
                    // on.
                    final ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
                    final ImMessage resultMessage = imMessage;
                    IMMessageToJson.ImMessageToMessageEntivity(resultMessage,1);// 刷新外面的列表信息
                    socketSendTimer(imMessage);
                }

                private void socketSendTimer(final ImMessage imMessage) {
                    runnable =new Runnable() {
                        @Override
                        public void run() {
                            socketSend(imMessage);
                        }
                    };
                   socketSend(imMessage);
                }

                private void socketSend(final ImMessage imMessage) {
                    // retryCount 1 means an attempt has already run or an upload failed. The row
                    // and the list copy are marked failed, the list is redrawn and the timeout is
                    // cancelled.
                    if(retryCount==1) {
                        imMessage.setSendState(2);  // 0 发送中；
                        imMessage.save();
                        tbub.setSendState(2);
                        if (tblist != null) {
                            for (int j = 0; j < tblist.size(); j++) {
                                // Every list entry whose msgId matches is replaced with tbub, so
                                // the failed state shows in the adapter after SEND_OK.
                                if (imMessage.getMsgId().equals(tblist.get(j).getMsgId())) {
                                    tblist.set(j, tbub);
                                }
                            }
                        }

                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSendHandler.removeCallbacks(runnable);

                    }else {
                        try {
                            if (imMessage.getType() == 3  | imMessage.getType() == 35) {
                                // Because | binds tighter than &&, the null check guards both
                                // contains calls. Only paths containing storage or sdcard are
                                // uploaded, and a remote URL is sent as it is. The first URL in
                                // the response's data.info becomes both content and fileUrl.
                                if (imMessage.getFilePath() != null&&imMessage.getFilePath().contains("storage")|imMessage.getFilePath().contains("sdcard")) {
                                    String encode = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                    ImageEntity imageEntity = gson.fromJson(encode, ImageEntity.class);
                                    String url = imageEntity.getData().getInfo().get(0);
                                    imMessage.setContent(url);
                                    imMessage.setFileUrl(url);
                                    tbub.setContent(url);
                                    tbub.setFileUrl(url);
                                }
                            } else if (imMessage.getType() == 25) {

                            } else if (imMessage.getType() == 5) {
                                // Voice: ToolsUtils.voiceEntivityToStr packs the uploaded URL and
                                // the recorded length into the content.
                                String encode = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                ImageEntity imageEntity = gson.fromJson(encode, ImageEntity.class);
                                String url = imageEntity.getData().getInfo().get(0);
                                String s = ToolsUtils.voiceEntivityToStr(url, imMessage.getUserVoiceTime());
                                imMessage.setContent(s);
                                imMessage.setFileUrl(url);
                                tbub.setContent(s);
                                tbub.setFileUrl(url);

                                seconds = imMessage.getUserVoiceTime();
                                voiceFilePath = filePath;
                            } else if (imMessage.getType() == 15) {
                                // Location: the map screenshot is uploaded, and the content packs
                                // its URL together with the address and coordinates. The local
                                // screenshot is deleted once the response contains http.
                                String encode = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                ImageEntity imageEntity = gson.fromJson(encode, ImageEntity.class);
                                String url = imageEntity.getData().getInfo().get(0);
                                String s = ToolsUtils.locationEntivityToStr(url, address, lat, lut);
                                if (encode != null && encode.contains("http")) {
                                    File imgfile = new File(imMessage.getFilePath());
                                    imgfile.delete();
                                }
                                imMessage.setContent(s);
                                imMessage.setFileUrl(url);
                                tbub.setContent(s);
                                tbub.setFileUrl(url);

                            } else if (imMessage.getType() == 17) {//撤回
                                // The content names the withdrawn message by the sendmsgId field,
                                // which holds the id from the last long press.
                                WithdrawEntity withdrawEntity = new WithdrawEntity();
                                withdrawEntity.setMsgid(sendmsgId);
                                String s = new Gson().toJson(withdrawEntity);
                                imMessage.setContent(s);
                                tbub.setContent(s);
                            }
                        } catch (Exception e) {
                            Log.e("", "");
                            // The upload failed: mark the message failed instead of sending the local path.
                            retryCount = 1;
                            socketSend(imMessage);
                            return;
                        }
                        // The socket is read again here because App may have reconnected since
                        // setSocket. retryCount becomes 1 before the emit, so the timeout run
                        // marks the message failed unless the ack cancels it first.
                        mSocket = App.getInstance().getSocket();
                        retryCount++;
                        // With an empty list the message is marked failed, and it is neither
                        // emitted nor timed.
                        if (tblist.size() == 0) {
                            imMessage.setSendState(2);  // 0 发送中；
                            imMessage.save();
                        } else {
                            if (mSocket != null && mSocket.connected()) {
                                // The ack callback marks both copies sent (state 1), saves,
                                // redraws and cancels the timeout. An ack that arrives after the
                                // 3000 ms mark still sets state 1 and redraws.
                                mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                                    @Override
                                    public void call(Object... args) {  // 调用此处为成功
                                        imMessage.setSendState(1);  // 0 发送中；
                                        tbub.setSendState(1);
                                        imMessage.save();
                                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                                        sendState = true;
                                        socketSendHandler.removeCallbacks(runnable);
                                    }
                                });

                            }else {
                                // Without a connection nothing is emitted. The disconnect event
                                // shows the spinner, and the timeout then marks the message
                                // failed.
                                EventBus.getDefault().post(EventBusType.SOCKET_DISCONNECT_STATE);
                            }
                            socketSendHandler.postDelayed(runnable, 3000);



                        }
                    }
                }



            });
        } else {
            Log.i("wgd_zhuan", "发送的消息==========002=================");
        }
    }



    // 模拟别人回复我的信息
    private void receriveMsgText(final String content) {

        // Appends a local reply row of type 0 with the reply prefix on an IO thread and posts
        // RECERIVE_OK. The row is neither saved nor sent.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String message = getResources().getString(R.string.reply) + content;
                ImMessage tbub = new ImMessage();
                tbub.setContent(message);
                tbub.setType(0);
                tblist.add(tbub);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
            }
        });
    }

    /**
     * Read-delete image with display type 35 and message type 31, using the local path as both
     * content and file path. socketSend uploads it because type 35 goes through the image upload
     * branch. The image is added to the viewer under its list index.
     */
    @Override
    protected void sendReadDelete(File imgfile) {
        setSocket();
        long sendTime=System.currentTimeMillis();
        String msgId = "2" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        ImMessage imMessage =getTbub(1, 1, 0, 35, msgId, Long.parseLong(fromid),
                2, destid, imgfile.getPath(), 31, sendTime, System.currentTimeMillis(), 0,
                imgfile.getPath(), fromid + "__" + destid, 0,userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add(imMessage);//
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        imageList.add(tblist.get(tblist.size() - 1).getFilePath());
        imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        imMessage.setSendState(0);
        socketSend(imMessage, null, 0, 0);
    }
    /**
     * Same flow as sendReadDelete, but with display type 3 and message type 3.
     */
    @Override
    protected void sendImage(File imgFile) {
        setSocket();
        long sendTime=System.currentTimeMillis();
        String msgId = "2" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        ImMessage imMessage =getTbub(1, 1, 0, 3, msgId, Long.parseLong(fromid),
                2, destid, imgFile.getPath(), 3, sendTime, System.currentTimeMillis(), 0,
                imgFile.getPath(), fromid + "__" + destid, 0,userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add(imMessage);//
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        imageList.add(tblist.get(tblist.size() - 1).getFilePath());
        imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        imMessage.setSendState(0);
        socketSend(imMessage, null, 0, 0);
    }

        /**
         * Appends an empty received-image row (type 2) on an IO thread and posts RECERIVE_OK. Its
         * viewer entry is its fileUrl.
         */
        private void receriveImageText(final String filePath) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {


                ImMessage tbub = new ImMessage();
                tbub.setType(2);
                tblist.add(tbub);
                imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
            }
        });
    }


    /**
     * Voice message with display type 5 and message type 16, carrying the recorded length v in
     * seconds. socketSend uploads the file and replaces the content.
     */
    @Override
    protected void sendVoice(float v, String filePath) {
        setSocket();
        long sendTime=System.currentTimeMillis();
        String msgId = "2" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        ImMessage imMessage =getTbub(1, 1, 0, 5, msgId, Long.parseLong(fromid),
                2, destid, filePath, 16, sendTime, System.currentTimeMillis(), 0,
                filePath, fromid + "__" + destid, v,userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        imMessage.setSendState(0);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * 发送位置消息
     *
     * @param file 位置截图文件
     * @param addr 地址
     * @param lat  纬度
     * @param lut  经度
     */
    @Override
    protected void sendLocation(File file, String addr, double lat, double lut) {
        // Location message with display type 15 and message type 29. addr, lat and lut go through
        // socketSend to the location upload branch.
        setSocket();

        long currentTime = System.currentTimeMillis();
        ImMessage imMessage = getTbub(1, 1, 0, 15, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2,
                destid, file.getPath(), 29, currentTime, System.currentTimeMillis(), 0, file.getPath(), fromid + "__" + destid, 0, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        //添加到联合图片浏览
        imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
        imagePosition.put(tblist.size() - 1, imageList.size() - 1);

        imMessage.setSendState(0);
        socketSend(imMessage, addr, lat, lut);
    }

    /*录音结束的时候向聊天列表发送语音消息*/
    private void receriveVoiceText(final float seconds, final String filePath) {
        // Appends a received-voice row (type 4). Its index is marked unread before it is added, so
        // the unread position equals the new row's index, for example 7 when the list had 7 rows.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                ImMessage tbub = new ImMessage();
                tbub.setUserVoiceTime(seconds);
                tbub.setUserVoicePath(filePath);
                tbAdapter.unReadPosition.add(tblist.size() + "");

                tbub.setType(4);
                tblist.add(tbub);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);

            }
        });

    }

    /*更新群成员的昵称和头像，最多每10秒一次*/

    private void newUserNameUpdateMSG(final ImMessage imMessage) {
        // Runs at most once per 10000 ms: a second call 9000 ms after the last one is ignored
        // completely, including the database part below, which sits inside the same if. In
        // received group messages fromid is the group and destid the member, so rows with the same
        // destid take the message's name and avatar.
        if ((System.currentTimeMillis() - updateNameForMsgTime) > 10000) {
            updateNameForMsgTime = System.currentTimeMillis();
            //内存中更新名称

            if (tblist != null && tblist.size() > 0) {
                for (int i1 = 0; i1 < tblist.size(); i1++) {
                    ImMessage imMessage2 = tblist.get(i1);
                    if (imMessage != null && imMessage2 != null) {
                        if (imMessage.getDestid().equals(imMessage2.getDestid())) {
                            if (!imMessage.getFromname().equals(imMessage2.getFromname()) || !imMessage2.getImageIconUrl().equals(imMessage.getImageIconUrl())) {
                                imMessage2.setFromname(imMessage.getFromname());
                                imMessage2.setImageIconUrl(imMessage.getImageIconUrl());
                                tblist.set(i1, imMessage2);
                            }

                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tbAdapter.notifyDataSetChanged();
                    }
                });

            }
        // Database part, on an IO thread: the member's stored head URL, the friend row's head URL
        // and this chat's stored messages from that member are brought in line with the message.
        // An empty image URL leaves both head URLs unchanged.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", imMessage.getFromid() + "", imMessage.getDestid() + "");
                    if (groupFriendEntivities != null && groupFriendEntivities.size() > 0) {
                        for (int i = 0; i < groupFriendEntivities.size(); i++) {
                            GroupFriendEntivity groupFriendEntivity = groupFriendEntivities.get(i);
                            if (groupFriendEntivity != null && !"".equals(imMessage.getImageIconUrl()) && !imMessage.getImageIconUrl().equals(groupFriendEntivity.getHeadUrl())) {
                                groupFriendEntivity.setHeadUrl(imMessage.getImageIconUrl());
                                groupFriendEntivity.save();
                            }
                        }
                    }
                    ImFriendEntivity idFriendsInfo = ImFriendEntivity.findById(ImFriendEntivity.class, imMessage.getDestid());
                    if (!"".equals(imMessage.getImageIconUrl()) && idFriendsInfo != null && !imMessage.getImageIconUrl().equals(idFriendsInfo.getHeadUrl())) {
                        idFriendsInfo.setHeadUrl(imMessage.getImageIconUrl());
                        idFriendsInfo.save();
                    }
                    // Stored rows of this chat use the key fromid__destid, with the current user
                    // as fromid. Each row from this member is updated on the UI thread, and its
                    // avatar changes only when its name also differs.
                    List<ImMessage> messageList = ImMessage.find(ImMessage.class, "uniqueness=? and destid=?", fromid + "__" + destid, (imMessage == null ? "" : "" + imMessage.getDestid()));
                    if (messageList != null && messageList.size() > 0) {
                        for (int i=0;i<messageList.size();i++){
                            final int pos=i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImMessage imMessage2 = messageList.get(pos);
                                    Log.i(TAG, "onImMessageEvent: -----更新用户群昵称-----" + imMessage2.toString());
                                    if (imMessage != null && imMessage2 != null) {
                                        if (imMessage.getDestid().equals(imMessage2.getDestid())) {
                                            if (!imMessage.getFromname().equals(imMessage2.getFromname()) ) {
                                                imMessage2.setFromname(imMessage.getFromname());
                                                 if(!imMessage2.getImageIconUrl().equals(imMessage.getImageIconUrl()) ){
                                                    imMessage2.setImageIconUrl(imMessage.getImageIconUrl());
                                                }
                                                imMessage2.save();
                                            }

                                        }
                                    }
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    }

    /*收到消息*/
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onImMessageEvent(final ImMessage imMessage) {

        // Receives every ImMessage posted on EventBus. A message with a fromType other than 2 is
        // used here only when fromType is 3 and the type is not 33, and after its switch it still
        // goes on to the checks below. Messages addressed to the current user's id are personal
        // notices; all others must come from this group, with fromid equal to destid.
        Log.i(TAG, "onImMessageEvent: --1567--------------" + imMessage.toString());
        if (imMessage.getFromType() != 2) {
            if (imMessage.getMessageType() == 33 || imMessage.getFromType() != 3) {
                return;
            }
            switch (imMessage.getMessageType()) {
                // A notice from this group replaces any open notice dialog and is set to unpaid.
                case 48:
                case 47: {
                    if (("" + destid).equals("" + imMessage.getFromid())) {
                        imMessage.setPayed(false);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = MyAlertDialogManages.initShowNoticed(this, imMessage, null);
                    }
                    break;
                }
                case 8://群通知，需要添加到整个列表
                {
                    if (("" + imMessage.getFromid()).equals("" + destid)) {
                        // A group notice row is appended. If the member named by destid is not
                        // stored for this group, that member is fetched by id and added.
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        //将用户信息添加到群列表中
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", "" + destid, "" + imMessage.getDestid());
                                if (groupFriendEntivities == null || groupFriendEntivities.size() <= 0) {
                                    //当前用户不在群成员中，请求从服务器添加用户
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getUserById("" + imMessage.getDestid());
                                        }
                                    });
                                }
                            }
                        });
                    }


                    break;
                }
            }

        }

        Log.i("info", "聊天界面接收到消息11111==" + imMessage.toString());
        // destid equal to the current user's id marks a notice meant for this user. Here message
        // 27 sets the group's mark name, unlike 27 in the group branch below, which renames a
        // member.
        if (("" + imMessage.getDestid()).equals(ToolsUtils.getMyUserId())) {
            switch (imMessage.getMessageType()) {
                case 27://修改群名
                    if (mGroupEntivity != null) {
                        mGroupEntivity.setMarkName(imMessage.getContent());
                        mGroupEntivity.save();

                    }
                    break;
                case 55:
                {
                    Log.i("info", "聊天界面接收到消息==0010==");


                    Log.i("info", "onMessage: ===55====" + imMessage.toString());
                    break;
                }
                case 56: { /*群公告更新*/
                    Log.i("info", "onMessage: ===56====" + imMessage.toString());
                    try {
                        ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, imMessage.getFromid());
                        // The content is JSON, and its descriptions field becomes the group
                        // description; REFRESH_GROUP_BRIFE is then posted.
                        mImGroupEntivity.setDescriptions(JSON.parseObject(imMessage.getContent()).getString("descriptions"));
                        mImGroupEntivity.save();
                        EventBus.getDefault().post(EventBusType.REFRESH_GROUP_BRIFE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Any other personal message is appended and shown through SEND_OK.
                default:

                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                    break;
            }
        } else {//此处一定是群消息
            Log.i("info", "聊天界面接收到消息==001==");

            // Messages from other groups are dropped here.
            if (imMessage.getFromid().longValue() != destid) {
                Log.i("info", "聊天界面接收到消息==002==");
                return;
            } else {

                // Runs before the switch so the sender's name and avatar are refreshed, at most
                // every 10 s.
                newUserNameUpdateMSG(imMessage);


                Log.i("info", "聊天界面接收到消息==003==");
                switch (imMessage.getMessageType()) {
                    case 2://文字
                    {

                        // Received display types: text shows as 0, an image as 2 with its URL in
                        // the viewer, voice as 4, a file as 26 and a card as 38. Location (29) and
                        // the other appended types keep the display type they arrived with.
                        imMessage.setType(0);
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);

                        break;
                    }
                    case 3://图片
                    {
                        imMessage.setType(2);
                        tblist.add(imMessage);
                        imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                        imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    }
                    case 29://地理位置
                    {
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;

                    }
                    case 4://文件
                    {
                        // A file message is downloaded automatically when ToolsUtils.isExsite
                        // reports no local copy. The download updates the stored row by msg_id and
                        // the list copy, then posts RECERIVE_OK. With a local copy, only the
                        // content is marked finished. RECERIVE_OK is also posted below in either
                        // case.
                        final String content = imMessage.getContent();
                        imMessage.setType(26);
                        FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
                        tblist.add(imMessage);
                        if (fileMsgEntivity != null) {
                            final String fileUrl = fileMsgEntivity.getFileUrl();
                            if (!ToolsUtils.isExsite(fileUrl)) {
                                ThreadManager.getIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String s = HttpAssist.fileDown(fileUrl, 1314, imMessage.getMsgId());
                                            fileMsgEntivity.setFilished(true);
                                            fileMsgEntivity.setFileUrl(s);
                                            String s1 = new Gson().toJson(fileMsgEntivity);
                                            List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id = ?", imMessage.getMsgId());
                                            if (imMessages != null && imMessages.size() > 0) {
                                                imMessages.get(0).setFilePath(s);
                                                imMessages.get(0).setContent(s1);
                                                imMessages.get(0).save();
                                            }
                                            imMessage.setFilePath(s);
                                            imMessage.setContent(s1);
                                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            } else {
                                fileMsgEntivity.setFilished(true);
                                String s1 = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                                imMessage.setContent(s1);
                            }
                        }

                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    }
                    // Removal, on an IO thread: the notice is shown when another member was
                    // removed and deleted when it was the current user. That member is then
                    // dropped from mFriendEntivities and from storage, and the adapter and title
                    // are refreshed on the UI thread.
                    case 9://人员移除
                        Log.i(TAG, "onImMessageEvent: getCreaterId=" + mGroupEntivity.getCreaterId() + "---myId=" + ToolsUtils.getMyUserId());
                        ThreadManager.getIO1_2().execute(new Runnable() {
                            @Override
                            public void run() {
                                //被移除的是别人，显示移除的消息；被移除的是自己，删除该消息
                                if (mGroupEntivity != null && !("" + imMessage.getDestid()).equals("" + ToolsUtils.getMyUserId())) {
                                    tblist.add(imMessage);
                                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                } else {
                                    imMessage.delete();
                                }
                                //更新成员列表UI
                                List<ImFriendEntivity> mFriendEntivities2 = new ArrayList<>();
                                if (mFriendEntivities != null) {
                                    for (int i = 0; i < mFriendEntivities.size(); i++) {
                                        if (("" + mFriendEntivities.get(i).getId()).equals("" + imMessage.getDestid())) {
                                            //这个用户被删除。需要从群成员中删除
                                            ToolsUtils.deleteGroupUser(mFriendEntivities.get(i), destid);
                                        } else {
                                            mFriendEntivities2.add(mFriendEntivities.get(i));
                                        }
                                    }

                                }
                                mFriendEntivities.clear();
                                mFriendEntivities.addAll(mFriendEntivities2);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tbAdapter.setImFriendEntivity(mFriendEntivities);
                                        tbAdapter.notifyDataSetChanged();
                                        groupFriendsNumber();
                                    }
                                });
                            }
                        });


                        break;
                    case 16://语音
                    {
                        imMessage.setType(4);/*语音的类型*/
                        Log.i("info", "收到语音前size=" + tblist.size());
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    }
                    case 17:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);

                        break;
                    case 18:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    case 19:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    case 20:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    case 21:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);

                        break;
                    case 22:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    case 24:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;

                    // Member rename: destid is the member and the content is the new mark name. It
                    // is applied to the in-memory list and the stored group members before the
                    // title and adapter refresh.
                    case 27://修改成员名称
                        ThreadManager.getIO1_2().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (mFriendEntivities != null && mFriendEntivities.size() > 0) {
                                    for (int i = 0; i < mFriendEntivities.size(); i++) {
                                        if (("" + mFriendEntivities.get(i).getId()).equals("" + imMessage.getDestid())) {
                                            ImFriendEntivity mmm = mFriendEntivities.get(i);
                                            mmm.setMarkName(imMessage.getContent());
                                            mFriendEntivities.set(i, mmm);
                                        }
                                    }
                                    //更新群成员列表
                                    List<GroupFriendEntivity> groupUserSss = ToolsUtils.getGroupUserSss(mGroupEntivity.getId());
                                    for (int i = 0, size = groupUserSss.size(); i < size; i++) {
                                        GroupFriendEntivity friendEntivity = groupUserSss.get(i);
                                        if (("" + imMessage.getDestid()).equals("" + friendEntivity.getUid())) {
                                            friendEntivity.setMarkName(imMessage.getContent());
                                            friendEntivity.save();
                                        }
                                    }
                                }
                                long count = GroupFriendEntivity.count(GroupFriendEntivity.class, "belong_group_id=?", new String[]{destid + ""});
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        preTvTitle.setText(mGroupEntivity.getName() + "(" + count + ")");
                                        tbAdapter.setImFriendEntivity(mFriendEntivities);
                                        tbAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });


                        break;
                    case 28:
                        imMessage.setType(38);
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    case 30:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    case 31:
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    case 32://消息撤回


                    {
                        ThreadManager.getIO1_2().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The notice content holds the withdrawn msgid. The first list
                                // entry with that msgid is removed and its row deleted, and the
                                // notice itself is then appended on the UI thread.
                                String content = imMessage.getContent();
                                Log.i("info", "content=" + content);
                                WithdrawEntity wd = new Gson().fromJson(content, WithdrawEntity.class);
                                for (int q = 0; q < tblist.size(); q++) {
                                    ImMessage imMessage1 = tblist.get(q);
                                    Log.i("info", "撤回的id==" + imMessage1.getMsgId() + "---" + wd.getMsgid());
                                    if (imMessage1.getMsgId().equals(wd.getMsgid())) {
                                        tblist.remove(q);
                                        imMessage1.delete();
                                        break;
                                    }
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tblist.add(imMessage);
                                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                    }
                                });
                            }
                        });
                        break;
                    }
                    case 34:
                    {
                        // A sticker carries msgCodes and shows as 20. Plain mixed text has no
                        // msgCodes and shows as 22, matching the 19 and 21 used when sending.
                        String content = imMessage.getContent();
                        //解析content，获取标识码
                        MsgEntity receirvemsg = new Gson().fromJson(content, MsgEntity.class);
                        if (receirvemsg.getMsgCodes() != null && !"".equals(receirvemsg.getMsgCodes())) {
                            imMessage.setType(20);
                        } else {
                            imMessage.setType(22);
                        }
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    }


                    case 40:

                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);

                        break;
                    // Call messages: invite 163 shows as 39, reply 164 as 38, and end or cancel
                    // 165 and 166 show as 41 and hide the call bar. 168 is only logged.
                    case 163://音视频申请
                        try {
                            imMessage.setType(39);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 164://音视频回应
                        imMessage.setType(38);
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);


                        break;
                    case 165://音视频接收通话结束
                    case 166://音视频取消通话
                        imMessage.setType(41);
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        relative_audiovideo.setVisibility(View.GONE);

                        break;
                    case 168:
                        Log.i("info", "AUDIO_VIDEO_168: ========99999999999999999=====");
                        break;
                }
            }
            saveGroupFriendInfo(imMessage);
        }

    }




    private void saveGroupFriendInfo(ImMessage imMessage) {

    }
    /**
     * Fetches one user by id, adds them to the member list and to storage, then refreshes the
     * adapter and the title. synchronized stops two calls from entering at once on this activity,
     * though each response arrives later in its callback.
     */
    private synchronized void getUserById(String destid) {
        String fromid = ToolsUtils.getMyUserId();
        mPgService.getUserById(fromid,destid)
                .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                    @Override
                    public void onNext(ImFriendEntivity mFriendEntivity) {
                        if (mFriendEntivities == null){
                            mFriendEntivities = new ArrayList<>();
                        }
                        mFriendEntivities.add(mFriendEntivity);
                        ToolsUtils.saveGroupUser(mFriendEntivity,mGroupEntivity.getId());
                        tbAdapter.setImFriendEntivity(mFriendEntivities);
                        tbAdapter.notifyDataSetChanged();
                        groupFriendsNumber();

                    }

                    @Override
                    protected void onResultError(ApiException ex) {

                    }
                });
    }

    /**
     * Clears the static scroll state (layout manager, firstTag back to -1, v) so the next chat
     * opened starts fresh. It also removes pending handler messages, which stops the rain loop and
     * any queued details screen, dismisses the shared dialog and posts 1113.
     */
    @Override
    protected void onDestroy() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //清除常亮
        wcLinearLayoutManger = null;
        sendMessageHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (myList.refreshHeader != null && myList.refreshHeader.animator != null) {
            myList.refreshHeader.animator.cancel();
        }


        if (MyAlertDialogManages.dlg != null) {
            MyAlertDialogManages.dlg.dismiss();
            MyAlertDialogManages.dlg = null;
        }

        firstTag = -1;
        v = null;

        myList.setheadNull();
        myList.removeAllHeaderViews();
        myList.removeAllFooterViews();

        EventBus.getDefault().post("1113");
        if (playerManager != null) {
            playerManager.stop();
        }
        if (bqmm != null) {
            bqmm.destroy();
        }
        super.onDestroy();
    }

    /**
     * The emoji SDK is destroyed on every pause and set up again in onResume through initBQmm.
     * Voice playback stops as well.
     */
    @Override
    protected void onPause() {
        if (bqmm != null) {
            bqmm.destroy();
        }

        PlayerManager.getManager().stop();
        super.onPause();
    }

    /**
     * Posts 1110, resets this chat's unread count and sets App.destid to -1 so no group counts as
     * open; onResume sets it back.
     */
    @Override
    public void onStop() {

        EventBus.getDefault().post("1110");

        clearMessage();
        App.destid = -1L;

        super.onStop();
    }





    /**
     * Marks the message with the given msgid as paid, both in storage (first match) and in every
     * list entry with that msgid, redrawing after each.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString code) {
        if (code != null) {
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

    /**
     * Creates an AA collection on the server, then sends the returned entity as JSON in a message
     * with display type 33 and message type 40. An error's display message is parsed as JSON and
     * its data.info is shown; text that does not parse shows nothing.
     */
    @Override
    protected void sendAAcollection(String nums, String money, String discrible,String amt) {
        mPgService.aaTrans(nums,""+destid,"2",discrible,money, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<AAentivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        try {
                            String info = com.alibaba.fastjson.JSONObject.parseObject(ex.getDisplayMessage()).getJSONObject("data").getString("info");
                            ChatGroupActivity.this.showToast(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(AAentivity aAentivity) {
                        hideProgress();
                        setSocket();
                        String content = new Gson().toJson(aAentivity);

                        ImMessage imMessage = getTbub(0, 1, 0, 33,
                                "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                                Long.parseLong(fromid), 2, destid, content, 40
                                , System.currentTimeMillis(), System.currentTimeMillis()
                                , 0, null, (fromid) + "__" + (destid), 0f,userEntivity.getHeadUrl(),
                                mGroupEntivity.getMarkName());

                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSend(imMessage,null,0,0);
                    }

                });
    }


    /**
     * Finds the list and hooks layout changes on the root view. Pull-to-refresh loads older pages
     * on an IO thread, and load-more stays off.
     */
    @Override
    protected void findView(){
        super.findView();
        pullList.setSlideView(new PullToRefreshView(this).getSlideView(1));
        myList = (PullToRefreshRecyclerView) findViewById(R.id.pulltorefreshrecyclerview);
        activityRootView.addOnLayoutChangeListener(this);
        screenHeight = ContentUtils.getScreenHeight(this);
        playerManager = PlayerManager.getManager();

        speakerBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the output. With isspeakerphone false the earpiece is selected
                // and the flag flips, so the next tap selects the speaker.
                setSpeakerphoneOn(isspeakerphone);
            }
        });

        myList.setLoadingMoreEnabled(false);
        myList.setPullRefreshEnabled(true);
        myList.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {

                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {

                        loadmoreMessage();
                    }
                });
            }

            @Override
            public void onLoadMore() {

            }


        });
    }

    /**
     * 改变扬声器状态
     */
    private void setSpeakerphoneOn(boolean flag){


        // flag true selects speaker mode and false selects earpiece mode. The flag is inverted
        // after each call, so repeated calls alternate.
        if (flag) {//扬声器模式
            playerManager.changeToSpeakerMode();
            speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_phone));
            isspeakerphone = false;
        } else {//听筒模式
            Log.i("info","听筒切换");
            playerManager.changeToEarpieceMode();
            speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
            isspeakerphone = true;
        }
    }
    /**
     * Loads one page of stored history and prepends it. Rows are read by the fromid__destid key,
     * oldest first, with page*number,number as the limit clause; page 3 with number 20 reads
     * 60,20. The page goes in front of tblist, the image viewer index is rebuilt over the whole
     * list, and page counts down.
     */
    private void loadmoreMessage() {
        // isDown stays true while a load runs and is set back to false when PULL_TO_REFRESH_DOWN
        // is handled.
        isDown = true;
        if (pagelist != null) {
            pagelist.clear();
        }
        String uniqueness = (fromid) + "__" + (destid);
        pagelist = ImMessage.find(ImMessage.class, "uniqueness=?", new String[]{uniqueness}
                , "", "send_time asc", page * number + "," + number);
        position = pagelist.size();
        if (pagelist.size() != 0) {
            pagelist.addAll(tblist);
            tblist.clear();
            tblist.addAll(pagelist);
            if (tblist != null && tblist.size()>0){
                newUserNameUpdateMSG(tblist.get(tblist.size()-1));
            }
            if (imageList != null) {
                imageList.clear();
            }
            if (imagePosition != null) {
                imagePosition.clear();
            }

            // keytemp is the row index in the merged list and positiontemp the image index, so a
            // sent image at row 4 that is the 2nd image maps 4 to 1. Sent images (type 3) prefer
            // their local path, and received ones (type 2) use fileUrl.
            int keytemp = 0;
            int positiontemp = 0;
            for (ImMessage cmb : pagelist) {
                if (cmb.getType()==3) {
                    if (cmb.getFilePath() != null && !StringUtils.isEmpty(cmb.getFilePath())) {
                        imageList.add(cmb.getFilePath());
                    } else {
                        imageList.add(cmb.getContent());
                    }
                    imagePosition.put(keytemp, positiontemp);
                    positiontemp++;
                } else if (cmb.getType()==2) {
                    imageList.add(cmb.getFileUrl());
                    imagePosition.put(keytemp, positiontemp);
                    positiontemp++;
                }

                keytemp++;
            }


            tbAdapter.setImageList(imageList);
            tbAdapter.setImagePosition(imagePosition);

            // The first visible row and its view are captured before the refresh, so the handler
            // can scroll back to that view's top.
            if (wcLinearLayoutManger!=null) {
                visibPosition = wcLinearLayoutManger.findFirstVisibleItemPosition();
                v = myList.getChildAt(visibPosition);
            }
            sendMessageHandler.sendEmptyMessage(PULL_TO_REFRESH_DOWN);

            // Page 0 is the oldest page, so pulling stops there. Otherwise pulling stays on and
            // page moves one page older.
            if (page == 0) {
                pullList.refreshComplete();
                pullList.setPullGone();
                myList.setPullRefreshEnabled(false);
            } else {
                pullList.setPull();
                myList.setPullRefreshEnabled(true);
                page--;
            }

        } else {
            if (page == 0) {
                pullList.refreshComplete();
                pullList.setPullGone();
                myList.setPullRefreshEnabled(false);
            }
        }
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initBQ() {

    }

    /**
     * Click handler for the bound views: back closes the keyboard and the screen, the right button
     * opens group management, the command bar copies its command into the input and hides, the
     * call bar joins a running call, and the level buttons renew or leave.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @OnClick({2131755031, 2131755109, 2131755408, 2131755385, 2131755407, 2131755411, 2131755410, 2131755405})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                ActivityUtil.closeSoftKeyboard(this);
                finish();
                break;
            case R.id.right:
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupSeri", mGroupEntivity);
                bundle.putLong("groupid", destid);
                startActivity(ChatGroupMgrActivity.class, bundle);
                break;
            case R.id.linear_bottom_kl:
                String commant = txt_kl_content.getText().toString();
                if (commant != null && !"".equals(commant)){
                    mEditTextContent.setText(commant);
                }
                linear_bottom_kl.setVisibility(View.GONE);
                break;
            case R.id.relative_audiovideo://音视频
               getAdVdInfo("" + destid, true);
                break;
            case R.id.level_ok:
                ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, destid);
                if((mImGroupEntivity.getCreaterId()+"").equals(ToolsUtils.getMyUserId())){
                    GroupLevelSelectActivity.start(this,""+destid,1);
                }else {
                    finish();
                }
                break;
            case R.id.level_clean:
                finish();
                break;


            default:
                break;

        }
    }


    /**
     * Routes results by request code: 13 sends a prepared message, 14 a contact card, 102 adds a
     * transfer, 111 forwards, 1212 adds a mention, 2001 starts a call invite, SMALL_VEDIO sends a
     * recorded video and 9999 reports how a call ended. Most send branches append, show through
     * SEND_OK and send through socketSend.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode) {
            case 13:
                // Only result code 112211 carries a message. An image among them also joins the
                // image viewer.
                if (resultCode == 112211) {
                    ImMessage imessage = (ImMessage)data.getSerializableExtra("imessage");
                    if (imessage != null) {
                        setSocket();
                        tblist.add(imessage);
                        if (imessage.getMessageType() == 3) {
                            imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                            imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                        }
                        Log.i("info", "发送的消息为==" + imessage.toString());
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSend(imessage,null,0,0);
                    }
                }
                break;
            case 14:
                //send card
                if (resultCode == 10) {
                    String name = data.getStringExtra("friendname");
                    String id = data.getStringExtra("friendid");
                    String head = data.getStringExtra("headurl");
                    // A card is sent with display type 37 and message type 28. Its content is JSON
                    // built from the friend's id, head URL and name.
                    ImMessage imMessage = getTbub(1, 1, 0, 37,
                            "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                            Long.parseLong(fromid == null ? "0" : ("".equals(fromid) ? "0" : fromid)), 2, destid, "{\"contactId\":\"" + id + "\",\"headUrl\":\"" + head + "\",\"nickName\":\"" + name + "\"}", 28
                            , System.currentTimeMillis(), System.currentTimeMillis(), 0, "", (fromid) + "__" + (destid), 0f,userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());

                    if (imMessage != null) {
                        setSocket();
                        tblist.add(imMessage);
                        Log.i("info","发送的消息为=="+imMessage.toString());
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSend(imMessage,null,0,0);
                    }
                }

                break;
            // The more panel closes for any result under 102, before the result code is checked.
            case 102:
                //transfer
                tbbv.setVisibility(View.GONE);
                mess_iv.setImageResource(R.mipmap.tb_more);
                if (resultCode == 10) {
                    TransfreCreateEntivity transfreCreate = (TransfreCreateEntivity) data.getSerializableExtra("transfreCreate");
                    // This send saves the message and posts RECERIVE_OK itself instead of going through
                    // setSocket and socketSend.
                    ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 9, uuid,
                            Long.parseLong(fromid), 2, destid, "{\"transId\":\"" + transfreCreate.getId() + "\",\"msg\":\"" + transfreCreate.getMsg() + "\",\"amount\":\"" + transfreCreate.getAmount() + "\"}", 18,
                            System.currentTimeMillis(), System.currentTimeMillis(), 0, "", (fromid) + "__" + (destid), 0f,userEntivity.getHeadUrl());
                    tblist.add(imMessage);
                    imMessage.save();
                    IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                }
                break;
            case REQUST_SENDTOFRIEND:
                if (resultCode == 111) {
                    scrollToFinishActivity();

                }

                break;
            case AITE_FRIENDS:
                if (resultCode == 1212) {
                    // The picker's name is appended after the @ that opened the picker, with the
                    // id as fallback when the name is empty.
                    friendname = data.getStringExtra("friendname");
                    friendids.add(data.getLongExtra("friendid", 0));
                    Log.i("info", "name===" + friendname+"  id=="+String.valueOf(friendids.get(0)));
                    String s = friendname != null && !"".equals(friendname) ? friendname : ("" + data.getLongExtra("friendid", 0));
                    mEditTextContent.append(s + " ");

                }

                break;
            case 2001:
                if (resultCode == RESULT_OK) {
                    // The selected members become a list of uid strings. The invite has display
                    // type 39 and message type 163 and carries the group id and those uids as
                    // JSON; the call screen then starts with the same list.
                    List<SelectGroupUserBean> selectData = (List<SelectGroupUserBean>) data.getSerializableExtra("selectData");
                    List<String> inviteUser = new ArrayList<>();
                    if (selectData != null && selectData.size() > 0) {
                        for (int j = 0; j < selectData.size(); j++) {
                            inviteUser.add(selectData.get(j).getGroupFriendEntivity().getUid() + "");
                        }
                    }
                    ImMessage imMessage2 = ToolsUtils.getTbub(1, 1, 0, 39, uuid,
                            Long.parseLong(fromid), 2, destid
                            , new Gson().toJson(new AudioVideoContentBean(""
                                    + destid, new Gson().toJson(inviteUser))), 163,
                            System.currentTimeMillis(), System.currentTimeMillis(), 0, "", (fromid) + "__" + (destid), 0f,userEntivity.getHeadUrl());
                    tblist.add(imMessage2);

                    setSocket();
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                    socketSend(imMessage2,null,0,0);
                    MyAVchatActivity.start(this,inviteUser,""+destid);
                }

                break;
            case SMALL_VEDIO://video
                if (resultCode==RESULT_OK){
                    String filePath = data.getStringExtra("videoUrl");
                    Log.i("wgdVideoADT", "onActivityResult: =======001=======filePath=============="+filePath);
                    if (null!=filePath&&!TextUtils.isEmpty(filePath)&&filePath.startsWith("file://")){
                        filePath = data.getStringExtra("videoUrl").substring(7,filePath.length());
                        Log.i("wgdVideoADT", "onActivityResult: =======002=======filePath=============="+filePath);
                    }else{
                        Log.i("wgdVideoADT", "onActivityResult: =======003=======filePath=============="+filePath);
                    }
                    gotoSendVideo(filePath);
                }
                break;

            case 9999://语音视频
                if (resultCode==RESULT_OK){
                    int endCode = data.getIntExtra("endCode",0);
                    // endCode 0 means this user started a call: a 168 message is sent without
                    // being added to the list, and the call state is checked again after 3000 ms.
                    // 1 sends end message 166 through sengAdVdEnd, and 2 sends 165.
                    switch (endCode){
                        case 0://主动邀请视频聊天
                            AdVdHandler.postDelayed(AdVdRunnable,3000);
                            List<String> inviteUser = new ArrayList<>();

                            ImMessage imMessage9999 = getTbub(0, 1, 0, 40,
                                    "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                                    Long.parseLong(fromid), 2, destid
                                    , new Gson().toJson(new AudioVideoContentBean(""
                                            + destid, "")), 168,
                                    System.currentTimeMillis(), System.currentTimeMillis()
                                    , 0, null, (fromid) + "__" + (destid), 0f,userEntivity.getHeadUrl(),
                                    mGroupEntivity.getMarkName());
                            setSocket();
                            socketSend(imMessage9999,null,0,0);
                            break;
                        case 1:
                            sengAdVdEnd();
                            break;
                        case 2:
                            List<String> list1234 = new ArrayList<>();
                            ImMessage imMessage1234 = getTbub(0, 1, 0, 41,
                                    "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                                    Long.parseLong(fromid), 2, destid
                                    , new Gson().toJson(new AudioVideoContentBean(""
                                            + destid, "")), 165,
                                    System.currentTimeMillis(), System.currentTimeMillis()
                                    , 0, null, (fromid) + "__" + (destid), 0f,userEntivity.getHeadUrl(),
                                    mGroupEntivity.getMarkName());
                            setSocket();
                            socketSend(imMessage1234,null,0,0);
                            break;
                            default:
                                break;
                    }

                }
                break;
            default:
                break;
        }
    }
    //视频聊天结束
    private void sengAdVdEnd() {
        // Tells the group that a call ended, with display type 41, message type 166 and content
        // holding only the group id. It is appended and sent, and the ack's SEND_OK shows it.
        List<String> list = new ArrayList<>();
        ImMessage imMessage = getTbub(0, 1, 0, 41,
                "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 2, destid
                , new Gson().toJson(new AudioVideoContentBean(""
                        + destid, "")), 166,
                System.currentTimeMillis(), System.currentTimeMillis()
                , 0, null, (fromid) + "__" + (destid), 0f,userEntivity.getHeadUrl(),
                mGroupEntivity.getMarkName());
        tblist.add(imMessage);
        setSocket();
        socketSend(imMessage,null,0,0);
    }

    /**
     * Builds a video message from a local file. The first frame is saved as a thumbnail under the
     * external storage root, named by the current millis; the duration in ms comes from the
     * metadata (0 when absent); sendVedio then uploads both. An empty path does nothing, and a
     * failed thumbnail write shows a toast.
     */
    @Override
    protected void gotoSendVideo(String filePath) {
        try {
            Log.i("wgdVideoADT", "onActivityResult: =======004=======filePath==============" + filePath);
            if (filePath == null || filePath.equals("")) {
            } else {
                int duration = 0;
                Log.i("info", "视频保存在：" + filePath);
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(filePath);
                Bitmap bitmap = media.getFrameAtTime();
                filePath.substring(0, filePath.lastIndexOf("/"));
                String imgname = System.currentTimeMillis() + ".jpg";
                String urlpath = Environment.getExternalStorageDirectory() + "/" + imgname;
                try {
                    duration = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));//时长;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                media.release();

                // 将路径转换成文件
                File f = new File(urlpath);
                if (f.exists()) {
                    f.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                    VedioEntity vedioEntity = new VedioEntity();
                    vedioEntity.setVedioPath(filePath);
                    vedioEntity.setVedioSize(duration);
                    vedioEntity.setVedioBitmappath(urlpath);
                    Log.i("wgdVideoADT", "onActivityResult: =======005=======filePath==============" + filePath);
                    sendVedio(vedioEntity);
                } catch (FileNotFoundException ef) {
                    showToast(getResources().getString(R.string.sp_hetpath_fail));
                    ef.printStackTrace();
                } catch (IOException ee) {
                    showToast(getResources().getString(R.string.sp_hetpath_fail));
                    ee.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Applies the same thumbnail and duration steps to each path. Paths that fail are skipped, and
     * the rest go to sendVedioS together; when none are left, nothing is sent.
     */
    @Override
    protected void gotoSendVideoS(List<String> filePathS) {

        List<VedioEntity> VedioEntityS = new ArrayList<>();
        for (int j = 0; j < filePathS.size(); j++) {
            String filePath = filePathS.get(j);
            try {
                Log.e("lzf_video", filePath);
                if (filePath == null || filePath.equals("")) {
                } else {
                    int duration = 0;
                    Log.i("info", "视频保存在：" + filePath);
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(filePath);
                    Bitmap bitmap = media.getFrameAtTime();
                    filePath.substring(0, filePath.lastIndexOf("/"));
                    String imgname = System.currentTimeMillis() + ".jpg";
                    String urlpath = Environment.getExternalStorageDirectory() + "/" + imgname;
                    try {
                        duration = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));//时长;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    media.release();

                    // 将路径转换成文件
                    File f = new File(urlpath);
                    if (f.exists()) {
                        f.delete();
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(f);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        VedioEntity vedioEntity = new VedioEntity();
                        vedioEntity.setVedioPath(filePath);
                        vedioEntity.setVedioSize(duration);
                        vedioEntity.setVedioBitmappath(urlpath);
                        VedioEntityS.add(vedioEntity);
                    } catch (FileNotFoundException ef) {
                        showToast(getResources().getString(R.string.sp_hetpath_fail));
                        ef.printStackTrace();
                    } catch (IOException ee) {
                        showToast(getResources().getString(R.string.sp_hetpath_fail));
                        ee.printStackTrace();
                    }
                }
            } catch (Exception e) {

            }

        }

        if (VedioEntityS != null && VedioEntityS.size() > 0) {
            sendVedioS(VedioEntityS);
        }

    }

    //进度条更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oncommitLenght(FileProEtivity lenth) {
        // Upload progress events carry the bytes sent, the total and the msgID, and the adapter
        // updates the matching row's progress.
        Log.i("info", "上传的速度==" + lenth.getCommitsize());
        tbAdapter.setProgressint(lenth.getCommitsize(), lenth.getLenth(), lenth.getMsgID());
    }

    /**
     * Sends a file. The message shows at once with its name and size, and the upload then runs on
     * an IO thread. An empty, 0 or null response marks it failed; a response containing the server
     * error text removes the last row through UP_ERROR; otherwise COMMIT_FINISH puts the uploaded
     * URL into the content and sends it.
     */
    @Override
    protected void sendFile(final String filepath) {//发送文件

        setSocket();
        fileMsgEntivity = new FileMsgEntivity();
        String[] split = filepath.split("/");
        String filename = split[split.length - 1];
        fileMsgEntivity.setFileName(filename);
        try {
            FileInputStream fis = new FileInputStream(new File(filepath));
            // Size in MB, to two decimals, from the bytes available on a fresh stream: 3145728
            // bytes gives 3.00MB. If opening the file fails, no size is set.
            float i = (fis.available() / 1024f) / 1024f;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            String format = df.format(i);//返回的是String类型的;
            fileMsgEntivity.setFileSize(format + "MB");
        } catch (Exception e) {
            e.printStackTrace();

        }
        String content = new Gson().toJson(fileMsgEntivity);
        long currentTime = System.currentTimeMillis();//消息时间;
        final ImMessage fileimMessage = getTbub(0, 1, 0, 25, "2" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis()
                , Long.parseLong(fromid), 2, destid, content, 4, currentTime, System.currentTimeMillis(), 0, filepath, fromid + "__" + destid, 0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add(fileimMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String fileurl = HttpAssist.uploadFile(new File(filepath), fileimMessage.getMsgId(), true);
                if (fileurl == null || fileurl.equals("0") || fileurl.equals("")) {
                    showToast(getResources().getString(R.string.send_faild));
                    fileimMessage.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                } else {
                    if (fileurl.contains("服务器异常")) {
                        sendMessageHandler.sendEmptyMessage(UP_ERROR);
                    } else {
                        try {
                            ImageEntity imageEntity = new Gson().fromJson(fileurl, ImageEntity.class);
                            // On success, the first entry of data.info is taken as the file URL.
                            // The message then goes to the handler as msg.obj under COMMIT_FINISH.
                            fileMsgEntivity.setFileUrl(imageEntity.getData().getInfo().get(0));
                            fileMsgEntivity.setFilished(true);
                            Message msg = new Message();
                            msg.what = COMMIT_FINISH;
                            msg.obj = fileimMessage;
                            sendMessageHandler.sendMessage(msg);
                        } catch (Exception e) {

                        }

                    }
                }
            }
        });
    }


    /**
     * Reuses App.socket when it is connected. Otherwise it posts 1108 and starts a new socket from
     * the saved connection string, split on three underscores.
     */
    private void setSocket() {
        mSocket = App.socket;
        if (mSocket == null || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            String savesocketstr = ToolsUtils.savesocketstr(this, "", "", 2);
            String[] split = savesocketstr.split("___");
            App.initSocket(split[0], split[1]);
        }
    }

    /**
     * String-id overload. Unlike the long one, it replaces mFriendEntivities with the response,
     * updates the adapter and sets tvTitle with the count, or 0 when the list is null.
     */
    private void getGroupMember(final String groupId, final String fromid) {
        mPgService.getGroupMember(groupId, fromid).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            public void onNext(SearchUserEntity friendEntivity) {
                Log.i("ChatGroupActivity", "查询到的群成员=002===" + friendEntivity.getInfo().toString());
                mFriendEntivities = friendEntivity.getInfo();
                ToolsUtils.saveGroupUserS(mFriendEntivities, destid);
                tbAdapter.setImFriendEntivity(mFriendEntivities);
                tbAdapter.notifyDataSetChanged();
                tvTitle.setText(mGroupEntivity.getName() + "(" + (mFriendEntivities == null ? 0 : mFriendEntivities.size()) + ")");
                getMyNoSpickState();
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    /**
     * Call button: goAdVdInfo with isGo true joins the call, starts a new one or reports that the
     * call is full.
     */
    @Override
    protected void startAdVd() {
        goAdVdInfo(destid + "", true);
    }

    /**
     * Reads the group's call state from the server on an IO thread and acts on the UI thread. With
     * a channel: 0 or fewer members hides the bar and then either starts member selection (isGo)
     * or sends the end message; 1 to 6 shows the count and joins when isGo; 7 or more reports the
     * call full. With no channel: isGo starts member selection, otherwise the end message is sent.
     */
    private void goAdVdInfo(final String groupId, final boolean isGo) {
        if (isGo)
            showProgress("", false);
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    final String result = HttpAssist.getAudioVideo(groupId);
                    if (result != null) {
                        Log.i("shainfo", "run: ===========================" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AudioVideoEntity audioVideoEntity = new Gson().fromJson(result, AudioVideoEntity.class);
                                    if (audioVideoEntity != null && audioVideoEntity.isSuccess()) {
                                        if (audioVideoEntity.getData().isChannel_exist()) {
                                            if (audioVideoEntity.getData().getTotal() <= 0) {
                                                relative_audiovideo.setVisibility(View.GONE);
                                                if (isGo) {
                                                    StartSelectUserActivity.start(ChatGroupActivity.this, destid + "");
                                                } else {
                                                    sengAdVdEnd();
                                                }
                                            } else if (audioVideoEntity.getData().getTotal() < 7) {
                                                txt_audiovideo_num.setText("" + audioVideoEntity.getData().getTotal());
                                                relative_audiovideo.setVisibility(View.VISIBLE);
                                                if (isGo) {
                                                    MyAVchatActivity.start(ChatGroupActivity.this, null, destid + "");
                                                }
                                            } else {
                                                showToast("音视频通话人数已满！");
                                            }
                                        } else {
                                            if (isGo) {
                                                relative_audiovideo.setVisibility(View.GONE);
                                                StartSelectUserActivity.start(ChatGroupActivity.this, destid + "");
                                            } else {
                                                sengAdVdEnd();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                hideProgress();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lighter check, used on entry and on call events. It only sets the call bar, except that isGo
     * joins an existing channel. Example with isGo false: a channel with 3 members shows 3, and no
     * channel hides the bar.
     */
    private void getAdVdInfo(final String groupId, final boolean isGo) {

        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    final String result = HttpAssist.getAudioVideo(groupId);
                    if (result != null) {
                        Log.i("shainfo", "run: ===========================" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AudioVideoEntity audioVideoEntity = new Gson().fromJson(result, AudioVideoEntity.class);
                                    if (audioVideoEntity != null && audioVideoEntity.isSuccess()) {
                                        if (audioVideoEntity.getData().isChannel_exist()) {
                                            if (isGo) {
                                                MyAVchatActivity.start(ChatGroupActivity.this, null, destid + "");
                                            } else if (audioVideoEntity.getData().getTotal() <= 0) {
                                                relative_audiovideo.setVisibility(View.GONE);
                                            } else {
                                                txt_audiovideo_num.setText("" + audioVideoEntity.getData().getTotal());
                                                relative_audiovideo.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            relative_audiovideo.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                hideProgress();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Signature for the translation request: MD5 of app id, text, salt and secret
    private String getMd5Text(String q) {
        // The current user's id fills the salt position, and getFanYi sends the same app id and
        // user id next to this signature.
        String myUserId = ToolsUtils.getMyUserId();
        String appid = "YOUR_APP_ID";
        String dengStr = appid + q + myUserId + "YOUR_APP_SECRET";
        return MD5.MD532(dengStr);
    }

    /**
     * Translates message text into the device language. The language code is used as it is, except
     * for Chinese, which gets the country added (zh with TW gives zhTW). It is looked up in
     * ToolsUtils.getMyFanYiMap, with zh as fallback. With no network, nothing is requested.
     */
    private void getFanYi(final String str, final int type) {
        if (ToolsUtils.currentNetState(this)) {
            String biao = Locale.getDefault().getLanguage();
            if (biao.equals("zh")) {
                biao = biao + Locale.getDefault().getCountry();
            }
            Log.i(TAG, "getFanYi: ============str=========" + str);
            Log.i(TAG, "getFanYi: ============ToolsUtils.getMyFanYiMap().get(biao)=========" + ToolsUtils.getMyFanYiMap().get(biao));
            Log.i(TAG, "getFanYi: ============ToolsUtils.getMyUserId()=========" + ToolsUtils.getMyUserId());
            String strf = ToolsUtils.getMyFanYiMap().get(biao);
            if (strf == null || TextUtils.isEmpty(strf)) {
                strf = "zh";
            }

            mPgService.getTextFanYi(str, "auto", strf, "YOUR_APP_ID", ToolsUtils.getMyUserId(), getMd5Text(str)).subscribe(new AbsAPICallback<FanYiBean>() {
                @Override
                protected void onResultError(ApiException ex) {
                    new ToastUtils().showSingleToast(ex.getDisplayMessage());
                }

                @Override
                public void onNext(FanYiBean data) {
                    Log.i(TAG, "onNext: fanyi=" + data);
                    // type is the list index: the result is stored as JSON in that message and
                    // marked shown.
                    ImMessage imm = tblist.get(type);
                    imm.setContent_fy(new Gson().toJson(data));
                    imm.setIsShowFY("1");
                    tblist.set(type, imm);
                    sendMessageHandler.sendEmptyMessage(REFRESH_FANYI);
                }
            });
        }
    }

    /**
     * Starts the first of two drop batches: red0 to red6 fall over 2800 to 5800 ms, each with its
     * own drift and rotation, and message 256 starts red7 to red13 1500 ms later. The handler then
     * calls this again at 4800 ms, so the rain continues until doCancelRain.
     */
    public void doRainRed() {//固定的雨滴
        //其中的每个子view的动画效果都不一样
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
        handler.sendEmptyMessageDelayed(256, 500 * 3);
    }

    /**
     * Removing 256 and 272 breaks the rain cycle. Animations already running are not cancelled;
     * only their views are hidden.
     */
    public void doCancelRain() {
        handler.removeMessages(256);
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
     * Animates one drop from its start position down height + 100 pixels, drifting trX sideways
     * and turning raZ degrees, all over time ms. Example: red0 moves 120 px right and turns 700
     * degrees in 5100 ms.
     */
    public void shuxingSet(View view, int time, float trX, float raZ) {
        set = new AnimatorSet();
        ObjectAnimator taX = ObjectAnimator.ofFloat(view, "translationX", 0, trX);
        ObjectAnimator taY = ObjectAnimator.ofFloat(view, "translationY", 0, height + 100);
        ObjectAnimator ra = ObjectAnimator.ofFloat(view, "rotation", 0, raZ);
        set.setDuration(time);
        set.play(taY).with(taX).with(ra);
        set.start();
    }

    /**
     * On each resume: marks this chat as open in App.destid, rebuilds the emoji SDK destroyed in
     * onPause, reloads the background, shows unpaid notices, reloads pending command packets and
     * checks mute and level again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        App.destid = destid;
        initBQmm();
        setChatBG();
        getNoReadNotice();
        initRedKLMessage();
        getMySpickState();
        getGroupLevelState();
    }

    /**
     * The per-chat background is checked first, from the row for this user and session 2_destid.
     * An empty value falls back to the global background, the default label shows the plain
     * background colour, and any other value is loaded as an image. With no row, the global
     * setting applies.
     */
    private void setChatBG() {
        if (imageView_bg != null) {
            try {
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        final List<BGchat> bGchatList = BGchat.find(BGchat.class, "creatid=? and sessionid=?", ToolsUtils.getMyUserId(),
                                2 + "_" + destid);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bGchatList != null && bGchatList.size() > 0) {
                                    BGchat bGchat = bGchatList.get(0);
                                    if ("".equals(bGchat.getBgchat())) {
                                        setChatBGAll();
                                    } else {
                                        if ("默认".equals(bGchat.getBgchat())) {
                                            try {
                                                imageView_bg.setImageDrawable(null);
                                            } catch (Exception e) {
                                                e.printStackTrace();

                                            }
                                            imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                                        } else
                                            GlideUtils.loadImageNull(ChatGroupActivity.this, bGchat.getBgchat(), imageView_bg);
                                    }
                                } else {
                                    setChatBGAll();
                                }
                            }
                        });

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Global background for this user: an empty path sets the list's background colour, a path
     * loads the image, and no row sets the plain colour on the image view.
     */
    private void setChatBGAll() {
        if (imageView_bg != null) {
            try {
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        final List<BGsetAll> bGchatList = BGsetAll.
                                find(BGsetAll.class, "creatid=?", ToolsUtils.getMyUserId());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bGchatList != null && bGchatList.size() > 0) {
                                    BGsetAll bGchat = bGchatList.get(0);
                                    if("".equals(bGchat.getBgpath())){
                                        myList.setBackgroundColor(getResources().getColor(R.color.background));
                                    }else{
                                        Log.i("ChatBG", "setChatBG: ========group======007========bGchat.getBgpath()=======" +bGchat.getBgpath());
                                        GlideUtils.loadImageNull(ChatGroupActivity.this,
                                                bGchat.getBgpath(), imageView_bg);
                                    }
                                } else {
                                    imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    // Collects the unopened command red packets (type "3") of this chat
    private void initRedKLMessage() {
        // The list is cleared at once and refilled later on the UI thread from the 200 newest rows
        // with message type 17 and isklopen false, stored under the key fromid_destid with one
        // underscore.
        mRedMessages.clear();
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                final List<ImMessage> imMessageList = ImMessage.find(ImMessage.class, "uniqueness=? and message_type=? and isklopen=?",
                        new String[]{(fromid + "_" + destid), 17 + "", "false"}, null, "send_time desc", " 0, 200");
                if (imMessageList != null && imMessageList.size() > 0) {
                    for (int j = 0; j < imMessageList.size(); j++) {
                        final ImMessage imMessage = imMessageList.get(j);
                        if (imMessage != null) {
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                        if (redPacketEntivity != null && redPacketEntivity.getRedPacketType() != null && "3".equals(redPacketEntivity.getRedPacketType())) {
                                            mRedMessages.add(imMessage);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }
    // Marks the red packet with the given id as opened and drops it from the pending list
    private void initRedKLOpenFns(final String uid) {
        // Runs on an IO thread. It clears the tapped packet and sets isklopen on each stored
        // unopened row, taken oldest first up to 200, whose packet id equals uid.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                mredPacketImMessage = null;
                final List<ImMessage> imMessageList = ImMessage.find(ImMessage.class, "uniqueness=? and message_type=? and isklopen=?",
                        new String[]{(fromid + "_" + destid), 17 + "", "false"}, null, "send_time asc", " 0, 200");
                if (imMessageList != null && imMessageList.size() > 0) {
                    for (int j = 0; j < imMessageList.size(); j++) {
                        ImMessage imMessage = imMessageList.get(j);
                        if (imMessage != null) {
                            try {
                                RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                if (redPacketEntivity != null && uid.equals(redPacketEntivity.getRedPacketId() + "")) {
                                    imMessage.setIsklopen(true);
                                    imMessage.save();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (mRedMessages != null && mRedMessages.size() > 0) {
                    try {
                        int j = 0;
                        for (ImMessage imMessage : mRedMessages) {
                            if (imMessage != null) {
                                RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                if (redPacketEntivity != null) {
                                    if (uid.equals(redPacketEntivity.getRedPacketId() + "")) {
                                        // The removal inside the for-each is followed by return,
                                        // so the iterator is not advanced again.
                                        mRedMessages.remove(j);
                                        return;
                                    }
                                }
                            }
                            j++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    // Opens the command red packet whose command matches the sent text
    private void openklRed(String content) {
        // The command must match the text exactly, including case and spaces. With a tapped packet
        // only its command is compared; otherwise the first pending packet whose command equals
        // the text is opened.
        if (mredPacketImMessage != null) {
            try {
                RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(mredPacketImMessage.getContent());
                if (redPacketEntivity != null) {
                    if (content.equals(redPacketEntivity.getCommand())) {
                        openRedPacket(redPacketEntivity.getRedPacketId() + "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i("wgdinfo", "openklRed: ---------------05--------------");
            if (mRedMessages != null && mRedMessages.size() > 0) {
                try {
                    Log.i("wgdinfo", "openklRed: ---------06--------------------");
                    for (ImMessage imMessage : mRedMessages) {
                        Log.i("wgdinfo", "openklRed: --------07---------------------");
                        if (imMessage != null) {
                            RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
                            if (redPacketEntivity != null) {
                                Log.i("wgdinfo", "openklRed: ----------08-------------------");
                                if (content.equals(redPacketEntivity.getCommand())) {
                                    Log.i("wgdinfo", "openklRed: ----------09-------------------");
                                    openRedPacket(redPacketEntivity.getRedPacketId() + "");
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i("wgdinfo", "openklRed: ---------10--------------------");
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Builds the long-press menu. Voice types 4 and 5 and sent mixed text 21 use the bubble
     * layout. The third item reads withdraw or delete. The item ids are reused: create_group
     * collects, search_group withdraws or deletes, add_contacts forwards or switches the audio
     * output, scan copies and set_bubble opens the bubble skin screen.
     */
    public void initMenu(View v, final boolean withdraw, final int type) {
        popupMenu = new PopupMenu(ChatGroupActivity.this, v);
        menu = popupMenu.getMenu();
        MenuInflater menuInflater = getMenuInflater();
        if (type == 21 || type == 5) {
            menuInflater.inflate(R.menu.popup_menu_chat_bubble, menu);
        } else {
            menuInflater.inflate(R.menu.popup_menu_chat, menu);
        }
        MenuItem item = menu.getItem(2);
        if (withdraw) {
            item.setTitle(getResources().getString(R.string.withdraws));
        } else {
            item.setTitle(getResources().getString(R.string.delete));
        }
        switch (type) {
            case 4:
            case 5:
                if (isspeakerphone) {
                    menu.getItem(0).setTitle(getResources().getString(R.string.goto_mt));
                } else {
                    menu.getItem(0).setTitle(getResources().getString(R.string.goto_tt));
                }
                break;
            case 19:
            case 20:
            case 22:
                menu.getItem(3).setTitle(getResources().getString(R.string.copy));
                break;
            // Case 21 has no break and falls into default, which does nothing.
            case 21: {
                menu.getItem(4).setTitle(getResources().getString(R.string.copy));
            }
            default:
                break;
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.create_group:
                        String colactiontype = "";
                        if (null != choseimMessage) {
                            Integer messageType = choseimMessage.getMessageType();
                            // Collect type by message type: text and stickers (2 and 34) give 1,
                            // an image (3) gives 2, voice (16) gives 3 and video (30) gives 4.
                            // Other types send an empty type.
                            if (messageType == 2 | messageType == 34) {
                                colactiontype = "1";
                            } else if (messageType == 3) {
                                colactiontype = "2";
                            } else if (messageType == 16) {
                                colactiontype = "3";
                            } else if (messageType == 30) {
                                colactiontype = "4";
                            }
                            mPgService.addcolaction(colactiontype, choseimMessage.getImageIconUrl(),
                                    choseimMessage.getContent(), choseimMessage.getFromname(), ToolsUtils.getMyUserId(), choseimMessage.getFromid() + "")
                                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                        @Override
                                        protected void onResultError(ApiException ex) {
                                            if (ex != null) {
                                                final String displayMessage = ex.getDisplayMessage();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(displayMessage);
                                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                                    String info = jsonObject1.getString("info");
                                                    ToolsUtils.showToast(ChatGroupActivity.this, info);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        @Override
                                        public void onNext(ValidateEntivity validateEntivity) {
                                            if (validateEntivity != null) {
                                                ToolsUtils.showToast(ChatGroupActivity.this, validateEntivity.getInfo());
                                            }
                                        }
                                    });
                        }
                        break;
                    case R.id.search_group:
                        // withdraw is the flag computed at the long press, so a message that
                        // passes the two-minute mark while the menu is open is still withdrawn.
                        if (withdraw) {
                            withdrawMsg(sendMsgId);
                        } else {
                            ImMessage msgbyId = ImMessage.findById(ImMessage.class, sendMsgId);
                            msgbyId.delete();
                            for (int o = 0; o < tblist.size(); o++) {
                                ImMessage imMessage = tblist.get(o);
                                if (imMessage.getMsgId().equals(msgbyId.getMsgId())) {
                                    tblist.remove(o);
                                    break;
                                }
                            }
                            tbAdapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.add_contacts:
                        switch (type) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 15:
                            case 16:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 25:
                            case 26:
                            case 27:
                            case 28:
                                Intent intent = new Intent(ChatGroupActivity.this, SelecteLocalFriendActivity.class);
                                intent.putExtra("tag", 11);
                                intent.putExtra("msg", choseimMessage);
                                // Forwarding passes the chosen message with tag 11, and the result
                                // comes back with request code REQUST_SENDTOFRIEND.
                                startActivityForResult(intent, REQUST_SENDTOFRIEND);
                                break;
                            // Voice messages toggle the playback output and show a toast naming
                            // the output now in use.
                            case 4:
                            case 5:
                                if (isspeakerphone) {
                                    playerManager.changeToEarpieceMode();
                                    isspeakerphone = false;
                                    showToast(getResources().getString(R.string.goto_tt));
                                } else {
                                    playerManager.changeToSpeakerMode();
                                    speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
                                    isspeakerphone = true;
                                    showToast(getResources().getString(R.string.goto_mt));
                                }
                                break;
                        }
                        break;
                    case R.id.scan:
                        switch (type) {
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                                if (choseimMessage != null) {
                                    String content = "";
                                    try {
                                        Gson gson = new Gson();
                                        MsgEntity msgentity = gson.fromJson(choseimMessage.getContent(), MsgEntity.class);
                                        if (msgentity != null) {
                                            content = msgentity.getMsgString();
                                        }
                                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        // Creates a new text clip to put on the clipboard
                                        ClipData mClipData = ClipData.newPlainText("Label", content);
                                        // Set it as the primary clip
                                        cm.setPrimaryClip(mClipData);
                                        // The clip is set even when empty; the toast shows only
                                        // when there was text.
                                        if (!(content == null || "".equals(content))) {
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
                        SkinSelectBubbleActivity.start(ChatGroupActivity.this);
                        break;
                }
                return false;
            }
        });
    }
    /**
     * Withdraws the long-pressed message. A notice with display type 17 and message type 32 names
     * it by sendmsgId. The original row, found by msgid as a row id, is deleted and its list entry
     * removed. The notice is sent with the user's nickname as sender name.
     */
    @Override
    protected void withdrawMsg(long msgid) {
        setSocket();
        String s = 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        WithdrawEntity withdrawEntity = new WithdrawEntity();
        withdrawEntity.setMsgid(sendmsgId);
        String s1 = new Gson().toJson(withdrawEntity);
        Log.i("info", "s==" + s1);
        ImMessage imMessage = getTbub(1, 1, 0, 17, 2 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, s1, 32, System.currentTimeMillis(),
                System.currentTimeMillis(), 0, "", fromid + "__" + destid, 0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        imMessage.setFromname(ToolsUtils.getUser().getNickName());
        ImMessage imsgs = ImMessage.findById(ImMessage.class, msgid);
        imsgs.delete();
        for (int e = 0; e < tblist.size(); e++) {
            ImMessage imMessage1 = tblist.get(e);
            if (imsgs.getMsgId().equals(imMessage1.getMsgId())) {
                tblist.remove(e);
                break;
            }
        }
        // The notice takes the withdrawn message's place at the end of the list. Message SEND_OK is
        // posted to the handler before the socket send.
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0.0, 0.0);
    }
    /**
     * Attaches the emoji SDK to the input, the keyboard and the send button, then loads it. A
     * single sticker is sent as display type 19 with its msgCodes. Text with only regular emoji is
     * sent as 21 with the mentioned ids, which are then cleared. Text mixed with stickers is
     * refused with a toast.
     */
    private void initBQmm() {
        bqmm = BQMM.getInstance();
        bqmm.setEditView(mEditTextContent);
        bqmm.setKeyboard(bqmmKeyboard);
        bqmm.setSendButton(sendBtn);
        bqmm.load();
        bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
            @Override
            public void onSendFace(Emoji face) {
                JSONArray msgCodes = BQMMMessageHelper.getFaceMessageData(face);
                Log.i("info", "msgcodesize==" + msgCodes.length());
                for (int x = 0; x < msgCodes.length(); x++) {
                    try {
                        JSONArray jsonArray = msgCodes.getJSONArray(x);
                        Log.i("info", "array==" + jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                MsgEntity msgEntity = new MsgEntity();
                msgEntity.setMsgCodes(msgCodes.toString());
                msgEntity.setMsgString(BQMMMessageHelper.getFaceMessageString(face));
                msgEntity.setMsgType("facetype");
                msgEntity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                String msg = new Gson().toJson(msgEntity);
                sendMsg(msg, 19);
            }
            @Override
            public void onSendMixedMessage(List<Object> emojis, boolean isMixedMessage) {
                String msgString = BQMMMessageHelper.getMixedMessageString(emojis);
                MsgEntity msgEntity = new MsgEntity();
                if (isMixedMessage) {
                    showToast(getResources().getString(R.string.content_emoje_no));
                } else {
                    msgEntity.setMsgString(msgString);
                    msgEntity.setAiteId(friendids);
                    msgEntity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    String msg = new Gson().toJson(msgEntity);
                    sendMsg(msg, 21);
                    friendids.clear();
                }
            }
        });
    }
    /**
     * Sends emoji SDK output as message type 34: the input is cleared, the message is appended and
     * sent, and then its msgString is checked against the pending command red packets.
     */
    protected void sendMsg(String msgjson, int typecode) {
        if (msgjson != null && !msgjson.equals("")) {
            setSocket();
            sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
            ImMessage imMessage = getTbub(0, 1, 0, typecode, 2 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, msgjson, 34, System.currentTimeMillis(),
                    System.currentTimeMillis(), 0, null, fromid + "__" + destid, 0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
            tblist.add(imMessage);
            Log.i(TAG, "sendMsg: ===========getType==================" + imMessage.getType());
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            socketSend(imMessage, null, 0.0, 0.0);
            try {
                Gson gson = new Gson();
                MsgEntity msgEntity = gson.fromJson(msgjson, MsgEntity.class);
                openklRed(msgEntity.getMsgString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends the input as plain text, with display type 1 and message type 2. The text is read
     * before SEND_CLEAN is posted, and the handler clears the box later. Empty input only clears
     * the box. Sent text is also checked against the pending command red packets.
     */
    @Override
    protected void sendMessage() {
        setSocket();
        String content = mEditTextContent.getText().toString();
        sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
        if (content != null && !content.equals("")) {
            ImMessage imMessage = getTbub(0, 1, 0, 1, 2 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, content, 2, System.currentTimeMillis(),
                    System.currentTimeMillis(), 0, null, fromid + "__" + destid, 0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
            tblist.add(imMessage);
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            socketSend(imMessage, null, 0.0, 0.0);
            try {
                openklRed(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Multi-video send. Unlike sendVedio it shows no progress dialog, and each message object is a
     * local, so the vedioMessage field is left untouched.
     */
    protected void sendVedioS(final List<VedioEntity> VedioEntityS) {
        setSocket();
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // Videos are handled one at a time on this IO thread. Each message is added to
                // tblist and shown (SEND_OK) before its uploads, and it is sent (VEDIO_FINISHS) only after both
                // uploads return.
                for (int i = 0; i < VedioEntityS.size(); i++) {
                    VedioEntity vedioEntity = VedioEntityS.get(i);
                    final String vedioPath = vedioEntity.getVedioPath();
                    final String vedioBitmappath = vedioEntity.getVedioBitmappath();

                    PathEntivity pathEntivity = new PathEntivity(vedioPath, vedioBitmappath);
                    String s1 = new Gson().toJson(pathEntivity, PathEntivity.class);
                    String content = new Gson().toJson(vedioEntity);
                    long sendtiem = System.currentTimeMillis();
                    ImMessage vedioMessage = getTbub(1, 1, 0, 27, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, content, 30, sendtiem, System.currentTimeMillis(), 0, s1, fromid + "__" + destid, 0.0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());


                    tblist.add(vedioMessage);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);

                    String vedioimgurl = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                    String vediourl = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);

                    ImageEntity img1 = new Gson().fromJson(vedioimgurl, ImageEntity.class);
                    ImageEntity vedioImgEntivity = new Gson().fromJson(vediourl, ImageEntity.class);

                    vedioEntity.setVedioUrl(vedioImgEntivity.getData().getInfo().get(0));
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
     * Single video send. A progress dialog is shown, both files are uploaded on an IO thread, and
     * only after that is the message added to the list and sent through VEDIO_FINISH. On failure
     * the progress is hidden, a toast is shown and the message is not added.
     */
    @Override
    protected void sendVedio(final VedioEntity vedioEntity) {
        Log.i("wgdVideoADT", "onActivityResult: =======006=======filePath==============" + filePath);
        showProgress("");
        setSocket();
        final String vedioPath = vedioEntity.getVedioPath();
        final String vedioBitmappath = vedioEntity.getVedioBitmappath();
        PathEntivity pathEntivity = new PathEntivity(vedioPath, vedioBitmappath);
        String s = new Gson().toJson(pathEntivity, PathEntivity.class);
        String content = new Gson().toJson(vedioEntity);
        long sendtiem = System.currentTimeMillis();
        // Kept in a field because VEDIO_FINISH sends whatever this field holds when it is handled. A
        // second call before the first upload finishes replaces it.
        vedioMessage = getTbub(1, 1, 0, 27, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, content, 30, sendtiem, System.currentTimeMillis(), 0, s, fromid + "__" + destid, 0.0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String vedioimgurl = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                    String vediourl = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);
                    ImageEntity img1 = new Gson().fromJson(vedioimgurl, ImageEntity.class);
                    ImageEntity img2 = new Gson().fromJson(vediourl, ImageEntity.class);
                    vedioEntity.setVedioUrl(img2.getData().getInfo().get(0));
                    vedioEntity.setGetVedioBitmapUrl(img1.getData().getInfo().get(0));
                    String vediocontent = new Gson().toJson(vedioEntity);

                    vedioMessage.setContent(vediocontent);
                    vedioMessage.setSendState(1);
                    tblist.add(vedioMessage);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                    sendMessageHandler.sendEmptyMessage(VEDIO_FINISH);

                } catch (Exception e) {
                    hideProgress();
                    showToast("\u5c0f\u89c6\u9891\u4e0a\u4f20\u5931\u8d25\uff01");
                }

            }
        });
    }

    /**
     * A video chosen elsewhere arrives over EventBus and goes through sendVedio; a null event
     * shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(VedioEntity vedio) {
        if (vedio != null) {
            sendVedio(vedio);
        } else {
            showToast("\u5c0f\u89c6\u5c4f\u83b7\u53d6\u5931\u8d25");
        }

    }

    /**
     * Wraps the base context so AUDIO_SERVICE comes from the application context, while every
     * other service comes from the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }


    /**
     * Back with the more panel open closes the panel and consumes the key. Any other key goes to
     * super and returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && tbbv.getVisibility() == View.VISIBLE) {
            tbbv.setVisibility(View.GONE);
            mess_iv.setImageResource(R.mipmap.tb_more);
            return true;
        } else {
            super.onKeyDown(keyCode, event);
            return false;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusTypeObject event) {
        if (event == null) return;
        // Type SHOW_MAIN_TOAST closes this chat only when the event's uid equals destid as a string.
        if (event.getType() == EventBusType.SHOW_MAIN_TOAST) {
            if (event.getUid().equals(destid + "")) {
                this.finish();
            }

        }
    }

    /**
     * 更新每一条记录（图片/语音）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdataImage(EventBusUpadateMsg eventBusUpadateMsg) {
        // Replaces one row with an updated copy. Code -1 matches by msgId over a reversed copy:
        // with 10 rows, a match at reversed index 2 is row 7. Code -2 matches by row id. Any other
        // code is the row index itself.
        if (eventBusUpadateMsg == null)
            return;
        if (-1 == eventBusUpadateMsg.getCode()) {//表示高清图片
            try {
                List<ImMessage> mmlist = new ArrayList<>(tblist);
                Collections.reverse(mmlist);
                for (int i = 0; i < mmlist.size(); i++) {
                    if (mmlist.get(i).getMsgId().equals(eventBusUpadateMsg.getImMessage().getMsgId())) {
                        tblist.set(mmlist.size() - 1 - i, eventBusUpadateMsg.getImMessage());
                        tbAdapter.notifyItemChanged(eventBusUpadateMsg.getCode());
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (-2 == eventBusUpadateMsg.getCode()) {
            try {
                List<ImMessage> mmlist = tblist;
                for (int i = 0; i < mmlist.size(); i++) {
                    if (TextUtils.equals(mmlist.get(i).getId() + "", eventBusUpadateMsg.getImMessage().getId() + "")) {
                        tblist.set(i, eventBusUpadateMsg.getImMessage());
                        tbAdapter.notifyItemChanged(eventBusUpadateMsg.getCode());
                        break;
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

    /**
     * Holds the activity weakly, so queued messages do not keep a finished screen alive; messages
     * that arrive after it is collected are dropped. Every message first hands the current image
     * list and index map to the adapter.
     */
    static class SendMessageHandler extends Handler {
        WeakReference<ChatGroupActivity> mActivity;

        SendMessageHandler(ChatGroupActivity activity) {
            mActivity = new WeakReference<ChatGroupActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final ChatGroupActivity theActivity = mActivity.get();
            if (theActivity == null)
                return;
            theActivity.tbAdapter.setImagePosition(theActivity.imagePosition);
            theActivity.tbAdapter.setImageList(theActivity.imageList);
            switch (msg.what) {
                case REFRESH: // refresh and scroll to the end
                    if (firstTag == -1) {
                        theActivity.myList.setAlpha(1.0f);
                    }
                    theActivity.tbAdapter.isPicRefresh = true;
                    theActivity.tbAdapter.notifyDataSetChanged();
                    int num = theActivity.tbAdapter.getItemCount() < 0 ? 0 : theActivity.tbAdapter.getItemCount();
                    theActivity.myList.smoothScrollToPosition(num);
                    break;
                case UP_ERROR: // file missing, drop the last message
                    theActivity.showToast(theActivity.getResources().getString(R.string.nofile_fail));
                    theActivity.tblist.remove(theActivity.tblist.size() - 1);
                    theActivity.tbAdapter.notifyDataSetChanged();
                    break;
                // Besides redrawing, SEND_OK clears the input and makes the list visible if it was
                // still hidden.
                case SEND_OK: // message sent
                    if (theActivity.myList.getAlpha() == 0) {
                        theActivity.myList.setAlpha(1.0f);
                    }
                    theActivity.mEditTextContent.setText("");
                    theActivity.tbAdapter.isPicRefresh = true;
                    Log.i("info", "handleMessage: ====SEND_OK=====size============" + theActivity.tblist.size());
                    theActivity.tbAdapter.notifyDataSetChanged();
                    if (theActivity.tbAdapter.getItemCount() != 0) {
                        theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount());
                    }
                    break;
                case RECERIVE_OK:
                    theActivity.tbAdapter.isPicRefresh = true;
                    theActivity.tbAdapter.notifyDataSetChanged();
                    theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount());
                    if (firstTag == -1) {
                        theActivity.myList.setAlpha(1.0f);
                    }
                    break;
                case REFRESH_FANYI:
                    theActivity.tbAdapter.isPicRefresh = true;
                    theActivity.tbAdapter.notifyDataSetChanged();
                    break;
                case VEDIO_FINISHS: // one of several uploaded videos, carried in msg.obj
                    ImMessage vedioMessage = (ImMessage) msg.obj;
                    theActivity.socketSend(vedioMessage, null, 0.0, 0.0);
                    break;
                case VEDIO_FINISH: // single uploaded video
                    theActivity.socketSend(theActivity.vedioMessage, null, 0.0, 0.0);
                    break;
                case COMMIT_FINISH:
                    // The content comes from the fileMsgEntivity field as it is now, and the state
                    // is reset to sending before socketSend saves and emits the message.
                    String s = new Gson().toJson(theActivity.fileMsgEntivity);
                    ImMessage obj = (ImMessage) msg.obj;
                    obj.setContent(s);
                    obj.setSendState(0);
                    theActivity.socketSend(obj, null, 0.0, 0.0);
                    break;
                case SEND_CLEAN:
                    theActivity.mEditTextContent.setText("");
                    break;
                case FILE_DOWNLOAD_OK:
                    /**
                     * 再次更新刷新数据
                     */
                    theActivity.tbAdapter.isPicRefresh = true;
                    theActivity.tbAdapter.notifyDataSetChanged();
                    break;
                case PULL_TO_REFRESH_DOWN: // history loaded
                    theActivity.pullList.refreshComplete();
                    theActivity.tbAdapter.notifyDataSetChanged();
                    theActivity.myList.setRefreshComplete();
                    // The reveal delay grows with list size: 5 rows or fewer wait 80 ms, up to 10
                    // rows wait 180 ms, and more wait 400 ms. For example, 8 rows wait 180 ms.
                    int alphatime = 400;
                    Log.i("info", "firsttag==" + firstTag);
                    if (theActivity.tblist.size() <= 5) {
                        alphatime = 80;
                    } else if (theActivity.tblist.size() <= 10) {
                        alphatime = 180;
                    }
                    if (firstTag == -1) {
                        // 第一次加载聊天数据后,加入延时,确保数据加载完成后方可显示(活动切换动画)
                        theActivity.myList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                theActivity.myList.setAlpha(1.0f);
                            }
                        }, alphatime);
                    }
                    if (theActivity.tbAdapter.getItemCount() <= theActivity.number) {//当 条目小于 number 条 显示到底部
                        theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount());
                    } else if (v != null && firstTag != -1) {
                        int top = v.getTop();
                        wcLinearLayoutManger.scrollToPositionWithOffset(15, top);
                    }
                    theActivity.isDown = false;
                    // firstTag counts finished history loads. Once it is no longer -1,
                    // onLayoutChange scrolls for the keyboard, and RECERIVE_OK and REFRESH stop
                    // changing the alpha.
                    firstTag++;
                    break;
            }
        }
    }

}
