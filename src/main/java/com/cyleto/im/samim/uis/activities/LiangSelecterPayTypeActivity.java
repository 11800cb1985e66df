/*
 * Lets the user pay for a chosen number with WeChat Pay or Alipay and then confirms it. The
 * seven-argument start carries registration details and the picked row; the four-argument one sets
 * type 1 with a user id, price and number, and initViews reads back only that mode's fields. The
 * register button creates a server order whose order string goes to the chosen payment SDK. An
 * Alipay status of 9000, or a 9006 bus event, runs checkNumber, which for type 1 stores the number
 * on the local user and otherwise has the server check it, retrying, before posting 9013 so the
 * selection screens close.
 */
package com.cyleto.im.samim.uis.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.alipay.PayResult;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.beans.GetVipNumBean;
import com.cyleto.im.samim.uis.beans.RechargeOrderBean;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiangSelecterPayTypeActivity extends BaseSwipeBackActivity {

    private PGService pgservice;

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.radio_wx)
    RadioButton radio_wx;
    @BindView(R.id.txt_price)
    TextView txt_price;
    /**
     * Set only when type is not 1; onClick and checkNumber read it in that mode, and the type 1
     * paths never touch it.
     */
    private GetVipNumBean.ListBean listBean;
    /**
     * Registration details from the seven-argument start; in type 1 they keep their empty defaults
     * but are still sent with the order.
     */
    private String sessionid = "";
    private String headUrl = "";
    private String mobile = "";
    private String pwd = "";
    private String name = "";
    private String validateNum = "";
    private int type = 0;
    /**
     * Filled only in type 1 from the four-argument start; in registration mode it goes to the
     * server as an empty string.
     */
    private String uid = "";
    private String price = "";
    private String num = "";

    /**
     * Counts failed server checks; retries continue while it is below 3, so starting from 0 a
     * failing check is sent four times before giving up.
     */
    int checkNum = 0;


    /**
     * The what code under which the Alipay thread posts its result map to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(LiangSelecterPayTypeActivity.this, getResources().getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                        // Only a 9000 status goes on to confirm the number; any other status just
                        // shows the failure toast.
                        checkNumber();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(LiangSelecterPayTypeActivity.this, getResources().getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    private IWXAPI api;

    public static void start(Activity activity, String sessionid, GetVipNumBean.ListBean listBean, String headUrl,
                             String mobile, String pwd, String name, String validateNum) {
        Intent intent = new Intent(activity, LiangSelecterPayTypeActivity.class);
        intent.putExtra("sessionid", sessionid);
        intent.putExtra("listBean", listBean);
        intent.putExtra("headUrl", headUrl);
        intent.putExtra("mobile", mobile);
        intent.putExtra("pwd", pwd);
        intent.putExtra("name", name);
        intent.putExtra("validateNum", validateNum);
        activity.startActivity(intent);
    }


    public static void start(Activity activity, int type, String uid, String price, String num) {
        Intent intent = new Intent(activity, LiangSelecterPayTypeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        intent.putExtra("price", price);
        intent.putExtra("num", num);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.select_im);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pgservice = PGService.getInstance();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        type = getIntent().getIntExtra("type", 0);
        // The mode is fixed here: type 1 expects uid, price and num extras, anything else expects
        // the registration extras and the serialized row.
        if (1 == type) {
            uid = getIntent().getStringExtra("uid");
            price = getIntent().getStringExtra("price");
            num = getIntent().getStringExtra("num");
            txt_price.setText("￥：" + price);
        } else {
            sessionid = getIntent().getStringExtra("sessionid");
            headUrl = getIntent().getStringExtra("headUrl");
            mobile = getIntent().getStringExtra("mobile");
            pwd = getIntent().getStringExtra("pwd");
            name = getIntent().getStringExtra("name");
            validateNum = getIntent().getStringExtra("validateNum");
            listBean = (GetVipNumBean.ListBean) getIntent().getSerializableExtra("listBean");
            // listBean must be present in this mode, since its price is read directly for the
            // label.
            txt_price.setText("￥：" + listBean.getPrice());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_liang_selecter_pay;
    }

    @Override
    @OnClick({R.id.register})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.register:
                String types;
                // An unchecked WeChat button means Alipay; there is no third channel.
                if (radio_wx.isChecked())
                    types = "wxpay";
                else
                    types = "alipay";
                if (1 == type)
                    register(types, price, num);
                else {
                    num = listBean.getNum();
                    // Registration mode takes price and number from the picked row rather than
                    // from the fields.
                    register(types, listBean.getPrice(), listBean.getNum());
                }
                break;
        }
    }


    /**
     * Here type is the payment channel string chosen in onClick and hides the int mode field; the
     * callback compares it to choose the SDK.
     */
    private void register(String type, String price, String num) {
        showProgress(getResources().getString(R.string.now_down));
        // Every stored field is sent in both modes, so in type 1 the registration fields go out
        // empty and in registration mode uid does.
        pgservice.createNumberOrder(price, "SAMIM", headUrl, mobile,
                name, num, pwd, sessionid, getResources().getString(R.string.buy_im), type
                , validateNum, uid)
                .subscribe(new AbsAPICallback<RechargeOrderBean>() {
                    @Override
                    public void onNext(RechargeOrderBean rechargeOrderBean) {
                        if ("wxpay".equals(type)) {
                            // For WeChat the order string is JSON whose keys appid, partnerid,
                            // prepayid, noncestr, timestamp, package and sign map one to one onto
                            // the PayReq fields.
                            JSONObject json = JSON.parseObject(rechargeOrderBean.getOrderString());
                            PayReq req = new PayReq();
                            req.appId = json.getString("appid");
                            req.partnerId = json.getString("partnerid");
                            req.prepayId = json.getString("prepayid");
                            req.nonceStr = json.getString("noncestr");
                            req.timeStamp = json.getString("timestamp");
                            req.packageValue = json.getString("package");
                            req.sign = json.getString("sign");
                            req.extData = "app data"; // optional
                            // This branch handles no payment result; sendReq only hands the
                            // request over to the WeChat app.
                            api.sendReq(req);
                            hideProgress();
                        } else if ("alipay".equals(type)) {
                            // the signed order string comes from the server
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // payV2 blocks until the payment finishes, so it runs on its
                                    // own thread; true asks the SDK to show its loading screen.
                                    PayTask alipay = new PayTask(LiangSelecterPayTypeActivity.this);
                                    Map<String, String> result = alipay.payV2(rechargeOrderBean.getOrderString(), true);
                                    Log.i("msp", result.toString());

                                    // The result cannot update views from this thread, so it is
                                    // posted to mHandler under SDK_PAY_FLAG.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            // Dismissed as soon as the thread starts, because the Alipay screen
                            // takes over from here.
                            hideProgress();
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        // The display message may itself be JSON: {"data":{"info":"taken"}} shows
                        // taken, while a message that fails to parse or lacks data.info is shown
                        // unchanged.
                        String exStr = ex.getDisplayMessage();
                        try {
                            String info = JSON.parseObject(exStr).getJSONObject("data").getString("info");
                            showToast(info);
                        } catch (Exception e) {
                            showToast(ex.getDisplayMessage());
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void checkNumber() {
        // Type 1 only records the bought number on the stored user entity and saves it, without a
        // server call.
        if (1 == type) {
            UserEntivity userEntivity = ToolsUtils.getUser();
            if (null != userEntivity) {
                userEntivity.setIMNo(num);
                userEntivity.save();
            }
        } else {
            showProgress(getResources().getString(R.string.now_down));
            // Checks the picked row's number, not the num field.
            pgservice.checkNumber(listBean.getNum()).subscribe(new AbsAPICallback<RechargeOrderBean>() {
                @Override
                public void onNext(RechargeOrderBean rechargeOrderBean) {
                    // tells the number selection screens that the purchase is complete
                    EventBus.getDefault().post(9013);
                    finish();
                }

                @Override
                protected void onResultError(ApiException ex) {
                    // Retries recursively while checkNum is below 3: failures at 0, 1 and 2 each
                    // send another request, and the fourth failure shows the error and hides the
                    // progress.
                    if (checkNum < 3) {
                        checkNum += 1;
                        checkNumber();
                    } else {
                        showToast(getResources().getString(R.string.im_apply_fail));
                        hideProgress();
                    }
                }
            });
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer refresh) {
        switch (refresh.intValue()) {
            // A 9006 from the bus runs the same confirmation as a 9000 Alipay status.
            case 9006:
                checkNumber();
                break;
        }
    }
}
