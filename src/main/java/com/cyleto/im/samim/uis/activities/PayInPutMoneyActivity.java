/*
 * Screen where the user types an amount and sees the other party's name and avatar, then hands the
 * amount back to the activity that started it. initViews reads up to three optional extras: a JSON
 * "money" string parsed with Gson into GetmoneyEntivity, a serialized ImMessage "topay", and a
 * JSON "paymoney" string parsed into PayTransferEntivity. Each extra that is present overwrites
 * the name and icon set by the one before it, so "paymoney" wins when several arrive.
 * onViewClicked either just closes the screen or, on confirm, sets result code 10 with an
 * "editmoney" extra when the text parses to a positive number, and then closes.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.GetmoneyEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.PayTransferEntivity;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import mabeijianxi.camera.util.StringUtils;

public class PayInPutMoneyActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.tvdiscrible)
    TextView username;
    @BindView(R.id.edit_money)
    EditText edit_money;
    @BindView(R.id.bt_sure)
    Button bt_sure;
    /**
     * Raw JSON strings from the "money" and "paymoney" extras; either is null when the caller did
     * not supply it.
     */
    String money, paymoney;
    /**
     * Parsed forms of those extras; they stay null when the extra is absent or its JSON fails to
     * parse, and only initViews reads them.
     */
    private GetmoneyEntivity getmoneyEntivity;
    private PayTransferEntivity payTransferEntivity;
    /**
     * Message passed directly as a Serializable extra; when non-null, its sender name and icon URL
     * fill the header.
     */
    private ImMessage topay;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.input_money);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        money = getIntent().getStringExtra("money");
        paymoney = getIntent().getStringExtra("paymoney");
        topay = (ImMessage) getIntent().getSerializableExtra("topay");

        // The null check comes before StringUtils.isEmpty; any parse or getter failure is printed
        // and leaves the header unset from this source.
        if (money != null && !StringUtils.isEmpty(money)) {
            try {
                Gson gson = new Gson();
                getmoneyEntivity = gson.fromJson(money, GetmoneyEntivity.class);
                String portrait = getmoneyEntivity.getReceiptHeadUrl();//收款方的头像
                String dubName = getmoneyEntivity.getReceiptName();//收款方的名字
                username.setText(dubName);
                GlideUtils.loadImage(PayInPutMoneyActivity.this, portrait, imgIcon);
            } catch (Exception e) {//解析json异常
                e.printStackTrace();
            }

        }
        // Runs after the money branch, so a topay message replaces the name and avatar taken from
        // the money JSON.
        if (topay != null) {
            String dubName = topay.getFromname();//收款方的名字
            username.setText(dubName);
            GlideUtils.loadImage(PayInPutMoneyActivity.this, topay.getImageIconUrl(), imgIcon);
        }


        // Last of the three sources, so it has the final say on the header; failures here are
        // swallowed without a trace.
        if (paymoney != null && !StringUtils.isEmpty(paymoney)) {
            try {
                Gson gson = new Gson();
                payTransferEntivity = gson.fromJson(paymoney, PayTransferEntivity.class);
                String cardUserName = payTransferEntivity.getPaymentName();
                String pormitus = payTransferEntivity.getPaymentHeadUrl();
                GlideUtils.loadImage(PayInPutMoneyActivity.this, pormitus, imgIcon);
                username.setText(cardUserName);
            } catch (Exception e) {
            }
        }

    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_pay_input;
    }

    @OnClick({R.id.pre_v_back, R.id.bt_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.bt_sure:
                // Example: "12.5" parses to 12.5, which is greater than 0, so it is returned; "0",
                // "" or "abc" set no result. finish runs in every case, so the caller gets no
                // result code 10 for those.
                String moneyg = edit_money.getText().toString();
                try {
                    if (moneyg != null) {
                        if (!"".equals(moneyg)) {
                            if (Double.parseDouble(moneyg) > 0) {
                                Intent intent = new Intent();
                                intent.putExtra("editmoney", moneyg);
                                // The typed text is returned, not the parsed double, so the caller
                                // receives exactly what was entered.
                                setResult(10, intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
    }
}
