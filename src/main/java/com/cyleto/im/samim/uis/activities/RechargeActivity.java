/*
 * Collects a recharge amount and sends it down one of several payment paths, chosen by the "type"
 * extra. Alipay and WeChat app pay first create a server order through PGService and pass its
 * order string to the matching SDK. Bank and overseas recharge open web view screens that carry
 * the amount. A chained QR-code flow (login, app list, pay code, order) ends by showing a QR code.
 * The next button works only while the amount field has text, and a user with no payment password
 * is sent to identity verification instead of paying. Alipay runs on a worker thread and reports
 * back through mHandler, which posts event 9006 on success; onBaseEvent closes this screen when
 * that event arrives.
 */
package com.cyleto.im.samim.uis.activities;

import com.cyleto.im.samim.nets.PGNets;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.alipay.PayResult;
import com.cyleto.im.samim.entities.weixinAPPIDInfo;
import com.cyleto.im.samim.entities.weixinAPPIDbean;
import com.cyleto.im.samim.entities.weixinBean;
import com.cyleto.im.samim.entities.weixinQRData;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.beans.RechargeOrderBean;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 充值
 */
public class RechargeActivity extends BaseSwipeBackActivity implements TextWatcher {
    private static final int SET_PAY_PASSWORD = 1000;
    private static final String TAG = RechargeActivity.class.getSimpleName();


    @BindView(R.id.money_type)
    TextView moneyType;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.next)
    Button next;

    /**
     * Payment channel from the launching intent: "1" Alipay, "2" bank, "3" overseas, and anything
     * else, including null, goes to WeChat app pay.
     */
    private String type;
    /**
     * Shared service instance used by every server call in this screen; it is set in initViews, so
     * no payment method may run before that.
     */
    private PGService mPGservice;
    /**
     * WeChat API handle created in initViews and used by setPayWX to send the PayReq.
     */
    private IWXAPI api;

    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.recharge);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The same app id is used to create and to register the handle, so later requests sent
        // through api go out under that id.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        mPGservice = PGService.getInstance();

        type = getIntent().getStringExtra("type");
        money.addTextChangedListener(this);

        // The amount field starts empty, so the button starts dimmed and disabled; onTextChanged
        // switches it afterwards.
        next.setAlpha(0.5f);
        next.setEnabled(false);

        if ("0".equals(type)) {
            moneyType.setText("￥");
        } else {
            moneyType.setText("￥");
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer refresh) {
        // 9006 is what mHandler posts after a successful Alipay result, but any poster of that
        // integer on the bus also closes this screen.
        if (refresh == 9006) {
            finish();
        }
    }

    @OnClick({R.id.next})
    @Override
    public void onClick(View view) {
        // The base class handler runs first, and the next button is then handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.next:
                doNext();
                break;
        }
    }

    /**
     * 去支付
     */
    private void doNext() {
        // Text is trimmed, so input of only spaces enables the button (onTextChanged does not
        // trim) but leads to no action here.
        final String moneyStr = money.getText().toString().trim();

        if (!"".equals(moneyStr)) {
            // A null or empty payInfo means no payment password is set; the dialog only offers
            // IdentityProvingActivity with the amount and type, and no payment starts on this
            // click.
            String payInfo = ToolsUtils.getUser().getPayInfo();
            if (payInfo == null || payInfo.equals("")) {
                new AlertDialog
                        .Builder(RechargeActivity.this)
                        .setTitle(getResources().getString(R.string.tip_psw))
                        .setMessage(getResources().getString(R.string.no_pay_psw))
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(RechargeActivity.this, IdentityProvingActivity.class);
                                intent.putExtra("money", moneyStr);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            }
                        }).create().show();
            } else {
                if ("1".equals(type)) {//支付宝充值
                    // Double.parseDouble throws NumberFormatException on text that is not a
                    // number; for "5", mmo + "" passes "5.0" to the order.
                    double mmo = Double.parseDouble(moneyStr);
                    setPayZFB(mmo + "");
                } else if ("2".equals(type)) {//网银充值
                    // The bank path passes the trimmed text through unchanged, with no number
                    // parsing.
                    setPayZH(moneyStr);
                } else if ("3".equals(type)) {//海外充值
                    doOverSeasPay(moneyStr);
                } else {//微信充值

                    double mmo = Double.parseDouble(moneyStr);
                    // Amounts below 0.01 are refused with a toast; for example "0.005" shows
                    // not_0, while "12" is sent as "12.0".
                    if (mmo >= 0.01) {
                        setPayWX(mmo + "");
                    } else {
                        showToast(getResources().getString(R.string.not_0));
                    }
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only status "9000" counts as success; any other status, including null,
                    // shows the failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                        // onBaseEvent receives this post and closes the screen.
                        EventBus.getDefault().post(9006);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * The what code for Alipay result messages; because it is static final, the switch above can
     * use it as a case label.
     */
    private static final int SDK_PAY_FLAG = 1;

    private void setPayZH(String money) {
        // Hands the amount to RechargeZHWebViewActivity, which builds the bank payment URL from
        // it.
        Intent intentzh = new Intent(RechargeActivity.this, RechargeZHWebViewActivity.class);
        intentzh.putExtra("money", money);
        RechargeActivity.this.startActivity(intentzh);
        hideProgress();
    }

    private void setPayWX(String money) {
        // Asks the server for an order on channel "wxpay"; the returned order string is JSON
        // holding the WeChat pay parameters.
        mPGservice.createRechargeOrder(ToolsUtils.getMyUserId(), getResources().getString(R.string.yu_e_rechage), money, "wxpay", getResources().getString(R.string.app_name))
                .subscribe(new AbsAPICallback<RechargeOrderBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.get_older_fail));
                    }

                    @Override
                    public void onNext(final RechargeOrderBean rechargeOrderBean) {
                        // Each PayReq field is copied from the lowercase key of the same meaning;
                        // fastjson's getString gives null for a missing key.
                        JSONObject json = JSON.parseObject(rechargeOrderBean.getOrderString());

                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data";

                        // Hands the request to WeChat; no result is handled in this method.
                        api.sendReq(req);
                    }

                    ;
                });

    }

    private void setPayZFB(String money) {
        // Same order request as setPayWX but on channel "alipay"; here the order string goes to
        // the Alipay SDK as it is.
        mPGservice.createRechargeOrder(ToolsUtils.getMyUserId(), getResources().getString(R.string.yu_e_rechage), money, "alipay", getResources().getString(R.string.app_name))
                .subscribe(new AbsAPICallback<RechargeOrderBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.get_older_fail));
                    }

                    @Override
                    public void onNext(final RechargeOrderBean rechargeOrderBean) {
                        final Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(RechargeActivity.this);
                                // payV2 blocks until the user finishes paying, which is why it
                                // runs on payThread instead of the main thread; true asks the SDK
                                // to show its loading view.
                                Map<String, String> result = alipay.payV2(rechargeOrderBean.getOrderString(), true);
                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // The result map goes to mHandler under SDK_PAY_FLAG, which casts
                                // it back to Map<String, String>.
                                mHandler.sendMessage(msg);
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }

                    ;
                });
    }


    /**
     * 海外充值
     */
    private void doOverSeasPay(String moneyStr) {
        showProgress(null);
        String uid = ToolsUtils.getMyUserId();
        // The amount is used as both price and total with num=1; for "25" the query holds
        // price=25&num=1&total=25&uid=<current user>.
        String payUrl = PGNets.SERVER + "Checkout/api.php?name=ACU&price=" + moneyStr + "&num=1&total=" + moneyStr + "&uid=" + uid;

        Log.e(TAG, "doOverSeasPay:  这里是支付接口 -------  " + payUrl);
        Intent intent = new Intent(RechargeActivity.this, RechargeWebViewActivity.class);
        intent.putExtra("payUrl", payUrl);
        startActivity(intent);
        // The progress shown above is hidden straight after the web view screen starts, not when
        // payment ends.
        hideProgress();
    }





    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text, even spaces, makes the button usable; clearing the field disables it
        // again.
        if (s == null || s.length() == 0) {
            next.setAlpha(0.5f);
            next.setEnabled(false);
        } else {
            next.setAlpha(1f);
            next.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }



    /****************************
     * 微信扫码充值：登录、获取应用、获取二维码、下单
     *****************************/
    private void login(final double moneyStr) {
        // Starts the QR-code chain; the progress stays visible through each later step, and every
        // failure branch hides it.
        showProgress(null);
        mPGservice.login("YOUR_ACCOUNT", "YOUR_PASSWORD")
                .subscribe(new AbsAPICallback<weixinBean>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.weixin_qr_pay_no));
                        hideProgress();
                    }

                    @Override
                    public void onNext(weixinBean validateEntivity) {
                        // The login token is passed on to every later call in the chain.
                        getAppList(validateEntivity.getToken(), moneyStr);
                    }
                });
    }


    private void getAppList(final String token, final double moneyStr) {
        mPGservice.getAppList(token)
                .subscribe(new AbsAPICallback<weixinBean>() {

                    // the app list arrives as the error message when the code is 0
                    @Override
                    protected void onResultError(ApiException ex) {
                        // Only the first entry's app_id is used; a missing or empty list, or an
                        // empty id, ends the chain with a toast.
                        String appid = "";
                        if (ex.getCode() == 0) {
                            Gson gson = new Gson();
                            // The display message is read by Gson as a JSON app list.
                            weixinAPPIDbean mweixinAPPIDbean = gson.fromJson(ex.getDisplayMessage(), weixinAPPIDbean.class);
                            List<weixinAPPIDInfo> mweixinAPPIDInfos = mweixinAPPIDbean.getMweixinAPPIDInfo();
                            if (mweixinAPPIDInfos != null && mweixinAPPIDInfos.size() > 0) {
                                appid = mweixinAPPIDInfos.get(0).getApp_id();
                            }
                            if (appid != null && !"".equals(appid)) {
                                getPayCodeUrl(token, appid, moneyStr);
                            } else {
                                showToast(getResources().getString(R.string.weixin_qr_get_no));
                                hideProgress();

                            }
                        } else {
                            showToast(getResources().getString(R.string.weixin_qr_get_no));
                            hideProgress();

                        }
                    }

                    @Override
                    public void onNext(weixinBean validateEntivity) {
                        // A normal success response carries no app list for this flow, so it is
                        // treated as failure.
                        hideProgress();
                        showToast(getResources().getString(R.string.weixin_qr_get_no));
                    }
                });
    }


    private void getPayCodeUrl(final String token, String appid, final double moneyStr) {
        // The amount is truncated to an int for the pay code; 1999.7 becomes "1999".
        mPGservice.getPayCodeUrl(token, "" + (int) moneyStr, "ACU", appid)
                .subscribe(new AbsAPICallback<weixinQRData>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(getResources().getString(R.string.weixin_qr_getqr_no));
                    }

                    @Override
                    public void onNext(weixinQRData validateEntivity) {
                        // The order amount is moneyStr / 100, so 2000 gives "20.0" here while the
                        // pay code request got "2000".
                        wxorders(ToolsUtils.getPhpUid(), validateEntivity.getOut_trade_no(), (moneyStr / 100) + "", validateEntivity.getNative_code_url());
                    }
                });
    }

    private void wxorders(String uid, String outTradeNo, String money, final String url) {
        mPGservice.wxorders(uid, outTradeNo, money)
                .subscribe(new AbsAPICallback<weixinBean>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(getResources().getString(R.string.weixin_qr_getor_no));
                    }

                    @Override
                    public void onNext(weixinBean validateEntivity) {
                        // On success the code URL from getPayCodeUrl is passed to
                        // ShowQRcodeActivity under "self_code_url".
                        hideProgress();
                        Bundle bundle = new Bundle();
                        bundle.putString("self_code_url", url);
                        startActivity(ShowQRcodeActivity.class, bundle);
                    }
                });
    }

}
