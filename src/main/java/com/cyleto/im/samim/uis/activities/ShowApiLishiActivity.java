/*
 * Lists "today in history" entries fetched once from a ShowApi endpoint under PGNets.SERVER.
 * getXiaohua runs the blocking ShowApiRequest.post on a new background thread and parses the JSON
 * with Gson into SAlishiBaseBean. It then hops to the UI thread to replace the shared datas list
 * and refresh ShowApiLiShiAdapter. Pull-down and pull-up are both disabled, so the only load
 * happens from initViews.
 */
package com.cyleto.im.samim.uis.activities;

import com.cyleto.im.samim.nets.PGNets;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.adapters.ShowApiLiShiAdapter;
import com.cyleto.im.samim.uis.beans.SAlishiBaseBean;
import com.cyleto.im.samim.uis.beans.SAlishiContentBean;
import com.show.api.ShowApiRequest;
import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class ShowApiLishiActivity extends BaseSwipeBackActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.pull_refresh)
    PullToRefreshLayout pull_refresh;

    private ShowApiLiShiAdapter mShowApiXiaoHuaAdapter;
    int page = 1;
    /**
     * Backing list handed to the adapter by reference. It is only modified on the UI thread,
     * inside the runOnUiThread block.
     */
    private List<SAlishiContentBean> datas = new ArrayList<>();

    public static void start(Activity context) {
        Intent starter = new Intent(context, ShowApiLishiActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected String getTitleText() {
        return "历史上的今天";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mShowApiXiaoHuaAdapter = new ShowApiLiShiAdapter(this, datas);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(mShowApiXiaoHuaAdapter);

        // With both pull directions off, there is no refresh or paging; the list shows only the
        // single fetch started below.
        pull_refresh.setPullDownEnable(false);
        pull_refresh.setPullUpEnable(false);
        getXiaohua();

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_showapi_xiaohua_;
    }

    public void getXiaohua() {
        // The network call blocks, so it runs on its own thread instead of the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ShowApiRequest mShowApiRequest = new ShowApiRequest(PGNets.SERVER + "sa/119-42", "YOUR_SHOWAPI_APP_ID", "YOUR_SHOWAPI_SECRET");
                String res = mShowApiRequest.post();
                Log.i("-----", "run: =====历史上的今天=======" + res);
                try {
                    // Gson returns null for a null response string, which the null check below
                    // covers. Malformed JSON throws and is caught by the outer catch.
                    final SAlishiBaseBean bjb = new Gson().fromJson(res, SAlishiBaseBean.class);
                    // Only an outer showapi_res_code of 0 continues. Any other code skips the UI
                    // update entirely.
                    if (bjb != null && bjb.getShowapi_res_code() == 0) {
                        try {
                            ShowApiLishiActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is cleared only when the body is present and
                                    // ret_code is 0. A failed body therefore leaves the previous
                                    // contents on screen.
                                    if (bjb.getShowapi_res_body() != null && bjb.getShowapi_res_body().getRet_code() == 0) {
                                        datas.clear();
                                        // A null or empty list still clears datas, so the screen
                                        // ends up empty.
                                        if (bjb.getShowapi_res_body().getList() != null && bjb.getShowapi_res_body().getList().size() > 0) {
                                            datas.addAll(bjb.getShowapi_res_body().getList());
                                        }
                                        mShowApiXiaoHuaAdapter.notifyDataSetChanged();
                                    }
                                    // Runs whether or not the body was usable, ending the layout's
                                    // loading state.
                                    pull_refresh.stopLoading();
                                }

                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
