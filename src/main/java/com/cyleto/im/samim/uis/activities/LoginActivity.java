/*
 * Shows the login screen over a muted, looping background video and passes the entered
 * credentials, with the current dialling code, to ToolsUtils.doLogin. init builds the video player
 * and the field focus styling, takes the shared PGService and registers for EventBus; onDestroy
 * unregisters before releasing the player. The country picker returns through onActivityResult and
 * updates mobileCode, which both doLogin calls in this class pass on. EventBus posts reach
 * getMessage, which shows a toast for an ImMessage of type 15, and getCode, which logs in again
 * with the stored user when the string "1" arrives.
 */
package com.cyleto.im.samim.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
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

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ContentUtils;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.MySurfaceVivew;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.ScreenUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements View.OnLayoutChangeListener {

    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Request code passed with the batched storage and location request in getPersimmions.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;

    /**
     * Passed to startActivityForResult for the country picker and matched again in
     * onActivityResult, so both places must use the same value.
     */
    public static final int REQUEST_COUNTRY = 1000;
    public static final int REGISTER = 2;

    @BindView(R.id.forget_pwd)
    TextView forgetPwd;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.user_name)
    EditText userName;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.surfaceView)
    MySurfaceVivew surfaceView;
    @BindView(R.id.txt_buy_im)
    TextView txt_buy_im;
    @BindView(R.id.iv_login_bg)
    ImageView iv_login_bg;
    @BindView(R.id.activity_login)
    LinearLayout linearlayout;
    @BindView(R.id.linear_login)
    LinearLayout linearLogin;
    private SurfaceHolder holder;
    private MediaPlayer mediaPlayer;
    /**
     * Dialling code sent with every login; it starts as "+86" and is replaced only by a successful
     * country-picker result.
     */
    private String mobileCode = "+86";
    private String countryStr;
    @BindView(R.id.divide_phone)
    View divide_phone;
    @BindView(R.id.divide_pass)
    View divide_pass;
    /**
     * Request code for the combined camera and storage request made in requestSomePower.
     */
    private int CAMERA_JAVA_REQUEST_CODE = 5;


    /**
     * Assigned in init; a login click or a "1" event both hand it to doLogin, so it has to be set
     * first.
     */
    private PGService mPgService;

    /**
     * The full-screen window flag is set before the base class's onCreate runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    /**
     * Called by the base activity with the saved state. The video and focus listeners are set up
     * first, then EventBus registration lets getMessage and getCode receive posts. An optional
     * "toast" extra from the launching intent is shown once as a long toast.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        countryStr = getString(R.string.chain);
        initVideo();
        initEditView();
        mPgService = PGService.getInstance();

        EventBus.getDefault().register(this);
        String toast = getIntent().getStringExtra("toast");
        if (toast != null) {
            Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        }
    }

    /**
     * Plays a packaged resource with volume 0 through the SurfaceView's holder. The callback is
     * added before prepare so surfaceCreated can give the player its display. When the prepared
     * listener is called, it hides the static background image and starts looping playback. An
     * IOException from setDataSource or prepare is only printed, so the background image stays
     * visible.
     */
    private void initVideo() {
        //背景视频
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(0, 0);
        try {
            mediaPlayer.setDataSource(LoginActivity.this, Uri.parse("android.resource://" + getPackageName() + "/2131230721"));
            holder = surfaceView.getHolder();
            holder.addCallback(new MyCallBack());
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    iv_login_bg.setVisibility(View.GONE);
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field colours its own divider with the accent colour while focused and returns it to
     * the divider colour on focus loss.
     */
    private void initEditView() {
        userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    divide_phone.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                } else {
                    divide_phone.setBackgroundColor(getResources().getColor(R.color.black_divider));
                }
            }
        });

        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    divide_pass.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                } else {
                    divide_pass.setBackgroundColor(getResources().getColor(R.color.black_divider));
                }
            }
        });
    }


    /**
     * Runs on every return to this screen, so fields cleared by the register or forgotten-password
     * clicks are filled again whenever ToolsUtils.getUser returns a stored user.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserEntivity userEntivity = ToolsUtils.getUser();
        if (userEntivity != null) {
            userName.setText(userEntivity.getMobile());
            password.setText(userEntivity.getPassword());
        }
    }

    /**
     * On API 23 and above, collects the storage and location permissions that addPermission
     * reports as requestable and asks for them in one batch. Nothing is requested when the list is
     * empty or on older versions.
     */
    @TargetApi(23)
    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo = permissionInfo + "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }

            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionInfo += "Manifest.permission.ACCESS_FINE_LOCATION Deny \n";
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * A permission is added to the list, and false is returned, only when it is not granted and no
     * rationale should be shown. It returns true without adding when the permission is already
     * granted or a rationale is due. So a granted storage permission returns true and is never
     * re-requested.
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    /***
     * 申请多个权限
     */
    private void requestSomePower() {
        // The camera and storage pair is requested under CAMERA_JAVA_REQUEST_CODE only when both
        // checks report not granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//权限没有获取
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_JAVA_REQUEST_CODE);
        }
    }

    /**
     * Register and forgotten-password clear both fields before leaving; the forgotten-password
     * screen receives "tag" = 1 in its bundle.
     */
    @Override
    @OnClick({R.id.register, R.id.forget_pwd, R.id.login, R.id.country, R.id.txt_buy_im})
    public void onClick(View view) {
        switch (view.getId()) {
            // 国家码选择
            case R.id.country:
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;
            case R.id.register:
                password.setText("");
                userName.setText("");
                startActivity(RegisterActivity.class);
                break;
            case R.id.forget_pwd:
                password.setText("");
                userName.setText("");
                Bundle bundle = new Bundle();
                bundle.putInt("tag", 1);
                startActivity(NewPasswordActivity.class, bundle);
                break;

            case R.id.login:
                String mobileStr = userName.getText().toString().trim();
                String pwdStr = password.getText().toString().trim();

                // Input is trimmed first, so a field holding only spaces counts as empty and shows
                // the prompt.
                if ("".equals(mobileStr) || "".equals(pwdStr)) {
                    showToast(getResources().getString(R.string.please_import_right_phone_and_psd));
                } else {
                    // For example, a 16-character password is rejected with a toast, while a
                    // 15-character one goes on to doLogin with the current mobileCode.
                    if (pwdStr.length() > 15) {
                        showToast("密码不能大于15位");
                    } else {
                        ToolsUtils.doLogin(mPgService, mobileCode, this, mobileStr, pwdStr);
                    }

                }
                break;

            case R.id.txt_buy_im:
                startActivity(LiangSelecterSortActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread; any message type other than 15 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(ImMessage imMessage) {
        if (imMessage.getMessageType() == 15) {
            ToolsUtils.showToast(this, getResources().getString(R.string.other_clien_login));
        }
    }

    /**
     * Receives every String posted on the default EventBus while this activity is registered. Only
     * "1" acts: it repeats the login with the stored user's mobile and password and the current
     * mobileCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCode(String code) {
        Log.i("info", "code==" + code);
        switch (code) {
            case "1":
                ToolsUtils.doLogin(mPgService, mobileCode, this, ToolsUtils.getUser().getMobile(), ToolsUtils.getUser().getPassword());
                break;
            default:
                break;
        }
    }

    /**
     * Back finishes the activity. False is returned for every key, reporting the event as not
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }


    /**
     * Only a RESULT_OK return from the country picker changes countryStr and mobileCode; a
     * cancelled pick keeps the previous values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择国家码
                case REQUEST_COUNTRY:
                    countryStr = data.getStringExtra("country");
                    mobileCode = data.getStringExtra("mobileCode");
                    break;
            }
        }
    }


    /**
     * EventBus is unregistered before the base teardown, and the player is stopped and released
     * afterwards.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Treats the layout as squeezed by a keyboard when the space below the view's bottom is
        // more than a quarter of the screen height. For example, with a 1920 px screen the
        // threshold is 480; a bottom of 1200 leaves 720, so linearLogin scrolls up by 30 dp.
        if ((ContentUtils.getScreenHeight(this) / 4) < ContentUtils.getScreenHeight(this) - bottom) {
            //弹出键盘
            Log.i("info", "弹出键盘");
            linearLogin.scrollTo(0, ScreenUtil.dp2px(30));
        }
    }

    /**
     * Only surfaceCreated does work: it attaches the new surface to the player so the video has
     * somewhere to draw.
     */
    private class MyCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mediaPlayer.setDisplay(holder);

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }
}
