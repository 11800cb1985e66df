/*
 * Hosts the app's five main tabs in a ViewPager and acts as the hub for many EventBus events that
 * refresh badges, titles, the connection spinner, friends, groups and incoming calls. init() runs
 * the setup in a fixed order: it registers for events, builds the permission helper, loads the
 * pages, registers the network receiver, starts the 30-minute group-member timer and builds the
 * menu. It then creates the location client before startAddress() can start it. The socket lives
 * in App.socket and is rebuilt from the string returned by ToolsUtils.savesocketstr, split on
 * "___", from several places. Version checks, APK download progress and delayed location starts
 * all go through myhandler on the main thread, and onDestroy undoes the registrations made in
 * init().
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.audiovideo.AudioVideoCallActivity;
import com.cyleto.im.samim.audiovideo.AudioVideoContentBean;
import com.cyleto.im.samim.constant.Constant;
import com.cyleto.im.samim.entities.AddFriendEntity;
import com.cyleto.im.samim.entities.AddFriendResultEntivity;
import com.cyleto.im.samim.entities.CircleNums;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.SearchUserEntity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.entities.VersionEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.service.IMIntentService;
import com.cyleto.im.samim.sound.ChatCallActivity;
import com.cyleto.im.samim.uis.adapters.FixedSpeedScroller;
import com.cyleto.im.samim.uis.adapters.FragmentAdapter;
import com.cyleto.im.samim.uis.fragments.FindFragment;
import com.cyleto.im.samim.uis.fragments.FriendFragment;
import com.cyleto.im.samim.uis.fragments.GroudFragment;
import com.cyleto.im.samim.uis.fragments.MessageFragment;
import com.cyleto.im.samim.uis.fragments.SetTwoFragment;
import com.cyleto.im.samim.utils.BadgeTool;
import com.cyleto.im.samim.utils.ConversationUtils;
import com.cyleto.im.samim.utils.EventBusTypeData;
import com.cyleto.im.samim.utils.EventBusTypeObject;
import com.cyleto.im.samim.utils.IMMessageToJson;
import com.cyleto.im.samim.utils.NetworkConnectChangedReceiver;
import com.cyleto.im.samim.utils.PersimmionsUtils;
import com.cyleto.im.samim.utils.ScanResultManager;
import com.cyleto.im.samim.utils.ToastUtil;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.DownUtils;
import com.yuyh.library.utils.EventBusType;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.view.progress.SVProgressHUD;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Activity，包含：聊天会话列表，朋友列表，群组，设置的Fragment
 */
public class MainActivity extends BaseActivity implements AMapLocationListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Created in showUpdateDialog; the commit button's click listener dismisses it before starting
     * the download.
     */
    private AlertDialog updateDialog;
    /**
     * Cached user read once in init(); onActivityResult later uses its head URL when it builds the
     * outgoing group call message.
     */
    private UserEntivity userEntivity;
    private App mApp;
    private PGService mPgService = PGService.getInstance();
    /**
     * Only assigned in onDestroy, where it clears the stored call_friend value.
     */
    SharedPreferences sp;

    /**
     * The five tab labels; switchToCurrent greys all of them and then highlights the selected one.
     */
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.friend)
    TextView friend;
    @BindView(R.id.group)
    TextView group;
    @BindView(R.id.set)
    TextView set;
    /**
     * Unread-message badge on the message tab; text is capped at "99+" by showActivityMsgNum.
     */
    @BindView(R.id.message_num)
    TextView message_num;
    @BindView(R.id.friend_num)
    TextView friend_num;
    @BindView(R.id.group_num)
    TextView group_num;
    /**
     * Page indices 0 to 4 follow the order in which initFragment adds fragments, and onClick and
     * TabOnPageChangeListener rely on that order.
     */
    @BindView(R.id.id_viewpager)
    ViewPager idViewpager;
    /**
     * Banner shown when the String event "1106" arrives and hidden on "1107".
     */
    @BindView(R.id.net_state)
    TextView netState;
    @BindView(R.id.set_layout)
    RelativeLayout set_layout;
    @BindView(R.id.message_layout)
    RelativeLayout messageLayout;
    @BindView(R.id.group_layout)
    RelativeLayout group_layout;
    @BindView(R.id.friend_layout)
    RelativeLayout friendLayout;
    @BindView(R.id.find_layout)
    RelativeLayout find_layout;
    @BindView(R.id.plus_search)
    ImageView plusSearch;
    @BindView(R.id.plus_add)
    ImageView plusAdd;
    /**
     * Order of this list fixes the page index of each tab: message, friend, group, find, settings.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();


    private FragmentAdapter mAdapter;


    @BindView(R.id.find)
    TextView find;
    @BindView(R.id.rich_scan)
    ImageView rich_scan;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    private ConversationUtils conversationUtils;

    /**
     * Shows how many circle items of the current user are unread and not of type 36.
     */
    @BindView(R.id.find_num)
    TextView find_num;

    /**
     * Dot shown when only type-36 circle items are unread; it is mutually exclusive with find_num
     * in init and getcircleNums.
     */
    @BindView(R.id.find_news)
    TextView findnews;
    @BindView(R.id.group_news)
    TextView groupnews;
    /**
     * Spinning icon shown while the socket reconnects; it is null-checked in netState because
     * String events may arrive when it is not bound.
     */
    @BindView(R.id.mes_jiazai)
    ImageView mejiazai;

    /**
     * Client handed to DownUtils.downApk for the update download.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Kept as a field so that the "1115" event can cancel the animation started by "1108" or by a
     * socket disconnect.
     */
    private Animation loadingAnimation;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }


    /**
     * EventBus delivers every posted Integer to this method, onSocketStateChange and
     * showNum(Integer) alike; this one only recreates the activity for REFRESH_BASE_ACTIVITY.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer refresh) {
        if (refresh == EventBusType.REFRESH_BASE_ACTIVITY) {
            recreate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding is required, otherwise the helper never calls OnPersimmionsSuccess or
        // OnPersimmionsFail after the system dialog closes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        persimmionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initPersimmions() {
        // Request type 1 is the call permissions asked for in updateUI case 152; type 2 is the
        // camera request from the scan menu item. init() builds this before any event or menu
        // click can call getPersimmions.
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int type) {
                switch (type) {
                    case 1:
                        // The Integer 155 is posted before the call screen opens, and it also
                        // reaches the other Integer subscribers of this class.
                        EventBus.getDefault().post(155);
                        try {
                            // persimmionsMsg was saved by updateUI case 152 before the permission
                            // request, because this callback runs later and has no access to the
                            // event.
                            JSONObject jsonObject1 = new JSONObject(persimmionsMsg);
                            Intent intent = new Intent(MainActivity.this.getApplicationContext(), ChatCallActivity.class);
                            intent.putExtra("ecHANEL", jsonObject1.getString("content"));
                            intent.putExtra("fromid", jsonObject1.getInt("fromId"));
                            intent.putExtra("type", jsonObject1.getInt("messageType"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        // Request code richScanCode (1) pairs with the requestCode 1 and
                        // resultCode 256 branch in onActivityResult.
                        startActivityForResult(CommonScanActivity.class, richScanCode);
                        break;
                }
            }

            @Override
            public void OnPersimmionsFail(int type, int pos, String persimmion) {
                // Every denial, whatever the type or permission, shows the same toast.
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(EventBusTypeData eventBusTypeData) {
        if (eventBusTypeData != null) {
            switch (eventBusTypeData.getType()) {
                case 150:
                    Log.i("fanhui", "ChatCallActivity.isActive:" + ChatCallActivity.isActive);
                    // If a call screen is already open, the new call goes to
                    // CallFriendThreeActivity with its raw JSON.
                    if (ChatCallActivity.isActive == true) {
                        payintent = new Intent(this, CallFriendThreeActivity.class);
                        payintent.putExtra("data", eventBusTypeData.getMsg());
                        startActivity(payintent);
                    } else {
                        // When ToolsUtils.isConversation is set, the call is answered
                        // automatically: a reply is sent through acceptCall and then a type-21
                        // text message carrying the chat_friend_no string. Otherwise
                        // CallFriendAgreeActivity is opened.
                        if (ToolsUtils.isConversation) {
                            if (eventBusTypeData.getMsg() != null && !eventBusTypeData.getMsg().equals("")) {
                                // Both conversationUtils and jsonObject must be set before
                                // acceptCall runs, because acceptCall reads the fields and not
                                // parameters.
                                conversationUtils = new ConversationUtils(this);
                                try {
                                    jsonObject = new JSONObject(eventBusTypeData.getMsg());
                                    friend_id = jsonObject.getInt("fromId") + "";
                                    int type = jsonObject.getInt("messageType");
                                    // Example: messageType 150 from user 42 sends type 154 to 42;
                                    // any other messageType sends type 155 to 42.
                                    if (type == 150) {
                                        acceptCall(154, Integer.parseInt(friend_id));
                                    } else {
                                        acceptCall(155, Integer.parseInt(friend_id));
                                    }
                                    MsgEntity msgEntity = new MsgEntity();
                                    msgEntity.setMsgString(getResources().getString(R.string.chat_friend_no));
                                    String msgString = new Gson().toJson(msgEntity);
                                    conversationUtils.sendMsgTime(msgString, 21, Integer.parseInt(friend_id));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            payintent = new Intent(this, CallFriendAgreeActivity.class);
                            payintent.putExtra("data", eventBusTypeData.getMsg());
                            startActivity(payintent);
                        }
                    }

                    break;
                case EventBusType.GROUP_APPLY_GRPOUP_REFRENSH_Y:
                    String groupid = eventBusTypeData.getMsg();
                    // Empty or null group ids are skipped, so no group fetch is made for them.
                    if (groupid != null && !TextUtils.isEmpty(groupid)) {
                        getGroupById(groupid);
                    }
                    break;

                case EventBusType.GROUP_APPLY_GRPOUP_REFRENSH_N:
                    showToast(eventBusTypeData.getMsg());
                    break;
                case 152:
                    // Stored before the request because the success callback reads it
                    // asynchronously; a second 152 event before that overwrites it.
                    persimmionsMsg = eventBusTypeData.getMsg();
                    persimmionsUtils.getPersimmions(1, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"});
                    break;
                case 1670:
                    Log.i("fanhui", "ChatCallActivity.isActive:" + ChatCallActivity.isActive);
                    // Relayed as 1660 with the same payload while a call screen is active;
                    // otherwise only the bare Integer 155 is posted.
                    if (ChatCallActivity.isActive == true) {
                        EventBus.getDefault().post(new EventBusTypeData(1660, eventBusTypeData.getMsg()));
                    } else {
                        EventBus.getDefault().post(155);
                    }
                    break;

            }
        }
    }

    /**
     * Precondition: updateUI case 150 has already set conversationUtils and jsonObject. The method
     * sends that JSON's content field with the given type to fid, and a missing content only
     * prints the stack trace.
     */
    public void acceptCall(int type, int fid) {
        try {
            conversationUtils.sendMsg(jsonObject.getString("content"), type, fid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read from the launch intent extra "int"; the value 1 makes init() select the message page,
     * and -1 means it was absent.
     */
    private int tagint = -1;
    /**
     * Registered in init() and unregistered in onDestroy; the two calls must stay paired.
     */
    private NetworkConnectChangedReceiver networkReceiver;

    @Override
    public void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        //注册权限类
        initPersimmions();

        mPgService = PGService.getInstance();
        mApp = App.getInstance();
        mOkHttpClient = new OkHttpClient();
        userEntivity = ToolsUtils.getUser();
        tagint = getIntent().getIntExtra("int", -1);
        getVersion(false);
        //初始化fragment
        initFragment();
        // Listens for connectivity, Wi-Fi state and network state broadcasts through
        // NetworkConnectChangedReceiver.
        IntentFilter filter = new IntentFilter();
        networkReceiver = new NetworkConnectChangedReceiver();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(networkReceiver, filter);
        TimingGetGroupMembers();
        initMenu();
        if (tagint == 1) {
            idViewpager.setCurrentItem(0);
        }
        getlocation();
        // Two queries of unread circle items for the current user: the first excludes type 36 and
        // the second keeps only type 36.
        List<CircleNums> circleNumses = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?",
                ToolsUtils.getMyUserId()+"","0","36");
        List<CircleNums> circleNumses2 = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?",
                ToolsUtils.getMyUserId()+"","0","36");

        // Example: 3 unread non-36 items show find_num "3" and hide the dot; 0 of them with 2
        // unread type-36 items hide the count and show the dot; 0 of both hides both.
        if (circleNumses == null||circleNumses.size()==0) {
            if (circleNumses2.size() > 0) {
                find_num.setVisibility(View.GONE);
                findnews.setVisibility(View.VISIBLE);
            } else {
                find_num.setVisibility(View.GONE);
                findnews.setVisibility(View.GONE);
            }
        }else{
            find_num.setText(circleNumses.size() + "");
            find_num.setVisibility(View.VISIBLE);
            findnews.setVisibility(View.GONE);
        }
        /** 注册自己的 token*/
        XGPushManager.registerPush(getApplicationContext(), ToolsUtils.getMyUserId(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        //-----设置标签
        XGPushManager.setTag(this, ToolsUtils.getMyUserId());

        startAddress();
    }

    /**
     * Location starts unless the "myshare" preference "adr_<userId>" has been set to false; a
     * missing key counts as true.
     */
    private void startAddress() {
        Log.i("wgd_jp", "startAddress: ======启动定位=====001======");
        SharedPreferences mySharePreferences = getSharedPreferences("myshare", MODE_PRIVATE);
        boolean islocal = mySharePreferences.getBoolean("adr_" + ToolsUtils.getMyUserId(), true);
        if (islocal) {
            Log.i("wgd_jp", "startAddress: ======启动定位=====002======");
            mlocationClient.startLocation();
        }
    }


    /**
     * Runs each time onNewIntent delivers a new intent to this activity.
     */
    public void startIntentService() {
        Intent intent = new Intent(this, IMIntentService.class);
        startService(intent);
    }

    private PopupMenu popupMenu;
    private Menu menu;

    public void initMenu() {
        // The popup is anchored to the plus_add icon and only shown when onClick handles that
        // icon.
        popupMenu = new PopupMenu(this, plusAdd);
        menu = popupMenu.getMenu();
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.popup_menu, menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.create_group:
                        //创建群组
                        startActivity(SelecteGroupFriendActivity.class);
                        break;
                    case R.id.add_contacts:
                        startActivity(ContactActivity.class);
                        break;

                    case R.id.search_group:
                        //查找群组
                        startActivity(SeachGroupActivity.class);
                        break;
                    case R.id.scan:
                        //扫描二维码
                        persimmionsUtils.getPersimmions(2, new String[]{"android.permission.CAMERA"});
                        break;
                }
                return false;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setcirclenums(String state) {

        if (state.equals("动态已读")) {
            find_num.setVisibility(View.GONE);
            findFragment.setCircleNum(0, 2);

        } else if (state.equals("朋友动态已读")) {
            findnews.setVisibility(View.GONE);
            findFragment.setCircleNum(0, 1);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getcircleNums(CircleNums circleNums) {
        // Any non-null CircleNums event triggers a fresh database count; the event's own fields
        // are not read.
        if (circleNums != null) {
            List<CircleNums> circleNumses = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?",
                    ToolsUtils.getMyUserId()+"","0","36");
            if (circleNumses != null&&circleNumses.size()!=0) {
                find_num.setText(circleNumses.size() + "");
                find_num.setVisibility(View.VISIBLE);
                findnews.setVisibility(View.GONE);
                findFragment.setCircleNum(circleNumses.size(), 2);

            } else {
                findnews.setVisibility(View.VISIBLE);
                findFragment.setCircleNum(1, 1);
                find_num.setVisibility(View.GONE);

            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netState(String number) {
        if (number.equals("1107")) {
            netState.setVisibility(View.GONE);
        } else if (number.equals("1106")) {
            netState.setVisibility(View.VISIBLE);
        } else if (number.equals("1108")) {
            //加载中
            if (mejiazai != null) {
                loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                // A repeat count of -1 equals Animation.INFINITE, so the spinner turns until
                // "1115" cancels it.
                loadingAnimation.setRepeatCount(-1);
                mejiazai.setBackgroundResource(R.mipmap.loading);
                mejiazai.startAnimation(loadingAnimation);
                mejiazai.setVisibility(View.VISIBLE);
                loadingAnimation.startNow();
                title.setText(getResources().getString(R.string.now_lianjie));
            }
        } else if (number.equals("1115")) {
            if (mejiazai != null) {
                if (loadingAnimation != null) {
                    loadingAnimation.cancel();
                }
                title.setText(R.string.message);
                mejiazai.setBackground(null);
                mejiazai.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStateChange(Integer mEvent) {
        switch (mEvent) {
            case EventBusType.SOCKET_DISCONNECT_STATE:
                try {
                    loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.update_loading_progressbar_anim);
                    LinearInterpolator lin = new LinearInterpolator();
                    loadingAnimation.setInterpolator(lin);
                    loadingAnimation.setRepeatCount(-1);
                    mejiazai.setBackgroundResource(R.mipmap.loading);
                    mejiazai.startAnimation(loadingAnimation);
                    mejiazai.setVisibility(View.VISIBLE);
                    loadingAnimation.startNow();
                    title.setText(getResources().getString(R.string.now_lianjie));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The delayed retry is scheduled even if the spinner setup above threw.
                mHandler.postDelayed(runnable, 5000);
                break;
            case EventBusType.NETWORK_CONNECT_FINISH:
                try {
                    if (App.socket == null || !App.socket.connected()) {
                        EventBus.getDefault().post("1108");
                        // If the stored string has no "___" separator, str[1] throws; the catch
                        // swallows the exception and no socket is created.
                        String[] str = ToolsUtils.savesocketstr(this, "", "", 2).split("___");
                        App.initSocket(str[0], str[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Created as the activity is built, so it posts runnable to the main thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Builds a new socket from the stored string only when none exists; an existing but
     * disconnected socket is reconnected instead, and any exception is only printed.
     */
    private void socketConnect() {
        try {
            if (null == App.socket) {
                String str = ToolsUtils.savesocketstr(this, "", "", 2);
                String[] strs = str.split("___");
                App.initSocket(strs[0], strs[1]);
            } else {
                if (!App.socket.connected()) {
                    App.socket.connect();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            socketConnect();
        }
    };

    /**
     * A background Timer thread; it is cancelled in onDestroy, so its tasks stop with the
     * activity.
     */
    Timer timer = new Timer();
    /**
     * Index of the next group to sync; it is read and changed on IO threads started by
     * getGroupMembers.
     */
    private int currentG = 0;

    private void TimingGetGroupMembers() {
        // The first delay and the period are both 60*30*1000 = 1,800,000 ms, so the first sync
        // comes 30 minutes after init and then every 30 minutes.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                getGroupMembers();
            }
        }, 60 * 30 * 1000, 60 * 30 * 1000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startIntentService();
    }

    /**
     * Request code shared by the scan launch and onActivityResult.
     */
    private int richScanCode = 1;

    /**
     * Uses reflection to replace ViewPager's private mScroller with FixedSpeedScroller; if the
     * field is missing or cannot be set, the exception is ignored and the default scroller stays.
     */
    private void setViewPagerScrollSpeed() {
        try {
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(idViewpager.getContext());
            mField.set(idViewpager, mScroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNum(Integer type) {
        if (type == 1003) {
            //更新主页的红点
            showActivityMsgNum();
        } else if (type != 1006) {
            if (type == EventBusType.MAIN_ADDRESS) {
                mlocationClient.startLocation();
            } else if (type == EventBusType.MAIN_ADDRESS_NO) {
                mlocationClient.stopLocation();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNum(EventBusTypeObject object) {
        if (object != null) {
            // Only SHOW_MAIN_TOAST objects show a toast, using the object's session type as the
            // text.
            if (object.getType() == EventBusType.SHOW_MAIN_TOAST) {
                ToastUtil.showtoast(MainActivity.this, object.getSessiontype());
            }
        }
    }

    /**
     * Counts unread messages across all conversation rows whose fromid is the current user. Type
     * 15 rows are excluded, and the sum updates both the tab badge and the launcher badge.
     */
    public void showActivityMsgNum() {
        List<MessageEntivity> list = MessageEntivity.find(MessageEntivity.class, "fromid=?", ToolsUtils.getMyUserId() + "");
        int count = 0;
        if (list != null && list.size() > 0) {
            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                MessageEntivity item = list.get(i);
                Log.i("-----", "showActivityMsgNum: -------" + new Gson().toJson(item));
                Log.i("-----", "showActivityMsgNum: ===========entivity.getNick()=" + item.getNick() + "==========entivity.getMessageNum()=" + item.getMessageNum());
                if (item.getType() != 15) {
                    // Appending "" and parsing works whatever type getMessageNum returns. Example:
                    // rows with 5, 120 (type 15) and 3 give a count of 8.
                    count += Integer.parseInt(item.getMessageNum() + "");
                }
            }
        }
        if (count == 0) {
            message_num.setVisibility(View.GONE);
            BadgeTool.showCount(this, 0, 0);
        } else {
            message_num.setVisibility(View.VISIBLE);
            // The tab shows at most "99+", but BadgeTool gets the full count, for example 150.
            message_num.setText((count > 99 ? "99+" : count + ""));
            BadgeTool.showCount(this, count, 0);
        }

    }

    /**
     * Sets only the tab badge from a count the caller already has and leaves the launcher badge
     * unchanged.
     */
    public void showActivityMsgNum(int num) {
        if (num == 0) {
            message_num.setVisibility(View.GONE);
        } else {
            message_num.setVisibility(View.VISIBLE);
            message_num.setText((num > 99 ? "99+" : num + ""));
        }
    }

    public void showActivityFrdNum() {
        // Sums rows of type 11 or 13 with no user filter. Example: rows of 2 and 150 show "99+".
        List<MessageEntivity> list = MessageEntivity.find(MessageEntivity.class, "type=? or type=?", "11", "13");
        int count = 0;
        if (list != null) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    count += Integer.parseInt(list.get(i).getMessageNum() + "");
                }
            }
        }
        if (count == 0) {
            friend_num.setVisibility(View.GONE);
        } else {
            friend_num.setVisibility(View.VISIBLE);
            friend_num.setText((count > 99 ? "99+" : count + ""));
        }

    }

    /**
     * Each timer tick fetches the members of a single group. The group list is re-read every tick
     * and indexed by currentG, so changes to the list between ticks shift which group comes next.
     */
    public void getGroupMembers() {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<ImGroupEntivity> list = ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ?",
                        ToolsUtils.getMyUserId());
                String fromId = ToolsUtils.getMyUserId();
                // Example with 3 groups: ticks 1 to 3 fetch groups 0, 1 and 2, tick 4 only resets
                // the index, and tick 5 fetches group 0 again. With no groups each tick just
                // resets to 0.
                if (currentG < list.size()) {
                    getGroupMember(list.get(currentG).getId(), fromId);
                    currentG++;
                } else {
                    currentG = 0;
                }
            }
        });
    }

    private PersimmionsUtils persimmionsUtils;
    /**
     * Call JSON waiting for the permission result; see updateUI case 152.
     */
    String persimmionsMsg = "";
    Intent payintent;

    /**
     * The network callback does not touch views. It posts message 3 to myhandler, which shows the
     * dialog on the main thread, and a lookup failure is only logged.
     */
    public void getVersion(final boolean isHand) {
        mPgService.getVersion()
                .subscribe(new AbsAPICallback<VersionEntivity>() {

                    @Override
                    public void onNext(VersionEntivity versionEntivity) {
                        Log.i(TAG, "onNext: ======getVersions====="+versionEntivity.getVersions());
                        if (versionEntivity != null) {
                            try {
                                if (versionEntivity.getVersions() != null && !TextUtils.isEmpty(versionEntivity.getVersions())&&
                                        ToolsUtils.compareVersion(versionEntivity.getVersions(), ToolsUtils.getVersion(MainActivity.this)) == 1) {
                                    Message mes = new Message();
                                    mes.what = 3;
                                    mes.obj = versionEntivity;
                                    myhandler.sendMessage(mes);
                                }
                            } catch (Exception e) {
                                Log.i(TAG, "onNext: ======getVersions===008==");
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("info", "版本获取失败" + ex.getCode() + ex.getDisplayMessage());
                    }
                });

    }

    /**
     * Kept as a direct reference because setcirclenums and getcircleNums call setCircleNum on it.
     */
    private FindFragment findFragment;

    private void initFragment() {
        fragments.add(new MessageFragment());
        fragments.add(new FriendFragment());
        fragments.add(new GroudFragment());
        findFragment = new FindFragment();
        fragments.add(findFragment);
        fragments.add(new SetTwoFragment());
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        setViewPagerScrollSpeed();
        idViewpager.setAdapter(mAdapter);
        // A limit of 5 with 5 pages keeps every fragment alive when pages are switched.
        idViewpager.setOffscreenPageLimit(5);
        idViewpager.addOnPageChangeListener(new TabOnPageChangeListener());
        // Highlights the message tab at start; the pager starts on page 0 without a selection
        // callback.
        switchToCurrent(R.id.message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriend(ImMessage imMessage) {
        if (imMessage.getFromType() == 3 && imMessage.getMessageType() == 12) {
            getUserById(imMessage.getDestid() + "", 10);
        }
        if (imMessage.getFromType() == 3 && imMessage.getMessageType() == 23) {
            getUserById(imMessage.getDestid() + "", 11);
        }
        if (imMessage.getFromType() == 3 && imMessage.getMessageType() == 10) {
            getGroupById(imMessage.getFromid() + "");
        }
        if (imMessage.getFromType() == 3 && imMessage.getMessageType() == 25) {
            UserEntivity userEntivity = ToolsUtils.getUser();
            getGroupByid(imMessage.getFromid() + "", userEntivity.getId());
        }
        if (imMessage.getFromType() == 2) {
            switch (imMessage.getMessageType()) {
                case 163:
                    AudioVideoContentBean audioVideoContentBean = new Gson().fromJson(imMessage.getContent(), AudioVideoContentBean.class);
                    // The invite field is itself a JSON array of user-id strings; the call screen
                    // opens only when the current user's id appears in it.
                    List<String> list = new Gson().fromJson(audioVideoContentBean.getInvite(), new TypeToken<List<String>>() {}.getType());
                    if (audioVideoContentBean != null && audioVideoContentBean.getInvite() != null && list.size() > 0) {
                        boolean isGo = false;
                        for (int i = 0; i < list.size(); i++) {
                            if (TextUtils.equals(ToolsUtils.getMyUserId() + "", list.get(i))) {
                                isGo = true;
                            }
                        }
                        if (isGo) {
                            AudioVideoCallActivity.start(this, imMessage);
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Only onPageSelected acts. Each position maps to the tab id that switchToCurrent expects, so
     * swiping and tapping highlight the same way.
     */
    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    // Setting the title here is repeated inside switchToCurrent for this tab and
                    // for tabs 3 and 4.
                    title.setText(getResources().getString(R.string.message));
                    switchToCurrent(R.id.message);
                    break;
                case 1:
                    switchToCurrent(R.id.friend);
                    break;
                case 2:
                    switchToCurrent(R.id.group);
                    break;
                case 3:
                    title.setText(getResources().getString(R.string.find));
                    switchToCurrent(R.id.find_layout);
                    break;
                case 4:
                    title.setText(getResources().getString(R.string.set));
                    switchToCurrent(R.id.set_layout);
                    break;
            }
        }
    }

    /**
     * Resets all five tabs to the grey colour and normal icon, then highlights one. Ids other than
     * the five handled here leave every tab grey.
     */
    public void switchToCurrent(int id) {
        message.setTextColor(getResources().getColor(R.color.black_secondary));
        friend.setTextColor(getResources().getColor(R.color.black_secondary));
        group.setTextColor(getResources().getColor(R.color.black_secondary));
        find.setTextColor(getResources().getColor(R.color.black_secondary));
        set.setTextColor(getResources().getColor(R.color.black_secondary));
        message.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.message), null, null);
        friend.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.friend), null, null);
        group.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.group_tab_no), null, null);
        find.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.circle_nomal), null, null);
        set.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.setting), null, null);

        switch (id) {
            case R.id.message:
                title.setText(getResources().getString(R.string.message));
                message.setTextColor(getResources().getColor(R.color.colorAccent));
                message.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.message_rest), null, null);
                break;
            case R.id.friend:
                // The friend title counts only the current user's friends with is_black "0".
                // Example: 12 friends give the friend_num text followed by "12）".
                List<ImFriendEntivity> listFriend = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?",
                        ToolsUtils.getMyUserId() + "", "0");
                if (listFriend != null) {
                    title.setText(getResources().getString(R.string.friend_num) + listFriend.size() + "）");
                } else {
                    title.setText(getResources().getString(R.string.friend_num) + "0）");
                }
                friend.setTextColor(getResources().getColor(R.color.colorAccent));
                friend.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.friend_rest), null, null);
                break;
            case R.id.group:
                List<ImGroupEntivity> mGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ?",
                        ToolsUtils.getMyUserId());
                if (mGroupEntivities != null) {
                    // Example: 4 groups give the group text followed by "(4）".
                    title.setText(getResources().getString(R.string.group) + "(" + mGroupEntivities.size() + "）");
                } else {
                    title.setText(getResources().getString(R.string.group) + "(0）");
                }
                group.setTextColor(getResources().getColor(R.color.colorAccent));
                group.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.group_tab_rest), null, null);
                break;
            case R.id.find_layout:
                title.setText(getResources().getString(R.string.find));
                find.setTextColor(getResources().getColor(R.color.colorAccent));
                find.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.circle_chose), null, null);
                break;
            case R.id.set_layout:
                title.setText(getResources().getString(R.string.set));
                set.setTextColor(getResources().getColor(R.color.colorAccent));
                set.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.setting_set), null, null);
                break;
        }
    }

    /**
     * Unlike getGroupById, this updates only a group already stored locally: it sets the owner,
     * keeps its receiveTip (default 1) and takes the server name. "1101" is posted even when no
     * local row exists.
     */
    public void getGroupByid(String groupid, long fromid) {
        mPgService.getGroupById(groupid, fromid + "")
                .subscribe(new AbsAPICallback<ImGroupEntivity>() {

                    @Override
                    public void onNext(ImGroupEntivity data) {
                        ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class,
                                Long.parseLong(groupid));
                        if (mImGroupEntivity != null) {
                            mImGroupEntivity.setCurrentid(fromid);
                            Integer receiveTip = mImGroupEntivity.getReceiveTip();
                            if (receiveTip != null) {
                                mImGroupEntivity.setReceiveTip(receiveTip);
                            } else {
                                mImGroupEntivity.setReceiveTip(1);
                            }
                            mImGroupEntivity.setName(data.getName());
                            mImGroupEntivity.save();
                        }
                        EventBus.getDefault().post("1101");
                    }


                    @Override
                    protected void onResultError(ApiException ex) {
                        MainActivity.this.showToast(getResources().getString(R.string.please_import_right_phone_and_psd));
                    }
                });

    }

    @OnClick({R.id.message_layout, R.id.friend_layout, R.id.group, R.id
            .find_layout, R.id.set_layout, R.id.plus_search, R.id.plus_add})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_layout:
                idViewpager.setCurrentItem(0);
                break;
            case R.id.friend_layout:
                idViewpager.setCurrentItem(1);
                break;
            case R.id.group:
                idViewpager.setCurrentItem(2);
                break;
            case R.id.find_layout:
                idViewpager.setCurrentItem(3);
                break;
            case R.id.set_layout:
                idViewpager.setCurrentItem(4);
                break;
            case R.id.plus_search:
                startActivity(SelecteLocalFriendActivity.class);
                break;
            case R.id.plus_add:
                popupMenu.show();
                break;
        }
    }

    /**
     * Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds variant, does
     * not size the drawable, and an unsized drawable is not drawn.
     */
    private Drawable getSwitchDrawable(int res) {
        Drawable img_off = getResources().getDrawable(res);
        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off
                .getMinimumHeight());
        return img_off;
    }

    @Override
    public void onResume() {
        // The socket is rebuilt if it is missing, or if it is disconnected while the flag from
        // saveLoginstate(..., 2) is true.
        boolean islogining =ToolsUtils.saveLoginstate(this, false, 2);
        if (App.socket == null || (!App.socket.connected() && islogining)) {
            String[] str = ToolsUtils.savesocketstr(this, "", "", 2).split("___");
            App.initSocket(str[0], str[1]);
        }else{
            Log.i("info","socket=="+App.socket);
        }
        // The flag is true only while this activity is between onResume and onPause.
        ToolsUtils.isSessionUpdatw = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        ToolsUtils.isSessionUpdatw = false;
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Clears the stored call friend and resets the static call state before unregistering.
        // Every registration, the timer and the location client from init() are released here.
        sp = getSharedPreferences("call_video", MODE_PRIVATE);
        sp.edit().putString("call_friend", "").commit();
        ChatActivity.isLive = false;
        ChatCallActivity.recLen = 0;
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
        timer.cancel();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        fragments.clear();
        super.onDestroy();
    }

    /**
     * The key's first character picks the request type: "a" gives "1" and anything else gives "2".
     * The target id starts at index 2, so "a_15" requests user 15 and "g_45" requests group 45.
     */
    private void requestFriend(final String key) {
        String str = key.substring(0, 1);
        final String type;
        if (str.equals("a")) {
            type = "1";
        } else {
            type = "2";
        }
        final String destid = key.substring(2);
        final String fromid = ToolsUtils.getMyUserId();

        mPgService.requestFriend(type, destid, fromid).subscribe(new AbsAPICallback<AddFriendEntity>
                () {
            @Override
            public void onNext(AddFriendEntity response) {
                // Type "2" fetches and stores the group at once; type "1" only reports that the
                // friend request was sent.
                if ("2".equals(type)) {
                    getGroupById(destid);
                } else {
                    MainActivity.this.showToast(getResources().getString(R.string.friend_apply_already_commit));
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                try {
                    // The error text is parsed as JSON. Code "2" stores the user through
                    // getUserById, and an unparsable message shows the failure toast.
                    AddFriendResultEntivity entivity = new Gson().fromJson(ex.getDisplayMessage(),
                            AddFriendResultEntivity.class);
                    if ("2".equals(entivity.getCode())) {
                        getUserById(destid);
                    }
                } catch (Exception e) {
                    MainActivity.this.showToast(getResources().getString(R.string.friend_apply_already_commitno));
                }
            }
        });
    }

    /**
     * Stores the fetched user as a non-blacklisted friend of the current user without checking for
     * an existing friendship, then posts "1001".
     */
    private void getUserById(String destid) {
        final String fromid = ToolsUtils.getMyUserId();
        mPgService.getUserById(fromid, destid)
                .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                    @Override
                    public void onNext(ImFriendEntivity mFriendEntivity) {
                        mFriendEntivity.setCurrentid(ToolsUtils.getUser().getId());
                        mFriendEntivity.setIsBlack("0");
                        mFriendEntivity.save();
                        //通知数据更新
                        EventBus.getDefault().post("1001");
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    /**
     * Saves the fetched group for the current user with receiveTip forced to 1, replacing any
     * stored setting, then posts "1101".
     */
    private void getGroupById(String groupId) {
        String fromid = ToolsUtils.getMyUserId();
        mPgService.getGroupById(groupId, fromid)
                .subscribe(new AbsAPICallback<ImGroupEntivity>() {
                    @Override
                    public void onNext(ImGroupEntivity groupEntivity) {
                        groupEntivity.setCurrentid(Long.valueOf(ToolsUtils.getMyUserId()));
                        groupEntivity.setReceiveTip(1);
                        groupEntivity.save();
                        EventBus.getDefault().post("1101");
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    /**
     * Mode 10 saves the user and toasts that the friend request was accepted; mode 11 saves
     * silently. In both modes nothing is done if the user is already a friend.
     */
    private void getUserById(String destid, int type) {
        final String fromid = ToolsUtils.getMyUserId();
        final int mtype = type;
        mPgService.getUserById(fromid, destid)
                .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                    @Override
                    public void onNext(ImFriendEntivity friendEntivity) {
                        if (mtype == 10) {
                            if (!ToolsUtils.isMyFriendForId(friendEntivity.getId())) {
                                UserEntivity userEntivity = ToolsUtils.getUser();
                                friendEntivity.setCurrentid(userEntivity.getId());
                                friendEntivity.setIsBlack("0");
                                friendEntivity.save();
                                //通知数据更新
                                EventBus.getDefault().post("1001");
                                MainActivity.this.showToast(friendEntivity.getNickName() + getString(R
                                        .string.agree_your_friend_apply));
                            }
                        } else if (mtype == 11) {
                            if (!ToolsUtils.isMyFriendForId(friendEntivity.getId())) {
                                UserEntivity userEntivity = ToolsUtils.getUser();
                                friendEntivity.setCurrentid(userEntivity.getId());
                                friendEntivity.setIsBlack("0");
                                friendEntivity.save();
                                //通知数据更新
                                EventBus.getDefault().post("1001");
                            }
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan branch needs request code 1 together with result code 256, and the scanned text
        // comes from the extra "destid".
        if (requestCode == 1 && resultCode == 256) {
            String scanResult = data.getStringExtra("destid");
            Log.i("wgdinfo", "onActivityResult: ======str=========" + scanResult);
            ScanResultManager.ScanResultLogic(MainActivity.this, scanResult);
        } else if (requestCode == 1008 && resultCode == 1008) {
            // Only re-highlights the find tab; the pager page itself is not changed.
            switchToCurrent(R.id.find_layout);
        } else if (requestCode == 9999 && resultCode == RESULT_OK) {
            long cfromid=0;
            try {
                // A missing or non-numeric "groupId" leaves cfromid at 0, and the message below is
                // still built and sent with group 0.
                cfromid=Integer.parseInt(data.getStringExtra("groupId"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<String> relists = new ArrayList<>();
            // The message id has the form "2-<groupId>-<myId>-<millis>", and its content is an
            // AudioVideoContentBean holding the group id.
            ImMessage mImMessage = ToolsUtils.getTbub(0, 1, 0,
                    40, "2-" + cfromid + "-"
                            + ToolsUtils.getMyUserId() + "-" + System.currentTimeMillis(),
                    Long.parseLong(ToolsUtils.getMyUserId()), 2, cfromid,
                    new Gson().toJson(new AudioVideoContentBean( cfromid + "","")),
                    168, System.currentTimeMillis(),
                    System.currentTimeMillis(), 0, null, ToolsUtils.getMyUserId() + "__" + cfromid, 0.00f, userEntivity
                            .getHeadUrl());
            setSocket(mImMessage);
        }
    }

    /**
     * If the socket is missing or disconnected, this posts "1108" to show the spinner and starts a
     * new socket. It then emits on the "chat" event whichever socket App.getInstance() returns;
     * the ack is ignored and any exception is only printed.
     */
    private void setSocket(ImMessage mImMessage) {
        try {
            if (null == App.socket || !App.socket.connected()) {
                EventBus.getDefault().post("1108");
                String str = ToolsUtils.savesocketstr(this, "", "", 2);
                String[] strs = str.split("___");
                App.initSocket(strs[0], strs[1]);
            }
            Socket socket = App.getInstance().getSocket();
            if (null != socket) {
                socket.emit("chat", IMMessageToJson.changeJSONObject(mImMessage), new
                        Ack() {
                            @Override
                            public void call(final Object... args) {

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(final VersionEntivity versionEntivity) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_version_updata, null);
        TextView updateCancel = (TextView) dialogView.findViewById(R.id.update_cancel);
        TextView updateCommit = (TextView) dialogView.findViewById(R.id.update_commit);
        TextView version = (TextView) dialogView.findViewById(R.id.version);
        View partition = (View) dialogView.findViewById(R.id.partition);
        version.setText(getResources().getString(R.string.have_usable_new_vsesion_V) + versionEntivity.getVersions());
        // The cancel button and separator are hidden and the dialog is not cancelable, so the
        // commit button is the only way to close it.
        updateCancel.setVisibility(View.GONE);
        partition.setVisibility(View.GONE);
        updateCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                if (versionEntivity.getUrl() != null && !TextUtils.isEmpty(versionEntivity.getUrl())) {
                    SVProgressHUD.showWithProgress(MainActivity.this, "进度 0%", SVProgressHUD.SVProgressHUDMaskType
                            .Black);
                    // Download progress and completion come back as INSTALL_APK messages to
                    // myhandler, which moves the progress HUD and starts the installer.
                    DownUtils.downApk(mOkHttpClient, versionEntivity.getUrl(), "SAMIM.apk", myhandler,
                            MainActivity.this);
                }
            }
        });

        updateDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        updateDialog.setCancelable(false);
        updateDialog.show();
        // Window attributes are changed after show(). Example: a 1080-pixel-wide display gives a
        // dialog width of 918.
        WindowManager.LayoutParams params = updateDialog.getWindow().getAttributes();  //获取对话框当前的参值
        Display d = getWindowManager().getDefaultDisplay();
        params.width = (int) (d.getWidth() * 0.85); //宽度为屏幕宽度的85%
        updateDialog.getWindow().setAttributes(params);
    }

    /**
     * what code used for download progress and completion messages.
     */
    private final static int INSTALL_APK = 4;

    /**
     * Runs on the main thread: 4 reports download progress or completion, -1 closes the HUD, 3
     * shows the update dialog and 999 starts location updates.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INSTALL_APK:
                    // msg.obj must be non-null. "1" means the download finished; any other value
                    // is parsed as the percentage text, while arg1 sets the bar.
                    if (!msg.obj.equals("1")) {
                        SVProgressHUD.getProgressBar(MainActivity.this).setProgress(msg.arg1);
                        SVProgressHUD.setText(MainActivity.this, "进度 " + Float.parseFloat(msg.obj.toString()) +
                                "%");
                    } else {
                        SVProgressHUD.dismiss(MainActivity.this);
                        SVProgressHUD.getProgressBar(MainActivity.this).setProgress(0);
                        // The installer is pointed at the same SAMIM.apk name that
                        // showUpdateDialog passed to the download.
                        File apkfile = new File(Constant.APK_URL, "SAMIM.apk");

                        if (apkfile != null) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android" +
                                    ".package-archive");

                            startActivity(intent);
                        }
                    }
                    break;
                case -1:
                    SVProgressHUD.dismiss(MainActivity.this);
                    break;
                case 3:
                    VersionEntivity versionEntivity = (VersionEntivity) msg.obj;
                    if (versionEntivity != null) {
                        showUpdateDialog(versionEntivity);
                    }
                    break;
                case 999:
                    mlocationClient.startLocation();
                    break;
            }
        }
    };

    /**
     * The member list arrives on the network callback and is saved on an IO thread together with
     * the group id.
     */
    private void getGroupMember(final long groupId, String fromid) {
        mPgService.getGroupMember(groupId + "", fromid)
                .subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    public void onNext(final SearchUserEntity friendEntivity) {
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                List<ImFriendEntivity> mFriendEntivities = friendEntivity.getInfo();
                                ToolsUtils.saveGroupUserS(mFriendEntivities, groupId);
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
     * Set by updateUI case 150 and read by acceptCall; the two fields carry the current call
     * between those methods.
     */
    JSONObject jsonObject = null;
    private String friend_id;

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the task to the background and consumes the key, so the activity is not
        // finished. Home also moves the task but is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
//可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间
                Log.i("wgd_jp", "定位成功==" + aMapLocation.getLatitude() + "  " + aMapLocation.getLongitude());
                HashMap<String, String> data = new HashMap<>();
                data.put("lat", aMapLocation.getLatitude() + "");
                data.put("lnt", aMapLocation.getLongitude() + "");
                ToolsUtils.saveSf(this, data);
                mPgService.uplocation(aMapLocation.getLatitude() + "", aMapLocation.getLongitude() + "", ToolsUtils.getMyUserId() + "")
                        .subscribe(new AbsAPICallback<ValidateEntivity>() {
                            @Override
                            protected void onResultError(ApiException ex) {

                            }

                            @Override
                            public void onNext(ValidateEntivity response) {
                                if (response != null) {
                                    Log.i("info", "位置提交成功==" + response.getInfo());
                                }
                            }
                        });
            } else {
//定位失败,获取错误原因，errCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Value equals case 999 in myhandler, which starts location updates.
     */
    private static int START_LOCATION = 999;

    /**
     * Only configures the client: high-accuracy mode, a 60000 ms interval and this activity as
     * listener. Updates begin later from startAddress, showNum or handler message 999.
     */
    public void getlocation() {

        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为Hight_Accuracy高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 60000 ms means one fix per minute while the client is started.
        mLocationOption.setInterval(60000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
        // 在定位结束后，在合适的生命周期调用onDestroy()方法
        // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除

    }

    /**
     * Posts START_LOCATION to myhandler so that the location client starts on the main thread
     * rather than on a Timer thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {

            Message message = new Message();
            message.what = START_LOCATION;
            myhandler.sendMessage(message);

        }
    };
}
