/*
 * Runs the group "send red packet" screen, where each packet carries the amount typed in the
 * amount field; with sendType at 1, the total is that amount times the packet count. Two text
 * watchers recompute the total, compare it with the cached balance and enable or disable the send
 * button: the fragment itself watches the amount field and an anonymous listener watches the count
 * field. Pressing send refetches the balance and checks it again, then opens a payment-password
 * dialog. Confirming validates the password on the server, posts the packet and closes the
 * activity. When getType is 1, the comma-separated uids picked in SelecteATFriendActivity replace
 * the typed count, and balance updates also arrive through EventBus.
 */
package com.cyleto.im.samim.uis.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.SelectRechargeTypeActivity;
import com.cyleto.im.samim.uis.activities.SelecteATFriendActivity;
import com.cyleto.im.samim.uis.activities.SendRedPacketSelectActivity;
import com.cyleto.im.samim.uis.adapters.AtHeadAdapter;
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

public class SendRedGroupPTFragment extends BaseFragment implements TextWatcher {
    /**
     * Request code given to startActivityForResult for the recipient picker and matched again in
     * onActivityResult.
     */
    private static final int SELECTE_RESULT_USER = 10001;
    /**
     * Recreated on every showPayDialog call; the click handler and the password-validation
     * callback both dismiss whichever dialog is current.
     */
    private AlertDialog payDialog;
    @BindView(R.id.txt_title_right) TextView txt_title_right;
    @BindView(R.id.txt_title_left) TextView txt_title_left;
    @BindView(R.id.change_type) TextView change;
    @BindView(R.id.edit_message) EditText message;
    @BindView(R.id.red_packet_count) EditText packageCount;
    @BindView(R.id.edit_sendMoney) EditText sendMoney;
    @BindView(R.id.money_count) TextView moneyCount;
    @BindView(R.id.send) Button commit;
    @BindView(R.id.txt_pin) TextView pinImg;
    @BindView(R.id.sum_money) TextView moneyShow;
    @BindView(R.id.explain_message) TextView explain;
    @BindView(R.id.linear_per) LinearLayout linear_per;
    @BindView(R.id.linear_num) LinearLayout linear_num;
    @BindView(R.id.pre_v_back) ImageView preVBack;
    @BindView(R.id.select_per) RecyclerView select_per;
    @BindView(R.id.tv_balance) TextView tvBalance;
    /**
     * Only compared against 0 in this class; at 1 the total shown and checked is amount times
     * count, and sendRedPacket sends "2" as its first argument.
     */
    private int sendType = 1;
    /**
     * 0 takes the packet count from the count field; 1 takes it from the number of entries in
     * uids.
     */
    private int getType = 0;
    /**
     * Last known balance that both watchers use to grey out the send button; init, refreshMoney
     * and the balance fetch in doSend all write it.
     */
    private double balance;
    PGService mPgService;
    private Long groupId;
    /**
     * Assigned in showPayDialog, so the pay_commit branch reads it only after a dialog has been
     * built.
     */
    PasswordEditText payPSD;
    AtHeadAdapter mAtHeadAdapter;
    String atdatas[];
    /**
     * Comma-separated ids of the chosen recipients; empty until onActivityResult fills it, and in
     * mode 1 the number of split entries is the packet count.
     */
    String uids = "";
    String uheads = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so refreshMoney stops receiving events once the
        // fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the balance label can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMoney(EventBusTypeObject ebto) {
        // Type 9002 events carry the new balance as text in the uid field; text that does not
        // parse throws before the label is set, so balance and label stay as they were.
        if (ebto.getType()== 9002){
            try {
                balance = Double.parseDouble(ebto.getUid());
                tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + ebto.getUid() + getActivity().getResources().getString(R.string.yuan));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_red_package_group;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        try {
            // Reads the balance the hosting activity already holds. If the host is another
            // activity, the cast throws and the exception is caught, so balance stays 0 and any
            // non-zero total shows the insufficient-balance text until a fetch or event updates
            // it.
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

    private void initAtHead() {
        // Gives the adapter an empty array on the first call instead of null.
        if (atdatas == null) {
            atdatas = new String[0];
        }
        mAtHeadAdapter = new AtHeadAdapter(getActivity(),atdatas);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        //设置布局管理器
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        llm.setStackFromEnd(false);
        select_per.setLayoutManager(llm);
        //设置adapter
        select_per.setAdapter(mAtHeadAdapter);
    }

    /**
     * Sets the fixed-amount labels and reads the group id from the "destid" extra, 0 if absent.
     * Limits the amount field through CashierInputFilter and starts with send disabled, so nothing
     * can be sent before both fields are valid.
     */
    public void initJ() {
        moneyCount.setText(R.string.single_money);
        pinImg.setVisibility(View.GONE);
        explain.setText(getResources().getString(R.string.explain_red_packet_normal));
        change.setText(R.string.alter_to_spell_luck_red_package);
        // Amount edits reach this fragment's onTextChanged; the listener below handles count
        // edits.
        sendMoney.addTextChangedListener(this);
        commit.setEnabled(false);
        groupId = getActivity().getIntent().getLongExtra("destid", 0L);
        mPgService= PGService.getInstance();
        InputFilter[] filters = {new CashierInputFilter()};
        sendMoney.setFilters(filters);
        packageCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Re-evaluates the send button whenever the count changes, using the current amount
            // text. Example: count "3", amount "2.50" and balance 10 give 7.5, which the balance
            // covers, so send is enabled and the total reads "￥ 7.50".
            @Override
            public void afterTextChanged(Editable editable) {
                String money = sendMoney.getText().toString().trim();
                String trim = editable.toString().trim();
                // Each empty check comes before the matching parse, so short-circuiting keeps
                // Double.parseDouble from seeing an empty string. This branch covers either field
                // empty, count "0", count above 100, amount zero, or amount above 200.
                if ("".equals(trim) || "".equals(money) || "0".equals(trim) || Double.parseDouble(trim) > 100 || 0 == Double.parseDouble(money) || Double.parseDouble(money) > 200) {
                    // A count equal to zero, such as "0" or "00", is reset to 1 with a toast;
                    // setText re-enters this watcher, which then runs with count "1".
                    if (!"".equals(trim) && Double.parseDouble(trim) == 0) {
                        showToast(getActivity().getResources().getString(R.string.red_packet_count1));
                        packageCount.setText("1");
                    } else {
                        if (!"".equals(money) && Double.parseDouble(money) > 200) {
                            commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
                        } else {
                            commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                        }
                        // Falls back to 1 when the count is not an integer, such as "1.5", and
                        // rewrites the field, which runs this watcher again.
                        int count = 1;
                        try {
                            count = Integer.parseInt(trim);
                        } catch (Exception e) {
                            e.printStackTrace();
                            packageCount.setText("1");
                        }
                        // A count such as 150 is clamped by rewriting the field to "100".
                        if (count > 100) {
                            commit.setText(getActivity().getResources().getString(R.string.one_num_100));
                            packageCount.setText("100");
                        }
                        commit.setEnabled(false);
                        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                        moneyShow.setText("￥ 0.00");

                    }
                } else {
                    if (money != null && !"".equals(money)) {
                        if (0 == Double.parseDouble(("".equals(trim)) ? "0" : trim)) {
                            moneyShow.setText("￥ 0.00");
                            setunCanablesend();
                        } else {
                            // With balance 5, amount "2" and count "3" give 6, which is more than
                            // 5, so send stays disabled with the insufficient-balance text.
                            if (Double.parseDouble(money) * Integer.parseInt(trim) > balance) {
                                commit.setText(getActivity().getResources().getString(R.string.yue_nozu));
                                commit.setEnabled(false);
                                commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                            } else {
                                commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                                commit.setEnabled(true);
                                commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                                // sendType 0 shows the single amount as the total; any other value
                                // formats the product to two decimals.
                                if (sendType == 0) {
                                    moneyShow.setText("￥ " + Double.parseDouble(money));
                                } else {
                                    moneyShow.setText("￥ " + String.format("%.2f", (Double.parseDouble(trim)) * Double.parseDouble(money)));
                                }
                            }
                        }
                    } else {
                        moneyShow.setText("￥ 0.00");
                        setunCanablesend();
                    }

                }
            }

        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Re-evaluates the send button on each amount edit. It reads the count from the count field
     * or, in mode 1, from the uids list. Example: uids "a,b,c" with amount "4" give count 3 and a
     * total of "12.00".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String packetCount = packageCount.getText().toString().trim();
        if (1 == getType) {
            if (uids != null && !TextUtils.isEmpty(uids)) {
                String[] uuu = uids.split(",");
                packetCount = uuu.length + "";
            }
        }
        // Applies the count watcher's amount limits: empty, zero or above 200 disables send, and
        // so does an empty or "0" count. The empty check on s comes first, so parseDouble is never
        // given "".
        if ("".equals(s.toString()) || 0 == (Double.parseDouble(s.toString())) || Double.parseDouble(s.toString()) > 200 || (packetCount == null || "".equals(packetCount)) || "0".equals(packetCount)) {
            commit.setEnabled(false);
            if (!"".equals(s.toString()) && Double.parseDouble(s.toString()) > 200) {
                commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
            } else {
                commit.setText(getActivity().getResources().getString(R.string.send_red_package));
            }
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
            moneyShow.setText("￥ 0.00");
        } else {
            if (packetCount == null || "".equals(packetCount)) {
                moneyShow.setText("￥ 0.00");
                setunCanablesend();
            } else {
                if (0 == Double.parseDouble(("".equals(s.toString().trim())) ? "0" : s.toString().trim())) {
                    moneyShow.setText("￥ 0.00");
                    setunCanablesend();
                } else if (Double.parseDouble(s.toString()) * Double.parseDouble(packetCount) > balance) {
                    commit.setText(getActivity().getResources().getString(R.string.yue_nozu));
                    commit.setEnabled(false);
                    commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                } else {
                    commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                    commit.setEnabled(true);
                    commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                    if (sendType == 0) {
                        moneyShow.setText("￥ " + Double.parseDouble(s.toString().trim()));
                    } else {
                        moneyShow.setText("￥ " + String.format("%.2f", (Double.parseDouble(s.toString().trim())) * Double.parseDouble(packetCount)));
                    }
                }
            }
        }
    }

    /**
     * Shared reset for a zero total: default label, disabled, grey background.
     */
    private void setunCanablesend() {
        commit.setText(getActivity().getResources().getString(R.string.send_red_package));
        commit.setEnabled(false);
        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Butter Knife routes send, the recipient row and the dialog buttons here. showPayDialog also
     * sets this fragment as the dialog buttons' listener directly, because those views belong to
     * the dialog's own inflated layout.
     */
    @Override
    @OnClick({R.id.send, R.id.pay_cancel, R.id.pay_commit, R.id.linear_per})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_per:
                // Opens the recipient picker with tag 12, the group id as a string and the current
                // uids; the result comes back through onActivityResult under SELECTE_RESULT_USER.
                Intent intent = new Intent(getActivity(), SelecteATFriendActivity.class);
                intent.putExtra("tag",12);//群红包艾特
                intent.putExtra("groupId",""+groupId);
                intent.putExtra("uids",uids);
                startActivityForResult(intent,SELECTE_RESULT_USER);
                break;
            case R.id.send:
                doSend();
                break;
            case R.id.txt_title_right:
                // Switches between count mode and chosen-recipient mode, swapping the title texts
                // and showing either the recipient row or the count row.
                switch (getType){
                    case 0:
                        getType = 1;
                        txt_title_left.setText(getResources().getString(R.string.nowred_get_per));
                        txt_title_right.setText(getResources().getString(R.string.nowred_change_all));
                        linear_per.setVisibility(View.VISIBLE);
                        linear_num.setVisibility(View.GONE);
                        break;
                    case 1:
                        getType = 0;
                        txt_title_left.setText(getResources().getString(R.string.nowred_get_all));
                        txt_title_right.setText(getResources().getString(R.string.nowred_change_per));
                        linear_per.setVisibility(View.GONE);
                        linear_num.setVisibility(View.VISIBLE);
                        break;

                }
                break;
            case R.id.pay_cancel:
                payDialog.dismiss();
                break;
            case R.id.pay_commit:
                // An empty password only shows a toast and leaves the dialog open.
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
     * 判断是否具有发送条件
     */
    private void doSend() {
        // Read before the request so the callback can check whether a payment password is set. If
        // the network check fails, nothing happens and no message is shown.
        final UserEntivity user = ToolsUtils.getUser();
        if (ToolsUtils.currentNetState(getActivity())) {
            showProgress(null);
            String myUserId = ToolsUtils.getMyUserId();
            mPgService.getBalance(myUserId).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    hideProgress();
                    showToast(getResources().getString(R.string.net_visit_exception));
                }

                @Override
                public void onNext(String s) {
                    // The server balance replaces the cached one before the check, so a stale
                    // value from init or an event does not decide the send.
                    balance = Double.parseDouble(s);
                    tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + s + getActivity().getResources().getString(R.string.yuan));
                    Float balance = Float.valueOf(s);
                    hideProgress();
                    // Compared as Float here, unlike the Double arithmetic in the watchers.
                    // Example: amount "2.5", count "4" and balance "9" make money 10.0, which is
                    // above 9, so the user is sent to SelectRechargeTypeActivity.
                    Float money = Float.valueOf(sendMoney.getText().toString().trim());
                    if (sendType != 0) {
                        String num = packageCount.getText().toString().trim();
                        if (1 == getType && uids != null && !TextUtils.isEmpty(uids)) {
                            num = uids.split(",").length + "";
                        }
                        money = money * Integer.parseInt(num);
                    }
                    if (money > balance) {//当前余额小于发送金额
                        showToast(getString(R.string.balance_lack_please_recharge));
                        startActivity(SelectRechargeTypeActivity.class);
                    } else {//余额充足  需要验证支付密码是否存在
                        // With enough balance, a user whose payInfo is null or empty is only asked
                        // to set a payment password; the dialog opens only when payInfo has a
                        // value.
                        if (user.getPayInfo() == null || user.getPayInfo().equals("")) {//没有支付密码  让其设置
                            showToast(getString(R.string.please_set_pay_psd));
                        } else {//具备支付条件  输入密码 发送请求
                            showPayDialog();

                        }
                    }

                }
            });

        }

    }

    /**
     * 验证支付密码是否正确
     */
    private void validatePayPwd(String pwd) {
        // Sends the value of MD5.MD532(pwd) to validatePayPwd, not the typed text.
        String payPsd = MD5.MD532(pwd);
        mPgService.validatePayPwd(payPsd, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {

                // On failure the dialog stays open, so the user can type the password again.
                new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));

            }

            @Override
            public void onNext(String validateEntivity) {
                    // Runs only after the server accepts the password, and reads the fields as
                    // they are now rather than the values checked in doSend.
                    String money = sendMoney.getText().toString().trim();
                    String liuyan = message.getText().toString().trim();
                    String num = packageCount.getText().toString().trim();
                    if (1 == getType && uids != null && !TextUtils.isEmpty(uids)) {
                        String[] aa = uids.split(",");
                        num = aa.length + "";
                    }
                    // An empty message is replaced by the default wish string.
                    if (liuyan == null || "".equals(liuyan)) {
                        liuyan = getResources().getString(R.string.wish_you_good_fortune_and_every_success);
                    }
                    if (num == null || "".equals(num)) {
                        showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                    } else {
                        if (Integer.parseInt(num) == 0) {
                            showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                        } else {
                            // In mode 1 the chosen ids go to sendRedPacket as a JSON array, so
                            // uids "a,b" becomes ["a","b"]; otherwise the limit is sent empty.
                            if (1 == getType && uids != null && !TextUtils.isEmpty(uids)) {
                                String[] aa = uids.split(",");
                                sendRedPacket(groupId + "", money, liuyan, num,new Gson().toJson(aa));
                            } else {
                                //发送
                                sendRedPacket(groupId + "", money, liuyan, num,"");
                            }
                        }
                    }
                    // Dismissed after the count checks whether or not they passed, so an invalid
                    // count still closes the dialog.
                    payDialog.dismiss();


            }
        });
    }

    private void showPayDialog() {
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_account_dialog, null);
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

    /**
     * 显示键盘---使用Timer延迟弹出对话框
     *
     * @param editText 当前接受焦点的EditText
     */
    private void popupKeyboard(final PasswordEditText editText) {
        // The task runs on the Timer's background thread after 200 ms, letting the just-shown
        // dialog appear before the keyboard request; cancel ends the timer after its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }

    /**
     * 发送异步请求 ----发送红包
     */
    public void sendRedPacket(String uId, String money, String liuyan, String num,String limit) {
        // The first argument is "2" unless sendType is 0; group id, count, message, amount and
        // limit come from validatePayPwd.
        mPgService.sendRedPacket(sendType==0?"1":"2",
                ToolsUtils.getMyUserId(), num, liuyan, uId,
                "2", money,"",limit).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
            }

            @Override
            public void onNext(String data) {
                new ToastUtils().showSingleToast(getResources().getString(R.string.send_red_package_success));
                // Success closes the hosting activity; on error the screen stays open so the user
                // can retry.
                getActivity().finish();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case SELECTE_RESULT_USER:
                // Only an OK result replaces uids and uheads; uheads is split on commas and a new
                // adapter is built for the head strip.
                if (resultCode == getActivity().RESULT_OK) {
                    uids = data.getStringExtra("uids");
                    uheads = data.getStringExtra("uheads");
                    atdatas = uheads.split(",");
                    initAtHead();
                }
                break;
        }
    }

}
