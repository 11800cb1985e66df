/*
 * Shows a QR code for receiving or paying money, chosen by the int extra "type": -1 asks the
 * server for a receipt code and -11 asks for a payment code. Each request sends an amount and the
 * current user id to PGService. The handler turns the returned entity into Gson JSON, prefixes it
 * with "c_" or "d_" and encodes it into a bitmap, with an avatar drawn in the middle. QRtype is
 * shared state: getTitleText fills it from the intent, and each response is drawn only when QRtype
 * still matches that request's mode. Payment mode can switch to receipt mode. Receipt mode can set
 * an amount in SetAmoutActivity, and its result triggers a new receipt request.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.GetmoneyEntivity;
import com.cyleto.im.samim.entities.PayTransferEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.zxing.encode.EncodingHandler;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.io.UnsupportedEncodingException;

public class QRcodeGetPayMoney extends BaseSwipeBackActivity {
    private static final String TAG = QRcodeGetPayMoney.class.getSimpleName();

    @BindView(R.id.qr_code)
    ImageView mQRcode;
    @BindView(R.id.center_img)
    ImageView centerImg;
    @BindView(R.id.pre_tv_title)
    TextView pre_tv_title;
    @BindView(R.id.text_details)
    TextView textDetails;
    @BindView(R.id.txt_top)
    TextView txt_top;
    @BindView(R.id.txt_set_money)
    TextView txt_set_money;
    @BindView(R.id.linear_getmoney)
    LinearLayout linear_getmoney;

    /**
     * Avatar URL from the last drawn response; null or empty makes initUI show the app logo
     * instead.
     */
    private String centerImgStr;
    /**
     * -1 for receipt mode and -11 for payment mode. A missing extra leaves 0, which gives an empty
     * title and matches neither response handler, so no code is drawn.
     */
    private int QRtype;

    @Override
    public int getContentViewId() {
        return R.layout.activity_qrcode_wx;
    }

    @Override
    protected String getTitleText() {
        // The response handlers compare against the value stored here, not against the intent.
        QRtype = getIntent().getIntExtra("type", 0);
        return -1 == QRtype ? "收款码" : -11 == QRtype ? "付款码" : "";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The first request, with amount "0", is for a receipt code when the type is -1 and for a
        // payment code otherwise. Its result is drawn only when QRtype matches that mode.
        if (-1 == getIntent().getIntExtra("type", 0)) {
            getmoney("0");
        } else {
            paytransfer("0");
        }
    }

    /**
     * Called only after centerImgStr has been set from the same response, so the avatar belongs to
     * the code being drawn.
     */
    private void initUI(Bitmap bitmap) {
        mQRcode.setImageBitmap(bitmap);
        if (centerImgStr != null && !"".equals(centerImgStr)) {
            GlideUtils.loadImageCenterCrop(this, centerImgStr, centerImg);
        } else {
            GlideUtils.loadLocalImage(this, R.mipmap.logo, centerImg);
        }
    }

    /**
     * d 付款二维码     c  收款二维码
     */
    private Bitmap create2Code(String s) {
        // Stays null if encoding throws, and initUI then passes the null bitmap on, which leaves
        // the QR ImageView empty.
        Bitmap bitmap = null;
        String parmas = s;
        try {
            // The side is 260 dp converted to pixels, so the code has the same physical size at
            // any screen density.
            bitmap = EncodingHandler.create2Code(parmas, dpTOpx(260));
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    //dp转像素
    public int dpTOpx(float f) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.625, 260 dp is
        // 682.5, plus 0.5 is 683.0, and the cast gives 683 instead of truncating to 682.
        float mScale = getResources().getDisplayMetrics().density;
        return (int) (f * mScale + 0.5f);
    }

    /**
     * 收款
     */
    private void getmoney(String money) {
        // The progress shown here is hidden on both the error path and the success path below.
        showProgress("", false);
        // The amount is sent as given: "0" from initViews and from the mode switch, or the string
        // returned by the set-amount screen.
        PGService.getInstance().getmoney(money, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<GetmoneyEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ToolsUtils.showToast(QRcodeGetPayMoney.this, getResources().getString(R.string.caozuo_fail));
                        hideProgress();
                    }

                    @Override
                    public void onNext(GetmoneyEntivity getmoneyEntivity) {
                        Bitmap bitmap = null;
                        // A receipt response that arrives while QRtype is not -1 is dropped
                        // without drawing anything.
                        if (QRtype == -1) {
                            textDetails.setText(getResources().getString(R.string.no_friend_qrcode_pay));
                            Gson gson = new Gson();
                            String str = gson.toJson(getmoneyEntivity);
                            // The payload is "c_" followed by the full Gson JSON of the response,
                            // so any field of GetmoneyEntivity also ends up inside the code.
                            bitmap = create2Code("c_" + str);
                            centerImgStr = getmoneyEntivity.getReceiptHeadUrl();
                            initUI(bitmap);
                            pre_tv_title.setText("收款码");
                            txt_top.setText("我要收款");
                            // Receipt mode hides the switch-to-receipt control and shows the
                            // set-amount control, the reverse of payment mode.
                            linear_getmoney.setVisibility(View.GONE);
                            txt_set_money.setVisibility(View.VISIBLE);

                        }
                        hideProgress();
                    }
                });
    }


    /**
     * 付款
     */
    private void paytransfer(String money) {
        showProgress("", false);
        PGService.getInstance().paytransfer(money, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<PayTransferEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ToolsUtils.showToast(QRcodeGetPayMoney.this, getResources().getString(R.string.caozuo_fail));
                        hideProgress();
                    }

                    @Override
                    public void onNext(PayTransferEntivity payTransferEntivity) {
                        Bitmap bitmap = null;
                        // A null response draws nothing.
                        if (payTransferEntivity != null) {
                            if (QRtype == -11) {
                                textDetails.setText(getResources().getString(R.string.no_friend_qrcode_getm));
                                Gson gson = new Gson();
                                String str = gson.toJson(payTransferEntivity);
                                // Same layout as the receipt code, with the "d_" prefix and the
                                // payment response's JSON.
                                bitmap = create2Code("d_" + str);
                                centerImgStr = payTransferEntivity.getPaymentHeadUrl();
                                initUI(bitmap);
                                pre_tv_title.setText("付款码");
                                txt_top.setText("我要付款");
                                // Payment mode shows the switch to receipt mode and hides the
                                // set-amount control.
                                linear_getmoney.setVisibility(View.VISIBLE);
                                txt_set_money.setVisibility(View.GONE);
                            }
                            hideProgress();
                        }
                    }
                });

    }


    @OnClick({R.id.pre_v_back, R.id.linear_getmoney, R.id.txt_set_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.txt_set_money:
                // The key "getR" and request code 1001 go to the set-amount screen, and
                // onActivityResult matches 1001 to read back the chosen amount.
                Intent intent = new Intent(this, SetAmoutActivity.class);
                intent.putExtra("key", "getR");
                startActivityForResult(intent, 1001);
                break;
            case R.id.linear_getmoney:
                // QRtype must become -1 before the request, or the receipt handler would discard
                // the response.
                QRtype = -1;
                getmoney("0");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // no data when the amount screen is left without a result
                if (data == null) {
                    break;
                }
                // The amount comes back as a string extra and is passed to the server unchanged.
                String money = data.getStringExtra("money");
                Log.i(TAG, "onActivityReenter: =====money====money=====money==" + "" + money);
                // The new receipt code replaces the old one only if QRtype is still -1 when the
                // response arrives.
                getmoney(money);
                break;
        }
    }
}
