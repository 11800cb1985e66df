/*
 * Shows a feed of posts in a pull-to-refresh list and lets the user like, unlike, comment, reply,
 * delete, send gifts, filter by month and change the list's background image. Pages come from
 * CirclePresenter through update2loadData, and row actions come back through the other update2*
 * callbacks, which call PGService and then edit the adapter's list in place. alldatas keeps every
 * loaded row, while the adapter holds the month-filtered subset that setShaiXuan produces. The
 * adapter has one extra leading row, so data index i is adapter row i + 1 in every notify and
 * scroll call. A global layout listener measures the keyboard to keep the commented item above the
 * comment bar, and EventBus events trigger reloads, unread-count updates and background saves.
 */
package com.cyleto.im.samim.uis.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.CircleNums;
import com.cyleto.im.samim.entities.CommontsEntity;
import com.cyleto.im.samim.entities.FeedPraisesEntity;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.MyCircleItem;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.mvp.contract.CircleContract;
import com.cyleto.im.samim.mvp.modle.CircleItem;
import com.cyleto.im.samim.mvp.modle.CommentConfig;
import com.cyleto.im.samim.mvp.modle.CommentItem;
import com.cyleto.im.samim.mvp.modle.FavortItem;
import com.cyleto.im.samim.mvp.presenter.CirclePresenter;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.CircleAdapter;
import com.cyleto.im.samim.utils.CitySelectUtil;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.MyDialog;
import com.cyleto.im.samim.utils.ToastUtil;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.utils.circleutils.CommonUtils;
import com.cyleto.im.samim.widgets.CommentListView;
import com.cyleto.im.samim.widgets.dialog.UpLoadDialog;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.EventBusType;
import com.yuyh.library.utils.EventObjectStr;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.TimeUtil;
import com.yuyh.library.view.image.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements CircleContract.View so the presenter can drive the list through the update2* methods.
 * The EasyPermissions callbacks are empty; permission results are handled in
 * onRequestPermissionsResult instead.
 */
public class CircleActivity extends YWActivity implements CircleContract.View, EasyPermissions.PermissionCallbacks {

    protected static final String TAG = CircleActivity.class.getSimpleName();
    /**
     * Current page number. Every refresh sets it to 1, and each load-more request pre-increments
     * it, so requests go out for pages 1, 2, 3 and so on.
     */
    private int pageNo = 0;

    /**
     * Empty-state view. ShowNoCircle and the month filter show it when the adapter list is empty.
     */
    private LinearLayout nocircle;
    //下拉刷新
    private SuperRecyclerView recyclerView;
    private LinearLayout dynamicLayout;
    private CircleImageView friendIcon;
    private TextView tvItem;
    private CircleAdapter circleAdapter;
    private LinearLayoutManager layoutManager;
    private RelativeLayout titleBar;
    private ImageView imBack;
    private TextView tvTitle;
    private TextView tvRight, tvTime;
    /**
     * Chooser for the kind of post to send; it is built once in initTitle and shown from the
     * right-hand title button.
     */
    private Dialog dialog;
    private UpLoadDialog uploadDialog;

    private static final int SDK_PERMISSION_REQUEST = 127;

    private Menu menu;
    private PopupMenu popupMenu;
    /**
     * year and month stay empty until a month is picked. While either one is empty, setShaiXuan
     * returns rows unfiltered; after a pick, both refresh and load-more results are cut down to
     * that month.
     */
    private String year = "";
    private String month = "";

    /**
     * 下拉刷新的监听
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * 操作类型;
     * 0 上传;
     * 1 刷新;
     */
    private final static int TYPE_UPLOADREFRESH = 0, TYPE_PULLREFRESH = 1;

    private CirclePresenter presenter;
    private EditText editText;
    private ImageView sendIv;

    /**
     * Set when the send button is accepted. It is cleared on empty input, on a server error and
     * after a successful comment callback, so taps made while a request is pending are ignored.
     */
    private boolean isCommitPL = false;//防止被快速点击
    private LinearLayout edittextbody;
    private RelativeLayout bodyLayout;
    /**
     * screenHeight, editTextBodyHeight and currentKeyboardH are written by the global layout
     * listener. selectCircleItemH and selectCommentItemOffset are written by
     * measureCircleItemHighAndCommentItemOffset, and getListviewOffset combines all five.
     */
    private int screenHeight;
    private int editTextBodyHeight;
    private int currentKeyboardH;
    private int selectCircleItemH;
    private int selectCommentItemOffset;
    /**
     * Target of the comment being typed or the gift being sent. Hiding the bar through
     * updateEditTextBodyVisible(GONE, null) resets it to null, which stops the layout listener
     * from scrolling.
     */
    private CommentConfig commentConfig;
    /**
     * Every row loaded so far, before month filtering. A new month pick is filtered from this
     * list, so rows hidden by an earlier pick can come back.
     */
    private List<MyCircleItem.ListBean> alldatas = new ArrayList<MyCircleItem.ListBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        // Registration here is paired with unregister in onDestroy. The String and object
        // subscribers below receive nothing before this call or after that one.
        EventBus.getDefault().register(this);
        presenter = new CirclePresenter(this);

        initView();
        // Posting to the swipe view defers the first load until after layout. setRefreshing(true)
        // only shows the spinner; SwipeRefreshLayout does not call its listener for a change made
        // in code, so onRefresh is invoked directly.
        recyclerView.getSwipeToRefresh().post(
                new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(true);
                        refreshListener.onRefresh();
                    }
                }
        );

    }

    String[] thum;

    @Override
    protected void onDestroy() {
        // Releases the presenter before the adapter list is cleared and the EventBus registration
        // is dropped.
        if (presenter != null)
            presenter.recycle();
        circleAdapter.getDatas().clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressLint({"ClickableViewAccessibility", "InlinedApi"})
    private void initView() {
        // Order matters. initTitle must run first because getListviewOffset reads titleBar, and
        // edittextbody must be found before setViewTreeObserver installs the listener that reads
        // its height.
        initTitle();
        initUploadDialog();
        nocircle = (LinearLayout) findViewById(R.id.nocircle);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        dynamicLayout = (LinearLayout) findViewById(R.id.dynamic_layout);
        friendIcon = (CircleImageView) findViewById(R.id.friend_icon);
        tvItem = (TextView) findViewById(R.id.tv_item);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // While the comment bar is open, a touch on the list only closes the bar and hides the
        // keyboard. Returning true consumes the touch, so the list does not also scroll or click.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    return true;
                }

                return false;
            }
        });

        //加载数据
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 with TYPE_PULLREFRESH, so update2loadData
                // replaces the lists instead of appending to them.
                pageNo = 1;
                presenter.loadData(pageNo, ToolsUtils.getMyUserId(), TYPE_PULLREFRESH);
            }
        };
        recyclerView.setRefreshListener(refreshListener);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        circleAdapter = new CircleAdapter(this);
        // Row actions in the adapter go to the presenter, which answers through the update2*,
        // updateEditTextBodyVisible and showGiftSelecter callbacks in this class.
        circleAdapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(circleAdapter);
        circleAdapter.setscollToPosExpand(new CircleAdapter.scollToPosExpand() {
            @Override
            public void scollExpand(int pos) {
                try {
                    // Any exception from the scroll request is printed and ignored, so a bad
                    // position does not end the activity.
                    recyclerView.getRecyclerView().scrollToPosition(pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        UserEntivity user = ToolsUtils.getUser();
        if (user != null) {
            Log.i("info", "img==" + user.getFeedBackImage());
            // The stored background URL is applied only when it is non-empty; otherwise the
            // adapter keeps its own default.
            if (user.getFeedBackImage() != null && !StringUtils.isEmpty(user.getFeedBackImage())) {
                circleAdapter.setBackgroudUrl(user.getFeedBackImage());
            }
        }


        //點贊，評論，刪除
        edittextbody = (LinearLayout) findViewById(R.id.editTextBodyLl);
        editText = (EditText) findViewById(R.id.circleEt);
        sendIv = (ImageView) findViewById(R.id.sendIv);
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Claims the flag before any work, so a second tap arriving before it is released
                // returns at once.
                if (!isCommitPL) {
                    isCommitPL = true;
                } else {
                    return;
                }
                if (presenter != null) {
                    String content = editText.getText().toString().trim();
                    // Blank or whitespace-only input releases the flag and shows a toast without
                    // calling the presenter.
                    if (TextUtils.isEmpty(content)) {
                        isCommitPL = false;
                        Toast.makeText(CircleActivity.this, getResources().getString(R.string.pl_content_nonull), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The presenter answers through update2AddComment. That method reads editText
                    // again and sends its untrimmed text, then clears the field.
                    presenter.addComment(content, commentConfig);
                }
                // Closes the bar and the keyboard whether or not a comment was sent; a null
                // presenter also ends here.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });
        ToolsUtils.getCirclenums(this);
        circleAdapter.setOnnewsItemOclickListenler(new CircleAdapter.OnnewsItemOclickListenler() {
            @Override
            public void newsClick() {
                // Saves false through saveCirclenums before the detail screen opens.
                ToolsUtils.saveCirclenums(CircleActivity.this, false);
                startActivity(new Intent(CircleActivity.this, CircleDetailActivity.class));
            }
        });
        circleAdapter.setOnbackgroudClickListenler(new CircleAdapter.OnbackgroudClickListenler() {
            @Override
            public void backgroudclick(View view) {
                // A tap on the list background opens the popup whose single handled item starts
                // the image-picking flow.
                initMenu(view);
            }
        });
        // Counts the current user's records with isread "0" and type other than "36". The count
        // and the last record found drive the adapter's unread display; with no match the adapter
        // gets 0 and null.
        List<CircleNums> circleNumses = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", ToolsUtils.getMyUserId(), "0", "36");
        if (circleNumses != null && circleNumses.size() != 0) {
            CircleNums circleNums1 = circleNumses.get(circleNumses.size() - 1);
            circleAdapter.setUnread(circleNumses.size(), circleNums1);
        } else {
            circleAdapter.setUnread(0, null);
        }
        // On opening the screen, unread records of type "36" are marked "1" and saved one by one,
        // so the next query no longer finds them.
        List<CircleNums> circleNumses1 = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", ToolsUtils.getMyUserId(), "0", "36");
        if (circleNumses1.size() > 0) {
            for (int i = 0; i < circleNumses1.size(); i++) {
                circleNumses1.get(i).setIsread("1");
                circleNumses1.get(i).save();
            }
        }
        setViewTreeObserver();
        // Cached rows fill the list at once; the refresh posted in onCreate runs afterwards and
        // replaces them.
        getLocalDatas();
    }

    /**
     * Inflates popup_menu_collects and retitles its first item. Only the item with id delete
     * reacts, by starting the permission check before the image picker. Returning false leaves any
     * default handling to PopupMenu.
     */
    public void initMenu(View view) {

        popupMenu = new PopupMenu(this, view);
        menu = popupMenu.getMenu();
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.popup_menu_collects, menu);
        MenuItem item = menu.getItem(0);
        item.setTitle(getResources().getString(R.string.update_fm));
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.delete) {
                    getPersimmions();
                }
                return false;
            }
        });


    }

    /**
     * Guards gotoPhoto so the picker opens at most once for each call of getPersimmions.
     */
    boolean isgo = false;

    @TargetApi(23)
    protected void getPersimmions() {
        // Clears the guard first so that this menu choice may open the picker again.
        isgo = false;
        // From API 23 on, both storage and camera must be granted. If both already are, pos
        // reaches 2 and the picker opens now. Otherwise the missing ones are requested, and the
        // picker opens from onRequestPermissionsResult. For example, storage granted and camera
        // not gives pos 1 and a request for CAMERA only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            int pos = 0;

            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                pos += 1;
            }
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                pos += 1;
            }
            if (2 == pos) {
                gotoPhoto();
            }
            if (permissions.size() > 0) {
                Log.i(TAG, "getPersimmions: --------001--------");
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        SDK_PERMISSION_REQUEST);
            }
        } else {
            gotoPhoto();
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Both permissions are checked again with checkSelfPermission instead of reading
        // grantResults, so a permission granted in an earlier session also counts. isgre must
        // reach 2 to open the picker; otherwise a toast explains that sending pictures will not
        // work.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case SDK_PERMISSION_REQUEST:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                int isgre = 0;
                try {
                    if (checkSelfPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        isgre += 1;
                    }
                    if (checkSelfPermission(
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        isgre += 1;
                    }
                    if (2 <= isgre) {
                        gotoPhoto();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * Opens the gallery for a single image with a camera option, 4:3 cropping and rotation turned
     * off. The result returns to onActivityResult under CHOSE_IMG. Later calls do nothing until
     * getPersimmions clears isgo.
     */
    private void gotoPhoto() {
        if (!isgo) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(2)
                    .isCamera(true)
                    .enableCrop(true)// 是否裁剪 true or false
                    .withAspectRatio(4, 3)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .rotateEnabled(false)
                    .forResult(CHOSE_IMG);
        }
        isgo = true;


    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);

            } else {
                permissionsList.add(permission);
            }

        } else {
            return true;
        }
        return false;
    }

    private void initUploadDialog() {
        uploadDialog = new UpLoadDialog(this);
    }

    private void initTitle() {
        titleBar = (RelativeLayout) findViewById(R.id.main_title_bar);
        imBack = (ImageView) findViewById(R.id.pre_v_back);
        tvTitle = (TextView) findViewById(R.id.pre_tv_title);
        tvRight = (TextView) findViewById(R.id.ok);
        tvTime = (TextView) findViewById(R.id.time);
        tvTitle.setText(getResources().getString(R.string.circle));
        tvRight.setText(getResources().getString(R.string.send_b));
        tvRight.setVisibility(View.VISIBLE);
        tvTime.setVisibility(View.VISIBLE);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Picking an option starts SendCircleActivity: the text option with 1, the video option
        // with 2, and the image option with a plain intent. A string that matches none of them
        // does nothing.
        dialog = MyDialog.ShowDialog(this, "", new String[]{getResources().getString(R.string.circle_txt), getResources().getString(R.string.circle_image), getResources().getString(R.string.circle_vedio)},
                new MyDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String result) {
                        if (getResources().getString(R.string.circle_txt).equals(result)) {
                            SendCircleActivity.start(CircleActivity.this, 1);
                        } else if (getResources().getString(R.string.circle_image).equals(result)) {
                            startActivity(new Intent(CircleActivity.this, SendCircleActivity.class));
                        } else if (getResources().getString(R.string.circle_vedio).equals(result)) {
                            SendCircleActivity.start(CircleActivity.this, 2);
                        }
                    }
                });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check keeps a second tap from calling show on a dialog that is already
                // showing.
                if (!dialog.isShowing())
                    dialog.show();
            }
        });


        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CitySelectUtil.showWalletTimeDialog(CircleActivity.this, new CitySelectUtil.IOnCitySelectListener() {
                    @Override
                    public void onCitySelect(String time1, String time_day) {
                        // A null year or month from the picker becomes "0" before being stored.
                        // The value tested by setShaiXuan is parsed from these strings.
                        if (time_day == null) time_day = "0";
                        if (time1 == null) time1 = "0";
                        year = time1;
                        month = time_day;
                        // A one-digit month is zero-padded, so month "5" appears as "05" here.
                        // This string is only logged; filtering parses year and month separately.
                        String time = time1 + "-" + (time_day.length() == 1 ? "0" + time_day : time_day);
                        Log.i("-----", "onCitySelect: ------time=" + time);
                        List<MyCircleItem.ListBean> datas = new ArrayList<MyCircleItem.ListBean>();
                        // Filters from alldatas rather than from the adapter list, so switching
                        // months works on every row loaded so far. The result replaces the adapter
                        // list, and the empty view follows its size.
                        List<MyCircleItem.ListBean> datas1 = setShaiXuan(alldatas);
                        if (datas1 != null && datas1.size() > 0) {
                            nocircle.setVisibility(View.GONE);
                        } else {
                            nocircle.setVisibility(View.VISIBLE);
                        }

                        recyclerView.setRefreshing(false);
                        circleAdapter.setDatas(datas1);
                        circleAdapter.notifyDataSetChanged();
                    }
                }, TimeUtil.getYear3Time(), TimeUtil.getMonth3Time());
            }
        });
    }

    /**
     * 动态计算列表滚动的偏移量
     * 解决评论时，动态列表滚动位置发生变化导致的体验问题
     */
    private void setViewTreeObserver() {
        // Runs on every layout pass of the window. Keyboard height is taken as the root view
        // height minus the visible frame height, with the frame's top forced to the status bar
        // height. For example, a root of 1920, a frame bottom of 1100 and a status bar of 60 give
        // 1920 - (1100 - 60) = 880.
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);

                if (keyboardH == currentKeyboardH) {//有变化时才处理，否则会陷入死循环
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = edittextbody.getHeight();

                // With no keyboard, the same formula leaves only the status bar, for example 1920
                // - (1920 - 60) = 60. Values under 150 are therefore treated as a closed keyboard,
                // and the bar is hidden.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    updateEditTextBodyVisible(View.GONE, null);
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // The + 1 skips the adapter's leading row. The offset places the selected
                    // item, or the reply target inside it, just above the comment bar.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1,
                            getListviewOffset(commentConfig));

                }

            }
        });
    }

    /**
     * 隐藏头部栏目和操作栏的同时，偏移量会发生变化获取ListView需要偏移的量
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        // With no target there is nothing to align, so the item is scrolled with offset 0.
        if (commentConfig == null)
            return 0;
        //这里如果不-titleBar.getHeight()要百分之100出现遮挡评论框的情况，probably fitsSystemWindows会移除状态栏高度
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - titleBar.getHeight();
        // For a reply, the distance from the chosen comment to the item's bottom is added, so the
        // item moves down and that comment, instead of the item's end, sits above the bar.
        if (commentConfig.commentType == CommentConfig.Type.REPLY) //回复评论的情况
            listviewOffset += selectCommentItemOffset;
        Log.i(TAG, "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }

    /**
     * 测量CircleItem的高度(不包含评论列表的长度)和偏移量
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null) return;
        // getChildAt counts only attached children, so the adapter row (circlePosition + 1) is
        // converted to a child index by subtracting the first visible position. For example,
        // circlePosition 4 with first visible row 3 gives child 2. An off-screen item yields null
        // and leaves the previous height in place.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + 1 - firstPosition);

        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Walks up from the comment view, adding at each level the gap between the
                    // child's bottom and its parent's height, and stops at the item view. For
                    // example, a comment ending at 200 in a 300-tall list adds 100, and that list
                    // ending at 800 in a 900-tall item adds 100 more, giving 200.
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    /**
     * Reads the platform's status_bar_height dimension by name; if the identifier is not found, 0
     * is returned.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes an open comment bar instead of leaving the screen. Requiring repeat count 0
        // stops a held key from acting again, and only the next Back press leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && edittextbody != null && edittextbody.getVisibility() == View.VISIBLE) {
            updateEditTextBodyVisible(View.GONE, null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for confirmation before deleting a post. On OK the delete request is sent with empty
     * callbacks, and the post is removed locally without waiting for the reply: the first row with
     * a matching feed id is dropped from both alldatas and the adapter list. Cancel only
     * dismisses.
     */
    protected void dialog(final String circleId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete_ok));
        builder.setTitle(getResources().getString(R.string.tip));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PGService.getInstance().deletecircle(circleId, ToolsUtils.getMyUserId())
                        .subscribe(new AbsAPICallback<ValidateEntivity>() {
                            @Override
                            protected void onResultError(ApiException ex) {

                            }

                            @Override
                            public void onNext(ValidateEntivity validateEntivity) {
                            }
                        });
                List<MyCircleItem.ListBean> circleItems = circleAdapter.getDatas();
                for (int i = 0; i < circleItems.size(); i++) {
                    if (circleId.equals(circleItems.get(i).getFeedId())) {
                        alldatas.remove(circleItems.get(i));
                        circleItems.remove(i);
                        circleAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void update2DeleteCircle(final String circleId) {
        dialog(circleId);


    }

    @Override
    public void update2AddFavorite(final int circlePosition, final FavortItem addItem) {
        List<MyCircleItem.ListBean> datas = circleAdapter.getDatas();
        PGService.getInstance().getparise(ToolsUtils.getMyUserId(), datas.get(circlePosition).getFeedId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Toast.makeText(CircleActivity.this, getResources().getString(R.string.caozuo_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        Toast.makeText(CircleActivity.this, getResources().getString(R.string.zan_success), Toast.LENGTH_SHORT).show();
                        MyCircleItem.ListBean item = (MyCircleItem.ListBean) circleAdapter.getDatas().get(circlePosition);
                        List<FeedPraisesEntity> commentItemList = item.getImFeedPraises();
                        // Builds the local like from addItem's id, the current time in
                        // milliseconds as a string and the stored user's head image and nickname,
                        // then appends it to the post's existing list.
                        FeedPraisesEntity commontsEntity = new FeedPraisesEntity();
                        commontsEntity.setFId(addItem.getId());
                        commontsEntity.setCreateTime("" + System.currentTimeMillis());
                        commontsEntity.setUserHeadUrl(ToolsUtils.getUser().getHeadUrl());
                        commontsEntity.setUserId(ToolsUtils.getMyUserId());
                        commontsEntity.setUserName(ToolsUtils.getUser().getNickName());
                        commentItemList.add(commontsEntity);
                        item.setImFeedPraises(commentItemList);
                        circleAdapter.getDatas().set(circlePosition, item);
                        Log.i(TAG, "onNext: -------------Comments.size()=" + ((MyCircleItem.ListBean) circleAdapter.getDatas().get(circlePosition)).getImFeedComments().size());
                        // Refreshes only the changed row, shifted by one for the adapter's leading
                        // row.
                        circleAdapter.notifyItemChanged(circlePosition + 1);
                    }
                });
    }

    @Override
    public void update2DeleteFavort(final int circlePosition) {
        List<MyCircleItem.ListBean> datas = circleAdapter.getDatas();
        String feedId = datas.get(circlePosition).getFeedId();
        PGService.getInstance().delparise(feedId, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Toast.makeText(CircleActivity.this, getResources().getString(R.string.caozuo_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        // A null reply changes nothing. Otherwise the server's info text is shown
                        // and the current user's like is removed.
                        if (validateEntivity != null) {
                            Toast.makeText(CircleActivity.this, validateEntivity.getInfo(), Toast.LENGTH_SHORT).show();
                            MyCircleItem.ListBean item = (MyCircleItem.ListBean) circleAdapter.getDatas().get(circlePosition);
                            List<FeedPraisesEntity> commentItemList = item.getImFeedPraises();
                            int pos = -1;
                            // pos follows the loop index. For likes by A, the current user and B,
                            // index 1 is removed. The break right after the removal is needed
                            // because continuing a for-each loop after changing its list throws
                            // ConcurrentModificationException, and it limits the removal to one
                            // entry.
                            for (FeedPraisesEntity commontsEntity : commentItemList) {
                                pos += 1;
                                if (commontsEntity.getUserId().equals(ToolsUtils.getMyUserId())) {
                                    commentItemList.remove(pos);
                                    break;
                                }
                            }
                            item.setImFeedPraises(commentItemList);
                            circleAdapter.getDatas().set(circlePosition, item);
                            Log.i(TAG, "onNext: -------------Comments.size()=" + ((MyCircleItem.ListBean) circleAdapter.getDatas().get(circlePosition)).getImFeedComments().size());
                            circleAdapter.notifyItemChanged(circlePosition + 1);
                        }
                    }
                });
    }

    @Override
    public void update2AddComment(final int circlePosition, final CommentItem addItem, final CommentConfig commentConfig) {
        List<MyCircleItem.ListBean> datas = circleAdapter.getDatas();
        String s = editText.getText().toString();
        if (StringUtils.isEmpty(s)) {
            Toast.makeText(this, getResources().getString(R.string.pl_content_nonull), Toast.LENGTH_SHORT).show();
        } else {
            String replyid = "";
            // Only a reply carries the user it answers. The server receives replyid as it is,
            // which is empty for a top-level comment, while the local copy stores "0" in that
            // case.
            if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                //回复评论的情况
                replyid = commentConfig.getReplyUserid();
            }
            final String mreplyid;
            if ("".equals(replyid)) {
                mreplyid = "0";
            } else {
                mreplyid = replyid;
            }
            PGService.getInstance().getconmment(ToolsUtils.getMyUserId(), replyid, datas.get(circlePosition).getFeedId(), s)
                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            isCommitPL = false;
                            Toast.makeText(CircleActivity.this, getResources().getString(R.string.caozuo_fail), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(ValidateEntivity validateEntivity) {
                            Toast.makeText(CircleActivity.this, getResources().getString(R.string.pl_success), Toast.LENGTH_SHORT).show();
                            // The local copy is added only when addItem is non-null. A successful
                            // send always releases isCommitPL, so the button works again either
                            // way.
                            if (addItem != null) {
                                MyCircleItem.ListBean item = (MyCircleItem.ListBean) circleAdapter.getDatas().get(circlePosition);
                                List<CommontsEntity> commentItemList = item.getImFeedComments();
                                CommontsEntity commontsEntity = new CommontsEntity();
                                commontsEntity.setCeid(addItem.getId());
                                commontsEntity.setCommentText(addItem.getContent());
                                commontsEntity.setCreateTime("" + System.currentTimeMillis());
                                String s1 = "";
                                String s2 = "";
                                if (commentConfig != null && commentConfig.replyUser != null) {
                                    s1 = commentConfig.replyUser.getHeadUrl();
                                    s2 = commentConfig.replyUser.getName();
                                }
                                // Reply user details come from addItem when it names one;
                                // otherwise they come from commentConfig.replyUser, or are empty
                                // strings when that is missing too.
                                commontsEntity.setReplyUserHeadUrl(addItem.getToReplyUser() == null ? s1 : addItem.getToReplyUser().getHeadUrl());
                                commontsEntity.setReplyUserId(addItem.getToReplyUser() == null ? mreplyid : addItem.getToReplyUser().getId());
                                commontsEntity.setReplyUserName(addItem.getToReplyUser() == null ? s2 : addItem.getToReplyUser().getName());
                                commontsEntity.setUserHeadUrl(ToolsUtils.getUser().getHeadUrl());
                                commontsEntity.setUserId(ToolsUtils.getMyUserId());
                                commontsEntity.setUserName(ToolsUtils.getUser().getNickName());
                                commentItemList.add(commontsEntity);
                                item.setImFeedComments(commentItemList);
                                circleAdapter.getDatas().set(circlePosition, item);
                                Log.i(TAG, "onNext: -------------Comments.size()=" + ((MyCircleItem.ListBean) circleAdapter.getDatas().get(circlePosition)).getImFeedComments().size());
                                circleAdapter.notifyItemChanged(circlePosition + 1);
                            }
                            isCommitPL = false;
                        }
                    });
        }


        editText.setText("");

    }

    @Override
    public void update2DeleteComment(final int circlePosition, final String commentId) {
        MyCircleItem.ListBean item = (MyCircleItem.ListBean) circleAdapter.getDatas().get(circlePosition);
        List<CommontsEntity> items = item.getImFeedComments();
        for (int i = 0; i < items.size(); i++) {
            if (commentId.equals(items.get(i).getCeid())) {
                items.remove(i);
                circleAdapter.notifyItemChanged(circlePosition + 1);
                break;
            }
        }
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        edittextbody.setVisibility(visibility);
        measureCircleItemHighAndCommentItemOffset(commentConfig);

        if (View.VISIBLE == visibility) {
            editText.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(editText.getContext(), editText);

        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }
    }

    @Override
    public void showGiftSelecter(int visibility, final CommentConfig commentConfig) {
        this.commentConfig = commentConfig;

        MyDialog.ShowGiftDialog(this, new MyDialog.DialogItemClickListener() {
            @Override
            public void confirm(String result) {

                if (result != null && result.length() > 0) {
                    List<MyCircleItem.ListBean> datas = circleAdapter.getDatas();
                    MyCircleItem.ListBean item = datas.get(commentConfig.circlePosition);
                    if (item != null) {
                        sendFeedGift(item.getFeedId(), item.getUserId(), result);

                    }
                }

            }
        });
    }

    /**
     * Success shows a toast only when the reply is non-null. A failure shows the generic failure
     * toast, and no local data changes in either case.
     */
    private void sendFeedGift(String feedId, String destId, String gift) {
        PGService.getInstance().sendFeedGift(feedId, destId, gift, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {


                    @Override
                    protected void onResultError(ApiException ex) {
                        Toast.makeText(CircleActivity.this, getResources().getString(R.string.caozuo_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        if (null != validateEntivity) {
                            ToastUtil.showtoast(CircleActivity.this, getResources().getString(R.string.song_gift_success));
                        }
                    }
                });
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Shows the rows cached by the refresh thread in update2loadData, unfiltered, and seeds
     * alldatas with them. Any exception is printed and leaves the list as it was.
     */
    private void getLocalDatas() {
        try {
            List<MyCircleItem.ListBean> localData = MyCircleItem.ListBean.listAll(MyCircleItem.ListBean.class);
            if (localData != null && localData.size() > 0) {
                alldatas.clear();
                alldatas.addAll(localData);
                circleAdapter.setDatas(localData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update2loadData(final int loadType, List<MyCircleItem.ListBean> datas, int type) {
        // The paging checks below count the rows the server sent, before the month filter.
        final int loaded = datas.size();

        switch (type) {
            case TYPE_UPLOADREFRESH://下拉更多
                Log.i("info", "下拉更多");
                // Load-more keeps every raw row in alldatas but appends only rows in the selected
                // month to the adapter.
                alldatas.addAll(datas);
                datas = setShaiXuan(datas);
                circleAdapter.getDatas().addAll(datas);
                break;
            case TYPE_PULLREFRESH://刷新、、、
                Log.i("info", "刷新、、、");
                // A refresh replaces both lists. With no month selected, setShaiXuan returns the
                // same list object that is passed to the adapter and to the cache thread.
                alldatas.clear();
                alldatas.addAll(datas);
                datas = setShaiXuan(datas);
                final List<MyCircleItem.ListBean> datasm = datas;
                recyclerView.setRefreshing(false);
                circleAdapter.setDatas(datas);
                //缓存本地数据******************
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (datasm != null && datasm.size() > 0) {
                            MyCircleItem.ListBean.deleteAll(MyCircleItem.ListBean.class);
                            for (int i = 0; i < datasm.size(); i++) {
                                if (datasm.get(i) != null && datasm.get(i).getImFeedPraises() != null && datasm.get(i).getImFeedPraises().size() > 0) {
                                    for (int j = 0; j < datasm.get(i).getImFeedPraises().size(); j++) {
                                        datasm.get(i).getImFeedPraises().get(j).save();
                                    }
                                }
                                if (datasm.get(i) != null && datasm.get(i).getImFeedComments() != null && datasm.get(i).getImFeedComments().size() > 0) {
                                    for (int j = 0; j < datasm.get(i).getImFeedComments().size(); j++) {
                                        datasm.get(i).getImFeedComments().get(j).save();
                                    }
                                }
                                datasm.get(i).save();
                            }
                        }
                    }
                }).start();
                break;
            case TYPE_REFRESH_FAIL:
                // A failed load only stops the spinner and leaves both lists as they were.
                recyclerView.setRefreshing(false);
                break;

        }
        // An unfiltered total divisible by 20 is taken to mean more pages may exist, so the
        // load-more listener is installed. With 40 rows it is installed; with 37 it is removed. An
        // empty page also passes this test, and the size check that follows removes the listener
        // again in that case.
        if (alldatas.size() % 20 == 0) {
            recyclerView.setupMoreListener(new OnMoreListener() {
                @Override
                public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                    Log.i("info", "进入上拉加载更多");
                    presenter.loadData(++pageNo, ToolsUtils.getMyUserId(), TYPE_UPLOADREFRESH);
                }
            }, 1);
        } else {
            recyclerView.removeMoreListener();
            recyclerView.hideMoreProgress();
        }
        if (loaded == 0) {
            recyclerView.removeMoreListener();
            recyclerView.hideMoreProgress();
        }
        switch (type) {
            case TYPE_UPLOADREFRESH://下拉更多
                Log.i("info", "下拉更多");
                // Example: 5 new rows bringing the adapter to 25 give a start of 20, so adapter
                // rows 21 to 25 are reported, shifted by the leading row. If the adapter held
                // nothing before, the size test fails and no insert is reported.
                if (datas != null && datas.size() > 0 && circleAdapter.getDatas().size() > datas.size()) {
                    int start = (circleAdapter.getDatas().size() - datas.size());
                    circleAdapter.notifyItemRangeInserted(start + 1, datas.size());
                }
                break;
            case TYPE_PULLREFRESH://刷新、、、
                Log.i("info", "刷新、、、");
                circleAdapter.notifyDataSetChanged();
                break;

        }
        // The posted string equals neither the string that getsendmsg tests for nor the read
        // marker of setcirclenums, and it contains no "http", so those subscribers in this
        // activity do nothing with it.
        EventBus.getDefault().post("朋友动态已读");
        ShowNoCircle();
    }


    /**
     * Returns a new empty list for null or empty input, and returns the input list itself when no
     * month is selected. Otherwise it copies rows whose createTime, parsed as epoch milliseconds,
     * falls in the chosen year and month. A createTime that is not numeric makes Long.parseLong
     * throw.
     */
    private List<MyCircleItem.ListBean> setShaiXuan(List<MyCircleItem.ListBean> datas) {
        List<MyCircleItem.ListBean> datas2 = null;
        if (datas != null && datas.size() > 0) {
            datas2 = datas;
            Log.i("-----", "setShaiXuan: ============year=" + year + "==month==" + month);
            if (!"".equals(year) && !"".equals(month)) {
                datas2 = new ArrayList<MyCircleItem.ListBean>();
                for (int i = 0; i < datas.size(); i++) {
                    Date d1 = new Date(Long.parseLong(datas.get(i).getCreateTime()));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(d1);
                    int y = calendar.get(Calendar.YEAR);
                    // Date.getMonth counts from 0, so a March row gives 2 + 1 = 3, which matches
                    // month "3" and also "03", since both parse to 3.
                    int m = d1.getMonth() + 1;
                    Log.i("-----", "setShaiXuan: ============y=" + y + "==m==" + m);
                    if (y == Integer.parseInt(year) && m == Integer.parseInt(month)) {
                        datas2.add(datas.get(i));
                    }
                }
            }

        } else {
            datas2 = new ArrayList<MyCircleItem.ListBean>();
        }

        return datas2;
    }

    private String getTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        Date d1 = new Date(time);
        return format.format(d1);
    }

    /**
     * Compares against the adapter list, so a month with no rows shows the empty view even when
     * alldatas has rows.
     */
    private void ShowNoCircle() {
        if (circleAdapter.getDatas().size() <= 0) {
            nocircle.setVisibility(View.VISIBLE);
        } else {
            nocircle.setVisibility(View.GONE);
        }
    }

    /**
     * Third value of the load type passed to update2loadData, next to 0 for load-more and 1 for
     * refresh.
     */
    private static final int TYPE_REFRESH_FAIL = 2;
    public static final int CHOSE_IMG = 101;
    String videoFile;
    /**
     * Path of the last picked image, the cropped file when cropping happened. The upload threads
     * and the 3333 branch read it.
     */
    private String choesimgpath;

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        Log.i("info", requestCode + "====" + resultCode);
        switch (requestCode) {
            case CHOSE_IMG: {
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first selected item is used. A cropped image is uploaded without
                    // being previewed, while an uncropped one is shown as the background at once
                    // and then uploaded.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 图片选择结果回调
                    if (selectList.size() > 0) {
                        if (selectList.get(0).isCut()) {
                            choesimgpath = selectList.get(0).getCutPath();
                            try {
                                ThreadManager.getIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        String s1 = HttpAssist.uploadFile(new File(choesimgpath), "", false);
                                        Log.i("info", "s1==" + s1);
                                        try {
                                            // The upload reply is parsed with Gson on the IO
                                            // thread, and the first info entry is posted on
                                            // EventBus. Parse or lookup failures are ignored, so a
                                            // failed upload posts nothing. When a String
                                            // containing "http" is posted, setcirclenums saves it
                                            // as the background.
                                            ImageEntity imageEntity = new Gson().fromJson(s1, ImageEntity.class);
                                            EventBus.getDefault().post(imageEntity.getData().getInfo().get(0));
                                        } catch (Exception e) {

                                        }
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            choesimgpath = selectList.get(0).getPath();
                            try {
                                circleAdapter.setBackgroudUrl(choesimgpath);
                                ThreadManager.getIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        String s1 = HttpAssist.uploadFile(new File(choesimgpath), "", false);
                                        Log.i("info", "s1==" + s1);
                                        try {
                                            ImageEntity imageEntity = new Gson().fromJson(s1, ImageEntity.class);
                                            EventBus.getDefault().post(imageEntity.getData().getInfo().get(0));
                                        } catch (Exception e) {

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
            break;
            case 3333:
                // For request code 3333, the image picked earlier is shown and uploaded the same
                // way, on a new thread instead of the IO executor. Without an earlier pick,
                // nothing happens.
                if (choesimgpath != null) {
                    Log.i("info", "data1==" + choesimgpath);

                    circleAdapter.setBackgroudUrl(choesimgpath);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String s1 = HttpAssist.uploadFile(new File(choesimgpath), "", false);
                            Log.i("info", "s1==" + s1);
                            try {
                                ImageEntity imageEntity = new Gson().fromJson(s1, ImageEntity.class);
                                EventBus.getDefault().post(imageEntity.getData().getInfo().get(0));
                            } catch (Exception e) {

                            }
                        }
                    }).start();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getsendmsg(String even) {
        if (even.equals("发布成功")) {
            Log.i(TAG, "getsendmsg: -----------来了通知了-----------");
            pageNo = 1;
            presenter.loadData(1, ToolsUtils.getMyUserId(), TYPE_PULLREFRESH);
        } else if (even.equals("点赞")) {
            Log.i(TAG, "getsendmsg: -----------来了通知了-----------");
            pageNo = 1;
            presenter.loadData(1, ToolsUtils.getMyUserId(), TYPE_PULLREFRESH);
        } else if (even.equals("1105")) {
            Log.i(TAG, "getsendmsg: -----------来了通知了-----------");
            pageNo = 1;
            presenter.loadData(1, ToolsUtils.getMyUserId(), TYPE_PULLREFRESH);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(EventObjectStr eventObjectStr) {
        if (null == eventObjectStr) {
            return;
        }
        switch (eventObjectStr.getType()) {
            case EventBusType.VIDEO_PLAY_SAVE_LOCAL:
                if (null != eventObjectStr.getInfo() && !TextUtils.isEmpty(eventObjectStr.getInfo())) {
                    ToolsUtils.downLoadVideo(eventObjectStr.getInfo());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置状态  已读，或更新背景图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setcirclenums(final String s) {
        if (s.equals("动态已读")) {
            circleAdapter.setUnread(0, null);
        } else if (s.contains("http")) {
            PGService.getInstance().setcircleback(s, ToolsUtils.getMyUserId())
                    .subscribe(new AbsAPICallback<ValidateEntivity>() {

                        @Override
                        protected void onResultError(ApiException ex) {
                            ToolsUtils.showToast(CircleActivity.this, "修改失败");
                        }

                        @Override
                        public void onNext(ValidateEntivity validateEntivity) {
                            if (null != validateEntivity) {
                                try {
                                    UserEntivity user = ToolsUtils.getUser();
                                    if (user != null) {
                                        user.setFeedBackImage(s);
                                        user.save();
                                    }
                                    circleAdapter.setBackgroudUrl(s);
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新未读数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getcircleNums(CircleNums s) {
        Log.i(TAG, "getcircleNums: -------接收统治方法--------");

        List<CircleNums> circleNumses = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", ToolsUtils.getMyUserId(), "0", "36");
        if (circleNumses != null && circleNumses.size() != 0) {
            CircleNums circleNums1 = circleNumses.get(circleNumses.size() - 1);
            circleAdapter.setUnread(circleNumses.size(), circleNums1);
        }

    }
}
