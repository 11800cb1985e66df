/*
 * Lets the user enter an amount and message for a single red packet to one recipient, checks the
 * balance with the server, confirms with a payment password and sends the packet. A text watcher
 * on the amount field enables the send button only for amounts above 0, at most 200 and within the
 * cached balance. That balance is seeded from the host activity, updated by EventBus events and
 * fetched again from the server when send is pressed. Pressing send leads to the recharge screen,
 * a prompt to set a payment password, or the password dialog. A verified password triggers the
 * send, and success hands the packet details back to the host activity as its result before
 * finishing it.
 */
package com.cyleto.im.samim.uis.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.NewPasswordActivity;
import com.cyleto.im.samim.uis.activities.SelectRechargeTypeActivity;
import com.cyleto.im.samim.uis.activities.SendRedPacketSelectActivity;
import com.cyleto.im.samim.utils.CashierInputFilter;
import com.cyleto.im.samim.utils.EventBusTypeObject;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendRedPTFragment extends BaseFragment {

    @BindView(R.id.send)
    Button send;
    @BindView(R.id.sum_money)
    TextView sum_money;
    @BindView(R.id.edit_sendMoney)
    EditText sendMoney;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.edit_message)
    EditText edit_message;//留言
    /**
     * Last known balance; set in init, by refreshMoney and by each server reply in doSend, and
     * read by the amount watcher to decide whether send is enabled.
     */
    private double balance;
    PGService mPgService;
    /**
     * Created anew by each showPayDialog call; the pay_cancel and pay_commit branches of onClick
     * and validatePayPwd dismiss whichever instance is current.
     */
    private AlertDialog payDialog;
    /**
     * Password field of the current pay dialog; it is only assigned in showPayDialog, which is
     * also what registers the pay_commit click that reads it.
     */
    private PasswordEditText payPSD;
    /**
     * Recipient id from the host intent's "destid" extra, 0 when the extra is absent; it becomes
     * the uId passed to sendRedPacket.
     */
    private Long destid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps refreshMoney receiving balance
        // events for the fragment's whole lifetime without delivering to a destroyed instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_ordinary_redpacket;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        try {
            // The cast ties this fragment to SendRedPacketSelectActivity; under any other host the
            // exception is caught, balance stays 0.0 and the label keeps its layout text, so any
            // positive amount then shows the insufficient-balance state.
            balance= ((SendRedPacketSelectActivity)getActivity()).balance;
            tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1)+balance+getActivity().getResources().getString(R.string.yuan));
        }catch (Exception e){
            e.printStackTrace();
        }
        mPgService = PGService.getInstance();
        destid=getActivity().getIntent().getLongExtra("destid",0);
        // Runs after the balance is known so the watcher it installs compares amounts against it,
        // and leaves send disabled until a valid amount is typed.
        initJ();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMoney(EventBusTypeObject ebto) {
        // Only type 9002 events are handled; getUid carries the new balance as text, e.g. "88.5"
        // sets balance to 88.5 and shows it in the label.
        if (ebto.getType() == 9002) {//刷新余额
            // Parsing comes before setText, so a non-numeric value leaves both the cached balance
            // and the label unchanged.
            try {
                balance = Double.parseDouble(ebto.getUid());
                tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1)+ebto.getUid()+getActivity().getResources().getString(R.string.yuan));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    @OnClick(R.id.send)
    public void onClick(View view) {
        // Serves the send button bound by @OnClick and the pay_cancel and pay_commit views that
        // showPayDialog registers, so the last two cases rely on payDialog and payPSD already
        // existing.
        switch (view.getId()) {
            case R.id.send:
                doSend();
                break;
            case R.id.pay_cancel:
                payDialog.dismiss();
                break;

            case R.id.pay_commit:
                String pwd = payPSD.getText().toString().trim();
                // An empty or all-space password only shows a toast; no request is made.
                if(pwd != null && !"".equals(pwd)) {
                    validatePayPwd(pwd);
                }else {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                }
                break;
        }
    }
    private PGService mPGservice;

    public void initJ(){
        mPGservice = PGService.getInstance();
        send.setEnabled(false);

        InputFilter[] filters = {new CashierInputFilter()};

        sendMoney.setFilters(filters);
        sendMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty, zero or over-200 entries disable send: "250" shows the over-200 label,
                // while "" or "0" shows the plain send label, and both reset the total to 0.00.
                if(editable==null||"".equals(editable.toString())||0==Double.parseDouble(editable.toString())||Double.parseDouble(editable.toString())>200){
                    if(!"".equals(editable.toString())&&Double.parseDouble(editable.toString())>200){
                        send.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
                    }else {
                        send.setText(getActivity().getResources().getString(R.string.send_red_package));
                    }
                    send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    sum_money.setText("￥ 0.00");
                    send.setEnabled(false);
                }else {
                    // Within the 0 to 200 range the entry is compared with the cached balance:
                    // with balance 50, "60" disables send with the insufficient-balance label,
                    // while "30" enables it and shows "￥ 30" as the total.
                    if(Double.parseDouble(editable.toString())>balance){
                        send.setEnabled(false);
                        send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                        send.setText(getActivity().getResources().getString(R.string.yue_nozu));
                        sum_money.setText("￥ 0.00");
                    }else {
                        send.setText(getActivity().getResources().getString(R.string.send_red_package));
                        send.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                        sum_money.setText("￥ "+editable.toString());
                        send.setEnabled(true);
                    }

                }
            }
        });
    }

    private void doSend() {
        // The progress indicator is hidden on every path: offline, server error and reply.
        showProgress(null);
        final UserEntivity user = ToolsUtils.getUser();
        if (ToolsUtils.currentNetState(getActivity())) {
            String userId = ToolsUtils.getMyUserId();
            // The balance is fetched again instead of trusting the cache, so the decision below
            // uses the server's figure and also refreshes the cached value and label.
            mPgService.getBalance(userId).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    hideProgress();
                    showToast(getResources().getString(R.string.net_visit_exception));
                }

                @Override
                public void onNext(String s) {
                    hideProgress();
                    balance = Double.parseDouble(s);
                    tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1)+s+getActivity().getResources().getString(R.string.yuan));
                    // The check compares Float values of the reply and the typed amount; e.g.
                    // reply "12.50" with amount "20" opens the recharge screen instead of asking
                    // for a password.
                    Float balance2 = Float.valueOf(s);
                    Float money = Float.valueOf(sendMoney.getText().toString().trim());
                    if (money > balance2) {
                        Toast.makeText(getActivity(), getString(R.string.balance_lack_please_recharge), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getActivity(), SelectRechargeTypeActivity.class));
                    } else {
                        // A null or empty payInfo on the cached user means no payment password is
                        // set, so the user is offered password setup instead of the pay dialog.
                        if (user.getPayInfo() == null || user.getPayInfo().equals("")) {//说明没有设置过支付密码
                            showSetPSWdialog();
                        } else {
                            showPayDialog();
                        }
                    }
                }
            });
        } else {
            hideProgress();
        }
    }


    /**
     * Asks whether to set a payment password now; the positive button opens NewPasswordActivity
     * with the set-pay-password string as its "type" extra, and the negative button just closes
     * the dialog.
     */
    private  void showSetPSWdialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getActivity().getResources().getString(R.string.tip_psw));
        builder.setMessage(getActivity().getResources().getString(R.string.no_pay_psw));
        builder.setNegativeButton(getActivity().getResources().getString(R.string.now_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton(getActivity().getResources().getString(R.string.now_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), NewPasswordActivity.class);
                intent.putExtra("type",getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void validatePayPwd(String pwd) {
        // The password goes to the server only as its MD5.MD532 hash; a failed check shows a toast
        // and leaves the pay dialog open for another try.
        String payPsd = MD5.MD532(pwd);
        mPGservice.validatePayPwd(payPsd, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));
            }

            @Override
            public void onNext(String validateEntivity) {
                String money = sendMoney.getText().toString().trim();
                String liuyan = edit_message.getText().toString().trim();
                // A blank message is replaced by the default good-wishes string so the packet
                // always carries text.
                if(liuyan==null||"".equals(liuyan)){//没有输入就随便给一句
                    liuyan=getResources().getString(R.string.wish_you_good_fortune_and_every_success);
                }
                // destid becomes text, e.g. 1234 gives "1234"; the dialog is dismissed as soon as
                // the send request starts, without waiting for its result.
                sendRedPacket(""+String.valueOf(destid), money, liuyan);
                payDialog.dismiss();

            }
        });
    }

    /**
     * Posts the packet with the sender, message, recipient and amount plus the fixed arguments
     * shown; on success the host gets result code 10 with destid, money, liuyan and the server's
     * reply as redPacketId and is finished, while a failure only shows a toast.
     */
    public void sendRedPacket(final String uId, final String money, final String liuyan) {
        Log.i("info", "sendRedPacket: ==================liuyan=" + liuyan);
        mPgService.sendRedPacket("2", ToolsUtils.getMyUserId(),
                "1", liuyan, uId, "1", money, "").subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
            }

            @Override
            public void onNext(String data) {
                Intent intent = new Intent();
                intent.putExtra("destid",uId);
                intent.putExtra("money",money);
                intent.putExtra("liuyan",liuyan);
                intent.putExtra("redPacketId",data);
                getActivity().setResult(10, intent);
                getActivity().finish();
            }
        });
    }

    //支付弹框
    private void showPayDialog() {
        // Each call inflates a fresh dialog and replaces payDialog and payPSD, so onClick always
        // acts on the latest one.
        final View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(getActivity()).setView(dialog).create();
        payDialog.show();
        TextView payCancel = (TextView) dialog.findViewById(R.id.pay_cancel);
        TextView payCommit = (TextView) dialog.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) dialog.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        popupKeyboard(payPSD);
        payCancel.setOnClickListener(this);
        payCommit.setOnClickListener(this);

    }

    private void popupKeyboard(final PasswordEditText editText) {
        // Runs once after 200 ms on a Timer thread, cancelling the timer inside the task so it
        // does not repeat, then asks the input method to show the keyboard for the password field
        // of the just-shown dialog.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

}
