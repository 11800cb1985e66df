/*
 * Shows the numbers available for one chosen number type and passes a picked one on to payment or
 * registration. initViews reads the session id, type and type item that start packs into the
 * intent, binds datas to the adapter and fills it through getVipNumber; the OK button reloads the
 * same list. When a row's buy button fires, type 1 sends that row's price and number to the pay
 * screen for the current user, and any other type opens registration with the session id and the
 * row. The screen finishes itself when the event bus delivers 9013.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.LiangSortItem;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.LiangIMAdapter;
import com.cyleto.im.samim.uis.beans.GetVipNumBean;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiangSelecterIMActivity extends BaseSwipeBackActivity {

    private PGService pgservice;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private LiangIMAdapter mAdapter;
    /**
     * Handed to the adapter at construction and refilled in place by inidata, which then calls
     * notifyDataSetChanged so the rows update.
     */
    private List<GetVipNumBean.ListBean> datas = new ArrayList<>();
    private String sessionid = "";
    /**
     * 1 routes a buy to the pay screen for the logged-in user; any other value, including the
     * default 0, routes it to registration.
     */
    private int type = 0;
    private LiangSortItem.ListBean liangSortItem;

    public static void start(Activity activity, String sessionid, LiangSortItem.ListBean liangSortItem, int type) {
        Intent intent = new Intent(activity, LiangSelecterIMActivity.class);
        intent.putExtra("sessionid", sessionid);
        intent.putExtra("liangSortItem", liangSortItem);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.select_im);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pgservice = PGService.getInstance();
        type = getIntent().getIntExtra("type", 0);
        sessionid = getIntent().getStringExtra("sessionid");
        // Null if the extra is absent, in which case inidata sends an empty type name instead of
        // failing.
        liangSortItem = (LiangSortItem.ListBean) getIntent().getSerializableExtra("liangSortItem");
        ok.setText(getResources().getString(R.string.update_one));
        ok.setVisibility(View.VISIBLE);
        mAdapter = new LiangIMAdapter(this, datas);
        recycler_view.setAdapter(mAdapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnBuyClickLisener(new LiangIMAdapter.OnBuyClickLisener() {
            @Override
            public void OnBuy(int pos) {
                // pos indexes datas as the adapter reports it, so pos 2 buys the third number of
                // the last successful load.
                if (1 == type) {
                    GetVipNumBean.ListBean vipBean = datas.get(pos);
                    LiangSelecterPayTypeActivity.start(LiangSelecterIMActivity.this, 1, ToolsUtils.getMyUserId(), vipBean.getPrice(), vipBean.getNum());
                } else
                    LiangIMRegisterActivity.start(LiangSelecterIMActivity.this, sessionid, datas.get(pos));
            }
        });
        inidata();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_liang_selecter_im;
    }

    @Override
    @OnClick({R.id.ok})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ok:
                inidata();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer refresh) {
        switch (refresh.intValue()) {
            // posted once the purchased number has been confirmed
            case 9013:
                finish();
                break;
        }
    }


    private void inidata() {
        showProgress(getResources().getString(R.string.now_down));
        // Filters the numbers by the type item's name, with an empty string when no type item was
        // passed.
        pgservice.getVipNumber(sessionid, null == liangSortItem ? "" : liangSortItem.getTypeName())
                .subscribe(new AbsAPICallback<GetVipNumBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.get_data_fail));
                        hideProgress();
                    }

                    @Override
                    public void onNext(GetVipNumBean myCircleItem) {
                        if (myCircleItem != null) {
                            // An empty result leaves the previous list on screen instead of
                            // clearing it.
                            if (myCircleItem.getNumbers().size() > 0) {
                                datas.clear();
                                datas.addAll(myCircleItem.getNumbers());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // Runs for null and empty replies as well, so the progress dialog is
                        // dismissed on every successful response.
                        hideProgress();
                    }
                });
    }
}
