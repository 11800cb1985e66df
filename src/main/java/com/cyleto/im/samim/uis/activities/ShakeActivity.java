/*
 * Runs a shake-to-match screen built from three parts: an AMap location client, the accelerometer
 * and the server's shake request. The first successful location fix is saved to shared preferences
 * under "lat" and "lnt" and also posted to the server. While the activity is resumed, a strong
 * enough accelerometer reading starts a one-second sequence of vibration, sound and a split-open
 * animation, and at its end the saved coordinates are sent as a shake request. A non-null result
 * is shown in a popup that opens the matched user's detail screen. The isShake flag keeps a second
 * shake from starting until the first sequence closes, and onDestroy releases the players, popup
 * and location client.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.entities.YaoyiYao;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import mabeijianxi.camera.util.StringUtils;

/**
 * 描述：摇一摇
 *
 */
public class ShakeActivity extends BaseSwipeBackActivity implements SensorEventListener,AMapLocationListener {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    /**
     * Fetched in initViews; onResume and onPause both call it, so it must be set before the first
     * resume.
     */
    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;
    @BindView(R.id.shake_top_line)
    ImageView topLineIv;
    @BindView(R.id.shake_top_layout)
    LinearLayout topLayout;
    @BindView(R.id.shake_bottom_line)
    ImageView bottomLineIv;
    @BindView(R.id.shake_bottom_layout)
    LinearLayout bottomLayout;
    /**
     * media1 plays the shake sound and media2 the match sound; each is released before it is
     * replaced, so each field holds at most one player.
     */
    private MediaPlayer media1, media2;
    /**
     * Set when a reading crosses the threshold and cleared only at the end of the one-second
     * sequence, so readings in between are ignored; if the activity is finishing by then, it stays
     * true.
     */
    private boolean isShake=false;//是否是摇一摇的状态
    @BindView(R.id.linear)
    LinearLayout linearLayout;
    /**
     * Each match builds a new popup; the field keeps the latest one so the next request and
     * onDestroy can dismiss it.
     */
    private PopupWindow mPopWindow=null;
    private PGService pgService;
    @BindView(R.id.img_bottom)
    ImageView imgbottom;
    @BindView(R.id.ok)
    TextView ok;
    public AMapLocationClientOption mLocationOption=null;
    /**
     * Created in getlocation; onDestroy stops and destroys it.
     */
    public AMapLocationClient mlocationClient=null;
    @Override
    public int getContentViewId() {
        return R.layout.activity_shake;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.yao_yao);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both divider lines start hidden; they show while the halves are apart and are hidden
        // again when the closing animation ends.
        topLineIv.setVisibility(View.GONE);
        ok.setVisibility(View.VISIBLE);
        ok.setText(getString(R.string.set));
        bottomLineIv.setVisibility(View.GONE);
        // Location starts here, once per screen; the client stops itself after its first
        // successful fix.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        pgService=PGService.getInstance();
        getlocation();
    }


    @Override
    @OnClick({R.id.pre_v_back, R.id.ok})
    public void onClick(View v) {
        // Back closes the screen; the title-bar text button, labelled with R.string.set, opens
        // ShakeSetActivity.
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.ok:
                ShakeSetActivity.start(this);
                break;
        }
    }


    /**
     * 当Activity切换到后台时，注销动作
     */
    @Override
    protected void onPause() {
        super.onPause();
        //解除传感器
        sensorManager.unregisterListener(this);

    }

    /**
     * 当Activity回到前台时，注册动作
     */
    @Override
    protected void onResume() {
        // Accelerometer events at the normal rate reach onSensorChanged only between this call and
        // onPause.
        super.onResume();
        //Register the listener
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }


    /**
     * 展示隐藏的view
     * @param yaoyiyao
     */
    private  void showPopupWindow(YaoyiYao yaoyiyao) {
        // A new layout and popup are built for every match rather than reusing the previous one.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pup_yaoyiyao, null);
        mPopWindow = new PopupWindow(this);
        mPopWindow.setContentView(contentView);
        // Width is seven eighths of the screen, multiplied before dividing so integer division
        // loses less: 1080 px gives 7560 / 8 = 945 px.
        mPopWindow.setWidth((ScreenUtil.getScreenWidth(this)*7)/8) ;
        mPopWindow.setHeight(ScreenUtil.dp2px(100f));
        YaoyiYao.UserBean user=yaoyiyao.getUser();
        ImageView img = (ImageView) contentView.findViewById(R.id.img_icon);
        TextView tvName= (TextView) contentView.findViewById(R.id.tv_name) ;
        TextView tvdistense = (TextView) contentView.findViewById(R.id.tv_location) ;
        ImageView imgsex= (ImageView) contentView.findViewById(R.id.img_sex);
        RelativeLayout relative_pop = (RelativeLayout) contentView.findViewById(R.id.relative_pop) ;
        // Tapping the popup body opens FriendDetailActivity with the matched user's id as a long
        // and type 5, the same values the history screen passes.
        relative_pop.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ShakeActivity.this, FriendDetailActivity.class);
                // The user id string must parse as a long for the detail screen to open.
                intent.putExtra("id",Long.parseLong(yaoyiyao.getUser().getId()));
                intent.putExtra("type",5);
                startActivity(intent);
            }
        });
        Glide.with(this).load(user.getHeadUrl()).into(img);
        tvName.setText(user.getName());
        String distance=yaoyiyao.getDistance();
        // The distance string is parsed as a float, divided by 2000 and truncated: "5000" gives
        // 2.5, then 2, shown as juli_you + "2" + gongli; "1500" gives 0.75, then 0, which picks
        // juli_gongli_1 instead.
        float distanceKm=(Float.parseFloat(distance))/2000;
        int diss=(int)distanceKm;
        String dissss;
        if (diss==0){
            dissss=getResources().getString(R.string.juli_gongli_1);
        }else {
            dissss=getResources().getString(R.string.juli_you)+ diss +getResources().getString(R.string.gongli);
        }
        tvdistense.setText(dissss);
        // Only these two literal values choose an icon; any other non-empty value leaves the icon
        // visible with the layout's own image.
        if (!StringUtils.isEmpty(user.getSex())){
            imgsex.setVisibility(View.VISIBLE);
            switch (user.getSex()){
                case "男":
                    imgsex.setImageResource(R.drawable.manimg);
                    break;
                case "女":
                    imgsex.setImageResource(R.drawable.womenimg);
                    break;
            }
        }else {
            imgsex.setVisibility(View.GONE);
        }
        // A colour of 0 is fully transparent, so only the inflated layout is drawn.
        ColorDrawable dw = new ColorDrawable(0);
        mPopWindow.setBackgroundDrawable(dw);
        // Shown in imgbottom's window at bottom gravity, with a y offset of -80 px.
        mPopWindow.showAtLocation(imgbottom,  Gravity.BOTTOM, 0, -80);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     */
    public void backgroundAlpha( float bgAlpha) {
        // The alpha applies to the whole activity window, not a single view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Accelerometer values are in m/s²; a phone lying flat already reads about 9.8 on Z,
            // so Z has the higher bar of 15. For example, x = 12 triggers, while x = 3, y = 4, z =
            // 14 does not.
            if ((Math.abs(values[0]) > 10 || Math.abs(values[1]) > 10 || Math.abs(values[2]) > 15)&&!isShake) {
                // Set before the thread starts, so later events during the sequence fail the
                // !isShake check.
                isShake=true;
                // The worker thread only sleeps and does all view, vibrator and player work
                // through runOnUiThread. The timeline is about 0 ms for vibration, opening
                // animation and sound, 500 ms for a second vibration, and 1000 ms for closing and
                // the request.
                new Thread() {
                    @Override
                    public void run() {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                vibrator.vibrate(300);
                                topLineIv.setVisibility(View.VISIBLE);
                                bottomLineIv.setVisibility(View.VISIBLE);
                                startAnimation(false);
                                // Releases the previous shake's player before creating a new one.
                                if (media1 != null) {
                                    media1.release();
                                }
                                media1 = MediaPlayer.create(ShakeActivity.this, R.raw.shake_sound_male);
                                media1.start();
                                Log.i("info","11111");
                            }
                        });
                        sleep(500);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                vibrator.vibrate(300);
                                Log.i("info","22222");
                            }
                        });
                        sleep(500);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A screen left during the sequence sends no request.
                                if (isFinishing()) {
                                    return;
                                }
                                // Cleared before the request goes out, so another shake can start
                                // while the network call is still running.
                                isShake=false;
                                startAnimation(true);
                                Log.i("info","33333");
                                yaoyiyao();


                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    }
                }.start();
            }
        }
    }

    /**
     * 摇一摇
     */
    private void yaoyiyao() {
        // Closes the previous match's popup before asking again, so at most one is shown.
        if (mPopWindow!=null){
            mPopWindow.dismiss();
        }
        // Reads the coordinates that onLocationChanged last saved under these keys.
        String lat=ToolsUtils.getSf(this,"lat");
        String lnt=ToolsUtils.getSf(this,"lnt");
        pgService.yaoyiyao(lat,lnt,ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<YaoyiYao>() {
            @Override
            protected void onResultError(ApiException ex) {
                // A failed request shows the same toast as an empty result.
                ToolsUtils.showToast(ShakeActivity.this, getResources().getString(R.string.no_now_yaoyao));
            }

            @Override
            public void onNext(YaoyiYao yaoyiYao) {
                // A match plays the match sound, then shows the popup.
                if (yaoyiYao!=null){
                    if (media2 != null) {
                        media2.release();
                    }
                    media2 = MediaPlayer.create(ShakeActivity.this, R.raw.shake_match);
                    media2.start();
                    showPopupWindow(yaoyiYao);
                }else {
                    ToolsUtils.showToast(ShakeActivity.this, getResources().getString(R.string.no_now_yaoyao));
                }
            }
        });
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 上下动画效果
     * @param isBack
     */
    private void startAnimation(boolean isBack) {
        // Offsets are fractions of each layout's own height (RELATIVE_TO_SELF): -0.5 moves the top
        // half up by half its height, and 0.5 moves the bottom half down by half.
        float topFromYValue, topToYValue, bottomFromYValue, bottomToYValue;
        if (isBack) {
            topFromYValue = -0.5f;
            topToYValue = 0f;
            bottomFromYValue = 0.5f;
            bottomToYValue = 0f;
        } else {
            topFromYValue = 0f;
            topToYValue = -0.5f;
            bottomFromYValue = 0f;
            bottomToYValue = 0.5f;
        }
        TranslateAnimation topAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                topFromYValue, Animation.RELATIVE_TO_SELF, topToYValue);
        topAnimation.setDuration(200);
        // Keeps the end position; without it the halves would snap back after 200 ms.
        topAnimation.setFillAfter(true);
        TranslateAnimation bottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                bottomFromYValue, Animation.RELATIVE_TO_SELF, bottomToYValue);
        bottomAnimation.setDuration(200);
        bottomAnimation.setFillAfter(true);
        // Only the closing animation hides the divider lines when it ends; the listener is on the
        // bottom half, and both halves run for 200 ms, so they finish together.
        if (isBack) {
            bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    topLineIv.setVisibility(View.GONE);
                    bottomLineIv.setVisibility(View.GONE);
                }
            });
        }
        bottomLayout.startAnimation(bottomAnimation);
        topLayout.startAnimation(topAnimation);
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 marks a successful fix.
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                Log.i("info","定位成功=="+amapLocation.getLatitude()+"  "+amapLocation.getLongitude());
                // Stops after the first success, so one fix is saved and posted per screen start.
                mlocationClient.stopLocation();
                // Stored as strings under the keys that yaoyiyao reads back.
                HashMap<String,String> map=new HashMap<>();
                map.put("lat",amapLocation.getLatitude()+"");
                map.put("lnt",amapLocation.getLongitude()+"");
                ToolsUtils.saveSf(ShakeActivity.this,map);

                hideProgress();
                // The upload result is only logged, and upload errors are ignored.
                PGService.getInstance().uplocation(amapLocation.getLatitude()+"",amapLocation.getLongitude()+"",
                        ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {

                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        if (validateEntivity!=null){
                            Log.i("info","位置提交成功=="+validateEntivity.getInfo());
                        }

                    }
                });
            } else {
                // On failure, the client is stopped and started again to retry.
                mlocationClient.stopLocation();
                mlocationClient.startLocation();
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
          
            }
        }
    }

    public void getlocation(){
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (mPopWindow!=null){
            mPopWindow.dismiss();
        }
        // A player still playing is stopped before it is released.
        if (media1 != null) {
            if (media1.isPlaying())
                media1.stop();
            media1.release();
        }
        if (media2 != null) {
            if (media2.isPlaying())
                media2.stop();
            media2.release();
        }
        // The client is stopped, then destroyed, so no more callbacks reach the finishing
        // activity.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }


}
