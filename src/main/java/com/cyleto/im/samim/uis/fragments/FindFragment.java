package com.cyleto.im.samim.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.CircleNums;
import com.cyleto.im.samim.uis.activities.CircleActivity;
import com.cyleto.im.samim.uis.activities.CommonScanActivity;
import com.cyleto.im.samim.uis.activities.LiveMainActivity;
import com.cyleto.im.samim.uis.activities.MyWebViewManageActivity;
import com.cyleto.im.samim.uis.activities.NearbyActivity;
import com.cyleto.im.samim.uis.activities.ShakeActivity;
import com.cyleto.im.samim.utils.ScanResultManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.EventBusType;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现
 */
public class FindFragment extends BaseFragment {

    @BindView(R.id.circle_layout)
    RelativeLayout circleLayout;
    @BindView(R.id.yaoyiyao_layout)
    LinearLayout yaoyiyao;
    @BindView(R.id.nearby_layout)
    LinearLayout nearby;
    @BindView(R.id.scan_layout)
    LinearLayout scan;
    @BindView(R.id.layout_look)
    LinearLayout layout_look;
    @BindView(R.id.layout_search)
    LinearLayout layout_search;
    @BindView(R.id.layout_small_project)
    LinearLayout layout_small_project;
    @BindView(R.id.find_num)
    TextView find_num;
    @BindView(R.id.find_news)
    TextView find_news;
    @BindView(R.id.img_friend)
    ImageView imgFriend;
    @BindView(R.id.view_top)
    View view_top;
    @BindView(R.id.layout_live)
    LinearLayout layout_live;

    @Override
    public int getContentViewId() {
        return R.layout.layout_findfragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        List<CircleNums> circleNums = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", ToolsUtils.getMyUserId(), "0", "36");
        List<CircleNums> circleNumsF = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", ToolsUtils.getMyUserId(), "0", "36");
        if (circleNums == null || circleNums.size() == 0) {
            if (circleNumsF.size() > 0) {
                CircleNums c1 = circleNumsF.get(circleNumsF.size() - 1);
                String userImg = c1.getFromuserimgurl();
                GlideUtils.loadImageCenterCrop(getActivity(), userImg, imgFriend);
                imgFriend.setVisibility(View.VISIBLE);
                find_num.setVisibility(View.GONE);
                find_news.setVisibility(View.VISIBLE);
            } else {
                find_num.setVisibility(View.GONE);
                find_news.setVisibility(View.GONE);
                imgFriend.setVisibility(View.GONE);
            }
        } else {

            find_num.setText("" + circleNums.size());
            find_num.setVisibility(View.VISIBLE);
            List<CircleNums> circle_friends = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", ToolsUtils.getMyUserId(), "0", "49");
            if (circle_friends != null && circle_friends.size() > 0) {
                CircleNums c1 = circle_friends.get(circle_friends.size() - 1);
                String userImg = c1.getFromuserimgurl();
                GlideUtils.loadImageCenterCrop(getActivity(), userImg, imgFriend);
                imgFriend.setVisibility(View.VISIBLE);

            }

        }

        String look = ToolsUtils.saveLook(getActivity(), ToolsUtils.getMyUserId(), "1", 2);
        if ("1".equals(look)) {
            layout_look.setVisibility(View.VISIBLE);
            view_top.setVisibility(View.VISIBLE);
        }

        String search = ToolsUtils.saveSearch(getActivity(), ToolsUtils.getMyUserId(), "1", 2);
        if ("1".equals(search)) {
            layout_search.setVisibility(View.VISIBLE);
            view_top.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiteEvent(Integer event) {
        if (event == EventBusType.REFRESH_FRAGMENT_FIND) {

            int showCount = 0;
            String look = ToolsUtils.saveLook(getActivity(), ToolsUtils.getMyUserId(), "1", 2);
            if ("1".equals(look)) {
                layout_look.setVisibility(View.VISIBLE);
                view_top.setVisibility(View.VISIBLE);
            } else {
                showCount++;
                layout_look.setVisibility(View.GONE);
            }

            String search = ToolsUtils.saveSearch(getActivity(), ToolsUtils.getMyUserId(), "1", 2);
            if ("1".equals(search)) {
                layout_search.setVisibility(View.VISIBLE);
                view_top.setVisibility(View.VISIBLE);
            } else {
                showCount++;
                layout_search.setVisibility(View.GONE);
            }
            if (2 == showCount) {
                view_top.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param num
     * @param type 1 设置朋友圈数目 2 线代未读数目
     */
    public void setCircleNum(int num, int type) {
        switch (type) {
            case 1:
                if (find_num.getVisibility() == View.VISIBLE) {
                    return;
                }

                if (num != 0) {
                    List<CircleNums> circle_friends = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", ToolsUtils.getMyUserId(), "0", "36");
                    if (circle_friends.size() > 0) {
                        CircleNums c1 = circle_friends.get(circle_friends.size() - 1);
                        String userImg = c1.getFromuserimgurl();
                        GlideUtils.loadImageCenterCrop(getActivity(), userImg, imgFriend);
                        imgFriend.setVisibility(View.VISIBLE);
                        find_news.setVisibility(View.VISIBLE);
                    } else {
                        imgFriend.setVisibility(View.GONE);
                        find_news.setVisibility(View.GONE);
                    }
                } else {
                    imgFriend.setVisibility(View.GONE);
                    find_news.setVisibility(View.GONE);
                }
                break;
            case 2:
                find_news.setVisibility(View.GONE);
                imgFriend.setVisibility(View.GONE);
                if (num > 0) {
                    find_num.setVisibility(View.VISIBLE);
                    find_num.setText("" + num);
                } else {
                    find_num.setVisibility(View.GONE);
                }
                break;
        }
        if (find_num != null) {

        }
    }

    @Override
    @OnClick({R.id.circle_layout, R.id.yaoyiyao_layout, R.id.nearby_layout, R.id.scan_layout, R.id.layout_look, R.id.layout_search, R.id.layout_small_project, R.id.layout_live})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.circle_layout:
                startActivity(CircleActivity.class);
                break;
            case R.id.layout_live:
                LiveMainActivity.start(getActivity());
                break;
            case R.id.yaoyiyao_layout:
                startActivity(ShakeActivity.class);
                break;
            case R.id.nearby_layout:
                startActivity(NearbyActivity.class);
                break;
            case R.id.scan_layout:
                Intent intent = new Intent(getActivity(), CommonScanActivity.class);
                intent.putExtra("ScanMode", 0x200);
                startActivityForResult(intent, 0x14d);
                break;
            case R.id.layout_look:
                MyWebViewManageActivity.start(getActivity(), 0, "http://app.example/look");
                break;
            case R.id.layout_search:
                MyWebViewManageActivity.start(getActivity(), 4, "http://app.example/search");
                break;
            case R.id.layout_small_project:
                MyWebViewManageActivity.start(getActivity(), 2, "http://app.example/program");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x14d:
                if (resultCode == 0x100) {
                    String uri = data.getStringExtra("destid");
                    ScanResultManager.ScanResultLogic(getActivity(), uri);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
