/*
 * Lists the current user's wallet history. initViews gets PGService and calls initData, which asks
 * for the history by user id. On success it fills data and sets a new WalletDetailsAdatper on the
 * list view; on failure it shows a network-error toast and the list stays empty.
 */
package com.cyleto.im.samim.uis.activities;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.WalletDetailsEntity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.WalletDetailsAdatper;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/** 功能：我的钱包详情界面
 *
 */
public class MyWalletDetailsActivity extends BaseSwipeBackActivity {
    private static final String TAG = MyWalletDetailsActivity.class.getSimpleName();

    @BindView(R.id.wallet_details_list_view)
    ListView mListView;
    private PGService mPGservice;
    private List<WalletDetailsEntity> data;
    private WalletDetailsAdatper adapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_wallet_details;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.details);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice=PGService.getInstance();
        initData();
    }

    private void initData() {
        // A fresh list is made on each initData call, so one response fills it and earlier entries
        // are not kept.
        data=new ArrayList<>();
        UserEntivity userEntivity=ToolsUtils.getUser();
        // The id becomes a string by concatenation; for example, id 7 is sent as "7".
        mPGservice.getWalletHistory(userEntivity.getId()+"")
                .subscribe(new AbsAPICallback<List<WalletDetailsEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.net_visit_exception));
                    }

                    @Override
                    public void onNext(List<WalletDetailsEntity> walletDetailsEntities) {
                        data.addAll(walletDetailsEntities);
                        // The adapter is built only after data is filled, so the list appears in
                        // one step with every returned entry.
                        adapter=new WalletDetailsAdatper(data,MyWalletDetailsActivity.this);
                        mListView.setAdapter(adapter);
                    }
                });
    }
}
