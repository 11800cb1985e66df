/*
 * Shows a paged list of past shake matches inside a pull-to-refresh layout. Pulling down reloads
 * page 1 and pulling up requests the next page, both through getData, which asks the server for
 * the current user's records. Results are merged into the shared data list that the adapter also
 * reads. Tapping a row opens that user's detail screen.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ErrorEnvity;
import com.cyleto.im.samim.entities.ShakeHistoryEntity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.ShakeHistoryAdapter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：摇一摇历史
 *
 */
public class ShakeHistoryActivity extends BaseSwipeBackActivity {

    @BindView(R.id.list_phone_user)
    RecyclerView list_friend;
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    private PGService mPGservice;
    private ShakeHistoryAdapter adapter;
    /**
     * The same list instance is handed to the adapter and mutated in place, then passed again
     * through resher.
     */
    private List<ShakeHistoryEntity.ListBean> data=new ArrayList<>();
    /**
     * One-based page number; getData sends it as a string and rolls it back when a later page
     * fails.
     */
    private int page=1;
    @BindView(R.id.phone_constant_refresh)
    PullToRefreshLayout plContent;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShakeHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_phone_users_list;
    }



    @Override
    protected String getTitleText() {
        return getString(R.string.shake_history);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice=PGService.getInstance();
        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter=new ShakeHistoryAdapter(ShakeHistoryActivity.this,data);
        list_friend.setAdapter(adapter);
        plContent.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // A pull-down resets to page 1, which makes onNext clear the old rows before
                // adding.
                page=1;
                getData();
            }

            @Override
            public void onPullUpToRefresh() {
                // For example, page 3 becomes 4 here, and if that request fails, onResultError
                // brings it back to 3, so the next pull-up retries page 4.
                page++;
                getData();
            }
        });
        // autoRefresh is what starts the first load; initViews calls getData nowhere itself.
        plContent.autoRefresh();
        adapter.setOnclickListener(new ShakeHistoryAdapter.OnclickListener() {
            @Override
            public void OnClick(int pos) {
                try {
                    Bundle bundle = new Bundle();
                    // The row's user id must parse as a long; a bad id or position is caught, and
                    // nothing opens.
                    bundle.putLong("id",Long.parseLong(data.get(pos).getUserId()));
                    bundle.putInt("type",5);
                    startActivity(FriendDetailActivity.class,bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取摇一摇历史记录
     */
    private void getData() {
        mPGservice.getRockRecord(ToolsUtils.getMyUserId(),""+page).subscribe(new AbsAPICallback<ShakeHistoryEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // Page 1 is never decremented, so the counter stays at least 1.
                if (page>1){
                    page--;
                }
                try {
                    plContent.stopLoading();
                    // The error's display message is expected to be JSON in ErrorEnvity form;
                    // stopLoading runs first, so the spinner stops even if parsing fails.
                    ErrorEnvity errorEnvity=new Gson().fromJson(ex.getDisplayMessage(),ErrorEnvity.class);
                    showToast(errorEnvity.getData().getInfo());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onNext(ShakeHistoryEntity validateEntivity) {
                plContent.stopLoading();
                if (validateEntivity!=null){
                    // Only a first-page load replaces the rows; later pages append.
                    if (page==1){
                        data.clear();
                    }
                    data.addAll(validateEntivity.getList());
                    adapter.resher(data);
                }
            }
        });
    }

    @OnClick({R.id.pre_v_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                // The back button uses the swipe-back exit rather than a plain finish.
                scrollToFinishActivity();
                break;

        }
    }
}
