/*
 * Shows a payment screen driven by one of three Intent extras: a JSON "money" payload, a
 * serialized ImMessage "topay", or a JSON "paymoney" payload. For the first two, it shows the
 * receiver and the amount. It then fetches the user's balance through PGService and disables the
 * confirm button when the amount is larger. On confirm it asks for a pay password and calls the
 * pay endpoint, then saves a chat message and posts it on EventBus. For "paymoney" it builds an
 * ImMessage to the payer and emits it on App.socket from a background thread, retrying until
 * acknowledged. When the amount parses to zero or below, PayInPutMoneyActivity is opened first and
 * initMoneyView redraws with the returned amount.
 */
package com.cyleto.im.samim.uis.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.GetmoneyEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.PayTransferEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.IMMessageToJson;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by ButterKnife from activity_pay, so they are usable from initViews onward.
 */
public class PayActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView tvTitle;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.tvdiscrible)
    TextView tvdiscrible;
    @BindView(R.id.tv_amout)
    TextView tvAmout;
    @BindView(R.id.view1)
    LinearLayout view1;
    @BindView(R.id.view2)
    LinearLayout view2;
    @BindView(R.id.bt_sure)
    Button btSure;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_payorget)
    TextView tvPayorGet;

    /**
     * Counterparty id sent to the pay endpoint and used as the message destination; in the
     * "paymoney" flow it holds the payment id instead.
     */
    private String receiptId;
    /**
     * Shared by all three flows; isGo, onViewClicked and dopaymoney read it, and it is null when
     * the payload carries no amount.
     */
    private String amount;//付款金额
    /**
     * Set only inside the balance callback, from the server's string reply.
     */
    private Double balance;//余额
    private String receiptHeadUrl;

    /**
     * Static, so it is shared by every instance; it is reassigned from App.socket before each emit
     * attempt.
     */
    private static Socket mSocket;
    private PGService mPgSercice;
    private GetmoneyEntivity getmoneyEntivity;
    private PayTransferEntivity payTransferEntivity;
    private ImMessage sendpaymessage;
    private ImMessage topay;
    /**
     * The raw Intent extras; which of money, paymoney or topay is non-null selects the flow in
     * initViews, initMoneyView and onViewClicked.
     */
    String paymoney;
    String money;
    /**
     * Created in initViews on the main thread, so socket acknowledgement callbacks can reach the
     * UI through it.
     */
    private SendMessageHandler sendMessageHandler;
    /**
     * Code posted from the socket acknowledgement; SendMessageHandler switches on it to lock the
     * confirm button.
     */
    private static final int SEND_OK = 0x0;
    private static final int SEND_ERROR = 0x457;
    /**
     * Request code for PayInPutMoneyActivity; onActivityResult matches it before reading the
     * edited amount.
     */
    private final int RESULT_EDIT_MONEY = 100;


    @Override
    public int getContentViewId() {
        return R.layout.activity_pay;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.pay_money);
    }

    /**
     * The three blocks below are independent ifs run in order. The money and topay blocks return
     * after launching the edit screen, which also skips any later block; the paymoney block does
     * not return.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        money = getIntent().getStringExtra("money");
        paymoney = getIntent().getStringExtra("paymoney");
        topay = (ImMessage) getIntent().getSerializableExtra("topay");
        // Must exist before any socket send, because the acknowledgement callback posts to it.
        sendMessageHandler = new SendMessageHandler(this);
        //代收
        if (money != null && !StringUtils.isEmpty(money)) {
            // Any failure here, such as malformed JSON or an amount that is not a number, lands in
            // the catch and disables the confirm button.
            try {
                tvTitle.setText(getResources().getString(R.string.pay_money));
                tvPayorGet.setText(getResources().getString(R.string.pay_money));
                getmoneyEntivity = new Gson().fromJson(money, GetmoneyEntivity.class);
                amount = getmoneyEntivity.getAmount();
                // isGo is true when the amount parses to zero or below. A null or non-numeric
                // amount gives false, so the code continues and the parse below throws into the
                // catch.
                if (isGo()) {
                    Intent intent = new Intent(this, PayInPutMoneyActivity.class);
                    intent.putExtra("money", money);
                    startActivityForResult(intent, RESULT_EDIT_MONEY);
                    return;
                }
                receiptHeadUrl = getmoneyEntivity.getReceiptHeadUrl();
                receiptId = getmoneyEntivity.getReceiptId();
                String receiptName = getmoneyEntivity.getReceiptName();
                GlideUtils.loadImage(this, receiptHeadUrl, imgIcon);
                tvdiscrible.setText(receiptName);
                // The amount is shown exactly as received, e.g. "50" becomes " ￥50", with no
                // rounding or formatting.
                tvAmout.setText(" ￥" + amount);

                // Parsed once and held final so the asynchronous callback can compare against it.
                final double amountint = Double.parseDouble(amount);

                mPgSercice = PGService.getInstance();
                // Asynchronous. If amount "50" and balance "30" arrive, 50 > 30 locks the button
                // with the insufficient-balance text; an equal balance leaves it enabled.
                mPgSercice.getBalance(ToolsUtils.getMyUserId())
                        .subscribe(new AbsAPICallback<String>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                // A failed balance request only shows a toast; the button keeps
                                // its current state, so payment can still be attempted.
                                showToast(getResources().getString(R.string.net_visit_exception));
                            }

                            @Override
                            public void onNext(String s) {
                                // The reply string is parsed here and also shown verbatim in the
                                // label below.
                                balance = Double.parseDouble(s);
                                if (amountint > balance) {
                                    btSure.setText(getResources().getString(R.string.yue_nozu));
                                    btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                                    btSure.setEnabled(false);
                                }
                                tvBalance.setText(getResources().getString(R.string.yu_e_1) + s + getResources().getString(R.string.yuan));
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
                btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                btSure.setEnabled(false);
            }

        }
        //最近联系人代收
        if (topay != null) {
            tvTitle.setText(getResources().getString(R.string.pay_money));
            tvPayorGet.setText(getResources().getString(R.string.pay_money));
            // In this flow the message content carries the amount.
            amount = topay.getContent();
            if (isGo()) {
                Intent intent = new Intent(this, PayInPutMoneyActivity.class);
                intent.putExtra("topay", topay);
                startActivityForResult(intent, RESULT_EDIT_MONEY);
                return;
            }

            receiptHeadUrl = topay.getImageIconUrl();
            // The destination id is turned into a string by concatenation, e.g. 42 becomes "42".
            receiptId = topay.getDestid() + "";
            String receiptName = topay.getFromname();
            GlideUtils.loadImage(this, receiptHeadUrl, imgIcon);
            tvdiscrible.setText(receiptName);
            tvAmout.setText(" ￥" + amount);

            final double amountint = Double.parseDouble(amount);

            mPgSercice = PGService.getInstance();
            mPgSercice.getBalance(ToolsUtils.getMyUserId())
                    .subscribe(new AbsAPICallback<String>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(getResources().getString(R.string.net_visit_exception));
                        }

                        @Override
                        public void onNext(String s) {
                            balance = Double.parseDouble(s);
                            if (amountint > balance) {
                                btSure.setText(getResources().getString(R.string.yue_nozu));
                                btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                                btSure.setEnabled(false);
                            }
                            tvBalance.setText(getResources().getString(R.string.yu_e_1)+s+ getResources().getString(R.string.yuan));
                        }
                    });
        }

        //提现
        if (paymoney != null && !StringUtils.isEmpty(paymoney)) {
            try {
                // The socket is captured here and re-read again before each send in socketSend.
                mSocket = App.socket;
                tvTitle.setText(getResources().getString(R.string.get_money));
                tvPayorGet.setText(getResources().getString(R.string.get_money));
                // Balance is hidden because this flow does not debit the user.
                tvBalance.setVisibility(View.GONE);
                payTransferEntivity = new Gson().fromJson(paymoney, PayTransferEntivity.class);
                amount = payTransferEntivity.getAmount();
                // No return here: the edit screen opens and the views stay unfilled until
                // onActivityResult supplies the amount.
                if (isGo()) {
                    Intent intent = new Intent(this, PayInPutMoneyActivity.class);
                    intent.putExtra("paymoney", paymoney);
                    startActivityForResult(intent, RESULT_EDIT_MONEY);

                } else {
                    // receiptId carries the payer id here, which is the id sendgetmoneyMessage
                    // reads from the payload.
                    receiptId = payTransferEntivity.getPaymentId();
                    String paymentName = payTransferEntivity.getPaymentName();
                    String paymentHeadUrl = payTransferEntivity.getPaymentHeadUrl();
                    GlideUtils.loadImage(this, paymentHeadUrl, imgIcon);
                    tvdiscrible.setText(paymentName);
                    tvAmout.setText(" ￥" + amount);
                    // Enabled explicitly, because no balance check applies to this flow.
                    btSure.setBackgroundResource(R.drawable.shape_sure_bt);
                    btSure.setEnabled(true);
                }
            } catch (Exception e) {
                btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                btSure.setEnabled(false);
            }
        }
    }


    /**
     * Returns true only when amount parses to a number of zero or below. For example "0.00" and
     * "-3" give true, "12.5" gives false, and "" or null throw inside the try and fall through to
     * false.
     */
    private boolean isGo() {
        double amt = 0;
        try {
            amt = Double.parseDouble(amount);
            if (amt <= 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 修改过后的view
     *
     * @param editmoney 修改后的金额
     */
    private void initMoneyView(String editmoney) {
        //代收
        if (money != null && !StringUtils.isEmpty(money)) {
            // The payload is re-parsed from the original JSON and its amount replaced by
            // editmoney, so the edited value wins over the payload's. There is no isGo check here,
            // so whatever amount returns is displayed.
            try {
                tvTitle.setText(getResources().getString(R.string.pay_money));
                tvPayorGet.setText(getResources().getString(R.string.pay_money));
                getmoneyEntivity = new Gson().fromJson(money, GetmoneyEntivity.class);
                getmoneyEntivity.setAmount(editmoney);
                amount = getmoneyEntivity.getAmount();
                receiptHeadUrl = getmoneyEntivity.getReceiptHeadUrl();
                receiptId = getmoneyEntivity.getReceiptId();
                String receiptName = getmoneyEntivity.getReceiptName();
                GlideUtils.loadImage(this, receiptHeadUrl, imgIcon);
                tvdiscrible.setText(receiptName);
                tvAmout.setText(" ￥" + amount);

                final double amountint = Double.parseDouble(amount);

                mPgSercice = PGService.getInstance();
                mPgSercice.getBalance(ToolsUtils.getMyUserId())
                        .subscribe(new AbsAPICallback<String>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                showToast(getResources().getString(R.string.net_visit_exception));
                            }

                            @Override
                            public void onNext(String s) {
                                balance = Double.parseDouble(s);
                                if (amountint > balance) {
                                    btSure.setText(getResources().getString(R.string.yue_nozu));
                                    btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                                    btSure.setEnabled(false);
                                }
                                tvBalance.setText(getResources().getString(R.string.yu_e_1)+s+ getResources().getString(R.string.yuan));
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        //最近联系人代收
        if (topay != null) {
            tvTitle.setText(getResources().getString(R.string.pay_money));
            tvPayorGet.setText(getResources().getString(R.string.pay_money));
            // From here topay's content holds the edited amount, which is the value amount now
            // reads.
            topay.setContent(editmoney);
            amount = topay.getContent();
            receiptHeadUrl = topay.getImageIconUrl();
            receiptId = topay.getDestid() + "";
            String receiptName = topay.getFromname();
            GlideUtils.loadImage(this, receiptHeadUrl, imgIcon);
            tvdiscrible.setText(receiptName);
            tvAmout.setText(" ￥" + amount);

            final double amountint = Double.parseDouble(amount);

            mPgSercice = PGService.getInstance();
            mPgSercice.getBalance(ToolsUtils.getMyUserId())
                    .subscribe(new AbsAPICallback<String>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(getResources().getString(R.string.net_visit_exception));
                        }

                        @Override
                        public void onNext(String s) {
                            balance = Double.parseDouble(s);
                            if (amountint > balance) {
                                btSure.setText(getResources().getString(R.string.yue_nozu));
                                btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                                btSure.setEnabled(false);
                            }
                            tvBalance.setText(getResources().getString(R.string.yu_e_1)+s+ getResources().getString(R.string.yuan));
                        }
                    });
        }

        //提现
        if (paymoney != null && !StringUtils.isEmpty(paymoney)) {
            try {
                mSocket = App.socket;
                tvTitle.setText(getResources().getString(R.string.get_money));
                tvPayorGet.setText(getResources().getString(R.string.get_money));
                tvBalance.setVisibility(View.GONE);
                payTransferEntivity = new Gson().fromJson(paymoney, PayTransferEntivity.class);
                // Writing the amount into the object is what carries it to sendgetmoneyMessage,
                // which reads payTransferEntivity rather than the field.
                payTransferEntivity.setAmount(editmoney);
                amount = payTransferEntivity.getAmount();
                receiptId = payTransferEntivity.getPaymentId();
                String paymentName = payTransferEntivity.getPaymentName();
                String paymentHeadUrl = payTransferEntivity.getPaymentHeadUrl();
                GlideUtils.loadImage(this, paymentHeadUrl, imgIcon);
                tvdiscrible.setText(paymentName);
                tvAmout.setText(" ￥" + amount);
                btSure.setBackgroundResource(R.drawable.shape_sure_bt);
                btSure.setEnabled(true);
            } catch (Exception e) {

            }
        }
    }


    /**
     * Only result code 10 from the edit screen triggers a redraw, and data is expected to be
     * non-null then. Any other result leaves the views as initViews left them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_EDIT_MONEY:
                if (10 == resultCode) {
                    // The edited amount comes back in the "editmoney" extra and drives
                    // initMoneyView.
                    String editmoney = data.getStringExtra("editmoney");
                    initMoneyView(editmoney);
                }
                break;
        }
    }

    @OnClick({R.id.pre_v_back, R.id.bt_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.bt_sure:
                // Pay flows are checked first. getmoneyEntivity is non-null whenever the "money"
                // JSON parsed, and topay whenever that extra was passed.
                if (getmoneyEntivity != null | topay != null) {
                    // Payment needs an amount above zero; otherwise a toast asks for a correct
                    // amount.
                    if (amount != null && !TextUtils.isEmpty(amount)

                            && Double.parseDouble(amount) > 0) {
                        UserEntivity user = ToolsUtils.getUser();
                        // A user with no pay info (null or "") is sent to set a password first;
                        // otherwise the password dialog opens.
                        if (user.getPayInfo() == null || user.getPayInfo().equals("")) {// 设置支付密码弹框
                            showSetPSWdialog();
                        } else {
                            showPayDialog();
                        }
                    } else {
                        ToolsUtils.showToast(this, "请输入正确的金额！");
                    }
                } else if (payTransferEntivity != null) {
                    sendgetmoneyMessage();
                }

                break;
        }
    }

    /**
     * The negative button only closes the dialog. The positive one opens NewPasswordActivity and
     * keeps this screen, so confirm can be pressed again afterwards.
     */
    private void showSetPSWdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.tip_psw));
        builder.setMessage(getResources().getString(R.string.no_pay_psw));
        builder.setNegativeButton(getResources().getString(R.string.now_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 取消设置 回到页面
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.now_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转新界面 设置密码
                Intent intent = new Intent(PayActivity.this, NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 发送收款消息给付款方
     */
    private void sendgetmoneyMessage() {

        // Values come from payTransferEntivity, which initMoneyView may already have updated with
        // the edited amount.
        String paymentHeadUrl = payTransferEntivity.getPaymentHeadUrl();
        String paymentName = payTransferEntivity.getPaymentName();
        // This local shadows the field; the payload's amount is sent.
        String amount = payTransferEntivity.getAmount();
        String paymentId = payTransferEntivity.getPaymentId();
        // Both ids must be numeric strings or Long.parseLong throws. The pair string is built as
        // myId + "_" + paymentId, e.g. "12_34".
        sendpaymessage = ToolsUtils.getTbub(1, 1, 0, 0, UUID.randomUUID().toString(), Long.parseLong(ToolsUtils.getMyUserId()), 1, Long.parseLong(paymentId), amount, 41, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, ToolsUtils.getMyUserId() + "_" + paymentId, 0.0f, paymentHeadUrl);
        socketSend(sendpaymessage);
    }

    /**
     * 保存消息并通过socket发送，未收到回执时重试
     */
    public void socketSend(final ImMessage tbub) {

        // Runs on a new thread, because saving and the retry loop with its sleeps would otherwise
        // block the caller.
        Thread thread = new Thread(new Runnable() {
            // Volatile because the acknowledgement callback writes it from the socket's thread
            // while this loop reads it.
            volatile boolean sendState = false;
            // Touched only by the loop thread, so it needs no synchronization.
            int retryCount = 0;

            @Override
            public void run() {

                // Saving first, then reloading by the id the save assigned, gives a stored copy to
                // send and later update or delete.
                tbub.save();
                ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
                // This calls the Runnable's own private socketSend, which shadows the outer method
                // of the same name.
                socketSend(imMessage);
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            private void socketSend(final ImMessage imMessage) {
                // Each pass re-reads App.socket, emits if one exists, then sleeps 3 s. The loop
                // ends when the acknowledgement sets sendState or after ten passes, about 30 s; a
                // null socket still uses up a pass.
                while (!sendState && retryCount < 10) {
                    mSocket = App.socket;
                    retryCount++;
                    if (mSocket != null) {
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                            @Override
                            public void call(Object... args) {
                                // The acknowledgement marks both the reloaded copy and the
                                // caller's object as sent.
                                imMessage.setSendState(1);

                                tbub.setSendState(1);
                                // The stored row is deleted for every message type except 33,
                                // which stays in the database.
                                if (imMessage.getMessageType() != 33) {
                                    imMessage.delete();
                                }
                                // The UI change goes through the handler so it runs on the main
                                // thread, not on the socket callback's thread.
                                sendMessageHandler.sendEmptyMessage(SEND_OK);
                                sendState = true;
                            }
                        });
                    }
                    try {
                        // The sleep also follows a successful emit, so a prompt acknowledgement is
                        // noticed only after the 3 s pause.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
        thread.start();


    }

    /**
     * An empty or null amount does nothing. mPgSercice must already have been set by one of the
     * pay branches of initViews or initMoneyView.
     */
    private void dopaymoney(final String psw) {
        if (!TextUtils.isEmpty(amount)) {
            showProgress(getResources().getString(R.string.commit_now));
            // Only the MD5.MD532 digest of the entered password is sent, never the plain text.
            String payPsd = MD5.MD532(psw);

            mPgSercice.paymoney(amount, receiptId, ToolsUtils.getMyUserId(), payPsd)
                    .subscribe(new AbsAPICallback<ValidateEntivity>() {

                        @Override
                        protected void onResultError(ApiException ex) {
                            // The error text is expected to be JSON with data.info, which is
                            // shown; any other shape falls back to a fixed failure toast.
                            if (ex != null) {
                                String displayMessage = ex.getDisplayMessage();
                                try {
                                    JSONObject object = new JSONObject(displayMessage);
                                    JSONObject data = object.getJSONObject("data");
                                    String info = data.getString("info");
                                    ToolsUtils.showToast(PayActivity.this, info);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToolsUtils.showToast(PayActivity.this, "支付密码验证失败！");
                                }


                            }

                            // Both outcomes dismiss the current password dialog and hide the
                            // progress view.
                            if (payDialog != null)
                                payDialog.dismiss();
                            hideProgress();
                        }

                        @Override
                        public void onNext(ValidateEntivity validateEntivity) {
                            // On success the chat message content is JSON holding the amount, e.g.
                            // {"amt":"50"}. It is saved, converted to a MessageEntivity, posted on
                            // EventBus, and the screen finishes.
                            if (validateEntivity != null) {
                                ToolsUtils.showToast(PayActivity.this, validateEntivity.getInfo());
                                JSONObject obj = new JSONObject();
                                try {
                                    //amt	是	支付金额
                                    obj.put("amt", amount + "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The destination is receiptId parsed as a long, so a non-numeric
                                // id throws here.
                                ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 30, UUID.randomUUID().toString(),
                                        Long.parseLong(ToolsUtils.getMyUserId()), 3,
                                        Long.parseLong(receiptId), obj.toString(), 1111111,
                                        System.currentTimeMillis(), System.currentTimeMillis(), 0,
                                        null, ToolsUtils.getMyUserId() + "___", 0.0f, receiptHeadUrl);
                                imMessage.save();
                                MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                                EventBus.getDefault().post(messageEntivity);
                                hideProgress();
                                // finish does not end this method; the dismiss and hide calls
                                // below still run.
                                finish();
                            } else {
                                // A null body counts as failure: a toast is shown, and the dialog
                                // is dismissed below.
                                ToolsUtils.showToast(PayActivity.this, getResources().getString(R.string.pay_fail));
                            }

                            if (payDialog != null)
                                payDialog.dismiss();
                            hideProgress();
                        }
                    });

        }
    }

    // 支付完成后返回的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessage imMessage) {
        // Delivered on the main thread. Only message type 39 swaps view1 for view2; all other
        // types are ignored.
        if (imMessage.getMessageType() == 39) {
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 验证支付密码是否正确
     *
     * @param pwd 支付密码
     */
    private void validatePayPwd(String pwd) {
        String payPsd = MD5.MD532(pwd);
        mPgSercice.validatePayPwd(payPsd, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<String>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));
                    }

                    @Override
                    public void onNext(String validateEntivity) {
                        payDialog.dismiss();
                    }
                });
    }

    /**
     * Both are replaced each time showPayDialog runs, and the dopaymoney callbacks dismiss
     * whichever dialog is current.
     */
    PasswordEditText payPSD;
    private AlertDialog payDialog;

    /**
     * 输入支付密码弹框
     */
    private void showPayDialog() {
        // Inflated with no parent because the AlertDialog owns the view once setView attaches it.
        View dialog = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(this).setView(dialog).create();
        payDialog.show();
        TextView payCancel = (TextView) dialog.findViewById(R.id.pay_cancel);
        TextView payCommit = (TextView) dialog.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) dialog.findViewById(R.id.passwordInputView);
        // With spacing set to 0 the password cells sit side by side.
        payPSD.setSpacingWidth(0);

        // The keyboard is requested after a short delay; see popupKeyboard.
        popupKeyboard(payPSD);

        payCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                payDialog.dismiss();
            }
        });
        payCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank entry after trim only shows a toast. Otherwise the dialog stays open
                // until the pay callback dismisses it.
                String pwd = payPSD.getText().toString().trim();
                if ("".equals(pwd)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                } else {
                    dopaymoney(pwd);
                }

            }
        });
    }

    /**
     * The 200 ms delay gives the dialog window time to attach before the keyboard is requested.
     * The call runs on the Timer's thread, and cancel ends that thread after its single run.
     */
    private void popupKeyboard(final PasswordEditText editText) {
        // 延迟展示SoftInputWindow
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().
                        getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //全局统一修改音量为本地音量模式,否则调用系统音量
    @Override
    protected void attachBaseContext(Context newBase) {
        // Only the audio service is taken from the application context; every other service lookup
        // goes to the wrapped base context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive. It
     * uses the Looper of the thread that built it, the main thread in initViews.
     */
    static class SendMessageHandler extends Handler {

        WeakReference<PayActivity> mActivity;

        SendMessageHandler(PayActivity activity) {
            mActivity = new WeakReference<PayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected activity yields null, and the message is then dropped.
            PayActivity theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    case SEND_OK:
                        // Once the collect message is acknowledged, the button locks and shows the
                        // waiting-for-payment text.
                        theActivity.btSure.setEnabled(false);
                        theActivity.btSure.setText(theActivity.getResources().getString(R.string.deng_other_pay));
                        theActivity.btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                        break;
                }
            }
        }
    }

}
