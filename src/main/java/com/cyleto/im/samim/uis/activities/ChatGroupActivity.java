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
import com.yuyh.library.utils.EventObjectStr;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.toast.ToastUtils;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener {

    private static final int RESULT_RED_PACKET_SEND = 101;
    private static final int SEND_CLEAN = 1000;

    private static final int RESULT_TRANSFER_GET = 103;
    public static final int REQUST_SENDTOFRIEND = 111;
    public static final int RESULT_SEND_FILE = 112;
    public static final int AITE_FRIENDS = 1212;
    public static final int COMMIT_FINISH = 202;
    public static final int VEDIO_FINISH = 212;
    public static final int VEDIO_FINISHS = 213;
    public static final int FILE_DOWNLOAD_OK = 222;
    private static final int UP_ERROR = 3209;
    private PullToRefreshRecyclerView myList;
    /**
     * These static fields are shared by every instance of this activity and keep their values
     * after an instance finishes.
     */
    private  static  WrapContentLinearLayoutManager wcLinearLayoutManger;
    private static  int visibPosition =0;
    private static int firstTag = -1;

    ImMessage NoticeimMessage;
    private int AudioVideoNum=1;
    private int height, screenHeight;
    private ImMessage choseimMessage;
    private ChatGroupRecyclerAdapter tbAdapter;
    private UserEntivity userEntivity;
    private ImFriendEntivity imFriendEntivity;
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private String uuid = "";
    private BQMM bqmm;
    private String TAG = "ChatGroupActivity";
    private SendMessageHandler sendMessageHandler;
    private AudioManager audioManager = null;
    private Dialog dialog, redDialog;
    private FileMsgEntivity fileMsgEntivity;
    private long sendMsgId;
    private boolean isspeakerphone;
    private long id;
     @BindView(R.id.right)
    ImageView right;
    private ImMessage getmessage;
    private  Socket mSocket;
    private PGService mPgService;
    private String sendmsgId;
    private String friendname;
    GroupFriendEntivity groupFriendEntivity;
    private Gson gson;
    private Menu menu;
    private PopupMenu popupMenu;
    private PlayerManager playerManager;
    private ImMessage mredPacketImMessage;
    private ImMessage vedioMessage;
    private Animation an;
    private AnimatorSet set;
     @BindView(R.id.txt_kl_content)
    TextView txt_kl_content;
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
    private String redPacketInfo;
    private String redPackageId;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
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
    @BindView(R.id.tv_aite)
    Button tvAite;
    @BindView(R.id.imageView_bg)
    ImageView imageView_bg;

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


                    // doRainRed runs 3300 ms after these animations start, on this same handler.
                    handler.sendEmptyMessageDelayed(272, 3300);

                    break;
                case 272:
                    doRainRed();

                    break;

                case 99:
                    mPgService.getRedPacketHistory(redPacketInfo, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            ToastUtils mToastUtils = new ToastUtils();
                            mToastUtils.showSingleToast(ex.getDisplayMessage());
                            hideProgress();

                        }

                        @Override
                        public void onNext(RedPacketHistoryEntivity data) {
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
    private List<Long> friendids = new ArrayList<>();
    private String transFromId = "";

    private int groupmembersizes = 0;

    private List<ImMessage> mRedMessages = new ArrayList<>();

    boolean sendStateNo = false;
    String content = "";
    int i = 0;
    String filePath = "";
    float seconds = 0.0f;
    String voiceFilePath = "";
    private long updateNameForMsgTime = 0;
    Handler AdVdHandler = new Handler();
    Runnable AdVdRunnable = new Runnable() {
        @Override
        public void run() {
            // destid is read when the runnable runs, not when it is created, so it uses the group
            // set in getTitleText.
            goAdVdInfo(destid + "", false);
        }
    };
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            initBQmm();
        }
    };

    private static View v;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_group;
    }

    @Override
    protected String getTitleText() {
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.double_people);
        id = getIntent().getLongExtra("groupid", 0);
        Log.i("chatgroup", "getTitleText: =================id=========" + id);
        mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, id);
        // The id is set before destid is read, so destid always equals the id from the intent.
        mGroupEntivity.setId(id);
        destid = mGroupEntivity.getId();
        preTvTitle.setText(mGroupEntivity.getName());
        return id + "";
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onSocketStateChange(Integer mEvent) {
        try {

            switch (mEvent) {
                case 9030:
                    // The animation is kept in a field so that the "1115" event can cancel it
                    // later. It repeats until that event arrives.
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

                case 9031:
                    if (App.socket == null || (App.socket != null && !App.socket.connected())) {
                       // "1108" is posted before the reconnect starts, so its subscribers run
                       // before App.initSocket is called.
                       EventBus.getDefault().post("1108");
                        // The saved socket string holds two parts joined by "___". For example
                        // "a___b" splits into "a" and "b". With fewer than two parts the index
                        // throws, and the outer catch prints it without reconnecting.
                        String[] split = ToolsUtils.savesocketstr(this,"","",2).split("___");
                        App.initSocket(split[0],split[1]);
                    }
                    break;
                case 9032:
                    finish();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onSocketStateChange(String mEvent) {
        try {
            switch (mEvent) {
                case "1115":
                    // an is null if 9030 never arrived before this event.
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

    boolean isShow;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupName(final UpdateGroupEntivity event) {
        // Only code 2001 renames the group. The title uses the event's name, so it updates even
        // when mGroupEntivity is null.
        if (event.getCode() == 2001) {
            if (mGroupEntivity != null) {
                mGroupEntivity.setName(event.getName());
            }
            Log.i("info", "设置title===1");
            // The member list is read on an IO thread, and the title is set back on the UI thread.
            // The result reads "Name(count)", for example "Team(5)".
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiteisRead(String event) {
        if (event.equals(getString(R.string.aiteisread))) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(Integer event) {


        if (event == 9010) {
            // Each branch catches its own exception, so a failure in one branch never reaches
            // EventBus and leaves the other codes working.
            try {
                // The group is reloaded from the database so that the adapter renders current
                // group data.
                mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, id);
                tbAdapter.setGroupEntivity(mGroupEntivity);
                tbAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event == 9016) {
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
        } else if (event == 9022) {
            try {
                getGroupMember(destid, fromid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event == 9026) {
            try {
                // The badge shows one less than AudioVideoNum. For example, 3 shows 2. At 1 or
                // below, the count is fetched again instead of shown.
                int num = AudioVideoNum - 1;
                if (num<=0){
                    getAdVdInfo(destid+"",false);

                }else {
                    txt_audiovideo_num.setText(num+"");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (event == 9029) {
            relative_audiovideo.setVisibility(View.GONE);
            sengAdVdEnd();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adVdNumber(EventObjectStr eventObjectStr) {
        int num = 0;
        try {
            // A null or non-numeric info string fails to parse and leaves num at 0, which hides
            // the panel.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(EventBusTypeData event) {
        if (event != null) {
            switch (event.getType()) {
                case 9020:
                    // Only a kick from the group in destid closes this screen. The message is
                    // compared as the decimal string of destid.
                    if (event.getMsg().equals("" + destid)) {
                        showToast("您已被踢出群组！");
                        finish();
                    }

                    break;

                case 9021:
                    // The count shown is taken after ToolsUtils.groupUserRemoval. The title
                    // changes only when that result and the group are both non-null.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(Integer event) {
        if (event == 9025) {
            try {
                tbAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addGroupUser(GroupFriendEntivity entivity) {
        // The adapter list grows by one member, but the title count is read again from
        // ToolsUtils.getAllGroupUeaer rather than from this list.
        mFriendEntivities.add(entivity.getImFriend());
        tbAdapter.setImFriendEntivity(mFriendEntivities);
        tbAdapter.notifyDataSetChanged();
        if (mGroupEntivity != null) {
            List<ImFriendEntivity> allGroupUeaer = ToolsUtils.getAllGroupUeaer(id + "");
            preTvTitle.setText(mGroupEntivity.getName() + "(" + allGroupUeaer.size() + ")");
        }


    }

    private void initGroupLevel() {
        try {
            ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, destid);
            // Only the group's creator gets the renew label. The creator id is compared as a
            // string with the current user id. If the lookup fails, the button keeps the text it
            // already had.
            if (mImGroupEntivity != null && (mImGroupEntivity.getCreaterId() + "").equals(ToolsUtils.getMyUserId())) {
                level_ok.setText("去续费");
            } else {
                level_ok.setText("知道了");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private  void initRemovalRemove(){
        try {
            // This works only on members stored for the group in destid, after
            // ToolsUtils.groupUserRemoval. Any exception is printed and ignored.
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

}
