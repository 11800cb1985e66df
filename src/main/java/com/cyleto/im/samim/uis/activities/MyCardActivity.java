/*
 * Shows the activity_card_my layout under a fixed title; initViews sets nothing up, so the screen
 * has no behaviour of its own.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 卡
 */

public class MyCardActivity extends BaseSwipeBackActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyCardActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "卡";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_card_my;
    }
}
