/*
 * Sends money to a chosen member of a group. The "destid" extra is the group id, and the recipient
 * is picked in SelecteATFriendActivity, whose result fills uids and uheads in onActivityResult.
 * initViews loads the balance into balance for afterTextChanged, and doCommit re-checks the
 * balance and whether a pay password exists before showPayDialog. The dialog buttons come back
 * through onClick to validatePayPwd; only after the password passes are the message and the chosen
 * recipient checked. createTransfer then sends uids as the target with destid as the group and
 * finishes with result code 10.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.TransfreCreateEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.CashierInputFilter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 转账的主页面
 */
public class TransferAccountsGroupActivity extends BaseSwipeBackActivity implements TextWatcher {
    private static final String TAG = TransferAccountsGroupActivity.class.getSimpleName();

    @BindView(R.id.pre_v_back)
    ImageView backImg;
    @BindView(R.id.image_head)
    ImageView image_head;
    @BindView(R.id.commit)
    Button commit;
    @BindView(R.id.message)
    EditText message;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.relative_select_per)
    RelativeLayout relative_select_per;

    private PGService mPGservice;

    /**
     * Created anew by each showPayDialog call; the pay_cancel and pay_commit branches and
     * validatePayPwd use it, so they only work after the dialog was shown.
     */
    private AlertDialog payDialog;
    private PasswordEditText payPSD;
    private String moneyStr;
    /**
     * Filled by the balance request in initViews and 0.0 before it answers, so until then any
     * amount above zero keeps commit disabled.
     */
    private double balance;
    /**
     * Group id from the "destid" extra, 0 when absent; it is sent as groupId to the picker and to
     * createTransfer, never as the recipient.
     */
    private long destid=0;
    //选择联系人
    private static final int SELECTE_RESULT_USER=10001;
    /**
     * Set only by a RESULT_OK answer from the picker; uids stays null until then, and
     * validatePayPwd refuses to transfer while it is empty.
     */
    private String uheads;
    private String uids;

    @Override
    public int getContentViewId() {
        return R.layout.activity_transfer_accounts_group;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.transfer_accounts);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //初始化service
        mPGservice = PGService.getInstance();
        //接收intent传过来的值
        destid = getIntent().getLongExtra("destid",0);
        //过滤输入的金额
        InputFilter[] filters = { new CashierInputFilter() };
        money.setFilters(filters);
        money.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        money.addTextChangedListener(this);
        // Stays disabled until afterTextChanged sees a non-empty amount that does not exceed
        // balance.
        commit.setEnabled(false);
        //获取用户当前余额
        mPGservice.getBalance(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {

            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.net_visit_exception));
            }

            @Override
            public void onNext(String s) {
                // For example "88.50" becomes 88.5 in balance, while the raw string is shown
                // between the yu_e_1 and yuan texts.
                balance = Double.parseDouble(s);
                tvBalance.setText(getResources().getString(R.string.yu_e_1)+s+getResources().getString(R.string.yuan));
            }
        });

    }

    /**
     * Besides the three bound views, this also receives the dialog's pay_cancel and pay_commit
     * clicks registered in showPayDialog.
     */
    @Override
    @OnClick({R.id.pre_v_back, R.id.commit,R.id.relative_select_per})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.commit:
                doCommit();
                break;
            case R.id.relative_select_per:
                // The picker gets the group id as a string and tag 13; its answer arrives in
                // onActivityResult under SELECTE_RESULT_USER.
                Intent intent = new Intent(TransferAccountsGroupActivity.this,SelecteATFriendActivity.class);
                intent.putExtra("groupId",destid+"");
                intent.putExtra("tag",13);
                startActivityForResult(intent,SELECTE_RESULT_USER);
                break;
            case R.id.pay_cancel:
                payDialog.dismiss();
                break;
            case R.id.pay_commit:
                //判断输入的支付密码是否为空
                String pwd = payPSD.getText().toString().trim();
                if (pwd == null|| "".equals(pwd)) {
                    new ToastUtils().showLongToast(getString(R.string.please_import_pay_psd));
                } else {
                    validatePayPwd(pwd);
                }
                break;
        }
    }

    /**
     * 校验支付密码的方法
     * @param pwd 输入的支付密码
     */
    private void validatePayPwd(String pwd) {
        // Only the MD5.MD532 hash of the password is sent, and the same hash goes on to
        // createTransfer.
        String payPsd = MD5.MD532(pwd);
        mPGservice.validatePayPwd(payPsd, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_approve_defeat));
            }

            @Override
            public void onNext(String validateEntivity) {

                // Amount and message are read when validation succeeds, not when commit was
                // pressed; an empty message becomes wish_you_prosperity.
                String moneystr = money.getText().toString().trim();

                String liuyan = message.getText().toString().trim();
                if (liuyan==null||"".equals(liuyan)){
                    liuyan=getString(R.string.wish_you_prosperity);
                }
              // More than 10 characters stops here with the dialog still open and the password
              // already validated; for example 11 characters are rejected, 10 pass.
              if (liuyan.length()>10){
                  showToast("留言长度不能大于10");
                  return;
              }
                // The recipient is checked only after the password; with no pick made, the dialog
                // also stays open and nothing is sent.
                if (TextUtils.isEmpty(uids)) {
                    showToast("请选择转账对象");
                    return;
                }
                // uids becomes destId and destid becomes groupId; the dialog closes at once,
                // without waiting for the server.
                createTransfer(liuyan,uids+"",moneystr,payPsd,destid+"");
                payDialog.dismiss();



            }
        });
    }

    /**
     * 创建转账的订单
     * @param msg 转账的消息
     * @param destId 转账的目标ID
     * @param amount 转账的金额
     * @param payPwd 用户支付密码
     */
    private void createTransfer(String msg, String destId, String amount, String payPwd, String groupId) {
        Log.i(TAG, "onResultError: -----ToolsUtils.getMyUserId()="+ToolsUtils.getMyUserId()+"--destId="+destId+"--amount="+amount);
        mPGservice.createTransfer(ToolsUtils.getMyUserId(), msg, destId, amount,payPwd,groupId).subscribe(new AbsAPICallback<TransfreCreateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                Log.i(TAG, "onResultError: -----"+ex.getDisplayMessage());
                new ToastUtils().showLongToast("转账失败！");
            }


            @Override
            public void onNext(TransfreCreateEntivity validateEntivity) {
                new ToastUtils().showLongToast("转账成功！");
                Intent intent = new Intent();
                intent.putExtra("transfreCreate",validateEntivity);
                // The caller gets result code 10 with the created transfer under "transfreCreate",
                // then this screen finishes.
                setResult(10,intent);
                finish();

            }
        });

    }

    /**
     * 点击转账的校验
     */
    private void doCommit() {
        final UserEntivity user = ToolsUtils.getUser();
        // When currentNetState reports no network, pressing commit does nothing.
        if (ToolsUtils.currentNetState(this)) {
            //获取当前用户标识
            Long id = user.getId();
            mPGservice.getBalance(id + "").subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    Log.e(TAG, "onResultError: 这里是转账的 获取余额 错误----");
                    showToast(getResources().getString(R.string.net_visit_exception));
                }

                @Override
                public void onNext(String s) {
                    // A fresh balance is fetched on each press; e.g. balance "20" with amount "25"
                    // gives 25 > 20, a toast and SelectRechargeTypeActivity, while amount "20" is
                    // not greater and continues.
                    Float balance = Float.valueOf(s);
                    hideProgress();

                    Float moneyFl = Float.valueOf(money.getText().toString().trim());
                    if (moneyFl > balance) {

                        //用户余额小于用户输入的金额，就弹出提示框提醒用户充值
                        showToast(getString(R.string.balance_lack_please_recharge));
                        startActivity(SelectRechargeTypeActivity.class);
                    } else {

                        //判断用户是否设置了支付密码，并展示支付弹窗
                        String payInfo = user.getPayInfo();
                        // A non-empty payInfo counts as a pay password being set; otherwise only a
                        // toast appears.
                        if (payInfo != null && !"".equals(payInfo)) {
                            showPayDialog();
                        } else {
                            showToast(getString(R.string.please_set_pay_psd));
                        }
                    }

                }
            });

        }


    }

    /**
     * 弹出校验密码的dialog
     */
    private void showPayDialog() {
        // Each call inflates a new dialog and replaces both payDialog and payPSD.
        View dialog = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(this).setView(dialog).create();
        payDialog.show();

        TextView payCancel = (TextView) dialog.findViewById(R.id.pay_cancel);
        TextView payCommit = (TextView) dialog.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) dialog.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        popupKeyboard(payPSD);
        payCancel.setOnClickListener(this);
        payCommit.setOnClickListener(this);


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Empty text disables the button; an amount above balance disables it and relabels it
        // yue_nozu; anything else enables it. With balance 50, "60" is disabled and "50" is
        // enabled.
        if ("".equals(s.toString())){
            commit.setText(getResources().getString(R.string.trans_ok));
            commit.setEnabled(false);
            commit.setBackgroundResource(R.drawable.bg_circle_btn_gray);
        }

        else if(!"".equals(s.toString())&&Double.parseDouble(s.toString()) > balance){
            commit.setText(getResources().getString(R.string.yue_nozu));
            commit.setEnabled(false);
            commit.setBackgroundResource(R.drawable.bg_circle_btn_gray);
        }else {
            commit.setText(getResources().getString(R.string.trans_ok));
            commit.setEnabled(true);
            commit.setBackgroundResource(R.drawable.bg_circle_btn);
        }


    }

    /**
     * Shows the soft keyboard for the password field once, 200 ms after the call, from the Timer's
     * thread; cancel() inside run ends that thread after its single run.
     */
    private void popupKeyboard(final PasswordEditText editText) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the superclass first, before this screen checks its own
        // request code.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECTE_RESULT_USER:
                // Only a RESULT_OK answer changes the selection; a cancelled pick keeps the
                // earlier uids and uheads.
                if (resultCode==RESULT_OK){
                    uids=data.getStringExtra("uids");
                    uheads=data.getStringExtra("uheads");
                    // The avatar is reloaded only when uheads is non-empty; otherwise image_head
                    // keeps its previous picture.
                    if (uheads!=null&&!TextUtils.isEmpty(uheads))
                        GlideUtils.loadCircleImage(TransferAccountsGroupActivity.this,uheads,image_head);
                }
                break;
            default:
                break;
        }
    }
}
