/*
 * Shows the home feed of shared items, fetched page by page from PGService.getHomeData into
 * allDatas. That list is shared with DemoAdapter and shown with pull-to-refresh, load-more and a
 * "no data" view. A closable top banner comes from the same response. Tapping a row or the banner
 * whose islive is "1" calls getLiveState. That parses the room state into liveAllData and either
 * enters the room, opens a password dialog first, or refreshes the list with an "ended" toast. A
 * broadcast carrying ACTION_RESHAR_LIST also triggers a refresh; the receiver is registered in
 * init and unregistered in onDestroy.
 */
package com.cyleto.im.samim.uis.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.DemoAdapter;
import com.cyleto.im.samim.uis.beans.FollowBean;
import com.cyleto.im.samim.uis.beans.HomeDataAllBean;
import com.cyleto.im.samim.uis.beans.LiveAllData;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述: 主界面的 第一个界面
 * MainOneFragment
 */
public class MainOneFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    private View headView;

    //分享数据的View组件
    private int page = 1;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private DemoAdapter adapter;
    //没有数据的View
    @BindView(R.id.linear_nodata)
    LinearLayout linear_nodata;
    //刷新Viwe
    @BindView(R.id.refresh_layout)
    PullToRefreshLayout refresh_layout;

    /**
     * The adapter is built with this same instance, so changes here followed by
     * notifyDataSetChanged reach the screen; it must stay the same object.
     */
    private List<FollowBean> allDatas = new ArrayList<>();

    @BindView(R.id.but_refresh)
    Button but_refresh;//重试


    //顶部广播的布局
    @BindView(R.id.rl_top_head)
    RelativeLayout rl_top_head;
    @BindView(R.id.tv_top_title)
    TextView tv_top_title;//内容广播
    @BindView(R.id.iv_close)
    ImageView iv_close;//关闭广播

    /**
     * Lets onDestroy unregister only when registration happened, and only once.
     */
    private boolean mIsRegisterReceiver = false;

    public static final String ACTION_RESHAR_LIST = "action_reash_list";


    private String roomId = "";
    /**
     * Time of the last accepted row tap, used for the 1500 ms debounce.
     */
    private long startTime = 0;

    private FollowBean followBean = null;
    private HomeDataAllBean.TopData galleryBeen = null;
    /**
     * Once the user closes the banner it stays hidden for this fragment instance, even when later
     * responses carry banner data.
     */
    private boolean isDet = false;//顶部广播是否被关闭


    @Override
    public int getContentViewId() {
        return R.layout.live_fragment_main_one;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initPagerGallery();
        initView();
        // initView must run first so the refresh layout already has this fragment as its listener.
        refresh_layout.autoRefresh();

        registerNetWorkMonitor();
    }

    private void initPagerGallery() {
    }

    /**
     * 注册刷新列表的广播
     */
    private void registerNetWorkMonitor() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RESHAR_LIST);
        // Registered on the activity, so onDestroy unregisters on the same activity.
        getActivity().registerReceiver(mReceiver, filter);
        mIsRegisterReceiver = true;
    }

    /**
     * 设置布局并且申明组件
     */
    private void initView() {

        //关闭广播
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before hiding so that getFocus keeps the banner hidden on later loads.
                isDet = true;
                rl_top_head.setVisibility(View.GONE);
            }
        });
        //头部广播栏
        rl_top_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // islive is compared as text, so only "1" goes on to the room check; the catch
                    // also covers a tap before any banner data has arrived, when galleryBeen is
                    // null.
                    if (!"0".equals(galleryBeen.getIslive() + "")) {
                        if ("1".equals(galleryBeen.getIslive() + "")) {
                            //可以直播
                            getLiveState(galleryBeen.getLiveData().getRoomid() + "");
                        }
                    }
                } catch (Exception e) {

                }

            }
        });

        //重试按钮
        but_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh_layout.autoRefresh();

            }
        });

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(gridLayoutManager);
        adapter = new DemoAdapter(getActivity(), allDatas);
        adapter.setOnItemClickListener(new DemoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String url, String hls, String id, Bitmap bitmap) {

                // Taps within 1500 ms of the last accepted one are dropped: a tap at 0 ms is
                // taken, one at 1000 ms ignored, one at 1600 ms taken.
                if (System.currentTimeMillis() - startTime > 1500) {
                    startTime = System.currentTimeMillis();
                    showProgress(null);
                    if (!"0".equals(allDatas.get(position).getIslive() + "")) {
                        if ("1".equals(allDatas.get(position).getIslive() + "")) {
                            //可以直播
                            getLiveState(allDatas.get(position).getLiveData().getRoomid() + "");

                        }
                    }
                    hideProgress();

                }

            }
        });
        recycler_view.setAdapter(adapter);
        //默认加载模式
        refresh_layout.setOnRefreshListener(this);
    }

    /**
     * 获取房间的状态
     *
     * @param roomid 房间id
     */
    public void getLiveState(String roomid) {
        this.roomId = roomid;
        PGService.getInstance().live_State(roomid, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity dataBean) {
                        try {
                            // The info field is a JSON string; the parsed result is kept in the
                            // field so the password dialog can check input against it.
                            liveAllData = new Gson().fromJson(dataBean.getInfo(), LiveAllData.class);
                            //房间状态为"1"时正在直播
                            if (liveAllData.getStatus().equals("1")) {
                                // A non-null, non-empty pass marks a locked room; an empty or
                                // missing pass enters directly.
                                if (liveAllData.getLiveData().getPass() != null && !liveAllData.getLiveData().getPass().equals("")) {
                                    //加密房间
                                    isPay = false;
                                    verificationPsd();
                                } else {
                                    enterLive();
                                }

                            } else {
                                // Any status other than "1" counts as ended: the list is reloaded
                                // so the stale room disappears, and a toast is shown.
                                refresh_layout.autoRefresh();
                                //刷新列表，显示正确直播间
                                //房间已结束
                                Toast.makeText(getContext(), "直播已经结束", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Parse errors or missing fields are only printed; the user gets no
                            // feedback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }
                });


    }


    /**
     * 验证密码输入框弹框
     */
    private Dialog dlg;

    //验证直播密码的EditView
    private EditText et_please_pass;
    private TextView tv_room_title;

    private void enterLive() {
    }

    public void verificationPsd() {
        // A new dialog is built on each call and replaces the field, which onMoonEvent later
        // dismisses.
        dlg = new Dialog(getActivity(), R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_pass, null);
        et_please_pass = (EditText) layout.findViewById(R.id.et_please_pass);
        tv_room_title = (TextView) layout.findViewById(R.id.tv_room_title);

        //获取屏幕宽度
        int cFullFillWidth = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();
        // 定义Dialog布局和参数
        layout.setMinimumWidth(cFullFillWidth * 5 / 6);
        // Back and outside taps do nothing, so only the two buttons close the dialog.
        dlg.setCancelable(false);

        // 定义自定义布局中控件
        TextView ok = (TextView) layout.findViewById(R.id.ok_btn_draw);
        TextView clean_btn_draw = (TextView) layout.findViewById(R.id.clean_btn_draw);


        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hideInput(getActivity(), et_please_pass);
                // Exact, case-sensitive match against the room's pass; on a mismatch the dialog
                // stays open and a toast is shown.
                if (liveAllData.getLiveData().getPass().equals(et_please_pass.getText().toString())) {
                    dlg.dismiss();
                    //有播放密码
                    enterLive();
                } else {
                    showToast(getString(R.string.pass_no));
                }

            }
        });
        clean_btn_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput(getActivity(), et_please_pass);
                dlg.dismiss();
            }
        });
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Zero offsets with CENTER gravity place the dialog in the middle of the screen.
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);
        // A failure to show is printed and otherwise ignored.
        try {
            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(String messageEvent) {
        // Only the exact text "first_pay" acts; it enters the room and closes the dialog from the
        // last verificationPsd call.
        if (messageEvent != null && messageEvent.equals("first_pay")) {
            enterLive();
            dlg.dismiss();
        }
    }

    /**
     * 隐藏键盘
     *
     * @param context
     * @param view
     */
    public void hideInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }


    /**
     * 收到刷新列表广播时刷新
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action triggers a refresh, even if the filter is widened later.
            if (intent.getAction().equals(ACTION_RESHAR_LIST)) {
                refresh_layout.autoRefresh();
            }
        }
    };


    public long getCurTimeLong() {
        long time = System.currentTimeMillis();
        return time;
    }

    /**
     * 最近所有分享的数据
     *
     * @param page
     */
    private void getFocus(final String page) {

        PGService.getInstance().getHomeData(ToolsUtils.getMyUserId(), page)
                .subscribe(new AbsAPICallback<HomeDataAllBean>() {
                    @Override
                    public void onNext(HomeDataAllBean obT) {
                        // With items, page 1 replaces the list and later pages append. With none,
                        // page 1 clears the list and later pages step the counter back: an empty
                        // page 3 sets it to 2, so the next pull-up asks for page 3 again.
                        if (obT.getInfo().getShares() != null && obT.getInfo().getShares().getInfo() != null && obT.getInfo().getShares().getInfo().size() > 0) {
                            if ("1".equals(page)) {
                                allDatas.clear();
                            }
                            allDatas.addAll(obT.getInfo().getShares().getInfo());
                        } else if ("1".equals(page)) {
                            allDatas.clear();
                        } else {
                            MainOneFragment.this.page--;
                        }
                        //设置顶部
                        try {
                            // The banner is hidden when tops is missing, has sid 0, or the user
                            // closed it; any exception while reading it also hides it.
                            if (obT == null || obT.getInfo().getTops() == null || isDet || obT.getInfo().getTops().getSid() == 0) {
                                rl_top_head.setVisibility(View.GONE);
                            } else {
                                galleryBeen = obT.getInfo().getTops();
                                rl_top_head.setVisibility(View.VISIBLE);
                                try {
                                    tv_top_title.setText(galleryBeen.getTitle());
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                            rl_top_head.setVisibility(View.GONE);
                        }

                        // Ends the refresh or load-more animation whether or not data arrived.
                        refresh_layout.stopLoading();
                        // The no-data view shows only when the list is empty after this update.
                        if (allDatas != null && allDatas.size() > 0) {
                            linear_nodata.setVisibility(View.GONE);
                            Log.i("DemoAdapter", "onCreateViewHolder: ========0006========");
                        } else {
                            linear_nodata.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // A failed later page is rolled back like an empty one; a failed page 1
                        // keeps the items already shown.
                        if (!"1".equals(page)) {
                            MainOneFragment.this.page--;
                        }
                        refresh_layout.stopLoading();
                        if (allDatas != null && allDatas.size() > 0) {
                            linear_nodata.setVisibility(View.GONE);
                        } else {
                            linear_nodata.setVisibility(View.VISIBLE);
                        }

                        hideProgress();
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIsRegisterReceiver) {
            // Cleared before unregistering so a second onDestroy cannot unregister again.
            mIsRegisterReceiver = false;
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public static final int REQUEST_CODE_FORWARD_PERSON = 1;
    private String shopName = "";
    private String ordeNums = "";

    @Override
    public void onPullDownToRefresh() {

        // Resetting to 1 makes the response replace the whole list rather than append.
        page = 1;
        getFocus(page + "");
    }

    @Override
    public void onPullUpToRefresh() {
        // Raised before the request; getFocus lowers it again if the page is empty or the call
        // fails.
        page++;
        getFocus(page + "");
    }

    private LiveAllData liveAllData = null;
    private boolean isPay = false;


    public static final int REQ_CODE = 2;
    int amount_money = 0;


}
