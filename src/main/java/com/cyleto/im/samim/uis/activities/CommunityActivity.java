/*
 * Friend-circle screen built on the activity_community layout, with a title, a search field with a
 * delete control, a swipe-refresh layout and a list, and a title taken from the circle string.
 * initViews only sets the right-corner image to the write icon; nothing here fills the list.
 */
package com.cyleto.im.samim.uis.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.view.EditTextWithDel;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 朋友圈
 */
public class CommunityActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.edittext)
    EditTextWithDel edittext;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @Override
    public int getContentViewId() {
        return R.layout.activity_community;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.circle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //朋友圈右上角图标显示
        right.setImageResource(R.drawable.write_circe);
    }

    /**
     * Handles the back image and the right-corner image by branching on the clicked view's id.
     */
    @OnClick({R.id.pre_v_back, R.id.right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                break;
            case R.id.right:
                break;
        }
    }
}
