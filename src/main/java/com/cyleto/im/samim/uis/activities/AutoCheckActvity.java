/*
 * Runs real-name verification: the user picks a country code, requests an SMS code, enters a name
 * and an ID card number, and submits. The send button starts a countdown driven by delayed
 * TIME_SUB messages to handleMessage, which keeps the button disabled until the count ends.
 * onDestroy drops any pending tick. Submission passes isReady's field checks, then updateAuth
 * validates the ID with JudgeIDCard before calling PGService.updateAuth. On success it marks the
 * stored user as verified. The country screen returns through onActivityResult and updates the
 * dial code used by later requests.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.JudgeIDCard;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.EditTextWithDel;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;

import java.text.ParseException;

/**
 * 用户-实名认证
 */
public class AutoCheckActvity extends BaseActivity implements Handler.Callback {
    public static final int REQUEST_COUNTRY = 1000;
    private static final int HEAD_IMG_URL = 1001;
    /**
     * TIME_SUB is the message code of each countdown tick; timeNum holds the seconds left and is
     * reset to 60 when the count ends.
     */
    public static final int TIME_SUB = 1002;
    private int timeNum = 60;
    /**
     * The Handler is built with this activity as its callback, so each delayed TIME_SUB arrives at
     * handleMessage.
     */
    private Handler handler = new Handler(this);
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.username_ed)
    EditText usernameEd;
    @BindView(R.id.idcard)
    EditText idcard;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.country_code)
    TextView countryCode;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.auth_code)
    EditText authCode;
    @BindView(R.id.get_sign)
    TextView getSign;
    @BindView(R.id.edittext)
    EditTextWithDel edittext;
    @BindView(R.id.docheck)
    Button docheck;
    private String countryStr;
    /**
     * Dial-code prefix for the SMS request. It is "+86" until a country is picked; submission
     * instead reads the countryCode view's text.
     */
    private String mobileStr = "+86";
    PGService mPgService;

    @Override
    public int getContentViewId() {
        return R.layout.activity_auto_check_actvity;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        preTvTitle.setText(getResources().getString(R.string.real_name_approve));
    }

    @OnClick({R.id.pre_v_back, R.id.country, R.id.get_sign, R.id.docheck, R.id.country_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            //国家
            case R.id.country:
            case R.id.country_code:
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;
            case R.id.get_sign:
                String phoneNumberStr = phoneNumber.getText().toString().trim();
                boolean isMobileNO = ToolsUtils.isMobile(phoneNumberStr);
                // An empty number does nothing with no toast, while a non-empty one that fails
                // isMobile gets an error toast.
                if (phoneNumberStr.length() > 0) {
                    if (!isMobileNO) {
                        Log.i("info", "phone==" + phoneNumberStr);
                        showToast(getResources().getString(R.string.error_phone));
                    } else {
                        // The button is disabled and shows "60s" at once; the first tick follows
                        // 1000 ms later.
                        getSign.setEnabled(false);
                        getSign.setText(timeNum + "s");
                        getSign.setTextColor(getResources().getColor(R.color.middle_gray_2));
                        handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                        // The request gets the prefix joined directly to the typed digits, for
                        // example "+86" followed by the number with no separator.
                        getValidateNum(mobileStr + phoneNumberStr);
                    }
                }
                break;
            case R.id.docheck:
                if (isReady()) {
                    updateAuth();
                }
                break;
        }
    }

    /**
     * 短信验证码
     *
     * @param phoneNumber
     */
    private void getValidateNum(String phoneNumber) {
        mPgService.getValidateNum(phoneNumber).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // For code -1 the display message is parsed as JSON and its data.info text is
                // toasted; a parse failure is only logged. Any other code shows the generic
                // network toast.
                if (ex.getCode() == -1) {
                    try {
                        JSONObject obj = JSON.parseObject(ex.getDisplayMessage());
                        JSONObject data = obj.getJSONObject("data");
                        showToast(data.getString("info"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //连接错误
                    showToast(getResources().getString(R.string.net_visit_exception));
                }
            }

            @Override
            public void onNext(ValidateEntivity s) {
                // Writes the info string returned by the server straight into the code field.
                authCode.setText(s.getInfo().toString());
            }
        });
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TIME_SUB:
                // Trace: after the click shows "60s", each second decrements and shows 59s, 58s
                // and so on down to 1s. The next tick reaches 0, restores the label and colour,
                // resets timeNum to 60 and re-enables the button.
                timeNum--;
                if (timeNum > 0) {
                    getSign.setText(timeNum + "s");
                    handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                } else {
                    getSign.setText(R.string.get_auth_code);
                    getSign.setTextColor(getResources().getColor(R.color.colorAccent));
                    timeNum = 60;
                    getSign.setEnabled(true);
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message stops a queued tick from updating views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY:
                    // Both extras replace the current values and are shown in the country and
                    // dial-code views.
                    countryStr = data.getStringExtra("country");
                    mobileStr = data.getStringExtra("mobileCode");
                    country.setText(countryStr);
                    countryCode.setText(mobileStr);
                    break;
            }
        }
    }

    private boolean isReady() {
        boolean isnull = false;
        Log.i("info", "=====" + phoneNumber.getText().toString());
        // Checks run in order and only the first failure is toasted. Required fields are phone,
        // code, name and ID. The code may not exceed 8 characters, the name 15 and the ID 20. None
        // of these checks trim.
        if ("".equals(phoneNumber.getText().toString())) {
            showToast(getResources().getString(R.string.nonull_phone));
        } else if ("".equals(authCode.getText().toString())) {
            showToast(getResources().getString(R.string.nonull_yzm));
        } else if ("".equals(usernameEd.getText().toString())) {
            showToast(getResources().getString(R.string.nonull_name));
        } else if ("".equals(idcard.getText().toString())) {
            showToast(getResources().getString(R.string.nonull_sfz));
        } else if (authCode.length() > 8) {
            showToast(getResources().getString(R.string.yzm_out_8));
        } else if (usernameEd.length() > 15) {
            showToast("昵称长度不能大于15");
        } else if (idcard.length() > 20) {
            showToast("身份证号长度不能大于20");
        } else {
            isnull = true;
        }
        return isnull;
    }

    /*用户实名认证*/
    private void updateAuth() {
        // Without a network connection nothing happens: there is no progress indicator and no
        // toast.
        if (ToolsUtils.currentNetState(this)) {
            showProgress(null);
            final String name = usernameEd.getText().toString().trim();
            final String idCardcode = idcard.getText().toString().trim();
            String auth = authCode.getText().toString().trim();
            String mobile = phoneNumber.getText().toString().trim();
            String countrycode = countryCode.getText().toString().trim();

            try {
                // An empty string from IDCardValidate means the number passed; any other string is
                // shown as the error. A ParseException is also treated as an invalid ID.
                String errorMsg = JudgeIDCard.IDCardValidate(idCardcode);
                if (!"".equals(errorMsg)) {
                    hideProgress();
                    showToast(errorMsg);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                hideProgress();
                showToast("身份证号无效");
                return;
            }
            String userId = ToolsUtils.getMyUserId();
            // The phone sent is the countryCode view's text joined to the number, so before a
            // country is picked it uses whatever that view shows from the layout.
            mPgService.updateAuth(name, auth, userId, idCardcode, countrycode + mobile).subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    // Codes 0 and 2 get their own messages and -1 shows the server's data.info.
                    // Any other code shows the network error. The progress indicator is hidden in
                    // every case.
                    switch (ex.getCode()) {
                        case 0:
                            showToast(getResources().getString(R.string.auth_look_ing));
                            break;
                        case 2:
                            /*身份证号已被绑定*/
                            showToast(getResources().getString(R.string.auth_idcard_have));
                            break;
                        case -1:
                            try {
                                showToast(JSON.parseObject(ex.getDisplayMessage()).getJSONObject("data").getString("info"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            showToast(getResources().getString(R.string.net_visit_exception));
                            break;
                    }
                    hideProgress();
                }

                @Override
                public void onNext(ValidateEntivity validateEntivity) {
                    hideProgress();
                    showToast(validateEntivity.getInfo());
                    // The cached user is marked verified with the ID and name sent, saved locally,
                    // and then the screen closes.
                    UserEntivity userEntivity = ToolsUtils.getUser();
                    userEntivity.setIsAuth(1);
                    userEntivity.setIdNo(idCardcode);
                    userEntivity.setRealName(name);
                    userEntivity.save();
                    finish();
                }
            });
        }
    }

}
