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
import com.yuyh.library.utils.ThreadManager;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {
    //前台activity是否存活
    public static boolean isLive = false;

    private PullToRefreshRecyclerView myList;
    private PlayerManager playerManager;
    private Menu menu;
    private UserEntivity userEntivity;
    private SendMessageHandler sendMessageHandler;
    private long firsttimes, seceoundtimes;
    private PopupMenu popupMenu;
    private ChatRecyclerAdapter tbAdapter;
    private ImMessage getimsg;
    private ImMessage fileimMessage;
    private ImMessage choseimMessage;
    private FileMsgEntivity fileMsgEntivity;
    private static LinearLayoutManager layoutManager;
    private int lastVisibleItemPosition;
    private static int tbsizes;
    private AudioModeManager audioModeManger;
    private ImMessage vedioMessage;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.imgdelete)
    ImageView imgDelete;
    private static View childAt;
    private static View v;
    private int screenHeight;
    private int height;

    private static final int SEND_CLEAN = 0x0100;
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

    public static final int REQUST_SENDTOFRIEND = 111;
    public static final int RESULT_SEND_FILE = 112;
    private long sendMsgId;

    public static final int RESULT_TRANSFER_SEND = 0x66;
    private static final int UP_ERROR = 4113;

    private static Socket mSocket;
    public static final int FILE_DOWNLOAD_OK = 222;
    public static final int FILE_DOWNLOAD_OK_voice = 223;
    public static final int COMMIT_FINISH = 202;
    public static final int VEDIO_FINISH = 212;
    public static final int VEDIO_FINISHS = 213;
    //层监听滚动值
    private static int visibPosition;
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    private static int tarPosition = 0;
    PGService mPgService;
    public boolean isspeakerphone;
    private ImMessage mredPacketImMessage;
    private String redPackageId;
    private AnimatorSet set;
    private boolean thisistag;
    /**
     * Created on the activity's thread, so messages, including the delayed 272 below, run on the
     * main thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEND_CLEAN:
                    shuxingSet(red7, 4600, 120, 700);
                    shuxingSet(red8, 3100, 110, 300);
                    shuxingSet(red9, 4200, 80, 500);
                    shuxingSet(red10, 2800, 50, 380);
                    shuxingSet(red11, 4700, -70, 400);
                    shuxingSet(red12, 3400, -120, 700);
                    shuxingSet(red13, 6100, -70, 3300);
                    // The 3300 ms delay equals the last value passed for red13, the largest of the
                    // seven, so doRainRed runs only after that call's span has passed.
                    handler.sendEmptyMessageDelayed(272, 3300);
                    break;
                // 272 is a bare literal and must stay distinct from SEND_CLEAN (256) and
                // SEND_ERROR (257) on this handler.
                case 272:
                    doRainRed();
                    break;
            }
        }
    };
    private String uuid = "";
    private String TAG = "-----";
    private Gson gson;
    private Dialog redDialog;
    private RelativeLayout relative;
    private BQMM bqmm;
    private String sendmsgId;
    private int lastVisibleItem = 0;
    private boolean mIsRefreshing = false;
    private int playingItemvoice = -1;
    private List<ImMessage> mRedMessages = new ArrayList<>();
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            initBQmm();
        }
    };
    String filepath = "";
    int i = 0;
    String imgfilePath = "";
    float seconds = 0;
    String voiceFilePath = "";
    private MsgEntity msgEntity;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat;
    }

    @Override
    protected String getTitleText() {
        return "";
    }


    boolean sendStateNo = false;

    /**
     * The database lookups run on a pool thread, and only the final view writes are posted back to
     * the UI thread.
     */
    private void updateTitle() {
        ThreadManager.getCache().execute(new Runnable() {
            @Override
            public void run() {
                String name = "";
                ImFriendEntivity idFriendsInfo = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(destid));
                // With no friend record the head URL becomes "" and the title stays "".
                friendheadurl = idFriendsInfo == null ? "" : idFriendsInfo.getHeadUrl();

                userEntivity = ToolsUtils.getUser();
                Log.i(TAG, "getTitleText: --------头像------进入---------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());
                if (idFriendsInfo != null) {
                    // Sorted by time descending, so index 0 is the newest record from the current
                    // user to destid. Only that record gets the fresh avatar and nick.
                    List<MessageEntivity> lists = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=?",
                            new String[]{ToolsUtils.getMyUserId() + "", destid + ""}, null, "time desc", null);//降序
                    if (lists.size() > 0) {
                        MessageEntivity mMessageEntivity = lists.get(0);
                        mMessageEntivity.setImgUrl(idFriendsInfo.getHeadUrl());
                        mMessageEntivity.setNick(idFriendsInfo.getName());
                        mMessageEntivity.save();
                        // An Integer post also reaches this activity's Integer subscriber, where
                        // 1003 falls to default and does nothing.
                        EventBus.getDefault().post(1003);
                    }
                    name = ToolsUtils.getNick(idFriendsInfo);
                }
                final String thisname = name;
                // Views may only be changed on the UI thread. Any failure while setting the title
                // is ignored.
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

    private Animation an;

    /**
     * EventBus picks a subscriber by the posted type, so Integer events land here and String
     * events land in the overload below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStateChange(Integer mEvent) {
        try {
            switch (mEvent) {
                case 9030:
                    // Kept in a field so the "1115" String event can cancel this endless
                    // animation.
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
                case 9031:
                    // Reconnects only when there is no socket or it is disconnected, so repeated
                    // 9031 events do not start a second socket.
                    if (App.socket == null || !App.socket.connected()) {
                        // A String post, delivered to the String overload, which ignores "1108".
                        EventBus.getDefault().post("1108");
                        // The saved value must split on "___" into at least two parts. Fewer parts
                        // throw an index error that the catch below only logs.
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStateChange(String mEvent) {
        try {
            switch (mEvent) {
                case "1115":
                    if (an != null) {
                        an.cancel();
                    }
                    // Clearing the background as well removes the loading image set in the 9030
                    // case.
                    loading_socket.setBackground(null);
                    loading_socket.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int firstTag = -1;
    private long updateFriendInfoTime = 0;

    private static final int RESULT_TRANSFER_GET = 103;

    public static final int RESULT_LOCATION = 104;
    private static final int RESULT_RED_PACKET_SEND = 101;

    /**
     * The destid parameter hides the field of the same name. The msgEntity field is replaced on
     * every call.
     */
    public void sendType(String data, String destid) {
        msgEntity = new MsgEntity();
        msgEntity.setMsgString(data);
        String msg = new Gson().toJson(msgEntity);
        // Integer.parseInt throws NumberFormatException when destid is not a plain integer or lies
        // outside the int range.
        sendMsgTime(msg, 21, Integer.parseInt(destid));
    }
}
