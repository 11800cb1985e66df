/*
 * Runs the registration screen, which collects a nickname, a phone number with a country dial
 * code, an SMS code, a password, an optional referrer ID and an optional avatar. Pressing register
 * runs judgeDataEntire, which may first confirm the referrer in a lookup dialog, then calls
 * uploadImage. uploadImage uploads the avatar on an IO thread if one was chosen and posts the
 * returned URL, or an empty string, to the handler as HEAD_IMG_URL. handleMessage then re-checks
 * the field lengths and calls register. The same handler drives the 60-second countdown on the SMS
 * button through TIME_SUB messages. Picking an avatar goes through the permission check, then the
 * gallery (CHOSE_IMG), then the cropper (3333), and ends by setting photoFile and haveImg, which
 * uploadImage reads later.
 */
package com.cyleto.im.samim.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.RequestRefereeEntity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.FileSaveUtil;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.ImageCropViewActivity;
import com.cyleto.im.samim.utils.PictureUtil;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.data.PrefsUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * SamApp 注册页面
 */
public class RegisterActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener, Handler.Callback {

    private static final String TAG = RegisterActivity.class.getSimpleName();
    /**
     * Request code for CountrySelectActivity; its result must carry the "country" and "mobileCode"
     * extras that onActivityResult reads.
     */
    public static final int REQUEST_COUNTRY = 1000;
    /**
     * Message code for one countdown tick; it must differ from HEAD_IMG_URL because both share one
     * handler.
     */
    public static final int TIME_SUB = 1002;
    /**
     * Message code that carries the uploaded avatar URL (or "") from uploadImage to handleMessage.
     */
    private static final int HEAD_IMG_URL = 1001;
    private static final int SDK_PERMISSION_REQUEST = 127; // 获取权限的请求码
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.get_sign)
    TextView getSign;
    @BindView(R.id.activity_register)
    LinearLayout activityRegister;
    @BindView(R.id.registration_protocol)
    TextView registrationProtocol;
    @BindView(R.id.is_agree)
    CheckBox isAgree;
    @BindView(R.id.register)
    Button register;
    @BindView(R.id.nick)
    EditText nick;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.country_code)
    TextView countryCode;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.auth_code)
    EditText authCode;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.referrer)
    EditText referrer;
    PGService mPgService;
    /**
     * Mirrors the agreement checkbox; judgeDataEntire only goes on to upload or referrer lookup
     * while this is true.
     */
    private boolean isAgreeb = false;
    /**
     * Dial code prefix, replaced by the country picker; it is prepended to the phone number both
     * for the SMS request and for register.
     */
    private String mobileStr = "+86";
    private String countryStr;
    /**
     * Built with this activity as its Callback, so every posted message, including the one from
     * the upload thread, is handled in handleMessage on the thread whose looper the handler was
     * bound to when the activity was created.
     */
    private Handler handler = new Handler(this);
    /**
     * Seconds left on the SMS button; it counts down once per TIME_SUB tick and is reset to 60
     * when it reaches zero.
     */
    private int timeNum = 60;
    private String userId;
    /**
     * Avatar file to upload, set by the image result cases in onActivityResult; it is only read
     * when haveImg is true.
     */
    private File photoFile;
    private String headImgUrl = "";
    /**
     * Becomes true once an avatar is loaded; when false, uploadImage skips the network and posts
     * an empty URL.
     */
    private boolean haveImg;
    private Uri imageUri;
    /**
     * Path of the gallery pick, kept so that the crop result (3333) can load the same path again.
     */
    private String choesimgpath;
    public static final int CHOSE_IMG = 101;

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.register);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Default country label shown until the picker returns another one.
        countryStr = getString(R.string.chain);
        mPgService = PGService.getInstance();
        // Register button state is recomputed only when this checkbox changes.
        isAgree.setOnCheckedChangeListener(this);
    }

    /**
     * The referrer dialog's affirm view is not in the annotation list; it reaches this method
     * because showAffirmDialog sets the activity as its click listener.
     */
    @OnClick({R.id.pre_v_back, R.id.registration_protocol, R.id.get_sign, R.id.country, R.id.register, R.id.head_img})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:// 返回上一层
                scrollToFinishActivity();
                break;
            case R.id.country:// 国家代码选择
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;
            case R.id.get_sign:
                String phoneNumberStr = phoneNumber.getText().toString().trim();
                boolean isMobileNO = ToolsUtils.isMobile(phoneNumberStr);
                // An empty phone field does nothing, with no toast; a non-empty but invalid number
                // only shows an error toast.
                if (phoneNumberStr.length() > 0) {
                    if (!isMobileNO) {
                        Log.i("info", "phone==" + phoneNumberStr);
                        showToast(getResources().getString(R.string.error_phone));
                    } else {
                        // Disables the button and shows "60s"; the first tick arrives after 1000
                        // ms and turns it into 59, so the button stays off until the count reaches
                        // zero.
                        getSign.setEnabled(false);
                        getSign.setText(timeNum + "s");
                        getSign.setTextColor(getResources().getColor(R.color.middle_gray_2));
                        handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                        Log.i("info", "==="+mobileStr+"==="+phoneNumberStr);
                        //获取短信验证码
                        getValidateNum(mobileStr+phoneNumberStr);
                    }
                }
                break;
            case R.id.head_img:
                getPersimmions();
                break;
            case R.id.register: // 注册
                judgeDataEntire();
                break;
            case R.id.registration_protocol: // 注册协议
                startActivity(RegisterAgreementActivity.class);
                break;
            // Confirm button of the referrer dialog: the dialog is closed, then the same
            // upload-then-register path runs as when there is no referrer.
            case R.id.affirm:
                affirmDialog.dismiss();
                uploadImage(photoFile);
                break;
        }
    }

    /**
     * 判断注册所需数据是否完整
     */
    private void judgeDataEntire() {
        // 先判断网络状态
        if (ToolsUtils.currentNetState(RegisterActivity.this)) {
            // Without network the method returns silently. Otherwise the checks run in order and
            // only the first failure is toasted; for example, a 5-character password passes the
            // empty checks and stops at the too-short message. A password must be 6 to 15
            // characters inclusive, and a nickname at most 10.
            String nickStr = nick.getText().toString().trim();
            String phoneStr = phoneNumber.getText().toString().trim();
            String authCodeStr = authCode.getText().toString().trim();
            String passwordStr = pwd.getText().toString().trim();
            if ("".equals(nickStr)) { //  匹配是否输入昵称
                showToast(getResources().getString(R.string.please_import_nick));
            } else if ("".equals(phoneStr)) { //  匹配是否输入手机号码
                showToast(getResources().getString(R.string.please_import_correct_phone));
            } else if (authCodeStr.equals("")) { //  匹配是否输入验证码
                showToast(getResources().getString(R.string.please_import_auth_code));
            } else if ("".equals(passwordStr)) {//  匹配是否输入密码
                showToast(getResources().getString(R.string.please_import_psd));
            } else if (passwordStr.length() < 6) { //  密码过短
                showToast(getResources().getString(R.string.password_least_six));
            } else if (passwordStr.length() > 15) { //  密码过长
                showToast(getResources().getString(R.string.password_out_15));
            } else if (nickStr.length() > 10) { //  昵称过长
                showToast(getResources().getString(R.string.name_out_10));
            } else if (isAgreeb == true) { // 同意相关协议
                if (!referrer.getText().toString().trim().equals("")) {// 有推荐人
                    showAffirmDialog();
                } else {
                    uploadImage(photoFile);
                }
            } else { // 没有同意相关政策
                ToolsUtils.showToast(this, getResources().getString(R.string.p_agree_regist));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the guard for any result of the gallery request, including a cancel, so that
        // gotoPhoto can open the gallery again.
        if (requestCode == CHOSE_IMG) {
            isgo = false;
        }
        // Any result other than RESULT_OK is ignored beyond the guard reset above.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Builds the avatar from imageUri: it compresses the image, corrects its rotation,
                // and writes it as a JPG file. Any exception is only printed, which leaves
                // photoFile and haveImg as they were.
                case 66: {
                    String path = FileSaveUtil.getPath(this, imageUri);
                    try {
                        Bitmap bitmap = PictureUtil.compressSizeImage(path);
                        //判断旋转角度并调整图片角度
                        bitmap = PictureUtil.reviewPicRotate(bitmap, path);
                        File file = PictureUtil.bitmapToFileJPG(bitmap, path);
                        photoFile = file;
                        GlideUtils.loadHeadCircularImage(this, path, headImg);
                        haveImg = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 77: {
                    // Builds the avatar from the Uri in the returned intent; an IOException leaves
                    // the previous avatar state unchanged.
                    Uri photoUri = data.getData();
                    try {
                        Bitmap mBitmap = PictureUtil.getBitmapFormUri(this, photoUri);
                        //调用路径获取方法
                        String path = FileSaveUtil.getPath(getApplicationContext(), photoUri);
                        GlideUtils.loadHeadCircularImage(this, path, headImg);
                        //将bitmap转换为File类型
                        photoFile = PictureUtil.bitmapToFileJPG(mBitmap, path);
                        haveImg = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case CHOSE_IMG:
                    // Only the first selected item is used. If its file exists, it is sent to the
                    // cropper at 600 by 600 with request 3333; if not, a toast is shown and the
                    // avatar is unchanged.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList.size() > 0) { // 进行裁剪
                            // 图片选择结果回调
                            choesimgpath=selectList.get(0).getPath();
                            Log.i("info","\u8fd4\u56de\u7684\u8def\u5f84s=="+choesimgpath);
                            //判断文件是否存在
                            File file=new File(choesimgpath);
                            if(file.exists()) {  // 文件存在则进行裁剪
                                Uri.fromFile(file);
                                ImageCropViewActivity.start(this, choesimgpath, 600, 600, 3333);
                            }else{
                                ToolsUtils.showToast(this,getResources().getString(R.string.file_no));
                            }
                        }
                    break;
                case REQUEST_COUNTRY: // 选择国家，修改国家、国家号码
                    // Both extras replace the current values, so mobileStr becomes the new prefix
                    // for later SMS and register calls.
                    countryStr = data.getStringExtra("country");
                    mobileStr = data.getStringExtra("mobileCode");
                    country.setText(countryStr);
                    countryCode.setText(mobileStr);
                    break;
                // Loads choesimgpath, the same path that was handed to the cropper, both as the
                // preview and as the file to upload.
                case 3333:// 裁剪头像完成
                    try {
                        GlideUtils.loadHeadCircularImage(this, choesimgpath, headImg);
                        photoFile = new File( choesimgpath);
                        haveImg = true;
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                   break;
            }
        }

    }

    /**
     * 发送验证码
     *
     * @param phoneNumber 手机号码
     */
    private void getValidateNum(String phoneNumber) {
        // The full number is logged before the request is sent.
        Log.i("info", "===" + phoneNumber);
        mPgService.getValidateNum(phoneNumber).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // With code -1 the display message is parsed as JSON of the form
                // {"data":{"info":...}} and that info is toasted; if it does not parse, the error
                // is only printed. Any other code shows the generic network message.
                if (ex.getCode() == -1) {
                    try {
                        JSONObject errorMessage = JSON.parseObject(ex.getDisplayMessage());
                        JSONObject errorMessageJson = errorMessage.getJSONObject("data");
                        showToast(errorMessageJson.getString("info"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                // Fills the code field from the reply and then looks up a referrer. The register
                // button is not re-enabled here, because its state is only recomputed in
                // onCheckedChanged.
                authCode.setText(validateEntivity.getInfo().toString());
                queryReferee();
            }
        });
    }

    /**
     * 查询邀请人信息
     */
    private void queryReferee() {
        // Sends the phone number without the dial code, unlike the SMS and register calls.
        String mobile = phoneNumber.getText().toString().trim();
        mPgService.getrefer(mobile).subscribe(new AbsAPICallback<RequestRefereeEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // A failed lookup is only logged, so the referrer field stays editable.
                Log.e(TAG, "onResultError: \u83b7\u53d6\u63a8\u8350\u4eba\u4fe1\u606f\u5931\u8d25---");
            }

            @Override
            public void onNext(RequestRefereeEntity requestRefereeEntity) {
                // A found referrer's ID fills the field, and the field is disabled so the user
                // cannot change it.
                int refereeId = requestRefereeEntity.getInfo().getId();
                referrer.setText(refereeId + "");// 设置邀请人ID
                referrer.setEnabled(false); // 邀请人不可修改
            }
        });
    }

    /**
     * 注册
     *
     * @param headUrl         头像
     * @param mobile          手机号
     * @param password        密码
     * @param name            昵称
     * @param validateNum     验证码
     * @param recommandUserId 短信邀请人账户
     */
    private void register(String headUrl, final String mobile, final String password, String name, String
            validateNum, String recommandUserId) {
        // On success: it sets result code 2 with the entity for the caller and saves the user with
        // the dial code and the bare phone number as separate arguments. It also stores the
        // prefixed mobile under "newregister" in preferences and closes the screen. On error: a
        // message containing "{" is parsed as JSON and its "data" string is toasted, while any
        // other message is toasted as it is.
        mPgService.register(headUrl, mobile, password, name, validateNum, recommandUserId)
                .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                    @Override
                    public void onNext(ImFriendEntivity friendEntivity) {
                        hideProgress();
                        showToast(getResources().getString(R.string.register_success));
                        userId = friendEntivity.getId() + "";
                        Intent intent = new Intent();
                        intent.putExtra("friendEntivity", friendEntivity);
                        // The entity is attached to the intent before setMobile is called on it.
                        RegisterActivity.this.setResult(2, intent);
                        //手动添加上手机号
                        friendEntivity.setMobile(mobile);
                        ToolsUtils.saveUser(friendEntivity, mobileStr, phoneNumber.getText().toString().trim(),
                                password);
                        new PrefsUtils(RegisterActivity.this, "newregister").put("newregister", mobile);
                        scrollToFinishActivity();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        String exStr = ex.getDisplayMessage();
                        if (exStr.contains("{")) {
                            try {
                                org.json.JSONObject ts = new org.json.JSONObject(exStr);
                                String toastStr = ts.getString("data");
                                showToast(toastStr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToast(ex.getDisplayMessage());
                        }
                    }
                });
    }

    /**
     * 是否同意相关协议
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button is enabled only if the box is checked and the code field is non-empty at this
        // moment; otherwise it is disabled and dimmed to half opacity.
        isAgreeb = isChecked;
        String authCodeString = authCode.getText().toString();
        if (isAgreeb == true && !authCodeString.equals("")) {
            register.setEnabled(true);
            register.setAlpha(1.0f);
        } else {
            register.setEnabled(false);
            register.setAlpha(0.5f);
        }
    }

    /**
     * 上传图片
     *
     * @param photoFile
     */
    public void uploadImage(final File photoFile) {
        // The progress indicator stays up until register or an error path hides it.
        showProgress(null);
        if (haveImg) {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread. A reply whose "code" is "1" yields data.info[0] as
                    // the avatar URL, which is passed back through the handler instead of calling
                    // register from this thread.
                    String s = HttpAssist.uploadFile(photoFile, "", false);
                    org.json.JSONObject jsonObject = null;
                    try {
                        jsonObject = new org.json.JSONObject(s);
                        if (jsonObject.getString("code").equals("1")) {
                            org.json.JSONObject data = jsonObject.getJSONObject("data");
                            String resultStr = data.getJSONArray("info").getString(0);
                            Message msg = handler.obtainMessage();
                            msg.what = HEAD_IMG_URL;
                            Log.i(TAG, "run: --\u8fd4\u56de\u7684\u5934\u50cf\u8def\u5f84--resultStr=" + resultStr);
                            msg.obj = resultStr;
                            handler.sendMessage(msg);
                        } else {
                            // A reply with any other code hides progress, toasts the network
                            // error, and closes the registration screen.
                            hideProgress();
                            showToast(getResources().getString(R.string.net_visit_exception));
                            RegisterActivity.this.finish();
                        }
                    } catch (Exception e) {
                        // an unreadable reply, or none (null) when the upload failed
                        e.printStackTrace();
                        hideProgress();
                        showToast(getResources().getString(R.string.net_visit_exception));
                    }
                }
            });
        } else {
            // With no avatar, an empty URL is posted, so handleMessage registers with headUrl "".
            Message msg = handler.obtainMessage();
            msg.what = HEAD_IMG_URL;
            msg.obj = "";
            handler.sendMessage(msg);
        }
    }

    /**
     * Held so that the affirm click in onClick can dismiss it; it is assigned only after a
     * successful referrer lookup.
     */
    private AlertDialog affirmDialog;

    /**
     * 判断所填推荐人的ID是否存在
     */
    private void showAffirmDialog() {
        // Without network nothing happens. Otherwise the trimmed referrer text is passed as both
        // arguments of getUserById.
        if (ToolsUtils.currentNetState(RegisterActivity.this)) {
            String trim = referrer.getText().toString().trim();//  查询id
            mPgService.getUserById(trim, trim).subscribe(new AbsAPICallback<ImFriendEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    // When no user is found, an info dialog is shown and nothing is uploaded; the
                    // user must correct the field and press register again.
                    View inflate = LayoutInflater.from(RegisterActivity.this)
                            .inflate(R.layout.dialog_version_update_no, null);
                    TextView qd = (TextView) inflate.findViewById(R.id.text);
                    qd.setText(R.string.no_search_referrer_id);
                    final Dialog dialog = new Dialog(RegisterActivity.this, R.style.DialogStyle);
                    dialog.setContentView(inflate);
                    dialog.show();
                }

                @Override
                public void onNext(ImFriendEntivity imFriendEntivity) {
                    // Shows the referrer's name, ID and mobile for confirmation. Pressing affirm
                    // goes to onClick, which dismisses this dialog and uploads.
                    View dialog = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.recommend_data_affirm,
                            null);
                    TextView affirm = (TextView) dialog.findViewById(R.id.affirm);
                    TextView referrerName = (TextView) dialog.findViewById(R.id.user_name);
                    TextView referrerId = (TextView) dialog.findViewById(R.id.user_id);
                    TextView referrerMobile = (TextView) dialog.findViewById(R.id.user_mobile);
                    affirm.setOnClickListener(RegisterActivity.this);
                    referrerName.setText(getString(R.string.referrer) + imFriendEntivity.getRealName());
                    referrerId.setText(getString(R.string.referrer_id) + imFriendEntivity.getId());
                    referrerMobile.setText(getString(R.string.referrer_mobile) + imFriendEntivity.getMobile());
                    affirmDialog = new AlertDialog.Builder(RegisterActivity.this).setView(dialog).create();
                    affirmDialog.show();
                    // The width is set after show() to 85% of the display width, truncated; for
                    // example, a 1080 px display gives 918 px.
                    WindowManager.LayoutParams params = affirmDialog.getWindow().getAttributes();
                    Display d = getWindowManager().getDefaultDisplay();
                    params.width = (int) (d.getWidth() * 0.85);
                    affirmDialog.getWindow().setAttributes(params);
                }
            });
        }
    }

    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中设置相应的权限，还要使用以下方法动态获取：
     */
    @TargetApi(23)
    protected void getPersimmions() {
        // Below API 23 the gallery opens directly. Otherwise pos counts how many of the two
        // permissions are already granted: 2 opens the gallery, and any missing ones are requested
        // together under SDK_PERMISSION_REQUEST.
        if (Build.VERSION.SDK_INT >= 23) {//6.0之前的就不加权限
            ArrayList<String> permissions = new ArrayList<String>();
            int pos = 0;
            /***
             * 存储和相机权限都已授予时直接打开图库
             */
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                pos++;
            }
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                pos++;
            }
            if (2 == pos) {
                gotoPhoto();
            }
            if (permissions.size() > 0) {
                Log.i(TAG, "getPersimmions: --------001--------");
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        } else {
            gotoPhoto();
        }
    }

    /****
     * 这个函数就是用来判断是否缺少权限的
     * @param permissionsList 用来装示权限的数组
     * @param permission 用来测试的权限
     * @return
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns true only if the permission is already granted. When it is not, it is added to
        // the list whether or not a rationale should be shown, so both inner branches have the
        // same effect.
        boolean granted = false;
        Log.i(TAG, "getPersimmions: --------002--------");
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { //表示没有改权限
            Log.i(TAG, "getPersimmions: --------003--------");
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                Log.i(TAG, "getPersimmions: --------004--------");
            } else {
                Log.i(TAG, "getPersimmions: --------005--------");
                permissionsList.add(permission);
            }
        } else {
            Log.i(TAG, "getPersimmions: --------0011--------");
            granted = true;
        }
        return granted;
    }

    /**
     * 权限的回调
     *
     * @param requestCode  请求编号
     * @param permissions  请求权限
     * @param grantResults 请求结果
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "getPersimmions: --------006--------");

        // Requests other than SDK_PERMISSION_REQUEST fall to the default branch.
        switch (requestCode) {
            // 1.传入的code既是写入 onRequestPermissionsResult 方法的code
            case SDK_PERMISSION_REQUEST: {
                Log.i(TAG, "getPersimmions: --------007--------");
                //存所以权限的状态
                Map<String, Integer> perms = new HashMap<String, Integer>();
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                Log.i(TAG, "getPersimmions: --------008--------");
                int isgre = 0;
                try {
                    // The decision re-queries the current state of both permissions rather than
                    // reading grantResults, so a permission granted earlier also counts.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                            .PERMISSION_GRANTED) {
                        isgre++;
                    }
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        isgre++;
                    }

                    //本方法使用的权限是CAMERA和WRITE_EXTERNAL_STORAGE
                    if (2 <= isgre) {
                        gotoPhoto();
                    } else {
                        Toast.makeText(this, this.getResources().getString(R.string
                                .disable_picture_permission_will_make_send_picture_unusable), Toast
                                .LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Guards against opening the picker twice. gotoPhoto sets it, and onActivityResult clears it
     * when the gallery request returns.
     */
    boolean isgo = false;

    private void gotoPhoto() {
        if (!isgo) {
            // Opens an image-only gallery with a camera entry, at most one item and four per row,
            // and returns the result under CHOSE_IMG.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum( // 最大图片选择数量
                    1).imageSpanCount( // 每行显示个数
                    4).selectionMode(2) // 多选
                    .isCamera(true).forResult(CHOSE_IMG);
        }
        // Set even when the picker was not opened, so repeated taps stay blocked until the gallery
        // result resets it.
        isgo = true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HEAD_IMG_URL:
                // The fields are read again here, so edits made during the upload are used. Only
                // the length rules are re-checked: the nickname must be at most 10 characters and
                // the password 6 to 15. The phone is sent with the prefix, for example "+86"
                // followed by the digits.
                headImgUrl = (String) msg.obj;
                String nickStr = nick.getText().toString().trim();
                String phoneStr = phoneNumber.getText().toString().trim();
                String authCodeStr = authCode.getText().toString().trim();
                String passwordStr = pwd.getText().toString().trim();
                String recommandUserId = referrer.getText().toString().trim();
                if (nickStr.length() > 10) { //  昵称过长
                    showToast(getResources().getString(R.string.name_out_10));
                } else if (passwordStr.length() < 6) { //  密码过短
                    showToast(getResources().getString(R.string.password_least_six));
                } else if (passwordStr.length() > 15) { //  密码过长
                    showToast(getResources().getString(R.string.password_out_15));
                } else {
                    // 进行注册
                    register(headImgUrl, mobileStr + phoneStr, passwordStr, nickStr, authCodeStr, recommandUserId);
                }
                break;
            case TIME_SUB:
                // Each tick lowers the count and schedules the next one a second later. When the
                // count hits 0, the label and colour are restored, the count goes back to 60, and
                // the button is enabled again.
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
            default:
                break;
        }
        // Returning false means the message is not marked as handled, so the Handler may also pass
        // it to its own handleMessage.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks and any queued HEAD_IMG_URL message, so none of them is
        // handled after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
