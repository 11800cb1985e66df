/*
 * A swipe-back activity with two tappable rows. It sets the pay row's label at startup and opens
 * the account screen or the news detail screen depending on which row is clicked. The base
 * activity supplies the layout and title hooks, the activity start helper and the fallback click
 * handling.
 */
package com.cyleto.im.samim.uis.publicnumber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.activities.AccountActivity;
import com.cyleto.im.samim.uis.activities.NewsDetailActivity;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 公众号（通讯录）：应用自带的两个服务号，支付助手（账户消息）和资讯
 */
public class PublicNumberListActivity extends BaseSwipeBackActivity {

    /**
     * Starts this screen with an explicit intent and no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PublicNumberListActivity.class));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_public_number_list;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.public_number_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.public_number_pay_text)).setText(R.string.samim_pay);
        // Registers this activity as the listener for both rows, so onClick below receives both.
        findViewById(R.id.public_number_pay).setOnClickListener(this);
        findViewById(R.id.public_number_news).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two rows go to the base class's onClick, which keeps any clicks the
        // base wires itself.
        switch (v.getId()) {
            case R.id.public_number_pay:
                startActivity(AccountActivity.class);
                break;
            case R.id.public_number_news:
                startActivity(NewsDetailActivity.class);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
