/*
 * Collects an amount the user types and acts on it according to the "key" extra the caller passed.
 * For "pay" and "get", the amount and the current user id go to the server. A non-null reply is
 * forwarded to the QRcode screen together with a type extra: -11 for pay and -1 for get. For
 * "getR" no request is made: the amount string is returned to the caller and the screen closes.
 * initViews must read the key before initShowView and the confirm button use it.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.GetmoneyEntivity;
import com.cyleto.im.samim.entities.PayTransferEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.CashierInputFilter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import mabeijianxi.camera.util.StringUtils;

/**
 * 输入金额
 */

public class SetAmoutActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.ed_amout)
    EditText edAmout;
    @BindView(R.id.bt_sure)
    Button btSure;

    /**
     * Singleton obtained in initViews; it must be set before degetmoney sends a request.
     */
    private PGService pgService;
    /**
     * Mode taken from the launching intent: "pay", "get" or "getR". Null or any other value makes
     * a non-empty confirm do nothing.
     */
    private String key;

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_amout;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.set_money);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Every edit to the amount field passes through this filter before it reaches the text.
        InputFilter[] filters = {new CashierInputFilter()};
        edAmout.setFilters(filters);
        pgService = PGService.getInstance();
        // Read here, before initShowView and any click, because both branch on it.
        key = getIntent().getStringExtra("key");
        initShowView();
    }

    private void initShowView() {
        // A null or unknown key leaves the description text as the layout defines it.
        if (key != null) {
            if (key.equals("pay")) {
                tvDescribe.setText(getResources().getString(R.string.pay_money_e));
            } else if (key.equals("get")||key.equals("getR")) {
                tvDescribe.setText(getResources().getString(R.string.get_money_e));
            }
        }
    }

    @OnClick({R.id.pre_v_back, R.id.bt_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.bt_sure:
                // Trimmed, so input made only of spaces counts as empty and shows the toast
                // instead of being sent.
                String amout = edAmout.getText().toString().trim();
                if(!StringUtils.isEmpty(amout)){
                    degetmoney(amout);
                }else {
                    ToolsUtils.showToast(this,getResources().getString(R.string.input_money_nonull));
                }
                break;
        }
    }

    /**
     * Nothing changes on screen until a network reply arrives, and this activity stays open after
     * QRcode is launched.
     */
    private void degetmoney(String amout) {
        if (key == null) {
            return;
        }
        // There is no default branch, so an unrecognised key is silently ignored.
        switch (key) {
            case "pay":
                pgService.paytransfer(amout, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<PayTransferEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ToolsUtils.showToast(SetAmoutActivity.this,getResources().getString(R.string.caozuo_fail));
                    }

                    @Override
                    public void onNext(PayTransferEntivity payTransferEntivity) {
                        // A null reply is dropped without any toast.
                        if (payTransferEntivity != null) {
                            Log.i("info", "pay=="+payTransferEntivity.toString());
                            Intent intent = new Intent(SetAmoutActivity.this, QRcode.class);
                            intent.putExtra("paymoney",payTransferEntivity);
                            // Type -11 goes with the "paymoney" extra, while the "get" branch
                            // pairs -1 with "getmoney".
                            intent.putExtra("type",-11);
                            startActivity(intent);
                        }
                    }
                });
                break;
            case "get":
                pgService.getmoney(amout,ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<GetmoneyEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ToolsUtils.showToast(SetAmoutActivity.this,getResources().getString(R.string.caozuo_fail));
                    }

                    @Override
                    public void onNext(GetmoneyEntivity getmoneyEntivity) {
                        if(getmoneyEntivity!=null){
                            Intent intent = new Intent(SetAmoutActivity.this, QRcode.class);
                            intent.putExtra("getmoney",getmoneyEntivity);
                            intent.putExtra("type",-1);
                            startActivity(intent);
                        }
                    }
                });
                break;
            case "getR":
                // The unparsed string goes back through setResult; for example, input "12.5"
                // returns "money" = "12.5" to the caller's onActivityResult.
                Intent intent=new Intent();
                intent.putExtra("money",amout);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
