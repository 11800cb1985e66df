/*
 * Shows the signed-in user's phone number and either their IM number or, when that number is null
 * or empty, a buy entry. Taps lead to the IM number selection screen, real-name verification,
 * changing the login or payment password, and logout. The user is read once from
 * ToolsUtils.getUser() in initViews, and the click handler reads it again for the verification
 * check. Logout raises App.isManualLogout, saves a logged-out state, disconnects and closes the
 * shared App socket, then opens the login screen in a cleared task.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class AcountSecurityActivity extends BaseSwipeBackActivity {


    @BindView(R.id.real_name_approve)
    LinearLayout real_name_approve;
    @BindView(R.id.txt_phone)
    TextView txt_phone;
    /**
     * txt_im and txt_im_buy are paired: when a user exists, initViews makes exactly one of them
     * visible.
     */
    @BindView(R.id.txt_im)
    TextView txt_im;
    @BindView(R.id.txt_im_buy)
    TextView txt_im_buy;
    @BindView(R.id.alter_psd)
    LinearLayout alter_psd;
    @BindView(R.id.alter_pay_psd)
    LinearLayout alter_pay_psd;

    /**
     * Opens this screen from the given activity with no extras; everything shown is read from
     * ToolsUtils.getUser() afterwards.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AcountSecurityActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.account_security);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // When getUser returns null, no view is changed, so the layout's default visibility and
        // the empty phone text remain.
        UserEntivity userEntivity = ToolsUtils.getUser();
        if (userEntivity != null) {
            // TextUtils.isEmpty already returns true for null, so either check alone sends a
            // missing IM number to the buy branch.
            if (userEntivity.getIMNo()==null||TextUtils.isEmpty(userEntivity.getIMNo())){
                txt_im.setVisibility(View.GONE);
                txt_im_buy.setVisibility(View.VISIBLE);
            }else {
                txt_im.setText(userEntivity.getIMNo());
                txt_im.setVisibility(View.VISIBLE);
                txt_im_buy.setVisibility(View.GONE);
            }
            txt_phone.setText(userEntivity.getMobile());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_account_security_set;
    }



    /**
     * ButterKnife attaches this method to the five listed views, and the switch picks the action
     * by the clicked view's id.
     */
    @OnClick({R.id.txt_im_buy,R.id.real_name_approve,R.id.alter_psd,R.id.alter_pay_psd,R.id.exit_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.txt_im_buy:
                Intent intent=new Intent(AcountSecurityActivity.this, LiangSelecterSortActivity.class);
                // The value 1 for "type" is handed to LiangSelecterSortActivity as is; its meaning
                // is decided by that screen.
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.real_name_approve:
                // An auth value of 0 opens the verification screen; any other value only shows the
                // already-verified toast.
                if (ToolsUtils.getUser().getIsAuth() == 0) {
                    startActivity(AutoCheckActvity.class);
                } else {
                    showToast(getResources().getString(R.string.renzheng_old));
                }
                break;
            case R.id.alter_psd:
                Intent mIntent=new Intent(this,NewPasswordActivity.class);
                // Both password rows open NewPasswordActivity, and the "type" extra is a localized
                // string resource rather than a numeric code, so the receiver gets the display
                // text.
                mIntent.putExtra("type",this.getResources().getString(R.string.alter_psd));
                startActivity(mIntent);
                break;
            case R.id.alter_pay_psd:
                Intent mIntent2=new Intent(this,NewPasswordActivity.class);
                mIntent2.putExtra("type",this.getResources().getString(R.string.set_pay_psd));
                startActivity(mIntent2);
                break;
            case R.id.exit_login:
                doExit();
                break;
        }
    }

    /**
     * 退出登录
     */
    public void doExit() {
        App.isManualLogout = true;
        Intent intent = new Intent(this, LoginActivity.class);
        ToolsUtils.saveLoginstate(this, false, 1);
        //清空任务栈，以新任务打开登录页
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The disconnect, close and reset of the static App.socket run only when getSocket()
        // returns a socket, so a logout with no connection still reaches the login screen.
        if (null != App.getInstance().getSocket()) {

            App.getInstance().getSocket().disconnect();
            App.getInstance().getSocket().close();
            App.socket = null;
        }
        startActivity(intent);
        finish();

    }
}
