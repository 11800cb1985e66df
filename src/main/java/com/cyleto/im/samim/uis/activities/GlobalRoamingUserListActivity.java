/*
 * Shows, in a RecyclerView, the users found near a roaming location, starting from the result that
 * GlobalRoamingActivity passes in, and pages through more results for the same coordinates.
 * Pull-down reloads page 0 and pull-up requests the next page. Both call loadNearbyRoamingUsers,
 * which reads the shared pageNo and sex fields. The right button's dialog changes sex and reloads
 * from page 0, and tapping a row opens FriendDetailActivity for that user's id.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.GlobalRomingUserAdapter;
import com.cyleto.im.samim.uis.beans.GlobalRoamingBeans;
import com.cyleto.im.samim.uis.beans.GlobalRoamingUserBean;
import com.cyleto.im.samim.utils.MyDialog;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫游User列表
 */
public class GlobalRoamingUserListActivity extends BaseSwipeBackActivity {

    @BindView(R.id.user_refresh)
    PullToRefreshLayout plContent;
    @BindView(R.id.lv_content)
    RecyclerView lv_content;
    @BindView(R.id.right)
    ImageView right;
    PGService mPgService;

    /**
     * The same list instance is given to the adapter, so it is changed in place and the adapter is
     * notified afterwards.
     */
    List<GlobalRoamingUserBean> list;
    private GlobalRomingUserAdapter mAdapter;
    GlobalRoamingBeans globalRoamingBeans;
    /**
     * Device position, passed on to the adapter only.
     */
    private double mylongitude = 0;
    private double mylatitude = 0;
    /**
     * Roaming coordinates, used for every page request.
     */
    private double longitude = 0;
    private double latitude = 0;

    public static void start(Activity activity, GlobalRoamingBeans globalRoamingBeans, double mylongitude, double mylatitude,
                             double longitude, double latitude) {
        Intent intent = new Intent(activity, GlobalRoamingUserListActivity.class);
        // GlobalRoamingBeans travels as a Serializable extra and is read back with
        // getSerializableExtra in initViews.
        intent.putExtra("globalRoamingBeans", globalRoamingBeans);
        intent.putExtra("mylongitude", mylongitude);
        intent.putExtra("mylatitude", mylatitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.near_person);
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        mPgService = PGService.getInstance();

        right.setBackgroundResource(R.mipmap.more_max);
        right.setVisibility(View.VISIBLE);

        list = new ArrayList<>();

        globalRoamingBeans = (GlobalRoamingBeans) getIntent().getSerializableExtra("globalRoamingBeans");
        mylongitude = getIntent().getDoubleExtra("mylongitude", 0);
        mylatitude = getIntent().getDoubleExtra("mylatitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        // A missing bean or list leaves the screen empty until the first refresh.
        if(globalRoamingBeans != null && globalRoamingBeans.getList() != null){
            list.addAll(globalRoamingBeans.getList());
        }

        plContent.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down always restarts at page 0, which replaces the whole list in onNext.
                pageNo = 0;
                loadNearbyRoamingUsers();
            }

            @Override
            public void onPullUpToRefresh() {
                // pageNo is increased before the request; onResultError lowers it again if the
                // request fails.
                pageNo += 1;
                loadNearbyRoamingUsers();
            }
        });
        lv_content.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter receives the device position, not the roaming coordinates.
        mAdapter = new GlobalRomingUserAdapter(this, list, mylongitude, mylatitude);
        lv_content.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new GlobalRomingUserAdapter.OnClickListener() {
            @Override
            public void OnClick(GlobalRoamingUserBean noticeBean, int type) {
                Intent intent = new Intent(GlobalRoamingUserListActivity.this, FriendDetailActivity.class);
                intent.putExtra("type", 0);
                // The user id arrives as a string and is parsed to a long for the detail screen.
                intent.putExtra("id", Long.parseLong(noticeBean.getId()));
                startActivity(intent);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_global_roaming_userlist;
    }

    /**
     * The list passed in counts as page 0, so the first pull-up asks for page 1.
     */
    int pageNo = 0;
    /**
     * Sent to the server as is: a localized label from the dialog, or empty for all users, as in
     * the first request.
     */
    String sex = "";

    private void loadNearbyRoamingUsers() {
        mPgService.findNearby(ToolsUtils.getMyUserId(),
                "" + latitude, "" + longitude, sex, "" + pageNo)
                .subscribe(new AbsAPICallback<GlobalRoamingBeans>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.get_data_fail));
                        // Example: if page 2 fails, pageNo returns to 1, so the next pull-up asks
                        // for page 2 again.
                        if (pageNo > 0) {
                            pageNo -= 1;
                        }
                        plContent.stopLoading();
                    }

                    @Override
                    public void onNext(final GlobalRoamingBeans mglobalRoamingBeans) {
                        if(mglobalRoamingBeans != null){
                            // Page 0 replaces the list and turns pull-up back on, which undoes any
                            // end-of-data state from an earlier filter.
                            if(pageNo == 0){
                                list.clear();
                                if(mglobalRoamingBeans.getList() != null && mglobalRoamingBeans.getList().size() > 0) {
                                    list.addAll(mglobalRoamingBeans.getList());
                                }
                                mAdapter.notifyDataSetChanged();
                                plContent.setPullUpEnable(true);
                            }else{
                                // Pull-up turns off once pageNo reaches the integer value of
                                // getPageSize. With "3", it turns off after page 3 is appended.
                                if(pageNo >= Integer.parseInt(mglobalRoamingBeans.getPageSize())){
                                    plContent.setPullUpEnable(false);
                                }
                                if(mglobalRoamingBeans.getList() != null && mglobalRoamingBeans.getList().size() > 0) {
                                    // Example: with 20 rows shown and 10 new ones, positions 20 to
                                    // 29 are reported as inserted.
                                    int start = list.size();
                                    list.addAll(mglobalRoamingBeans.getList());
                                    mAdapter.notifyItemRangeInserted(start, mglobalRoamingBeans.getList().size());
                                }else{
                                    // An empty page also ends paging and tells the user that
                                    // everything has been loaded.
                                    plContent.setPullUpEnable(false);
                                    showToast(getResources().getString(R.string.get_data_all));
                                }
                            }
                            plContent.stopLoading();
                        }
                    }
                });
    }

    @OnClick(R.id.right)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.right:
                String[] items = {
                        getResources().getString(R.string.women_look),
                        getResources().getString(R.string.man_look),
                        getResources().getString(R.string.all_look)
                };
                // The dialog reports the text of the chosen item, and confirm matches it against
                // the same three strings.
                Dialog dialog = MyDialog.ShowDialog(this, "", items,
                        new MyDialog.DialogItemClickListener() {
                            @Override
                            public void confirm(String items) {

                                if (getResources().getString(R.string.women_look).equals(items)) {
                                    // The filter value is the localized word for women or men, not
                                    // a fixed code.
                                    sex = getResources().getString(R.string.women);
                                } else if (getResources().getString(R.string.man_look).equals(items)) {
                                    sex = getResources().getString(R.string.man);
                                } else if (getResources().getString(R.string.all_look).equals(items)) {
                                    sex = "";
                                }

                                // Changing the filter restarts from page 0, so results under the
                                // old filter are replaced.
                                pageNo = 0;
                                loadNearbyRoamingUsers();

                            }
                        });
                dialog.show();
                break;
        }
    }


}
