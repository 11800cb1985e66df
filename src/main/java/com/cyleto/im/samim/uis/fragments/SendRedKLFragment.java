/*
 * Fragment for composing and sending a red packet to the id passed as "destid" in the host
 * activity's intent. When the intent's "type" is 0, the count row is hidden and the count is fixed
 * at 1; otherwise the count comes from its own field. Two text watchers check the amount and the
 * count together and enable the send button only for valid input within the known balance.
 * Pressing send first fetches the balance again. The flow then goes to recharge, to setting a pay
 * password, or to a password dialog. A confirmed password is hashed and checked by the server
 * before sendRedPacket posts the request and returns the result to the activity. Balance updates
 * also arrive over EventBus while the fragment exists.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class SendRedKLFragment extends BaseFragment {

    /**
     * The text from this field is sent as the packet's command. If it is empty, a default wish
     * string is used instead, and anything longer than 10 characters is rejected at payment time.
     */
    @BindView(R.id.red_packet_kl)
    EditText EDIT_KL;    @BindView(R.id.linear_count)
    LinearLayout linear_count;    @BindView(R.id.tv_balance)
    TextView tvBalance;
    /**
     * Ignored when type is 0, because both the amount watcher and the send path substitute "1" for
     * it.
     */
    @BindView(R.id.red_packet_count)
    EditText edit_count;
    @BindView(R.id.sum_money)
    TextView sum_money;

    @BindView(R.id.edit_sendMoney)
    EditText sendMoney;    @BindView(R.id.send)
    Button send;
    /**
     * Both PGService fields hold the same getInstance result. This one is used for the balance and
     * send requests, and mPGservice for password validation. payDialog is only created in
     * showPayDialog, which the pay_cancel and pay_commit clicks depend on.
     */
    PGService mPgService;private AlertDialog payDialog;
    private PGService mPGservice;
    /**
     * Assigned in showPayDialog and read when pay_commit is clicked.
     */
    private PasswordEditText payPSD;

    /**
     * Compared against the amount by both watchers. It starts from the host activity's value and
     * is then refreshed by refreshMoney events and by each balance fetch in doSend.
     */
    private double balance;
    /**
     * The id the packet is sent to; it is 0 when the intent lacks the extra.
     */
    private Long destid;
    /**
     * Read from the intent once in init. A value of 0 hides the count row, forces a count of "1",
     * and sends "1" instead of "2" as the request's type argument.
     */
    private int type = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so refreshMoney receives
        // events for the whole life of the fragment instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_red_package_kl;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        destid = getActivity().getIntent().getLongExtra("destid", 0);
        type = getActivity().getIntent().getIntExtra("type", 0);

        // The cast fails if the host is not SendRedPacketSelectActivity. That exception is only
        // logged, so balance stays 0.0 and the label keeps its layout text, but initJ below still
        // runs.
        try {
            balance = ((SendRedPacketSelectActivity) getActivity()).balance;
            tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + balance + getActivity().getResources().getString(R.string.yuan));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initJ();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMoney(EventBusTypeObject ebto) {
        // Only type 9002 events are handled; their uid field carries the balance as text. If
        // parsing fails, both balance and the label stay unchanged.
        if (ebto.getType() == 9002) {
            try {
                balance = Double.parseDouble(ebto.getUid());
                tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + ebto.getUid() + getActivity().getResources().getString(R.string.yuan));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initJ() {

        if (type == 0) {
            linear_count.setVisibility(View.GONE);
        } else {
            linear_count.setVisibility(View.VISIBLE);
        }

        mPGservice = PGService.getInstance();

        // Send starts disabled; only the watchers below can enable it.
        send.setEnabled(false);
        InputFilter[] filters = {new CashierInputFilter()};
        sendMoney.setFilters(filters);

        // Runs on every amount edit and re-reads the count, so the button reflects both fields
        // whichever one changed last.
        sendMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String packetCount = edit_count.getText().toString().trim();
                if (type == 0) {
                    packetCount = "1";
                }
                // Any one of these disables send: an empty or zero amount, an amount above 200, or
                // a count that is exactly the text "0". For example, "250" sets the over-200 label
                // while "0" restores the normal label, and in both cases the total resets to 0.00.
                if ("".equals(s.toString()) || 0 == Double.parseDouble(s.toString()) || Double.parseDouble(s.toString()) > 200
                        || "0".equals(packetCount)) {
                    send.setEnabled(false);
                    if (!"".equals(s.toString()) && Double.parseDouble(s.toString()) > 200) {
                        send.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
                    } else {
                        send.setText(getActivity().getResources().getString(R.string.send_red_package));
                    }
                    sum_money.setText("￥ 0.00");
                    send.setBackgroundResource(R.drawable.rp_bg_circle_btn);

                } else if (packetCount != null && !"".equals(packetCount)) {
                    if (0 == Double.parseDouble("".equals(s.toString().trim()) ? "0" : s.toString().trim())) {
                        sum_money.setText("￥ 0.00");
                        setunCanablesend();

                    } else {
                        if (Double.parseDouble(s.toString()) > balance) {
                            send.setText(getActivity().getResources().getString(R.string.yue_nozu));
                            send.setEnabled(false);
                            send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                        } else {
                            send.setText(getActivity().getResources().getString(R.string.send_red_package));
                            send.setEnabled(true);
                            send.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                            sum_money.setText("￥ " + Double.parseDouble(s.toString().trim()));
                        }
                    }

                } else {
                    sum_money.setText("￥ 0.00");
                    setunCanablesend();

                }
            }
        });
        edit_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Mirrors the amount watcher from the count side. Unlike it, this watcher does not
                // substitute "1" when type is 0.
                String money = sendMoney.getText().toString().trim();
                String trim = s.toString().trim();

                // Accepts only a non-empty count other than "0" and at most 100, together with a
                // non-zero amount of at most 200. For example, a count of 5 and an amount of 20
                // with a balance of 50 enables send and shows "￥ 20.0"; the total shows the amount
                // alone, not amount times count.
                if (!"".equals(trim) && !"".equals(money) && !"0".equals(trim) && Double.parseDouble(trim) <= 100
                        && 0 != Double.parseDouble(money) && !(Double.parseDouble(money) > 200)) {
                    if (money != null && !"".equals(money)) {
                        if ("".equals(trim)) {
                            trim = "0";
                        }
                        if (0 == Double.parseDouble(trim)) {
                            sum_money.setText("￥ 0.00");
                            setunCanablesend();
                        } else if (Double.parseDouble(money) > balance) {
                            send.setText(getActivity().getResources().getString(R.string.yue_nozu));
                            send.setEnabled(false);
                            send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                        } else {
                            send.setText(getActivity().getResources().getString(R.string.send_red_package));
                            send.setEnabled(true);
                            send.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                            sum_money.setText("￥ " + Double.parseDouble(money));
                        }
                    } else {
                        sum_money.setText("￥ 0.00");
                        setunCanablesend();
                    }
                } else if (!"".equals(trim) && Double.parseDouble(trim) == 0) {
                    showToast(getActivity().getResources().getString(R.string.red_packet_count1));
                    edit_count.setText("1");
                } else {
                    if (!"".equals(money) && Double.parseDouble(money) > 200) {
                        send.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
                    } else {
                        send.setText(getActivity().getResources().getString(R.string.send_red_package));
                    }

                    int pageCount = 1;
                    // An empty count also fails this parse, so clearing the field puts "1" back.
                    // Setting the text re-runs this watcher before the code below continues.
                    try {
                        pageCount = Integer.parseInt(trim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        //数值超出
                        edit_count.setText("1");
                    }
                    // For example, a count of 150 shows the over-100 label and is rewritten to
                    // "100". The re-entered watcher then re-evaluates the button with that value.
                    if (!"".equals(trim) && pageCount > 100) {
                        send.setText(getActivity().getResources().getString(R.string.one_num_100));
                        edit_count.setText("100");
                    }
                    send.setEnabled(false);
                    send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    sum_money.setText("￥ 0.00");
                }
            }
        });
    }

    /**
     * Restores the default label and disables send. It is shared by the branches where the amount
     * or count resolves to zero.
     */
    private void setunCanablesend() {
        send.setText(getActivity().getResources().getString(R.string.send_red_package));
        send.setEnabled(false);
        send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
    }

    @Override
    @OnClick(R.id.send)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send:
                doSend();
                break;
            case R.id.pay_cancel:
                payDialog.dismiss();
                break;
            case R.id.pay_commit:
                String pwd = payPSD.getText().toString().trim();
                if (null == pwd || "".equals(pwd)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                    return;
                }
                validatePayPwd(pwd);
                break;
        }
    }

    /**
     * The balance is fetched again rather than trusting the cached value. When there is no
     * network, the progress indicator is hidden without any message.
     */
    private void doSend() {
        showProgress(null);
        final UserEntivity user = ToolsUtils.getUser();
        if (ToolsUtils.currentNetState(getActivity()) == true) {
            String myUserId = ToolsUtils.getMyUserId();
            mPgService.getBalance(myUserId)
                    .subscribe(new AbsAPICallback<String>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            hideProgress();
                            showToast(getResources().getString(R.string.net_visit_exception));
                        }

                        @Override
                        public void onNext(String s) {
                            hideProgress();
                            // The field is updated from the server first. The comparison below
                            // then uses a local Float that shadows it, together with the amount
                            // text parsed fresh from the field.
                            balance = Double.parseDouble(s);
                            tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + s + getActivity().getResources().getString(R.string.yuan));
                            Float balance = Float.valueOf(s);
                            Float money = Float.valueOf(sendMoney.getText().toString().trim());
                            if (money > balance) {
                                Toast.makeText(getActivity(), getString(R.string.balance_lack_please_recharge), Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getActivity(), SelectRechargeTypeActivity.class));
                            } else {
                                // A missing or empty pay info leads to the set-password prompt
                                // instead of the password dialog.
                                if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                                    //提示去设置
                                    showSetPSWdialog();
                                } else {
                                    //弹出密码输入框
                                    showPayDialog();
                                }
                            }
                        }
                    });
        } else {
            hideProgress();
        }
    }
    private void showSetPSWdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getResources().getString(R.string.tip_psw));
        builder.setMessage(getActivity().getResources().getString(R.string.no_pay_psw));
        // The negative button only closes the dialog.
        builder.setNegativeButton(getActivity().getResources().getString(R.string.now_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(getActivity().getResources().getString(R.string.now_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转设置界面
                Intent intent = new Intent(getActivity(), NewPasswordActivity.class);
                // The "type" extra carries the localized label string, not a code.
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    private void validatePayPwd(final String pwd) {
        // Only the MD5 hash of the entered password is sent for validation.
        String payPsd = MD5.MD532(pwd);
        mPGservice.validatePayPwd(payPsd, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils()
                                .showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));

                    }

                    @Override
                    public void onNext(String validateEntivity) {
                        // The fields are read only after the server accepts the password, so edits
                        // made while the dialog was open are included.
                        String money = sendMoney.getText().toString().trim();
                        String count = edit_count.getText().toString().trim();
                        String command = EDIT_KL.getText().toString().trim();
                        if (null == command || "".equals(command)) {
                            command = getResources().getString(R.string.wish_you_good_fortune_and_every_success);
                        }
                        // Returning here leaves the pay dialog open, so the user can edit the
                        // message and confirm again.
                        if (command.length() > 10) {
                            showToast("留言长度不能大于10");
                            return;
                        }
                        if (type == 0) {
                            sendRedPacket("" + destid, money, "1", command);
                        } else {
                            sendRedPacket("" + destid, money, count, command);
                        }
                        // Dismissed right after the request is started, without waiting for its
                        // result.
                        payDialog.dismiss();
                    }
                });
    }
    /**
     * The literal "3", the empty string and the type-derived "1" or "2" are passed to the service
     * as they stand. On success, the response body becomes redPacketId in the result intent.
     */
    public void sendRedPacket(final String uId, final String money, String count, String command) {
        mPgService.sendRedPacket("3", ToolsUtils.getMyUserId(), count, "", uId, type == 0 ? "1" : "2", money, command)
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils()
                                .showSingleToast(getResources().getString(R.string.send_faild));

                    }

                    @Override
                    public void onNext(String data) {
                        Intent intent = new Intent();
                        intent.putExtra("destid", uId);
                        intent.putExtra("money", money);
                        intent.putExtra("type", 3);
                        intent.putExtra("command", command);
                        intent.putExtra("redPacketId", data);
                        // The host activity receives result code 10 together with the packet
                        // details and is then finished. On failure, only a toast is shown and the
                        // screen stays open.
                        getActivity().setResult(10, intent);

                        getActivity().finish();
                    }
                });
    }

    private void showPayDialog() {
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_account_dialog, null);
        // A new dialog replaces payDialog on each call, so pay_cancel and pay_commit always act on
        // the latest one.
        payDialog = new AlertDialog.Builder(getActivity()).setView(dialog).create();
        payDialog.show();
        TextView payCancel = (TextView) dialog.findViewById(R.id.pay_cancel);
        TextView payCommit = (TextView) dialog.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) dialog.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        //延时自动弹输入法
        popupKeyboard(payPSD);
        payCancel.setOnClickListener(this);
        payCommit.setOnClickListener(this);
    }

    //弹出键盘
    private void popupKeyboard(final PasswordEditText editText) {
        // The Timer fires once after 200 ms on its own background thread, giving the dialog time
        // to appear before the keyboard is requested. Cancelling the timer inside the task ends
        // that thread after the single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }
}
