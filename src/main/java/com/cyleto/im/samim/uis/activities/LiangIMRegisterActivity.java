/*
 * Collects the details for a new account on one screen: nickname, country dialling code plus phone
 * number, verification code, password, an optional referrer and an optional avatar. It then hands
 * them to LiangSelecterPayTypeActivity. Taps arrive in onClick, and a register tap runs
 * judgeDataEntire, which may first confirm the referrer through a lookup dialog before uploadImage
 * runs. uploadImage posts the uploaded avatar path, or an empty string when no avatar was chosen,
 * to the handler as a HEAD_IMG_URL message; handleMessage then does the final length checks and
 * starts the next screen. The same handler drives the resend countdown through repeated TIME_SUB
 * messages. Picking an avatar goes through a permission check, the picker and a crop screen, and
 * records the result in photoFile and haveImg.
 */
package com.cyleto.im.samim.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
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
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.RequestRefereeEntity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.beans.GetVipNumBean;
import com.cyleto.im.samim.utils.FileSaveUtil;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.ImageCropViewActivity;
import com.cyleto.im.samim.utils.PictureUtil;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Implements Handler.Callback so the handler field, built with this, delivers both countdown ticks
 * and upload results to handleMessage on the main thread.
 */
public class LiangIMRegisterActivity extends BaseSwipeBackActivity implements Handler.Callback{

    /**
     * 注册界面
     */
    private static final String TAG = LiangIMRegisterActivity.class.getSimpleName();
    /**
     * Message code, not a request code: a message with this code carries the uploaded avatar path
     * in msg.obj.
     */
    private static final int HEAD_IMG_URL = 1001;

    /**
     * Request code for CountrySelectActivity, whose result carries the "country" and "mobileCode"
     * extras read in onActivityResult.
     */
    public static final int REQUEST_COUNTRY = 1000;
    /**
     * 获取选择的图片
     */
    public static final int CHOSE_IMG = 101;

    /**
     * Message code for one countdown tick; each tick reschedules the next one a second later until
     * timeNum reaches zero.
     */
    public static final int TIME_SUB = 1002;

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.nick)
    EditText nick;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.auth_code)
    EditText authCode;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.referrer)
    EditText referrer;
    @BindView(R.id.registration_protocol)
    TextView registrationProtocol;
    @BindView(R.id.register)
    Button register;
    @BindView(R.id.activity_register)
    LinearLayout activityRegister;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.get_sign)
    TextView getSign;
    @BindView(R.id.country_code)
    TextView countryCode;

    @BindView(R.id.head_img)
    ImageView headImg;
    /**
     * Dialling prefix joined to the typed number with no separator, e.g. "+86" and "123456" give
     * "+86123456"; the country picker result replaces it.
     */
    private String mobileStr = "+86";
    private String countryStr;
    private Handler handler = new Handler(this);
    PGService mPgService;
    private AlertDialog affirmDialog;
    private int CAMERA_JAVA_REQUEST_CODE = 5;
    /**
     * Seconds left before the code can be requested again; handleMessage resets it to 60 when it
     * reaches zero.
     */
    private int timeNum = 60;

    private String userId;
    /**
     * Filled from the HEAD_IMG_URL message once the upload, or the no-avatar shortcut, completes.
     */
    private String headImgUrl = "";


    /**
     * Puts the session id and the number bean into the intent; initViews reads them back under the
     * same keys, the bean with getSerializableExtra, so the keys must stay in step.
     */
    public static void start(Activity activity,String sessionid,GetVipNumBean.ListBean listBean) {
        Intent intent = new Intent(activity, LiangIMRegisterActivity.class);
        intent.putExtra("sessionid",sessionid);
        intent.putExtra("listBean",listBean);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_liang_im_register;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.perfect_data);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        countryStr = getString(R.string.chain);
        mPgService = PGService.getInstance();
        // Replaces the "" default of the field declared below; getStringExtra yields null when the
        // extra is absent.
        sessionid = getIntent().getStringExtra("sessionid");
        listBean = (GetVipNumBean.ListBean) getIntent().getSerializableExtra("listBean");
    }

    private String sessionid = "";
    private GetVipNumBean.ListBean listBean;

    @Override
    @OnClick({R.id.pre_v_back, R.id.country, R.id.get_sign, R.id.head_img, R.id.register, R.id.registration_protocol})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;

            case R.id.country:
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;

            case R.id.get_sign:
                //获取验证码
                String phoneNumberStr = phoneNumber.getText().toString().trim();
                boolean isMobileNO = ToolsUtils.isMobile(phoneNumberStr);
                // An empty number is ignored silently; only a non-empty number that fails
                // ToolsUtils.isMobile shows the error toast.
                if (phoneNumberStr.length()>0) {
                    if (isMobileNO){
                        // The button is disabled and the first tick is scheduled before the
                        // request is sent, so the countdown runs whether or not the request
                        // succeeds.
                        getSign.setEnabled(false);
                        getSign.setText(timeNum + "s");
                        getSign.setTextColor(getResources().getColor(R.color.middle_gray_2));
                        handler.sendEmptyMessageDelayed(TIME_SUB, 1000);

                        Log.i("info","==="+mobileStr+"==="+phoneNumberStr);
                        getValidateNum(mobileStr +phoneNumberStr);
                    }else {
                        Log.i("info","phone=="+phoneNumberStr);
                        showToast(getResources().getString(R.string.error_phone));
                    }

                }
                break;

            case R.id.head_img:
                getPersimmions();
                break;

            case R.id.register:
                judgeDataEntire();
                break;

            case R.id.registration_protocol:
                startActivity(RegisterAgreementActivity.class);
                break;

            // Continues the register flow that judgeDataEntire paused for the referrer check: the
            // dialog closes, then the current photoFile is uploaded.
            case R.id.affirm:
                affirmDialog.dismiss();
                uploadImage(photoFile);
                break;
        }
    }

    /**
     * 判断数据是否完整 呵信息 网络
     */
    private void judgeDataEntire() {
        if (ToolsUtils.currentNetState(this)) {
            String nickStr = nick.getText().toString().trim();
            String phoneStr = phoneNumber.getText().toString().trim();
            String authCodeStr = authCode.getText().toString().trim();
            String passwordStr = pwd.getText().toString().trim();

            if ("".equals(nickStr)) {
                showToast(getResources().getString(R.string.please_import_nick));
                return;
            }
            if ("".equals(phoneStr)) {
                showToast(getResources().getString(R.string.please_import_correct_phone));
                return;
            }
            if (authCodeStr.equals("")) {
                showToast(getResources().getString(R.string.please_import_auth_code));
                return;
            }
            if ("".equals(passwordStr)) {
                showToast(getResources().getString(R.string.please_import_psd));
                return;
            }

            if (passwordStr.length() < 6) {
                showToast(getResources().getString(R.string.password_least_six));
                return;
            }

            if (!referrer.getText().toString().trim().equals("")) {
                showAffirmDialog();
            } else {
                uploadImage(photoFile);
            }
        }
    }

    private String choesimgpath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the resultCode check, so even a cancelled picker clears isgo and lets
        // gotoPhoto open the picker again.
        if (requestCode == CHOSE_IMG) {
            isgo = false;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY:
                    // With RESULT_OK the returned intent is used without a null check.
                    countryStr = data.getStringExtra("country");
                    mobileStr = data.getStringExtra("mobileCode");
                    country.setText(countryStr);
                    countryCode.setText(mobileStr);
                    break;

                case CHOSE_IMG:
                    List<LocalMedia> selectList  = PictureSelector.obtainMultipleResult(data);
                    // Only the first selection is used; gotoPhoto already limits the picker to one
                    // image.
                    if (selectList.size() > 0){
                        choesimgpath = selectList.get(0).getPath();
                        Log.i("info","返回的路径s=="+choesimgpath);

                        File yuimg = new File(choesimgpath);
                        if (yuimg.exists()){
                            Uri yuuri = Uri.fromFile(yuimg);
                            // Opens the crop screen at 600 by 600 with request code 3333, which is
                            // handled by the case below.
                            ImageCropViewActivity.start(this, choesimgpath, 600, 600, 3333);
                        }else {
                            ToolsUtils.showToast(this,getResources().getString(R.string.file_no));
                        }

                    }
                    break;

                // Shows and uploads choesimgpath, the path saved when the picker returned, and
                // marks that an avatar now exists.
                case 3333:  //粘贴剪裁头像后返回
                    try {
                        GlideUtils.loadHeadCircularImage(LiangIMRegisterActivity.this,choesimgpath,headImg);
                        photoFile = new File(choesimgpath);
                        haveImg = true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                // Reads the path from imageUri, shrinks and rotates the bitmap, and saves it as a
                // JPG, which becomes the upload file. Any exception is only logged and leaves
                // haveImg unchanged.
                case 66:
                    //拿到图片，显示出来
                    String imagePath = FileSaveUtil.getPath(this, imageUri);
                    try {
                        Bitmap cBitmap = PictureUtil.compressSizeImage(imagePath);
                        // 如果是系统相机,需要旋转图片
                        Bitmap reviewPicRotate = PictureUtil.reviewPicRotate(cBitmap, imagePath);
                        //同时将图片保存为jpg
                        photoFile = PictureUtil.bitmapToFileJPG(reviewPicRotate,imagePath);
                        GlideUtils.loadHeadCircularImage(LiangIMRegisterActivity.this,imagePath,headImg);
                        haveImg = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


                // Loads a bitmap from the returned Uri and saves it as a JPG beside the resolved
                // path. An IOException leaves photoFile and haveImg as they were.
                case 77:
                    Uri originalUri = data.getData();
                    try {
                        Bitmap bit = PictureUtil.getBitmapFormUri(LiangIMRegisterActivity.this, originalUri);

                        String str = FileSaveUtil.getPath(getApplicationContext(), originalUri);
                        GlideUtils.loadHeadCircularImage(LiangIMRegisterActivity.this,str,headImg);
                        File file = PictureUtil.bitmapToFileJPG(bit,str);
                        photoFile = file;
                        haveImg = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
    /**
     * 获取验证码
     */
    private void getValidateNum(String thephoneNumber) {

        Log.i("info","==="+thephoneNumber);
        // On success the returned info is written straight into the code field. On an error with
        // code -1, the display message is parsed as JSON and its data.info is shown; a parse
        // failure is only logged. Any other code shows the generic network error.
        mPgService.getValidateNum(thephoneNumber).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                authCode.setText(validateEntivity.getInfo().toString());
            }

            @Override
            protected void onResultError(ApiException ex) {
                if (ex.getCode() == -1) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(ex.getDisplayMessage());
                        JSONObject data = jsonObject.getJSONObject("data");
                        showToast(data.getString("info"));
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
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HEAD_IMG_URL:
                headImgUrl = (String) msg.obj;
                String nickStr = nick.getText().toString().trim();
                String phoneStr = phoneNumber.getText().toString().trim();
                String authCodeStr = authCode.getText().toString().trim();
                String passwordStr = pwd.getText().toString().trim();
                String referrerStr = referrer.getText().toString().trim();
                if (passwordStr.length()<6){
                    showToast(getResources().getString(R.string.password_least_six));
                    break;
                }
                if (passwordStr.length()>15){
                    showToast(getResources().getString(R.string.password_out_15));
                    break;
                }
                if (authCodeStr.length()>8){
                    showToast(getResources().getString(R.string.yzm_out_8));
                    break;
                }
                if (nickStr.length()>10){
                    showToast("昵称长度不能大于10");
                    break;
                }
                LiangSelecterPayTypeActivity.start(this, sessionid,listBean,headImgUrl ,
                            mobileStr + phoneStr, passwordStr, nickStr, authCodeStr);

                break;

            case TIME_SUB:
                // Trace: the tap shows "60s"; each tick lowers the count, so on the sixtieth tick
                // timeNum reaches 0, the label and colour are restored, the count returns to 60
                // and the button is enabled again.
                timeNum -= 1;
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

    /**
     * 自动获取推荐人信息
     */
    private void queryReferee() {
        String mobile = phoneNumber.getText().toString().trim();

        mPgService.getrefer(mobile).subscribe(new AbsAPICallback<RequestRefereeEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                Log.e(TAG, "onResultError: 获取推荐人信息失败---");
            }

            @Override
            public void onNext(RequestRefereeEntity requestRefereeEntity) {
                int userId = requestRefereeEntity.getInfo().getId();
                referrer.setText(userId + "");
                referrer.setEnabled(false);
            }
        });
    }


    //- - - - - - - - - - - - - - - - - - - - - - 照相 - - - - - - - - - - - - - - -
    private boolean haveImg;

    /**
     * Only runs with a network, and passes the referrer text as both arguments of getUserById. A
     * failed lookup shows a message dialog and the register flow stops there. A successful lookup
     * shows a confirm dialog with the referrer's name, id and mobile, whose affirm view leads back
     * to onClick.
     */
    private void showAffirmDialog() {
        if (ToolsUtils.currentNetState(this)) {
            String trim = referrer.getText().toString().trim();
            mPgService.getUserById(trim, trim).subscribe(new AbsAPICallback<ImFriendEntivity>() {

                @Override
                protected void onResultError(ApiException ex) {
                    final View locationView = LayoutInflater.from(LiangIMRegisterActivity.this)
                            .inflate(R.layout.dialog_version_update_no, null);
                    TextView textView = (TextView) locationView.findViewById(R.id.text);
                    textView.setText(R.string.no_search_referrer_id);
                    Dialog dialog = new Dialog(LiangIMRegisterActivity.this, R.style.DialogStyle);
                    dialog.setContentView(locationView);
                    dialog.show();
                }

                @Override
                public void onNext(ImFriendEntivity imFriendEntivity) {
                    View currentView = LayoutInflater.from(LiangIMRegisterActivity.this).inflate(R.layout.recommend_data_affirm, null);
                    TextView affirm = (TextView) currentView.findViewById(R.id.affirm);
                    TextView userName = (TextView) currentView.findViewById(R.id.user_name);
                    TextView userId = (TextView) currentView.findViewById(R.id.user_id);
                    TextView userMobile = (TextView) currentView.findViewById(R.id.user_mobile);
                    affirm.setOnClickListener(LiangIMRegisterActivity.this);
                    userName.setText(getString(R.string.referrer) + imFriendEntivity.getRealName());
                    userId.setText(getString(R.string.referrer_id) + imFriendEntivity.getId());
                    userMobile.setText(getString(R.string.referrer_mobile) + imFriendEntivity.getMobile());

                    affirmDialog = new AlertDialog.Builder(LiangIMRegisterActivity.this)
                            .setView(currentView).create();
                    affirmDialog.show();
                    WindowManager.LayoutParams wlp = affirmDialog.getWindow().getAttributes();
                    Display d = getWindowManager().getDefaultDisplay();
                    // The width is set after show() to 85 percent of the display width, e.g. 1080
                    // px gives 918 px.
                    wlp.width = (int) (d.getWidth() * 0.85);//宽度为此屏幕的0.85
                    affirmDialog.getWindow().setAttributes(wlp);
                }
            });
        }
    }

    //- - - - - - - - - - - - - - - - - - - - - - 照相 - - - - - - - - - - - - - - -
    private File photoFile;//上传的图片
    private Uri imageUri;
    private static final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;

    /**
     * 判断是否需要进行动态权限获取
     */
    @TargetApi(23)
    protected void getPersimmions() {
        //判断系统版本是否6.0
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String > permissions = new ArrayList<String>();
            //判断权限
            int isgre = 0;
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                isgre ++;
            }
            if (addPermission(permissions, android.Manifest.permission.CAMERA)) {
                isgre ++;
            }

            if (2 == isgre){
                gotoPhoto();
            }
            if (permissions.size() > 0) {
                Log.i(TAG, "getPersimmions: --------001--------");
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);

            }

        }else {
            gotoPhoto();
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        boolean isgan = false;
        Log.i(TAG, "getPersimmions: --------002--------");
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果没有授予该权限，就去提示用户请求
            Log.i(TAG, "getPersimmions: --------003--------");
            if (shouldShowRequestPermissionRationale(permission)) {
                //如果用户以前拒绝过，就需要向用户展示一个为什么需要该权限的说明页面，并在那里放一个重新申请的按钮，给用户二次机会
                permissionsList.add(permission);
                Log.i(TAG, "getPersimmions: --------004--------");
            }else {
                // 第一次申请，并且用户选择了“不再提示”，shouldShowRequestPermissionRationale 返回false ，此时同样去提示用户申请权限，或者提示用户打开权限接口
                Log.i(TAG, "getPersimmions: --------005--------");
                permissionsList.add(permission);

            }

        }else {
            Log.i(TAG, "getPersimmions: --------0011--------");
            isgan = true;
        }
        return isgan;
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "getPersimmions: --------006--------");
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Log.i(TAG, "getPersimmions: --------007--------");
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // 初始化 一个 permession ，用户授予的权限，请求后的结果保存在这里
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                Log.i(TAG, "getPersimmions: --------008--------");
                int isgre = 0;
                try {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        isgre++;
                    }
                    if (checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        isgre++;
                    }
                    if (2 <= isgre) {
                        gotoPhoto();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable), Toast.LENGTH_SHORT).show();

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }



                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Guards against opening the picker a second time: every gotoPhoto call sets it, and only a
     * CHOSE_IMG result clears it.
     */
    boolean isgo = false;
    private void gotoPhoto(){
        if (!isgo){
            // Single-image gallery with a camera entry and a four-column grid; the result returns
            // under CHOSE_IMG.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(true)
                    .forResult(CHOSE_IMG);
        }
        isgo = true;
    }

    /**
     * 上传头像
     */
    public void uploadImage(File photoFile) {
        showProgress(null);
        if (haveImg == true) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String userid = "";
                    String responseResult = HttpAssist.uploadFile(photoFile, userid, false);
                    try {
                        org.json.JSONObject responseJosn = new org.json.JSONObject(responseResult);
                        String code = responseJosn.getString("code");
                        if (code.equals("1")) {
                            org.json.JSONObject dataJson = responseJosn.getJSONObject("data");
                            org.json.JSONArray info = dataJson.getJSONArray("info");
                            String resultStr = info.getString(0);


                            Message msg = handler.obtainMessage();
                            msg.what = HEAD_IMG_URL;
                            Log.i(TAG, "run: --返回的头像路径--resultStr="+resultStr);
                            msg.obj = resultStr;//这里服务器返回的上传后的图片的地址

                            handler.sendMessage(msg);
                            hideProgress();

                        } else {
                            hideProgress();
                            showToast(getResources().getString(R.string.net_visit_exception));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgress();
                        showToast(getResources().getString(R.string.net_visit_exception));
                    }
                }
            }.start();
        } else {
            Message msg = handler.obtainMessage();
            msg.what = HEAD_IMG_URL;
            msg.obj = "";
            handler.sendMessage(msg);
            hideProgress();
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null drops every pending tick and upload message, so handleMessage never touches
        // views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer i) {
        int type = i;
        if (type == 9013){
            finish();
        }

    }
}
