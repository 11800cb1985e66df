/*
 * Shows the payment page named by the payUrl extra under the recharge title. Before it calls the
 * parent's getTitleText, it writes that URL into the showUrl extra and sets showType to 100.
 */
package com.cyleto.im.samim.uis.activities;

import com.cyleto.im.samim.R;

/**
 * 海外充值：在网页中打开 extra "payUrl" 的支付页面
 */
public class RechargeWebViewActivity extends MyWebViewManageActivity {

    @Override
    protected String getTitleText() {
        getIntent().putExtra("showType", 100);
        getIntent().putExtra("showUrl", getIntent().getStringExtra("payUrl"));
        super.getTitleText();
        return getString(R.string.recharge);
    }
}
