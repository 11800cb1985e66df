/*
 * Shows the card message screen on the swipe-back base activity. start passes no extras, and
 * initViews does nothing, so all content comes from activity_card_message.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 卡片消息
 */
public class CardMessageActivity extends BaseSwipeBackActivity {

    public static void start(Activity mActivity) {
        Intent intent = new Intent(mActivity, CardMessageActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "消息";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_card_message;
    }
}
