/*
 * Lets the user send a red packet of money to a group. It shows the current balance, checks the
 * amount and packet count as they are typed, and enables the send button only when both are in
 * range and the total is covered by the balance. Pressing send fetches a fresh balance, checks
 * that a payment password is set and opens a password dialog. Confirming the dialog hashes the
 * password and checks it through PGService, then submits the packet and closes the screen on
 * success. The two text watchers, doSend and the dialog all share sendType, balance and the bound
 * views.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.CashierInputFilter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 向群发送红包
 */

public class SendRedPackageGroupActivity extends BaseSwipeBackActivity implements TextWatcher {

    private static final String TAG = SendRedPackageGroupActivity.class.getSimpleName();

    @BindView(R.id.red_packet_count) EditText packageCount;
    @BindView(R.id.pre_v_back) ImageView preVBack;
    @BindView(R.id.edit_sendMoney) EditText sendMoney;
    @BindView(R.id.edit_message) EditText message;
    @BindView(R.id.money_count) TextView moneyCount;
    @BindView(R.id.explain_message) TextView explain;
    @BindView(R.id.change_type) TextView change;
    @BindView(R.id.sum_money) TextView moneyShow;
    @BindView(R.id.send) Button commit;
    @BindView(R.id.txt_pin) TextView pinImg;
    @BindView(R.id.tv_balance)
    TextView tvBalance;

    /**
     * Target group id, read from the "destid" extra in initViews. It is 0 when the extra is
     * missing, and sendRedPacket sends it as a string.
     */
    private Long groupId;
    /**
     * Either 0 or 1, flipped by doChangeType. With 0 the typed amount is the total; with 1 it is
     * the amount per packet and is multiplied by the count for balance checks and the shown sum.
     */
    private int sendType = 0;
    PGService mPgService;
    /**
     * Password field of the most recent pay dialog. showPayDialog replaces it on each call, and
     * onClick reads it when pay_commit is pressed.
     */
    PasswordEditText payPSD;
    private AlertDialog payDialog;
    /**
     * Balance from the getBalance call in initViews. It stays 0.0 until that reply arrives, so
     * until then any positive amount is treated as more than the balance.
     */
    private double balance;

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_red_package_group;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_ordinary_red_packet);
    }

    /**
     * Starts with the send button disabled; only one of the two watchers enables it, once the
     * amount and count both pass. Registers this activity as the watcher of the amount field,
     * loads the balance into balance and tvBalance, and attaches a separate watcher to the count
     * field.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setWindowStatusBarColor(this, R.color.red9);
        sendMoney.addTextChangedListener(this);
        commit.setEnabled(false);
        groupId = getIntent().getLongExtra("destid",0);
        mPgService = PGService.getInstance();
        mPgService.getBalance(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.net_visit_exception));
            }

            @Override
            public void onNext(String s) {
                // Parses the reply as a number for the comparisons, while the same string is shown
                // unchanged in tvBalance.
                balance = Double.parseDouble(s);
                tvBalance.setText(getResources().getString(R.string.yu_e_1)+s+getResources().getString(R.string.yuan));
            }
        });

        //只能输入两位小数
        InputFilter[] filters = {new CashierInputFilter()};
        sendMoney.setFilters(filters);

        //监听红包个数
        packageCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the amount field again because this watcher fires on count edits. It
                // applies the same limits as onTextChanged, so the button state matches whichever
                // field changed last.
                String money = sendMoney.getText().toString().trim();
                String trim = s.toString().trim();
                // Count must be non-empty, not "0" and at most 100. Amount must be non-empty,
                // non-zero and at most 200. The 200 cap applies to the typed value, which is the
                // per-packet amount when sendType is 1.
                if(!"".equals(trim)&&!"".equals(money)&& !"0".equals(trim) &&
                        Integer.parseInt(trim) <=100 &&
                        0.0 != Double.parseDouble(money) &&
                        !(Double.parseDouble(money) > 200)) {
                    if (money!=null&& !"".equals(money)) {
                        // Catches counts such as "00", which pass the "0" string check but parse
                        // to zero.
                        if(0.0 == ("".equals(trim)?0:Double.parseDouble(trim))){
                            moneyShow.setText("￥ 0.00");
                            setunCanablesend();
                        }else if ((sendType == 0 ? Double.parseDouble(money) : Double.parseDouble(money) * Integer.parseInt(trim)) > balance) {
                            // Reached when the needed amount exceeds balance. For sendType 1 a
                            // typed 5.00 with count 3 needs 15.00, so a balance of 10 shows the
                            // insufficient-balance text.
                            commit.setText(getResources().getString(R.string.yue_nozu));
                            commit.setEnabled(false);
                            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                            //设置金额
                        }else{
                            commit.setText(getResources().getString(R.string.now_no));
                            commit.setEnabled(true);
                            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                            // For type 0 the sum is printed unformatted, so "5" shows "￥ 5.0". For
                            // type 1 it is value × count to two decimals, so count 3 and 1.5 show
                            // "￥ 4.50".
                            if (sendType == 0)
                                moneyShow.setText("￥ " + Double.parseDouble(money));
                            else moneyShow.setText("￥ " + String.format("%.2f", Double.parseDouble(trim) * Double.parseDouble(money)));
                        }
                    }else{
                        moneyShow.setText("￥ 0.00");
                        setunCanablesend();
                    }
                }else{
                    // Out of range: the button text is chosen by cause. The count-over-100 text is
                    // set last, so it wins when both the amount and the count are too large; the
                    // button is always disabled and the sum reset.
                    if (!"".equals(money)&&Double.parseDouble(money)>200){
                        commit.setText(getResources().getString(R.string.one_redpacket_out200));
                    }else{
                        commit.setText(getResources().getString(R.string.send_red_package));
                    }
                    if (!"".equals(trim) && Integer.parseInt(trim) > 100) commit.setText(getResources().getString(R.string.one_num_100));
                    commit.setEnabled(false);
                    commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    moneyShow.setText("￥ 0.00");
                }
            }
        });
    }

    /**
     * Handles the bound views (change_type, send) and also the pay dialog's buttons, because
     * showPayDialog sets this same method as their listener. pay_commit goes on to validatePayPwd
     * only when a password was typed.
     */
    @Override
    @OnClick({R.id.change_type,R.id.send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.send:
                doSend();
                break;
            case R.id.change_type:
                doChangeType();
                break;
            case R.id.pay_cancel:
                payDialog.dismiss();
                break;
            case R.id.pay_commit:
                String pwd = payPSD.getText().toString().trim();
                if ("".equals(pwd)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                } else {
                    validatePayPwd(pwd);
                }
                break;
        }
    }

    /**
     * First step of sending. It runs only when ToolsUtils.currentNetState reports a connection,
     * and it fetches a fresh balance instead of using the balance field.
     */
    private void doSend(){
        UserEntivity user = ToolsUtils.getUser();
        if(ToolsUtils.currentNetState(this)){
            showProgress(null);
            String myUserId = ToolsUtils.getMyUserId();
            mPgService.getBalance(myUserId).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    Log.e(TAG,"onResultError: 发送群红包，接收用户余额出错" );
                    hideProgress();
                    showToast(getResources().getString(R.string.net_visit_exception));
                }

                @Override
                public void onNext(String s) {
                    // Local value that hides the field: this check uses the fresh reply as a
                    // Float, and the balance field is left unchanged.
                    Float balance = Float.valueOf(s);
                    hideProgress();
                    Float money = Float.valueOf(sendMoney.getText().toString().trim());
                    // Same total rule as the watchers: the per-packet amount × count when sendType
                    // is 1, e.g. 2.5 × 4 = 10.
                    if (sendType == 1) money = money * Integer.parseInt(packageCount.getText().toString().trim());
                    // A short balance opens SelectRechargeTypeActivity. A missing or empty pay
                    // password only shows a toast. Otherwise the password dialog opens.
                    if (money > balance) {
                        showToast(getString(R.string.balance_lack_please_recharge));
                        startActivity(SelectRechargeTypeActivity.class);
                    } else if (user.getPayInfo()==null || user.getPayInfo().equals("")){
                        showToast(getString(R.string.please_set_pay_psd));
                    } else {
                        showPayDialog();
                    }
                }
            });

        }
    }

    /**
     * Hashes the typed password with MD5.MD532 and sends it with the user id. On failure only a
     * toast is shown and the dialog stays open. On success the amount, message and count are read
     * at that point, not when send was pressed.
     */
    private void validatePayPwd(String pwd) {
        String payPsd = MD5.MD532(pwd);
        mPgService.validatePayPwd(payPsd,ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));
            }

            @Override
            public void onNext(String validateEntivity) {
                String money = sendMoney.getText().toString().trim();
                String liuyan = message.getText().toString().trim();
                String num = packageCount.getText().toString().trim();
                // An empty message falls back to the default wish text.
                if (liuyan==null|| "".equals(liuyan)) liuyan = getResources().getString(R.string.wish_you_good_fortune_and_every_success);
                // Checks the count again: an empty or zero count shows a toast and nothing is
                // sent. The dialog is still dismissed below in every success reply.
                if (num==null|| "".equals(num)) {
                    showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                } else {
                    if (Integer.parseInt(num)==0) {
                        showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                    } else sendRedPacket(""+String.valueOf(groupId),money,liuyan,num);
                }
                payDialog.dismiss();
            }
        });
    }

    /**
     * Flips sendType between 0 and 1 and swaps the amount label, explanation and toggle text to
     * match. The pin view is visible only for type 0, where the typed value is the total.
     */
    public void doChangeType(){
        sendType = sendType==0?1:0;
        if (sendType == 1) {
            moneyCount.setText(R.string.single_money);
            pinImg.setVisibility(View.GONE);
            explain.setText(getResources().getString(R.string.explain_red_packet_normal));
            change.setText(R.string.alter_to_spell_luck_red_package);
        } else {
            moneyCount.setText(R.string.total_money);
            pinImg.setVisibility(View.VISIBLE);
            explain.setText(getResources().getString(R.string.explain_red_packet_random));
            change.setText(R.string.alter_to_normal_red_package);
        }
    }

    /**
     * Builds a new dialog on each call and replaces payDialog and payPSD, so onClick and
     * validatePayPwd work on the latest one. Both dialog buttons report to this activity's
     * onClick.
     */
    private void showPayDialog() {
        View dialog = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog,null);
        payDialog = new AlertDialog.Builder(this).setView(dialog).create();
        payDialog.show();
        TextView payCancel = (TextView) dialog.findViewById(R.id.pay_cancel);
        TextView payCommit = (TextView) dialog.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) dialog.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0.0f);
        popupKeyboard(payPSD);
        payCancel.setOnClickListener(this);
        payCommit.setOnClickListener(this);
    }

    /**
     * Waits 200 ms on a Timer thread, then asks the input method to show the keyboard for the
     * dialog's password field. It cancels the timer afterwards, so the task runs once and the
     * timer's thread ends.
     */
    private void popupKeyboard(final PasswordEditText editText){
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    /**
     * Watcher for the amount field, registered in initViews. It mirrors the count watcher with the
     * roles swapped: s is the new amount and the count is read from its field. The limits are the
     * same: count from 1 to 100, amount non-zero and at most 200.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String packetCount = packageCount.getText().toString().trim();
        if( !"".equals(s.toString()) && 0.0 != Double.parseDouble(s.toString()) &&
                !(Double.parseDouble(s.toString()) > 200) && packetCount != null
                && !"".equals(packetCount) && !"0".equals(packetCount) && Integer.parseInt(packetCount) <= 100) {
            if (packetCount != null  && !"".equals(packetCount)) {
                if (0.0 == ("".equals(s.toString().trim())?0:Double.parseDouble(s.toString().trim()))) {
                    moneyShow.setText("￥ 0.00");
                    setunCanablesend();
                } else if ((sendType == 0 ? Double.parseDouble(s.toString()) : Double.parseDouble(s.toString()) * Integer.parseInt(packetCount)) > balance) {
                    // The needed amount exceeds balance. For example, sendType 1 with 2.00 per
                    // packet and count 10 needs 20.00.
                    commit.setText(getResources().getString(R.string.yue_nozu));
                    commit.setEnabled(false);
                    commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                } else {
                    commit.setText(getResources().getString(R.string.now_no));
                    commit.setEnabled(true);
                    commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                    if (sendType == 0) moneyShow.setText("￥ " + Double.parseDouble(s.toString().trim()));
                    else moneyShow.setText("￥ " + String.format("%.2f", Double.parseDouble(s.toString().trim()) * Double.parseDouble(packetCount)));
                }
            } else {
                moneyShow.setText("￥ 0.00");
                setunCanablesend();
            }
        } else{
            // Out of range: the button stays disabled and the sum is reset. Here only the over-200
            // case gets its own text; the count-over-100 text is set only by the count watcher.
            commit.setEnabled(false);
            if (!"".equals(s.toString()) && Double.parseDouble(s.toString())>200){
                commit.setText(getResources().getString(R.string.one_redpacket_out200));
            }else  commit.setText(getResources().getString(R.string.now_no));

            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
            moneyShow.setText("￥ 0.00");
        }
    }

    /**
     * Shared reset used when a parsed value is zero: default text, button disabled, inactive
     * background.
     */
    private void setunCanablesend(){
        commit.setText(getResources().getString(R.string.now_no));
        commit.setEnabled(false);
        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
    }

    @Override
    public void afterTextChanged(Editable s) { }

    /**
     * Submits the packet with these arguments in order: the type code ("1" for sendType 0, "2" for
     * 1), user id, count, message, group id, the fixed "2", the amount and an empty string.
     * Success shows a toast and closes the screen; failure only shows a toast.
     */
    public void sendRedPacket(String uId,String money,String liuyan,String num) {
        Log.e(TAG, "sendRedPacket:  群组红包---" );
        mPgService.sendRedPacket(
                    sendType==0?"1":"2",
                    ToolsUtils.getMyUserId(), num, liuyan,
                uId, "2", money,""
        ).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
            }

            @Override
            public void onNext(String s) {
                new ToastUtils().showSingleToast(getResources().getString(R.string.send_red_package_success));
                finish();
            }
        });
    }
}
