/*
 * Fills in the layout resource and the title text for a swipe-back screen, and leaves the view
 * setup step empty.
 */
package com.cyleto.im.samim.uis.activities;

import android.os.Bundle;

import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class ApplyGroupActivity extends BaseSwipeBackActivity {
    @Override
    public int getContentViewId() {
        return R.layout.activity_apply_group;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.group_data);
    }

    /**
     * No views are bound or changed here, so the screen shows its layout as it is defined.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
}
