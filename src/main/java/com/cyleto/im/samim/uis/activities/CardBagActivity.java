/*
 * Shows the card bag screen on a swipe-back base activity. Its header text reads "消息" and opens
 * CardMessageActivity, the card bank row opens MyCardActivity, and back closes the screen with the
 * swipe animation.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 卡包
 */
public class CardBagActivity extends BaseSwipeBackActivity {
    @BindView(R.id.ok)
    TextView ok;

    /**
     * Starts the screen from any activity and passes no extras.
     */
    public static void start(Activity mActivity) {
        Intent intent = new Intent(mActivity, CardBagActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "卡包";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Relabels the shared header view and makes it visible, since it is the entry to
        // CardMessageActivity.
        ok.setText("消息");
        ok.setVisibility(View.VISIBLE);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_card_bag;
    }

    @OnClick({R.id.pre_v_back, R.id.linear_cardbank, R.id.ok})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.linear_cardbank:
                MyCardActivity.start(this);
                break;
            case R.id.ok:
                CardMessageActivity.start(this);
                break;
        }
    }
}
