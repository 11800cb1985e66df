/*
 * Reuses the new-password screen to set a pay password, by writing that title into the intent's
 * type extra before the parent builds its title.
 */
package com.cyleto.im.samim.uis.activities;

import com.cyleto.im.samim.R;

/**
 * 充值前还没有支付密码时的身份验证：即“设置支付密码”界面（手机验证码 + 六位支付密码）。
 * 设置成功后回到充值界面重新提交
 */
public class IdentityProvingActivity extends NewPasswordActivity {

    @Override
    protected String getTitleText() {
        getIntent().putExtra("type", getString(R.string.set_pay_psd));
        return super.getTitleText();
    }
}
