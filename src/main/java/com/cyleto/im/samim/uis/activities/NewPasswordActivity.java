/*
 * Lets the user reset or change the login password, set a six-digit payment password, or submit
 * real-name details, choosing the mode from the "type" intent extra read in getTitleText.
 * initViews then adapts hints, input types and read-only state to that mode, and clicks route
 * through onClick. The code button calls getValidateNum, which starts a one-second countdown
 * driven by handleMessage. The confirm button runs doCommit, which validates the fields and calls
 * updateAuth, findPwd or setPayPwd; each success callback updates the locally stored user before
 * finishing. The dialing prefix in mobileCode is prepended to the phone number in the requests
 * that send one.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.UpdateProfileEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.JudgeIDCard;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;

import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NewPasswordActivity extends BaseSwipeBackActivity implements Handler.Callback {

    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.country_code)
    TextView countryCode;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.get_sign)
    TextView getSign;
    @BindView(R.id.auth_code)
    EditText authCode;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.again_password)
    EditText againPassword;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.activity_new_password)
    LinearLayout activityNewPassword;
    @BindView(R.id.sure)
    Button sure;

    /**
     * Request code passed to the country picker and matched again in onActivityResult.
     */
    public static final int REQUEST_COUNTRY = 1000;
    private static final String TAG = NewPasswordActivity.class.getSimpleName();

    /**
     * Mode of the screen and also its title; initViews and doCommit compare it against string
     * resources, so a type matching none of them leaves the layout's own hints in place and makes
     * the confirm button do nothing.
     */
    String type;
    private PGService mPGservice;
    /**
     * Dialing prefix prepended to the phone number in the requests that send one; it starts as
     * "+86" and is replaced by whatever the country picker returns.
     */
    private String mobileCode = "+86";
    private String countryStr;
    public static final int TIME_SUB = 1002;
    /**
     * Seconds left in the resend countdown; handleMessage resets it to 60 once it reaches zero, so
     * the next request counts a full minute again.
     */
    private int timeNum = 60;
    /**
     * Delivers TIME_SUB messages to handleMessage on the looper of the thread that constructed the
     * activity.
     */
    private Handler handler = new Handler(this);
    /**
     * Snapshot of the stored user taken when the activity is constructed; initViews and doCommit
     * read its auth state, while success callbacks fetch a fresh user from ToolsUtils before
     * saving.
     */
    private UserEntivity userEntivity = ToolsUtils.getUser();
    /**
     * Set from the "tag" extra; while it stays at -1, a code may only be requested for the
     * logged-in user's own mobile number.
     */
    private int tag = -1;
    /**
     * Code returned by the server in getValidateNum; findPwd accepts the entered code only if it
     * equals this value, so it stays null until a code has been requested.
     */
    private String authInfo;

    @Override
    public boolean handleMessage(Message msg) {
        // Each TIME_SUB tick lowers timeNum by one and reschedules itself a second later, so the
        // label counts 59s, 58s and so on down to 1s; the tick that takes it from 1 to 0 restores
        // the button text, colour and enabled state, about 60 seconds after the code arrived.
        switch (msg.what) {
            case TIME_SUB:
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

        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_password;
    }

    @Override
    protected String getTitleText() {
        // Reading the extras here sets type and tag whenever the title is requested; initViews
        // branches on type, so it relies on this having run first, and with type still null it
        // would fall into the plain password-hint branch.
        type = getIntent().getStringExtra("type");
        tag = getIntent().getIntExtra("tag", -1);
        String title;
        if (type != null) {
            title = type;
        } else {
            // With no extra the screen defaults to find-password mode, and type is set to that
            // same resource string so doCommit's string comparisons still match.
            type = getResources().getString(R.string.find_psd);
            title = getResources().getString(R.string.find_psd);
        }
        return title;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        countryStr = getResources().getString(R.string.chain);
        // Real-name mode reuses the two password fields for the name and the ID-card number, so
        // both switch to plain text input.
        if (type != null) {
            if (getResources().getString(R.string.real_name_approve).equals(type)) {//实名
                password.setHint(R.string.name);
                againPassword.setHint(R.string.id_card);
                password.setInputType(InputType.TYPE_CLASS_TEXT);
                againPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                // isAuth 1, 2 and 3 all show the stored mobile, name and ID number read-only with
                // the code field hidden; only the button label differs, and doCommit submits
                // nothing in these states because it sends only when isAuth is 0.
                if (userEntivity.getIsAuth() == 1) {
                    authCode.setVisibility(View.GONE);
                    getSign.setVisibility(View.GONE);
                    phoneNumber.setText(userEntivity.getMobile());
                    phoneNumber.setFocusable(false);
                    password.setText(userEntivity.getRealName());
                    password.setFocusable(false);
                    againPassword.setText(userEntivity.getIdNo());
                    againPassword.setFocusable(false);
                    sure.setText(getResources().getString(R.string.shenghe_ing));
                } else if (userEntivity.getIsAuth() == 2) {
                    authCode.setVisibility(View.GONE);
                    getSign.setVisibility(View.GONE);
                    phoneNumber.setText(userEntivity.getMobile());
                    phoneNumber.setFocusable(false);
                    password.setText(userEntivity.getRealName());
                    password.setFocusable(false);
                    againPassword.setText(userEntivity.getIdNo());
                    againPassword.setFocusable(false);
                    sure.setText(getResources().getString(R.string.shenhe_success));
                } else if (userEntivity.getIsAuth() == 3) {
                    authCode.setVisibility(View.GONE);
                    getSign.setVisibility(View.GONE);
                    phoneNumber.setText(userEntivity.getMobile());
                    phoneNumber.setFocusable(false);
                    password.setText(userEntivity.getRealName());
                    password.setFocusable(false);
                    againPassword.setText(userEntivity.getIdNo());
                    againPassword.setFocusable(false);
                    sure.setText(getResources().getString(R.string.shenhe_fail));
                }
            } else if (getResources().getString(R.string.alter_psd).equals(type)) {//修改密码
                password.setHint(R.string.new_psd);
                againPassword.setHint(R.string.affirm_new_psd);

            } else if (getResources().getString(R.string.set_pay_psd).equals(type)) {
                // Payment-password mode restricts both fields to masked digits with a length
                // filter of six characters, which is why doCommit can demand a length of exactly
                // six.
                password.setHint(R.string.please_imput_six_psd);
                againPassword.setHint(R.string.affirm_pay_psd);
                password.setInputType(InputType.TYPE_CLASS_NUMBER);
                againPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
                password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                againPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                againPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if (getResources().getString(R.string.find_psd).equals(type)) {//找回密码
                Log.i("info", "找回密码请求");
            }
        } else {
            password.setHint(R.string.psd);
            againPassword.setHint(R.string.affirm_psd);
        }
        mPGservice = PGService.getInstance();

    }

    @OnClick({R.id.pre_v_back, R.id.country, R.id.get_sign, R.id.sure})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.country:
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;
            case R.id.get_sign:
                // Code-request checks run in order: valid mobile format, then, when tag is -1, the
                // number must equal the logged-in user's mobile; the button is disabled before
                // sending so it cannot be tapped twice, and is re-enabled by the error callback or
                // by the end of the countdown.
                String phoneNumberStr = phoneNumber.getText().toString().trim();
                boolean mobileNO = ToolsUtils.isMobileNO(phoneNumberStr);
                if (!mobileNO) {
                    showToast(getResources().getString(R.string.error_phone));
                    return;
                }
                if (tag == -1) {
                    if (!phoneNumberStr.equals(ToolsUtils.getUser().getMobile())) {
                        showToast(getString(R.string.pleaseinputthismobile));
                        return;
                    }
                }
                // Numbers outside 1 to 11 characters skip the request silently and leave the
                // button enabled.
                if (phoneNumberStr.length() > 0 && phoneNumberStr.length() <= 11) {
                    getSign.setEnabled(false);
                    Log.i("info", "===" + mobileCode + "===" + phoneNumberStr);
                    // For example the default prefix with an 11-digit number is sent as "+86"
                    // followed by those 11 digits, the same form findPwd and updateAuth use.
                    getValidateNum(mobileCode + phoneNumberStr);

                }
                break;
            case R.id.sure:
                doCommit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks keep the previous country and prefix; data is read only after RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_COUNTRY:
                countryStr = data.getStringExtra("country");
                country.setText(countryStr);
                mobileCode = data.getStringExtra("mobileCode");
                countryCode.setText(mobileCode);
                break;
        }
    }

    /**
     * Reads all four fields, then validates according to type; each failed check shows one toast
     * and stops, and only a fully valid form reaches a network call.
     */
    private void doCommit() {
        String mobile = phoneNumber.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        String againPwd = againPassword.getText().toString().trim();
        String authStr = authCode.getText().toString().trim();


        // Real-name submission happens only for a user with isAuth 0 and requires a non-empty
        // code; the ID card itself is checked later in updateAuth.
        if (getResources().getString(R.string.real_name_approve).equals(type)) {//实名
            if (userEntivity.getIsAuth() == 0) {
                if (authStr.equals("")) {
                    showToast(getResources().getString(R.string.please_import_auth_code));
                } else {
                    updateAuth();

                }
            }

        } else if (getResources().getString(R.string.alter_psd).equals(type) |
                getResources().getString(R.string.find_psd).equals(type)) {
            // For change and find password the checks run in this order: code present, password at
            // least six characters, mobile at most 11 characters, then both password entries
            // equal.
            if (authStr.equals("")) {
                showToast(getResources().getString(R.string.please_import_auth_code));
            } else {
                if (pwd.length() < 6) {
                    showToast(getResources().getString(R.string.password_least_six));
                } else if (mobile.length() > 11) {
                    showToast("手机号长度不能大于11");
                } else if (pwd.equals(againPwd)) {
                    if (getResources().getString(R.string.alter_psd).equals(type) |
                            getResources().getString(R.string.find_psd).equals(type)) {//修改或找回密码
                        Log.i("info", "执行找回密码请求");
                        findPwd();
                    }

                } else {
                    showToast(getResources().getString(R.string.password_unify));
                }
            }
        } else if (getResources().getString(R.string.set_pay_psd).equals(type)) {
            // The payment password must be exactly six characters, and the confirmation must be
            // non-empty and equal to it.
            if (pwd.length() != 6) {
                showToast(getResources().getString(R.string.pay_psw_must6));
            } else if (againPwd == null || "".equals(againPwd)) {
                ToolsUtils.showToast(this, getResources().getString(R.string.pok_pay_psw));
            } else {
                if (!pwd.equals(againPwd)) {
                    ToolsUtils.showToast(this, getResources().getString(R.string.psw_two_fail));
                } else {
                    if (pwd.length() > 15) {
                        showToast("密码长度不能大于11");
                    }else{
                        setPayPwd();
                    }

                }
            }
        }
    }

    private void updateAuth() {
        // When currentNetState reports no connection, nothing is submitted.
        if (ToolsUtils.currentNetState(this)) {
            showProgress(null);
            final String name = password.getText().toString().trim();
            final String idCard = againPassword.getText().toString().trim();
            String auth = authCode.getText().toString().trim();
            String mobile = phoneNumber.getText().toString().trim();
            try {
                // IDCardValidate returns an empty string for an acceptable number and otherwise a
                // message that is shown directly; a ParseException counts as a failed
                // verification, and the progress indicator is hidden on each early return.
                String strs = JudgeIDCard.IDCardValidate(idCard);
                if (!"".equals(strs)) {
                    hideProgress();
                    showToast(strs);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                hideProgress();
                showToast(getString(R.string.real_name_affirm_defeat));
                return;
            }
            String userId = ToolsUtils.getMyUserId();
            mPGservice.updateAuth(name, auth, userId, idCard, mobileCode + mobile)
                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                        @Override
                        public void onNext(ValidateEntivity validateEntivity) {
                            // On success the stored user is marked isAuth 1 with the submitted
                            // name and ID, the state initViews shows as under review on the next
                            // visit.
                            hideProgress();
                            showToast(getString(R.string.data_already_commit_please_wait_approve));
                            UserEntivity user = ToolsUtils.getUser();
                            user.setIsAuth(1);
                            user.setIdNo(idCard);
                            user.setRealName(name);
                            user.save();
                            finish();

                        }

                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(getString(R.string.real_name_affirm_defeat));
                            hideProgress();
                        }
                    });
        }
    }

    //设置支付密码
    private void setPayPwd() {
        showProgress(null);
        String pwd = password.getText().toString().trim();
        String validateNum = authCode.getText().toString().trim();
        // Only the MD5 hash of the six digits is sent and stored as payInfo; the auth code field
        // is passed along as entered.
        final String payPsd = MD5.MD532(pwd);
        mPGservice.setPayPwd(payPsd, ToolsUtils.getMyUserId(), validateNum)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        hideProgress();
                        showToast(getResources().getString(R.string.set_success));
                        UserEntivity user = ToolsUtils.getUser();
                        user.setPayInfo(payPsd);
                        user.save();
                        finish();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("info","ex"+ex.getDisplayMessage()+ex.getCode());
                        hideProgress();
                        try {
                            // Error display messages are parsed as JSON and data.info is shown as
                            // is; any parse failure or missing key falls back to a generic failure
                            // toast.
                            String jsonInfo = ex.getDisplayMessage();
                            JSONObject jsonObject = new JSONObject(jsonInfo);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            String info = jsonObject1.getString("info");
                            showToast(""+info);

                        } catch (Exception e) {

                            ToolsUtils.showToast(NewPasswordActivity.this, getResources().getString(R.string.caozuo_fail));
                        }

                    }
                });


    }

    public void findPwd() {
        if (ToolsUtils.currentNetState(this)) {
            final String psdStr = password.getText().toString().trim();
            String authStr = authCode.getText().toString().trim();
            final String mobileStr = phoneNumber.getText().toString().trim();
            // The entered code is compared locally with authInfo before any request; doCommit has
            // already ensured it is non-empty, so if no code was requested yet authInfo is null
            // and the check fails.
            if (authStr.equals(authInfo)) {
                showProgress(null);
                mPGservice.findPwd(mobileCode + mobileStr, psdStr, authStr)
                        .subscribe(new AbsAPICallback<UpdateProfileEntivity>() {

                            @Override
                            public void onNext(UpdateProfileEntivity validateEntivity) {
                                hideProgress();
                                // The stored credentials are rewritten with the new mobile and
                                // password; if no user is stored this step is skipped.
                                UserEntivity userEntivity = ToolsUtils.getUser();
                                if (userEntivity != null)
                                    ToolsUtils.saveUser(userEntivity, userEntivity.getMobilePrefix(), mobileStr, psdStr);
                                if (type.equals(getResources().getString(R.string.find_psd))) {
                                    showToast(getResources().getString(R.string.psw_getold_success));
                                    // In find-password mode the string "1" is posted on the event
                                    // bus after success.
                                    EventBus.getDefault().post("1");
                                } else {
                                    showToast(getString(R.string.alter_success));
                                }
                                finish();
                            }

                            @Override
                            protected void onResultError(ApiException ex) {
                                hideProgress();
                                if (type.equals(getResources().getString(R.string.find_psd))) {
                                    showToast(getResources().getString(R.string.psw_getold_fail));
                                } else {
                                    showToast(getResources().getString(R.string.psd_alter_defeat_please_try_again));//密码修改失败，请重试
                                }
                            }
                        });
            } else {
                showToast(getResources().getString(R.string.auth_code_error));
            }
        }
    }

    private void getValidateNum(String phoneNumber) {
        // phoneNumber here is the prefixed number and shadows the EditText field of the same name.
        mPGservice.getValidateNum(phoneNumber)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {


                    @Override
                    public void onNext(ValidateEntivity userEntivity) {
                        // On success the label shows the starting count and the first TIME_SUB
                        // tick follows a second later; the returned info is both kept in authInfo
                        // and written into the code field.
                        getSign.setText(timeNum + "s");
                        getSign.setTextColor(getResources().getColor(R.color.middle_gray_2));
                        handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                        authInfo = userEntivity.getInfo();
                        authCode.setText(userEntivity.getInfo());
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        getSign.setEnabled(true);
                        // For code -1 the display message is parsed with fastjson and data.info is
                        // shown; parse failures are only logged, so the user then sees no message,
                        // while any other code shows a generic network error.
                        if (ex.getCode() == -1) {
                            try {
                                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(ex.getDisplayMessage());
                                com.alibaba.fastjson.JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                String info = jsonObject1.getString("info");
                                showToast(info);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToast(getResources().getString(R.string.net_visit_exception));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so handleMessage cannot touch views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static class MyHandler extends Handler {

        private MyHandler() {
        }

    }

}
