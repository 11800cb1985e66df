/*
 * Drives a form for sending a red packet into a group chat: the user enters an amount and either a
 * packet count or a hand-picked set of recipients, and two text watchers check both fields, enable
 * or disable the send button and show the total. Pressing send fetches a fresh balance, then opens
 * a pay-password dialog. Confirming hashes the password with MD5, checks it on the server, and
 * only then posts the red packet and closes the host activity. The field balance is shared by all
 * of these steps and is refreshed from the host activity at init, from EventBus events of type
 * 9002, and from each getBalance reply. getType picks between a typed count and the number of ids
 * in uids, which the friend selector fills.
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

/**
 * The fragment itself watches the amount field; the packet-count field gets its own anonymous
 * watcher in initJ.
 */
public class SendRedGroupPSQFragment extends BaseFragment implements  TextWatcher  {


    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.txt_title_right)
    TextView txt_title_right;
    @BindView(R.id.txt_pin)
    TextView pinImg;
    @BindView(R.id.edit_sendMoney)
    EditText sendMoney;
    @BindView(R.id.linear_per)
    LinearLayout linear_per;
    @BindView(R.id.linear_num)
    LinearLayout linear_num;
    @BindView(R.id.sum_money)
    TextView moneyShow;
    @BindView(R.id.txt_title_left)
    TextView txt_title_left;
    @BindView(R.id.change_type)
    TextView change;
    @BindView(R.id.send)
    Button commit;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.explain_message)
    TextView explain;
    @BindView(R.id.select_per)
    RecyclerView select_per;
    @BindView(R.id.edit_message)
    EditText message;
    @BindView(R.id.red_packet_count)
    EditText packageCount;
    @BindView(R.id.money_count)
    TextView moneyCount;
    /**
     * Assigned only in showPayDialog, so the pay_commit branch reads it after the dialog has been
     * built.
     */
    PasswordEditText payPSD;
    /**
     * Replaced by a new dialog on every call to showPayDialog; dismissed by cancel or after the
     * password is accepted.
     */
    private AlertDialog payDialog;


    PGService mPgService;

    /**
     * Read in initJ from the host intent's "destid" extra, defaulting to 0.
     */
    private Long groupId;
    /**
     * Compared with the entered amount to decide whether sending is allowed.
     */
    private double balance;


    /**
     * Head entries shown in the selected-recipients strip, split from the "uheads" result.
     */
    String [] atdatas;
    AtHeadAdapter mAtHeadAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps refreshMoney receiving events for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(SendRedGroupPSQFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(SendRedGroupPSQFragment.this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMoney(EventBusTypeObject ebto){
        // Only type 9002 is handled, and its uid field carries the new balance as text; if parsing
        // fails, the exception is caught and both balance and its label keep their old values.
        if(ebto.getType()==9002){
            try {
                balance= Double.parseDouble(ebto.getUid());
                tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + ebto.getUid() + getActivity().getResources().getString(R.string.yuan));
            }catch (Exception e){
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
            // If the host is not a SendRedPacketSelectActivity, the cast throws, the exception is
            // caught, and balance stays at its default of 0.
            balance=((SendRedPacketSelectActivity)getActivity()).balance;
            tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + balance + getActivity().getResources().getString(R.string.yuan));
        }catch (Exception e){
            e.printStackTrace();
        }
        // initJ touches bound views, so it runs here after the layout from getContentViewId is in
        // place.
        initJ();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initAtHead(){
        // Null before the first selection returns, so an empty array gives the adapter an empty
        // list.
        if (atdatas == null){
            atdatas = new String[]{};
        }
        mAtHeadAdapter = new AtHeadAdapter(getActivity(),atdatas);
        //创建默认的线性LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Lays the selected heads out in a single horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setStackFromEnd(false);
        select_per.setLayoutManager(linearLayoutManager);
        select_per.setAdapter(mAtHeadAdapter);
    }

    /**
     * Comma-separated ids of the chosen recipients; empty until the selector returns a result.
     */
    String uids = "";
    String uheads = "";



    public void initJ(){
        moneyCount.setText(R.string.total_money);
        pinImg.setVisibility(View.VISIBLE);
        explain.setText(getResources().getString(R.string.explain_red_packet_random));
        change.setText(R.string.alter_to_normal_red_package);
        // Amount validation runs in this class's onTextChanged.
        sendMoney.addTextChangedListener(this);
        // Stays disabled until one of the watchers finds a valid amount and count within the
        // balance.
        commit.setEnabled(false);
        groupId=getActivity().getIntent().getLongExtra("destid",0);
        mPgService = PGService.getInstance();
        InputFilter[] filters = { new CashierInputFilter()};
        sendMoney.setFilters(filters);
        // Rechecks both fields whenever the count changes, reading the amount from sendMoney.
        packageCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String money = sendMoney.getText().toString().trim();
                String num=editable.toString().trim();
                // Accepts only a non-empty count that is not "0" and at most 100, together with a
                // non-empty amount that is non-zero and at most 200; for example count "5" with
                // amount "10" passes, while count "150" goes to the else branch.
                if(!"".equals(num) && !"".equals(money) && !"0".equals(num) && Double.parseDouble(num)<=100 && 0.0!=Double.parseDouble(money) && !(Double.parseDouble(money)>200) ) {
                    if (money != null && !"".equals(money)) {
                        // A count such as "00" gets past the string check against "0" but parses
                        // to 0.0 and ends up here.
                        if(0.0==Double.parseDouble("".equals(num)?"0":num)){
                            moneyShow.setText("￥ 0.00");
                            setunCanablesend();
                        }else {
                            // Checks the entered amount itself against balance, not the total
                            // shown below.
                            if (Double.parseDouble(money) > balance) {
                                commit.setText(getActivity().getResources().getString(R.string.yue_nozu));
                                commit.setEnabled(false);
                                commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                            } else {
                                commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                                commit.setEnabled(true);
                                commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);

                                // With sendType 0 the amount is shown as the total; otherwise it
                                // is multiplied by the count, e.g. amount 2 with count 5 shows "￥
                                // 10.0".
                                if (sendType == 0) {
                                    moneyShow.setText("￥ " + Double.parseDouble(money));
                                } else {
                                    moneyShow.setText("￥ " + Double.parseDouble(num) * Double.parseDouble(money));
                                }
                            }
                        }
                    } else {
                        moneyShow.setText("￥ 0.00");
                        setunCanablesend();
                    }
                }else{
                    // An empty count or any non-zero count updates the button; a count that parses
                    // to zero triggers a toast and a reset to "1".
                    if("".equals(num) || Double.parseDouble(num)!=0) {
                        if ("".equals(money) || Double.parseDouble(money) <= 200) {
                            commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                        }else{
                            commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
                        }
                        // c defaults to 1; a count that does not parse as an int, such as an empty
                        // field, rewrites the field to "1", and that setText runs this watcher
                        // again.
                        int c=1;
                        try {
                             c=Integer.parseInt(num);
                        }catch (Exception e){
                            e.printStackTrace();
                            packageCount.setText("1");
                        }
                        // Counts above 100 are clamped, e.g. "150" becomes "100", which calls this
                        // watcher again with the clamped value.
                        if(!"".equals(num) && c>100){
                            commit.setText(getActivity().getResources().getString(R.string.one_num_100));
                            packageCount.setText("100");
                        }
                        commit.setEnabled(false);
                        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                        moneyShow.setText("￥ 0.00");
                    }else{
                        showToast(getActivity().getResources().getString(R.string.red_packet_count1));
                        packageCount.setText("1");
                    }

                }
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Mirrors the count watcher from the amount side, reading the count from packageCount.
        String num=packageCount.getText().toString().trim();
        // In recipient mode with a selection, the count is the number of chosen ids, e.g. "a,b,c"
        // gives "3".
        if(1==getType && uids!=null && !TextUtils.isEmpty(uids)){
            String[] ids = uids.split(",");
            num=""+ids.length;
        }
        // Requires a non-empty amount greater than 0 and at most 200, and a count that is present
        // and not "0".
        if(!"".equals(s.toString()) && 0.0!=Double.parseDouble(s.toString()) && !(Double.parseDouble(s.toString())>200) && num != null && !"".equals(num) && !"0".equals(num) ) {
            if (num != null && !"".equals(num)) {
                if(0.0==Double.parseDouble("".equals(s.toString().trim())?"0":s.toString().trim())){
                    moneyShow.setText("￥ 0.00");
                    setunCanablesend();
                }else {
                    if (Double.parseDouble(s.toString()) > balance) {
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
                            // Total is amount times count, following the same sendType rule as the
                            // count watcher.
                            moneyShow.setText("￥ " + Double.parseDouble(s.toString().trim()) * Double.parseDouble(num));
                        }
                    }
                }
            } else {
                moneyShow.setText("￥ 0.00");
                setunCanablesend();
            }

        }else{
            commit.setEnabled(false);
            // Amounts above 200 get the over-limit label; any other failure keeps the normal send
            // label while the button stays disabled.
            if(!"".equals(s.toString()) && Double.parseDouble(s.toString())>200){
                commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
            }else{
                commit.setText(getActivity().getResources().getString(R.string.send_red_package));
            }
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
            moneyShow.setText("￥ 0.00");
        }
    }

    /**
     * Returns the button to its disabled default with the normal send label.
     */
    private void setunCanablesend() {

        commit.setText(getActivity().getResources().getString(R.string.send_red_package));
        commit.setEnabled(false);
        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
    }

    /**
     * Left empty because all amount checks run in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 0 means the count is typed by hand (linear_num shown); 1 means recipients are picked
     * (linear_per shown) and the count comes from uids.
     */
    private int getType = 0;
    /**
     * 0 is sent as type "1" and shows the amount as the total; any other value is sent as "2" and
     * multiplies the amount by the count.
     */
    private int sendType = 0;

    /**
     * The dialog's cancel and commit views are inflated later, so they reach this method through
     * the listeners set in showPayDialog.
     */
    @OnClick({R.id.txt_title_right,R.id.linear_per,R.id.pay_commit,R.id.send})
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.send:
                doSend();
                break;
            case R.id.linear_per:
                // Passes tag 12, the group id as a string and the current uids; the reply arrives
                // in onActivityResult under SELECTE_RESULT_USER.
                Intent intent = new Intent(getActivity(), SelecteATFriendActivity.class);
                intent.putExtra("tag",12);
                intent.putExtra("groupId",""+groupId);
                intent.putExtra("uids",uids);
                startActivityForResult(intent,SELECTE_RESULT_USER);
                break;
            case R.id.txt_title_right:
                // Toggles between the typed-count and picked-recipients modes, swapping the titles
                // and which input row is visible.
                switch(getType){
                    case 0:
                        getType=1;
                        txt_title_left.setText(getResources().getString(R.string.nowred_get_per));
                        txt_title_right.setText(getResources().getString(R.string.nowred_change_all));
                        linear_per.setVisibility(View.VISIBLE);
                        linear_num.setVisibility(View.GONE);
                        break;
                    case 1:
                        getType=0;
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
                String pwd  = payPSD.getText().toString().trim();
                // An empty password only shows a toast and returns, so no server call is made.
                if("".equals(pwd)){
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                    return;
                }
                validatePayPwd(pwd);
        }
    }

    private void doSend() {
        // The user is read before the balance request; its pay info is checked after the reply to
        // decide whether the password dialog can open.
        final UserEntivity user = ToolsUtils.getUser();
        // When there is no network, the method does nothing.
        if(ToolsUtils.currentNetState(getActivity())) {
            showProgress(null);
            String uid = ToolsUtils.getMyUserId();
            // Refetches the balance so the decision rests on the server value, not on the one
            // shown on screen.
            mPgService.getBalance(uid).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    hideProgress();
                    showToast(getResources().getString(R.string.net_visit_exception));
                }
                @Override
                public void onNext(String s) {
                    balance= Double.parseDouble(s);
                    tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1)+s+getActivity().getResources().getString(R.string.yuan));
                    Float newBalance = Float.valueOf(s);              //如果余额不足
                    hideProgress();
                    Float money = Float.valueOf(sendMoney.getText().toString().trim());
                    // If the amount exceeds the fresh balance, the recharge screen opens instead
                    // of the pay dialog.
                    if(money > newBalance){
                        showToast(getString(R.string.balance_lack_please_recharge));
                        startActivity(SelectRechargeTypeActivity.class);
                    }else {
                        // The password dialog opens only when the user has non-empty pay info;
                        // otherwise the user is asked to set a pay password.
                        if(user.getPayInfo()!=null && !user.getPayInfo().equals(""))
                            showPayDialog();
                        else showToast(getString(R.string.please_set_pay_psd));
                    }
                }
            });
        }
    }
    private void validatePayPwd(String pwd) {

        // Only the MD5 hash of the password is sent; onNext means the server accepted it.
        String payPsd = MD5.MD532(pwd);
        mPgService.validatePayPwd(payPsd, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex)
            {
                // The isAdded check avoids getResources on a fragment that has been detached
                // before the reply arrived.
                if(isAdded()){
                    new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));
                }
            }

            @Override
            public void onNext(String validateEntivity) {
                String money = sendMoney.getText().toString().trim();
                String liuyan = message.getText().toString().trim();
                String num=packageCount.getText().toString().trim();
                // Uses the same count rule as the watchers, so recipient mode sends one packet per
                // selected id.
                if(1==getType && uids!=null && !TextUtils.isEmpty(uids)){
                    String[] ids = uids.split(",");
                    num=""+ids.length;
                }
                // An empty message is replaced by the default greeting string.
                if(null==liuyan || "".equals(liuyan)){
                    liuyan=getResources().getString(R.string.wish_you_good_fortune_and_every_success);
                }
                if(null!=num && !"".equals(num)) {
                    if (Integer.parseInt(num) == 0) {
                        showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                    } else {
                        // In recipient mode, the ids go out as a JSON array such as ["a","b"] in
                        // the limit argument; otherwise limit is empty.
                        if(1==getType && uids!=null && !TextUtils.isEmpty(uids)){

                            String[] ids = uids.split(",");
                            sendRedPacket(""+String.valueOf(groupId),money,liuyan,num,new Gson().toJson(ids));
                        }else {
                            sendRedPacket(""+String.valueOf(groupId), money, liuyan, num,"");
                        }
                    }
                }else{
                    showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                }
                // Dismisses the dialog after a verified password whether or not a packet was sent.
                payDialog.dismiss();
            }
        });
    }

    private void showPayDialog() {

        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(getActivity())
                .setView(dialog)
                .create();
        payDialog.show();

        TextView payCancel = (TextView) dialog.findViewById(R.id.pay_cancel);
        TextView payCommit = (TextView) dialog.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) dialog.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        // Opens the soft keyboard for the password field after a short delay.
        popupKeyboard(payPSD);
        payCancel.setOnClickListener(this);
        payCommit.setOnClickListener(this);
    }



    private void popupKeyboard(final PasswordEditText editText) {
        // A one-shot Timer shows the keyboard 200 ms later, giving the dialog time to appear, and
        // then cancels itself so its thread ends.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        };
        timer.schedule(task, 200);
    }


    public void sendRedPacket(String uId,String money,String liuyan,String num,String limit){
        // Arguments in order: type "1" or "2" from sendType, sender id, count, message, group id,
        // the fixed "2", amount, an empty string, and the limit list.
        mPgService.sendRedPacket(sendType == 0 ? "1" : "2",
                ToolsUtils.getMyUserId(),
                num, liuyan,
                uId, "2", money,
                "",limit).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                if(isAdded()){
                    new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
                }
            }
            @Override
            public void onNext(String data) {
                if(isAdded()){
                    new ToastUtils().showSingleToast(getResources().getString(R.string.send_red_package_success));

                    // On success, the host activity is closed, which ends the whole send flow.
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Request code that links the selector launch in onClick to the result handled in
     * onActivityResult.
     */
    private final static int SELECTE_RESULT_USER = 10001;



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case SELECTE_RESULT_USER:
                // Any other result code leaves the previous selection unchanged.
                if(getActivity().RESULT_OK == resultCode){
                    uids=data.getStringExtra("uids");
                    uheads=data.getStringExtra("uheads");
                    // Only the heads are split for display; uids stays a comma-separated string
                    // for the watchers and for sending.
                    atdatas=uheads.split(",");
                    initAtHead();
                }
                break;
        }

    }
}
