/*
 * Paged joke list loaded from a ShowApi endpoint under PGNets.SERVER, 20 items per page. Pull-down
 * resets page to 1 and pull-up advances it, and either one calls getXiaohua. getXiaohua posts the
 * request on a background thread and parses it with Gson into ShowApiBaseBean, then applies the
 * result on the UI thread. Page 1 replaces datas and later pages append to it. Whenever a request
 * fails, page is rolled back so the next pull-up asks for the same page again.
 */
package com.cyleto.im.samim.uis.activities;

import com.cyleto.im.samim.nets.PGNets;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.adapters.ShowApiXiaoHuaAdapter;
import com.cyleto.im.samim.uis.beans.SAxiaohuaBean;
import com.cyleto.im.samim.uis.beans.ShowApiBaseBean;
import com.show.api.ShowApiRequest;
import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class ShowApiXiaoHuaActivity extends BaseSwipeBackActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.pull_refresh)
    PullToRefreshLayout pull_refresh;

    private ShowApiXiaoHuaAdapter mShowApiXiaoHuaAdapter;
    /**
     * Page number sent with the next request, starting at 1. It is changed before a fetch and
     * rolled back on failure, but never goes below 1.
     */
    int page = 1;
    private List<SAxiaohuaBean> datas = new ArrayList<>();

    public static void start(Activity context) {
        Intent starter = new Intent(context, ShowApiXiaoHuaActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected String getTitleText() {
        return "笑话大全";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mShowApiXiaoHuaAdapter = new ShowApiXiaoHuaAdapter(this, datas);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(mShowApiXiaoHuaAdapter);


        // page is updated before getXiaohua, so the background thread sends the new value. For
        // example, pulling up from page 2 requests page 3.
        pull_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                page = 1;
                getXiaohua();
            }

            @Override
            public void onPullUpToRefresh() {
                page++;
                getXiaohua();
            }
        });
        // Opens the screen in the refreshing state.
        pull_refresh.autoRefresh();

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_showapi_xiaohua_;
    }

    public void getXiaohua() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ShowApiRequest mShowApiRequest = new ShowApiRequest(PGNets.SERVER + "sa/341-1", "YOUR_SHOWAPI_APP_ID", "YOUR_SHOWAPI_SECRET");
                //返回数据为 JSON 格式，该方法返回 JSON 格式的字符串
                mShowApiRequest.addTextPara("page", page + "");
                // Page size is fixed at 20, so a page with fewer items does not by itself stop
                // paging; only allPages versus currentPage does.
                mShowApiRequest.addTextPara("maxResult", "20");
                String res = mShowApiRequest.post();
                try {
                    final ShowApiBaseBean bjb = new Gson().fromJson(res, ShowApiBaseBean.class);
                    if (bjb != null && bjb.getShowapi_res_code() == 0) {
                        try {
                            ShowApiXiaoHuaActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This endpoint's ret_code is compared as the string "0".
                                    if (bjb.getShowapi_res_body() != null && "0".equals(bjb.getShowapi_res_body().getRet_code())) {
                                        try{
                                            // Pull-up stays enabled only while currentPage is
                                            // below allPages. With allPages 5, page 3 keeps it on
                                            // and page 5 turns it off. Non-numeric values throw,
                                            // are caught, and leave the setting unchanged.
                                            int all = Integer.parseInt(bjb.getShowapi_res_body().getAllPages());
                                            int now = Integer.parseInt(bjb.getShowapi_res_body().getCurrentPage());
                                            if (now >= all) {
                                                pull_refresh.setPullUpEnable(false);
                                            } else {
                                                pull_refresh.setPullUpEnable(true);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        // A first page replaces the list, and later pages append
                                        // to it.
                                        if (page == 1) {
                                            datas.clear();
                                        }
                                        if (bjb.getShowapi_res_body().getContentlist() != null && bjb.getShowapi_res_body().getContentlist().size() > 0) {
                                            datas.addAll(bjb.getShowapi_res_body().getContentlist());
                                        }
                                        mShowApiXiaoHuaAdapter.notifyDataSetChanged();
                                    } else if (page > 1) {
                                        page--;
                                    }
                                    pull_refresh.stopLoading();
                                }

                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Covers a null parse result and a non-zero showapi_res_code. Parse
                        // exceptions reach onLoadFailed through the catch below.
                        onLoadFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onLoadFailed();
                }
            }
        }).start();
    }

    /**
     * Runs its work on the UI thread because page and pull_refresh are touched there. It
     * decrements page only above 1, so a failed first load stays at page 1.
     */
    private void onLoadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (page > 1) {
                    page--;
                }
                pull_refresh.stopLoading();
            }
        });
    }
}
