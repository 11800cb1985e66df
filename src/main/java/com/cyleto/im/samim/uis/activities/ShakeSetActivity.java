/*
 * Shake settings screen with a back control and a row that opens the shake history. It holds no
 * state, and initViews does nothing.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class ShakeSetActivity extends BaseSwipeBackActivity {
    public static void start(Context context) {
        Intent starter = new Intent(context, ShakeSetActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_shake_set;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.shake_set);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Three views are bound here. The back view finishes the screen with the base class's
     * swipe-back close, and the history row opens ShakeHistoryActivity.
     */
    @OnClick({R.id.pre_v_back, R.id.ll_shake_history,R.id.ll_random_facade})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ll_shake_history:
                ShakeHistoryActivity.start(this);
                break;
        }
    }


}
