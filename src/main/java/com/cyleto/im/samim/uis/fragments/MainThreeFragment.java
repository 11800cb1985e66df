/*
 * Shows a paged, pull-to-refresh list of entries from the home-data service, with an optional
 * pinned banner, and sends taps on live entries through a room-state check that either enters the
 * room or asks for its password first. init inflates a header view, wires the click and refresh
 * listeners, then starts a refresh. The pull-down callback resets page to 1 and calls getFocus,
 * which clears or appends to allDatas, the list shared with DemoAdapter. getLiveState parses the
 * room state into liveAllData, which the password dialog from verificationPsd later checks
 * against. A "three_pay" EventBus event also enters the room and dismisses that dialog.
 */
package com.cyleto.im.samim.uis.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class MainThreeFragment extends BaseFragment {
    public static final int REQUEST_CODE_FORWARD_PERSON = 1;
    @BindView(R.id.refresh_layout)
    PullToRefreshLayout refresh_layout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private DemoAdapter adapter;
    /**
     * One-based page number, sent to getHomeData as a string. Pull-up increments it before the
     * request, and getFocus decrements it when a later page comes back empty or fails. For
     * example, if page 3 is empty the counter returns to 2, so the next pull-up asks for 3 again.
     */
    private int page = 1;
    /**
     * This same list instance is handed to DemoAdapter, so it is changed in place with clear and
     * addAll and then announced with notifyDataSetChanged. Assigning a new list here would detach
     * it from the adapter.
     */
    private List<FollowBean> allDatas = new ArrayList<>();
    private boolean mIsRegisterReceiver = false;

    @BindView(R.id.linear_nodata)
    LinearLayout linear_nodata;
    /**
     * Time of the last accepted item tap, used for the 1.5 s debounce. Because it starts at 0, the
     * first tap always passes.
     */
    private long startTime = 0;
    private String roomId = "";

    private FollowBean followBean = null;


    @BindView(R.id.rl_top_head)
    RelativeLayout rl_top_head;

    @BindView(R.id.iv_close)
    ImageView iv_close;
    /**
     * Banner data from the latest getFocus that had tops with a nonzero sid. It stays null until
     * then, which is why the banner click handler is wrapped in a try.
     */
    private HomeDataAllBean.TopData galleryBeen = null;
    /**
     * Set once the user closes the banner. From then on, every later refresh keeps the banner
     * hidden for the life of this fragment instance.
     */
    private boolean isDet = false;
    /**
     * Room state parsed by the latest getLiveState call. The password dialog's OK button compares
     * the typed text against its pass.
     */
    private LiveAllData liveAllData = null;

    @BindView(R.id.tv_top_title)
    TextView tv_top_title;

    @Override
    public int getContentViewId() {
        return R.layout.live_fragment_main_one;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // initView runs before autoRefresh, so the refresh listener it installs is already in
        // place when the refresh starts.
        initPagerGallery();
        initView();
        refresh_layout.autoRefresh();
    }
    private View headView;

    private void initPagerGallery() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.live_fragment_main_head_all, null, false);
    }

    @BindView(R.id.but_refresh)
    Button but_refresh;
    private void initView() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before hiding stops later getFocus responses from showing the
                // banner again.
                isDet = true;
                rl_top_head.setVisibility(View.GONE);
            }
        });
        rl_top_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // islive is joined with "" so the check works whatever type the getter returns.
                // Only "1" leads to a room-state check; "0" and any other value do nothing.
                // Exceptions, such as tapping before any banner has loaded, are swallowed.
                try {
                    if (!"0".equals(galleryBeen.getIslive() + "")) {
                        if ("1".equals(galleryBeen.getIslive() + "")) {
                            getLiveState(galleryBeen.getLiveData().getRoomid() + "");
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        but_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh_layout.autoRefresh();
            }
        });

        recycler_view.setFocusable(false);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(gridLayoutManager);
        adapter = new DemoAdapter(getActivity(), allDatas);
        adapter.setOnItemClickListener(new DemoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String isLive, String rtmpPullUrl, String roomId, Bitmap bitmap) {
                // ignore taps within 1.5 s of the previous one
                if (System.currentTimeMillis() - startTime > 1500) {
                    startTime = System.currentTimeMillis();
                    showProgress(null);
                    // The tapped row is looked up in allDatas by position, and its own room id is
                    // used rather than the roomId argument. A row whose islive is "0" does
                    // nothing.
                    if ("0".equals(allDatas.get(position).getIslive() + "")) {

                    } else {
                        if ("1".equals(allDatas.get(position).getIslive() + "")) {
                            getLiveState(allDatas.get(position).getLiveData().getRoomid() + "");
                        }
                    }

                    hideProgress();
                }
            }
        });
        recycler_view.setAdapter(adapter);
        refresh_layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Going back to page 1 makes getFocus clear the list before adding the response.
                page = 1;
                getFocus(page + "");
            }

            @Override
            public void onPullUpToRefresh() {
                page++;
                getFocus(page + "");
            }
        });
    }

    /**
     * Stores the room id, then asks live_State about the room for the current user and decodes the
     * JSON string in the response's info into LiveAllData. Status "1" with a null or empty pass
     * enters the room directly; a non-empty pass opens the password dialog. Any other status
     * refreshes the list and shows a toast. Parse errors are only printed.
     */
    public void getLiveState(String roomid) {
        roomId = roomid;
        PGService.getInstance().live_State(roomid, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity dataBean) {
                        try {
                            liveAllData = new Gson().fromJson(dataBean.getInfo(), LiveAllData.class);
                            if (liveAllData.getStatus().equals("1")) {
                                if (liveAllData.getLiveData().getPass() == null || liveAllData.getLiveData().getPass().equals("")) {
                                    enterLive();
                                } else {
                                    isPay = false;
                                    verificationPsd();
                                }
                            } else {
                                refresh_layout.autoRefresh();
                                Toast.makeText(getContext(), "直播已经结束", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // Request failures are shown as a toast built from the exception's display
                        // message.
                        showToast(ex.getDisplayMessage());
                    }
                });
    }

    private void enterLive() {
    }

    private Dialog dlg;
    private EditText et_please_pass;
    private TextView tv_room_title;

    /**
     * Builds a new dialog on each call and reassigns dlg and both field views. Because it is not
     * cancelable, only its two buttons or the three_pay event close it. OK needs an exact string
     * match with the room pass; a wrong entry leaves the dialog open and shows a toast.
     */
    public void verificationPsd() {
        dlg = new Dialog(getActivity(), R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_pass, null);
        et_please_pass = layout.findViewById(R.id.et_please_pass);
        tv_room_title = layout.findViewById(R.id.tv_room_title);

        int screenWidth = getActivity().getWindowManager()
                .getDefaultDisplay().getWidth();
        // The multiplication comes first, so integer division truncates only once. For example,
        // 1000 * 5 / 6 gives 833, while 1000 / 6 * 5 would give 830.
        int cFullFillWidth = screenWidth * 5 / 6;
        layout.setMinimumWidth(cFullFillWidth);
        dlg.setCancelable(false);
        TextView ok = (TextView) layout.findViewById(R.id.ok_btn_draw);
        TextView clean_btn_draw = (TextView) layout.findViewById(R.id.clean_btn_draw);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden through the dialog field's window token, before dismiss
                // removes that window.
                hideInput(getActivity(), et_please_pass);
                if (liveAllData.getLiveData().getPass().equals(et_please_pass.getText().toString())) {
                    dlg.dismiss();
                    enterLive();
                } else {
                    showToast(getString(R.string.pass_no));
                }

            }
        });
        clean_btn_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput(getActivity(), et_please_pass);
                dlg.dismiss();
            }
        });

        // The dialog is centered with zero offsets, and onWindowAttributesChanged applies the
        // changed params to the window.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);
        // If showing the dialog throws, the error is only logged.
        try {
            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean isPay = false;

    /**
     * Delivered on the main thread because it touches views. Only the exact string "three_pay"
     * acts; other strings are ignored. It dismisses the dlg that verificationPsd created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(String messageEvent) {
        if (messageEvent != null && messageEvent.equals("three_pay")) {
            enterLive();
            dlg.dismiss();
        }
    }

    public void hideInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private String shopName = "";
    private String ordeNums = "";

    /**
     * The page parameter shadows the field: "1".equals(page) tests the page that was requested,
     * while MainThreeFragment.this.page adjusts the shared counter.
     */
    private void getFocus(String page) {
        PGService.getInstance().getHomeData(ToolsUtils.getMyUserId(), page)
                .subscribe(new AbsAPICallback<HomeDataAllBean>() {
                    @Override
                    public void onNext(HomeDataAllBean obT) {
                        if ("1".equals(page)) {
                            allDatas.clear();
                        }
                        // Only a non-empty shares list is appended. An empty later page rolls the
                        // counter back; an empty first page leaves the list cleared, so the
                        // no-data view appears.
                        if (obT.getInfo().getShares() != null && obT.getInfo().getShares().getInfo() != null && obT.getInfo().getShares().getInfo().size() > 0) {
                            allDatas.addAll(obT.getInfo().getShares().getInfo());
                        } else if (!"1".equals(page)) {
                            MainThreeFragment.this.page--;
                        }
                        try {
                            // The banner is shown only when tops exists, the user has not closed
                            // it, and its sid is nonzero. Any exception while checking hides it.
                            if (obT != null && obT.getInfo().getTops() != null && !isDet && obT.getInfo().getTops().getSid() != 0) {
                                galleryBeen = obT.getInfo().getTops();
                                rl_top_head.setVisibility(View.VISIBLE);
                                try {
                                    tv_top_title.setText(galleryBeen.getTitle());
                                } catch (Exception e) {

                                }
                            } else {
                                rl_top_head.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            rl_top_head.setVisibility(View.GONE);
                        }
                        // Called on both the success and error paths, so the refresh or load
                        // indicator always stops.
                        refresh_layout.stopLoading();
                        if (allDatas != null && allDatas.size() > 0) {
                            linear_nodata.setVisibility(View.GONE);
                        } else {
                            linear_nodata.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // On a failed page 1 the list is not cleared, so the rows already shown
                        // stay visible.
                        if (!"1".equals(page)) {
                            MainThreeFragment.this.page--;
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
            mIsRegisterReceiver = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
