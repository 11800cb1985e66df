/*
 * Screen for choosing a recharge method. Each of the four options starts RechargeActivity with a
 * string type code: "1", "0", "2" or "3". The screen stays open underneath the recharge screen.
 * When event 9006 arrives through EventBus on the main thread, it sets RESULT_OK and closes.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择充值方式：支付宝（type "1"）、微信（type "0"）、网银（type "2"）或海外（type "3"），进入充值界面；充值成功（9006）后一起关闭
 */
public class SelectRechargeTypeActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_recharge_type;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.recharge_type_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.recharge_type_alipay).setOnClickListener(this);
        findViewById(R.id.recharge_type_wechat).setOnClickListener(this);
        findViewById(R.id.recharge_type_bank).setOnClickListener(this);
        findViewById(R.id.recharge_type_overseas).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view id picks the type code, for example the bank option passes "2". Any other view
        // falls through to the base activity's click handling.
        switch (v.getId()) {
            case R.id.recharge_type_alipay:
                startRecharge("1");
                break;
            case R.id.recharge_type_wechat:
                startRecharge("0");
                break;
            case R.id.recharge_type_bank:
                startRecharge("2");
                break;
            case R.id.recharge_type_overseas:
                startRecharge("3");
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void startRecharge(String type) {
        // The type is passed as a String extra, not an int, so the receiver has to read it with
        // getStringExtra.
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * This overrides the base activity's event handler. Integer events other than 9006 are ignored
     * here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer event) {
        // RESULT_OK is set before finish so that the activity that started this screen receives
        // it.
        if (event == 9006) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
