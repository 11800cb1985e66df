/*
 * Wallet screen that shows the user's balance and links to recharge, pay, receive and history
 * screens. onResume calls getBalance, which loads the balance from PGService into the money text
 * view, so the figure refreshes each time the screen comes back to the front, for example after a
 * recharge. Clicks are routed by view id to other activities. Pay and receive both open
 * SetAmoutActivity, told apart only by the "key" extra.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：我的钱包
 *
 */
public class MyWalletActivity extends BaseSwipeBackActivity {

    private static final String TAG = MyWalletActivity.class.getSimpleName();
    @BindView(R.id.left_back)
    ImageView backImg;
    @BindView(R.id.center_title)
    TextView centerTitle;
    @BindView(R.id.right_commit)
    TextView rightCommit;
    @BindView(R.id.recharge)
    LinearLayout recharge;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.payandsend)
    LinearLayout payandsend;
    @BindView(R.id.getmoney)
    LinearLayout getmoney;
    @BindView(R.id.withdraw)
    LinearLayout withdraw;

    private PGService mPGservice;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_wallet;
    }

    /**
     * Besides returning the title, this fills the bound centerTitle and rightCommit views, so it
     * must run after view binding.
     */
    @Override
    protected String getTitleText() {
        centerTitle.setText(R.string.my_wallet);
        rightCommit.setText(R.string.detail);
        return getString(R.string.my_wallet);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // getBalance uses this field, so initViews must run before the first onResume.
        mPGservice = PGService.getInstance();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer refresh) {
        switch (refresh){
            case 9006:

                break;
            default:

                break;
        }
    }

    @OnClick({R.id.recharge, R.id.right_commit, R.id.left_back, R.id.payandsend, R.id.getmoney,R.id.withdraw})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge:
                // Request code 101 is not checked in onActivityResult, which only passes the
                // result on to super. The balance refreshes through onResume instead.
                startActivityForResult(SelectRechargeTypeActivity.class,101);
                break;
            case R.id.payandsend:
                Intent intentget = new Intent(this, SetAmoutActivity.class);
                // "pay" here and "get" below are the only difference between the two
                // SetAmoutActivity launches.
                intentget.putExtra("key", "pay");
                startActivity(intentget);
                break;
            case R.id.getmoney:
                Intent intentget1 = new Intent(this, SetAmoutActivity.class);
                intentget1.putExtra("key", "get");
                startActivity(intentget1);
                break;
            case R.id.left_back:
                scrollToFinishActivity();
                break;
            case R.id.right_commit:
                startActivity(MyWalletDetailsActivity.class);
                break;
        }
    }

    /**
     * 获取钱包余额
     */
    public void getBalance() {
        // With no stored user, no request is made and the money text keeps its current value.
        UserEntivity userEntivity = ToolsUtils.getUser();
        if (userEntivity != null) {
            // The numeric id becomes a string by concatenation; for example, id 42 is sent as
            // "42".
            String userID = userEntivity.getId() + "";
            mPGservice.getBalance(userID).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    // Every failure shows the same network-error string, whatever the exception.
                    showToast(getResources().getString(R.string.net_visit_exception));
                }

                @Override
                public void onNext(String s) {
                    // The server's string is shown as it is, with no formatting.
                    money.setText(s);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume rather than once in initViews, so returning from any linked
        // screen reloads the balance.
        getBalance();
    }
}
