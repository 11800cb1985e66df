/*
 * Runs a "roaming" screen that picks random cities from a JSON string resource, asks the server
 * for users near the last city picked, and hands the result to GlobalRoamingUserListActivity.
 * Tapping img_go calls doGO, which spins the globe, bobs the plane and calls getRandomCity.
 * getRandomCity reschedules itself through the handler until three cities have been shown, then
 * calls loadNearbyRoamingUsers. A successful response flies the plane out, and 700 ms later the
 * list opens. Separately, once location permissions are granted, an AMap client keeps mylongitude
 * and mylatitude updated with the device position, and both screens receive that position.
 */
package com.cyleto.im.samim.uis.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.beans.GlobalRoamingBeans;
import com.cyleto.im.samim.uis.beans.QQCityModel;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全球漫游
 */
public class GlobalRoamingActivity extends BaseSwipeBackActivity {

    private static final String TAG = "QuanQiuManYouActivity";
    @BindView(R.id.img_diqiu)
    ImageView img_diqiu;
    @BindView(R.id.img_go)
    ImageView img_go;
    @BindView(R.id.img_fly)
    ImageView img_fly;
    @BindView(R.id.txt_city)
    TextView txt_city;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.right2)
    ImageView right2;
    /**
     * Set true when a roaming run starts and back to false in cleanAnim.
     */
    private boolean isQQMYing = false;

    private SoundPool soundPool;

    /**
     * Flipped by the right2 button; when false, getRandomCity and the HANDLER_DELAYED_DU message
     * skip playback.
     */
    public boolean haveSound = true;

    PGService mPgService;
    /**
     * Parsed once in initViews. It stays null if parsing throws, and getRandomCity then only shows
     * the failure toast.
     */
    private QQCityModel cityData;

    /**
     * Message codes for handler: HANDLER_CLEARN_ANIM opens the user list, HANDLER_3_RANDOM picks
     * the next city and HANDLER_DELAYED_DU plays the second sound.
     */
    private static final int HANDLER_CLEARN_ANIM = 1000;
    private static final int FLY_DING_WEI = 1001;
    private static final int HANDLER_STOP_FLY = 1002;
    private static final int HANDLER_LOCATION_BACK = 1003;
    private static final int HANDLER_3_RANDOM = 1004;
    private static final int HANDLER_DELAYED_DU = 1005;

    /**
     * Name of the city last picked by getRandomCity, also shown in txt_city.
     */
    private String addrStr;

    // 载入权限判断
    private static final int SDK_PERMISSION_REQUEST = 127;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption mLocationOption;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GlobalRoamingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.near_person);
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        // The city list is parsed here so cityData is ready before img_go can reach getRandomCity.
        mPgService = PGService.getInstance();
        initCityData();

        // Up to 10 simultaneous streams on the music stream. getRandomCity plays sound ID 1 and
        // HANDLER_DELAYED_DU plays ID 2, so these two loads must stay in this order.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        soundPool.load(this, R.raw.roam_change, 1);
        soundPool.load(this, R.raw.qqmy_music, 2);

        // Location either starts at once or waits for onRequestPermissionsResult.
        getPersimmions();

        right.setBackgroundResource(R.mipmap.img_fly);
        right.setVisibility(View.VISIBLE);
        right2.setBackgroundResource(R.mipmap.img_sound_yes);
        right2.setVisibility(View.VISIBLE);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_quan_qiu_man_you;
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the user list, because img_fly's
        // translation is animated again from 0.
        startComeIn();
    }

    @Override
    @OnClick({R.id.img_go, R.id.right, R.id.right2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.right:
                LocationAllActivity.start(this, mylongitude, mylatitude);
                break;
            case R.id.img_go:
                doGO();
                break;
            case R.id.right2:
                // Muting swaps the icon and stops playback; unmuting only changes the icon and the
                // flag, so it affects later plays only.
                if (haveSound) {
                    right2.setBackgroundResource(R.mipmap.img_sound_no);
                    haveSound = false;
                    soundPool.stop(1);
                    soundPool.stop(2);
                } else {
                    haveSound = true;
                    right2.setBackgroundResource(R.mipmap.img_sound_yes);
                }
                break;
        }
    }

    private void doGO() {

        isQQMYing = true;
        // img_go stays disabled until cleanAnim re-enables it, which prevents a second run from
        // overlapping the first.
        img_go.setEnabled(false);

        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.rotate_animation_slow);
        img_diqiu.startAnimation(animation2);
        flyFly();

        getRandomCity();
    }

    /**
     * How far in pixels the fly-in moved the plane left. transOut starts from this value, so
     * startComeIn or comeInFast must have run first.
     */
    int transferX;

    /**
     * 飞入动画
     */
    private void startComeIn() {
        // Example: a screen 1080 px wide at density 3 gives dp2px(50) = 150, so transferX = 540 +
        // 150 = 690, and the plane slides to -690 px over 700 ms.
        int dp2px = dp2px(50);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        transferX = width / 2 + dp2px;
        ObjectAnimator translationX =
                ObjectAnimator.ofFloat(img_fly, "translationX", 0.0f, -transferX);
        translationX.setDuration(700);
        translationX.start();

    }

    /**
     * Moves the plane to the same resting position as startComeIn, but over 10 ms instead of 700
     * ms.
     */
    private void comeInFast() {
        int dp2px = dp2px(50);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        transferX = width / 2 + dp2px;
        ObjectAnimator translationX =
                ObjectAnimator.ofFloat(img_fly, "translationX", 0.0f, -transferX);
        translationX.setDuration(10);
        translationX.start();
    }

    /**
     * 飞出动画
     */
    private void transOut() {
        // cleanAnim runs first so the bobbing animation is cancelled and img_go is re-enabled
        // before the plane leaves.
        cleanAnim();

        // With transferX = 690, the plane moves from -690 to -1690 px, which takes it off screen.
        ObjectAnimator translationX =
                ObjectAnimator.ofFloat(img_fly, "translationX", -transferX, -(transferX + 1000));
        translationX.setDuration(700);
        translationX.start();
        // The delay equals the animation's duration, so the list opens only after the plane has
        // left the screen.
        handler.sendEmptyMessageDelayed(HANDLER_CLEARN_ANIM, 700);
    }

    /**
     * The result is truncated by the int cast: at density 2.75, 50 dp gives 137.5, which becomes
     * 137 px.
     */
    public int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    private ObjectAnimator translationY;

    private void flyFly() {
        // The plane bobs 25 px down and back every 800 ms and repeats until cleanAnim cancels the
        // animator.
        translationY = ObjectAnimator.ofFloat(img_fly, "translationY", 0, 25, 0);
        translationY.setDuration(800);
        translationY.setRepeatCount(Animation.INFINITE);
        translationY.start();;
    }

    /**
     * Resets the screen for another run; it is reached through transOut on success and directly
     * from the failure paths that call it.
     */
    private void cleanAnim() {
        img_go.setEnabled(true);
        img_diqiu.clearAnimation();
        soundPool.stop(1);
        if(translationY != null)
            translationY.cancel();
        isQQMYing = false;
    }

    private void initCityData() {
        try {
            Resources res = getResources();
            String data = res.getString(R.string.qqmy_json);
            // Every space is removed before Gson parses the text, including any spaces inside
            // values.
            data = data.replace(" ", "");
            cityData = new Gson().fromJson(data, QQCityModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getRandomCity() {
        double random = Math.random();
        if (cityData != null) {
            QQCityModel.ArrayBean array = cityData.getArray();
            if (array != null) {
                List<QQCityModel.ArrayBean.DictBean> dict = array.getDict();
                if (dict != null && !dict.isEmpty()) {
                    int size = dict.size();
                    // Math.random() is in [0, 1), so scaling by size gives an index below size:
                    // with 50 cities and 0.37, random becomes 18.5 and entry 18 is taken.
                    random *= size;
                    if (size > random) {
                        QQCityModel.ArrayBean.DictBean dictBean = dict.get((int) random);
                        if (dictBean != null) {
                            // Each entry's getString() list holds latitude, longitude and city
                            // name at positions 0, 1 and 2.
                            String lat = dictBean.getString().get(0);
                            String lng = dictBean.getString().get(1);
                            String city = dictBean.getString().get(2);
                            if (lat != null && lng != null && city != null) {
                                if (haveSound) {
                                    // Plays sound ID 1 once at full volume on both channels, with
                                    // no loop and at normal rate.
                                    soundPool.play(1, 1, 1, 0, 0, 1);
                                }
                                addrStr = city;
                                // Each pick overwrites latStr and lngStr, so the server request
                                // uses the coordinates of the third city.
                                latStr = Double.parseDouble(lat);
                                lngStr = Double.parseDouble(lng);
                                txt_city.setVisibility(View.VISIBLE);
                                txt_city.setText(addrStr);

                                // 随机切换三次城市后再请求数据
                                if(randomCount < 2)
                                    handler.sendEmptyMessageDelayed(HANDLER_3_RANDOM, 600);
                                else{
                                    // Trace: doGO calls this with randomCount 0, so a repeat is
                                    // scheduled; the handler raises the count to 1, then to 2, and
                                    // this branch then resets it to 0 and loads. Three cities are
                                    // shown about 600 ms apart.
                                    randomCount = 0;
                                    loadNearbyRoamingUsers();
                                }
                            }else{
                                // An entry with a missing field ends the run, and cleanAnim lets
                                // the user try again.
                                showToast(getString(R.string.get_data_fail));
                                cleanAnim();
                            }
                        }
                    }else {
                        showToast(getResources().getString(R.string.get_data_fail));
                    }
                }else {
                    showToast(getResources().getString(R.string.get_data_fail));
                }
            }else {
                showToast(getResources().getString(R.string.get_data_fail));
            }
        }else {
            showToast(getResources().getString(R.string.get_data_fail));
        }
    }

    /**
     * Holds the server response until the HANDLER_CLEARN_ANIM message forwards it to the list
     * screen.
     */
    GlobalRoamingBeans globalRoamingBeans;
    private void loadNearbyRoamingUsers() {
        isQQMYing = true;
        // Asks for page "0" with an empty sex filter. The coordinates are sent as decimal strings
        // made by string concatenation.
        mPgService.findNearby(ToolsUtils.getMyUserId(),
                "" + latStr, "" + lngStr, "", "0")
                .subscribe(new AbsAPICallback<GlobalRoamingBeans>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.get_data_fail));
                        cleanAnim();
                    }

                    @Override
                    public void onNext(final GlobalRoamingBeans mglobalRoamingBeans) {
                        globalRoamingBeans = mglobalRoamingBeans;
                        // Success only starts the fly-out; the list itself opens from the handler
                        // once the animation ends.
                        transOut();

                    }
                });
    }

    /**
     * Starting coordinates, replaced by getRandomCity before any request is sent.
     */
    private double latStr = 35.057506;
    private double lngStr = 118.330398;
    /**
     * Device position from AMap; both values remain 0 until the first location callback.
     */
    private double mylongitude = 0;
    private double mylatitude = 0;

    private void startLocation() {
        // The null check means a second call, from getPersimmions or from the permission result,
        // creates no second client. The client keeps running in high-accuracy mode until onDestroy
        // stops it.
        if(locationClient == null) {
            //初始化定位
            locationClient = new AMapLocationClient(this);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Each update overwrites both values, so readers always see the latest fix.
                    mylongitude = aMapLocation.getLongitude();//获取经度
                    mylatitude = aMapLocation.getLatitude();//获取纬度
                }
            });

            // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(mLocationOption);
            locationClient.startLocation();
        }
    }

    @TargetApi(23)
    protected void getPersimmions() {
        // Below API 23, permissions are granted at install time, so location starts straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            if(addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)){
            }
            // addPermission appends the permission to the list whenever it is not yet granted.
            if(addPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION)){
            }

            // If either permission is missing, only the missing ones are requested, and location
            // waits for the result.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }else{
                startLocation();
            }
        }else{
            startLocation();
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns true only when the permission is already granted. Both rationale branches add
        // the permission the same way.
        boolean hasPermissions = false;
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)){
                permissionsList.add(permission);
            }else{
                permissionsList.add(permission);
            }
        }else{
            hasPermissions = true;
        }
        return hasPermissions;
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Instead of reading grantResults, the current state is re-checked. Location
                // starts only when both fine and coarse location are granted; otherwise a toast is
                // shown.
                final List<String> checkList = new ArrayList<>();
                // Check for ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION
                try {
                    if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        checkList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        checkList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (2 <= checkList.size()) {
                        startLocation();
                    } else {
                        Toast.makeText(GlobalRoamingActivity.this, getResources().getString(R.string.no_pawr_nouse), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Counts the repeat picks made so far in the current run; it runs from 0 to 2 and returns to 0
     * before the request.
     */
    private int randomCount = 0;
    /**
     * 控制所有页面消息的处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_CLEARN_ANIM:
                    // Passes lngStr and latStr into start's longitude and latitude parameters, in
                    // that order.
                    GlobalRoamingUserListActivity.start(GlobalRoamingActivity.this,
                            globalRoamingBeans, mylongitude, mylatitude, lngStr, latStr);
                    break;
                case HANDLER_3_RANDOM:
                    randomCount += 1;
                    getRandomCity();
                    break;
                case HANDLER_DELAYED_DU:
                    // Plays sound ID 2 only while sound is enabled.
                    if (haveSound)
                        soundPool.play(2, 1, 1, 0, 0, 1);
                    break;
            }
        }
    };
}
