/*
 * Collects a participant count, a total amount and a short note for an AA split, and returns them
 * to the caller together with the per-person amount. Two text watchers, one on each input, run the
 * same checks on every edit: at least 2 people, a positive total, no more than 5000, and a share
 * above 0.01. Only when all pass is the rounded per-person share shown and the confirm button
 * enabled. Tapping confirm checks the note length and then sends the values back with RESULT_OK.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.view.image.CircleImageView;

import java.math.BigDecimal;

import mabeijianxi.camera.util.StringUtils;

/**
 * The shared fields nums and money are only read once at start-up, while the watchers use their
 * own locals.
 */
public class SendAAActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.relative_title)
    RelativeLayout relative_title;
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_discribe)
    TextView tvDiscribe;
    @BindView(R.id.ed_nums)
    EditText edNums;
    @BindView(R.id.ed_money)
    EditText edMoney;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.tv_amtnums)
    TextView tvAmtNums;
    @BindView(R.id.tv_amtmoney)
    TextView tvAmtMoney;
    @BindView(R.id.sure_bt)
    Button sureBt;
    private String nums;
    private String money;

    //每人的接收金额
    private double perPersonAmount;

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_aa;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.send_aa_getmoney);
    }

    /**
     * The status bar is tinted only on API 21 and up, and any failure there is printed instead of
     * stopping setup.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.title_aa));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        relative_title.setBackgroundColor(getResources().getColor(R.color.title_aa));
        GlideUtils.loadHeadCircularImage(this, ToolsUtils.getUser().getHeadUrl(), imgIcon);
        nums = edNums.getText().toString().trim();
        money = edMoney.getText().toString().trim();
        // The confirm button starts disabled and is enabled only by a watcher after every check
        // passes.
        sureBt.setEnabled(false);
        edNums.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here money is the first value and nums the second, the reverse of the money
                // watcher below.
                String nums = s.toString();
                String money = edMoney.getText().toString().trim();
                // A lone "." is excluded because Double.parseDouble rejects it, while "" is caught
                // by isEmpty.
                if (!StringUtils.isEmpty(nums) && !StringUtils.isEmpty(money) && !".".equals(money) && !".".equals(nums)) {
                    double aadouble1 = Double.parseDouble(money);
                    double aadouble2 = Double.parseDouble(nums);
                    tvAmtNums.setText("");
                    tvAmtMoney.setText("");
                    sureBt.setEnabled(false);
                    sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
                    // Results and the button are cleared before any check, so a failing check
                    // leaves the button disabled with nothing shown.
                    if (aadouble2 < 2) {
                        showToast(getResources().getString(R.string.aa_person_bottom2));
                        return;
                    }
                    // The share is computed before the money checks, but it is only used after
                    // they pass.
                    double amountnums = aadouble1 / aadouble2;
                    if (aadouble1 <= 0) {
                        showToast(getResources().getString(R.string.aa_getmoney_bottom0));
                        return;
                    }

                    if (aadouble1 > 5000) {
                        showToast(getResources().getString(R.string.aa_getmoney_out5000));
                        // Setting the text to 5000 fires the money watcher, which then recomputes
                        // with the capped value.
                        edMoney.setText("5000");
                        return;
                    }

                    // A share of exactly 0.01 is rejected too, for example 0.02 split between 2
                    // people.
                    if (amountnums <= 0.01) {
                        showToast(getResources().getString(R.string.aa_getmoney_bottom1));
                        return;
                    }
                    // Rounds the share up to two decimals so it never falls below the exact split;
                    // 10 split between 3 people gives 3.33 recurring, shown as 3.34.
                    BigDecimal bg1 = BigDecimal.valueOf(aadouble1).divide(BigDecimal.valueOf(aadouble2), 2, BigDecimal.ROUND_UP);
                    perPersonAmount = bg1.setScale(2, BigDecimal.ROUND_UP).doubleValue();
                    // Shows the count minus one, so 3 people displays 2, and parses nums as an
                    // integer.
                    tvAmtNums.setText(getResources().getString(R.string.get_other) + (Integer.parseInt(nums) - 1) + getResources().getString(R.string.aa_pers_mei));
                    tvAmtMoney.setText(perPersonAmount + getResources().getString(R.string.yuan));
                    sureBt.setEnabled(true);
                    sureBt.setBackgroundResource(R.drawable.selector_sure_bt);
                } else {
                    tvAmtNums.setText("");
                    tvAmtMoney.setText("");
                    sureBt.setEnabled(false);
                    sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
                }


            }
        });


        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the count watcher with the two parsed values named the other way round:
                // aadouble1 is the count and aadouble2 the total.
                String money = s.toString();
                String nums = edNums.getText().toString().trim();
                if (!StringUtils.isEmpty(money) && !StringUtils.isEmpty(nums) && !".".equals(money) && !".".equals(nums)) {
                    double aadouble1 = Double.parseDouble(nums);
                    double aadouble2 = Double.parseDouble(money);
                    double amountdoubles = aadouble2 / aadouble1;
                    tvAmtNums.setText("");
                    tvAmtMoney.setText("");
                    sureBt.setEnabled(false);
                    sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);

                    if (aadouble1 < 2) {
                        showToast(getResources().getString(R.string.aa_person_bottom2));
                        return;
                    }
                    if (aadouble2 <= 0) {
                        showToast(getResources().getString(R.string.aa_getmoney_bottom0));
                        return;
                    }

                    // Re-entering through setText("5000") passes this check with 5000 and goes on
                    // to compute the share.
                    if (aadouble2 > 5000) {
                        showToast(getResources().getString(R.string.aa_getmoney_out5000));
                        edMoney.setText("5000");
                        return;
                    }

                    if (amountdoubles <= 0.01) {
                        showToast(getResources().getString(R.string.aa_getmoney_bottom1));
                        return;
                    }

                    BigDecimal bg1 = BigDecimal.valueOf(aadouble2).divide(BigDecimal.valueOf(aadouble1), 2, BigDecimal.ROUND_UP);
                    perPersonAmount = bg1.setScale(2, BigDecimal.ROUND_UP).doubleValue();
                    tvAmtNums.setText(getResources().getString(R.string.get_other) + (Integer.parseInt(nums) - 1) + getResources().getString(R.string.aa_pers_mei));
                    tvAmtMoney.setText(perPersonAmount + getResources().getString(R.string.yuan));
                    sureBt.setEnabled(true);
                    sureBt.setBackgroundResource(R.drawable.selector_sure_bt);
                } else {
                    tvAmtNums.setText("");
                    tvAmtMoney.setText("");
                    sureBt.setEnabled(false);
                    sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
                }

            }
        });
    }

    /**
     * Confirm is only reachable once a watcher has enabled the button, so perPersonAmount then
     * holds the last computed share.
     */
    @OnClick({R.id.pre_v_back, R.id.sure_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.sure_bt:
                String brife = edContent.getText().toString().trim();
                //留言
                String content = brife;
                // An empty note falls back to a default string resource, which is what is sent
                // back.
                if (StringUtils.isEmpty(brife)) {

                    content = getResources().getString(R.string.aa_brife);
                }

                // The limit is checked on the typed text, so any note of 11 or more characters
                // keeps the screen open.
                if (brife.length() > 10) {
                    showToast("留言长度不能大于10");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("nums", edNums.getText().toString().trim());
                    intent.putExtra("money", edMoney.getText().toString().trim());
                    intent.putExtra("discrible", content);
                    // The share is sent as a string, for example "3.34", while nums and money go
                    // back as the raw trimmed text.
                    intent.putExtra("amt", "" + perPersonAmount);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
