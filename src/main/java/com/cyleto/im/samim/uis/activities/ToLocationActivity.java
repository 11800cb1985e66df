/*
 * Shows a received location on an AMap map and offers navigation to it through an external map
 * app. The coordinates and address arrive as the intent extras lat, lut and addr.
 * getlocationIntent places a marker there and centres the camera at zoom 15. initDialog builds one
 * dialog listing two map apps. An installed app gets a checkbox and row that launch navigation; a
 * missing one gets a download entry that opens its store page. Every lifecycle callback is
 * forwarded to the MapView so the map follows the activity's state.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能:到达接受的位置
 */
public class ToLocationActivity extends BaseActivity implements AMap.OnMapLoadedListener {
    @BindView(R.id.amapview)
    MapView amapview;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.locatbt)
    Button locatbt;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    /**
     * Obtained from amapview in init and null until then.
     */
    private AMap aMap;
    /**
     * lat and lut are the first and second LatLng arguments. Each is 0 when its extra is missing.
     */
    private double lat;
    private double lut;
    private String addr;
    /**
     * Views inside the dialog's own layout, so they are found in initDialog rather than bound with
     * BindView.
     */
    ImageView mapIcon1;
    ImageView mapIcon2;
    TextView download1;
    TextView download2;
    CheckBox imgCheck1;
    CheckBox imgCheck2;
    RelativeLayout baiduitem;
    RelativeLayout gaodeitem;
    private Marker marker = null;
    /**
     * Built once in initDialog and shown again on each press of locatbt.
     */
    private AlertDialog dialog = null;

    @Override
    public int getContentViewId() {
        return R.layout.activity_to_location;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        preTvTitle.setText(getResources().getString(R.string.location_info));
        // The MapView must get onCreate with the saved state before getMap is used.
        amapview.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = amapview.getMap();
            aMap.setOnMapLoadedListener(this);
        }
        if(aMap!=null){
            getlocationIntent();
        }
        initDialog();
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.location_dialog, null);
        mapIcon1= (ImageView) v.findViewById(R.id.map_icon1);
        mapIcon2=(ImageView)v.findViewById(R.id.map_icon2);
        download1=v.findViewById(R.id.download1);
        download2=v.findViewById(R.id.download2);
        imgCheck1=v.findViewById(R.id.img_check1);
        imgCheck2=v.findViewById(R.id.img_check2);
        baiduitem=v.findViewById(R.id.baiduitem);
        gaodeitem=v.findViewById(R.id.gaodeitem);
        // Clicks on these dialog views go to this activity's onClick, which switches on their ids.
        download1.setOnClickListener(this);
        download2.setOnClickListener(this);
        imgCheck1.setOnClickListener(this);
        imgCheck2.setOnClickListener(this);
        baiduitem.setOnClickListener(this);
        gaodeitem.setOnClickListener(this);
        //判断手机内有无百度地图
        if(!isAvilible(this,"com.baidu.BaiduMap")){
            download1.setVisibility(View.VISIBLE);
            imgCheck1.setVisibility(View.GONE);
            baiduitem.setEnabled(false);
            imgCheck1.setEnabled(false);
            download1.setEnabled(true);
        }else{
            download1.setVisibility(View.GONE);
            imgCheck1.setVisibility(View.VISIBLE);
            imgCheck1.setEnabled(true);
            download1.setEnabled(false);
            baiduitem.setEnabled(true);
        }
        //判断手机内有无高德地图
        if(!isAvilible(this,"com.autonavi.minimap")){
            download2.setVisibility(View.VISIBLE);
            imgCheck2.setVisibility(View.GONE);
            imgCheck2.setEnabled(false);
            download2.setEnabled(true);
            gaodeitem.setEnabled(false);
        }else{
            download2.setVisibility(View.GONE);
            imgCheck2.setVisibility(View.VISIBLE);
            imgCheck2.setEnabled(true);
            download2.setEnabled(false);
            gaodeitem.setEnabled(true);
        }
        builder.setView(v);
        dialog = builder.create();
    }

    /**
     * 读取传入的位置并在地图上标记
     */
    private void getlocationIntent() {
        Intent intent = getIntent();
        // A missing extra gives 0, so with no extras the marker falls at 0,0.
        lat = intent.getDoubleExtra("lat", 0);
        lut = intent.getDoubleExtra("lut", 0);
        addr = intent.getStringExtra("addr");
        LatLng latLng = new LatLng(lat, lut);
        tvAddr.setText(addr);
        marker = aMap.addMarker(new MarkerOptions().
                position(latLng).
                snippet("DefaultMarker").
                visible(true));
        // Zoom 15 is applied again in onMapLoaded.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    @OnClick({R.id.pre_v_back, R.id.locatbt})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.locatbt:
                // The dialog is shown first and then widened to two thirds of the display width.
                // Integer division runs first, so a 1080 px display gives 1080 / 3 * 2 = 720 px,
                // and a 1000 px display gives 333 * 2 = 666 px.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                dialog.show();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = window.getWindowManager().getDefaultDisplay().getWidth() / 3 * 2; // 宽度为屏幕的3分之2
                dialog.getWindow().setAttributes(lp);
                break;
        }
    }

    /*********************************
     * 重写Activity的生命周期 高德地图APi使用规范
     ************************************/
    @Override
    protected void onResume() {
        super.onResume();
        amapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        amapview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        amapview.onDestroy();// 此方法必须重写
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        amapview.onSaveInstanceState(outState);
    }

    /**
     * Runs once the map has loaded; it resets the zoom to 15 and leaves the centre where
     * getlocationIntent put it.
     */
    @Override
    public void onMapLoaded() {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public void onClick(View view) {
        // The base class handles ids first; ids not listed below get no further action here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.download1://百度地图下载
                Uri baiduuri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                Intent dowIntentbaidu = new Intent(Intent.ACTION_VIEW, baiduuri);
                startActivity(dowIntentbaidu);
                break;
            case R.id.img_check1://跳转到百度地图
            case R.id.baiduitem:
                // Checks the chosen app's box and clears the other before launching.
                imgCheck1.setChecked(true);
                imgCheck2.setChecked(false);
                try{
                    // Builds a driving-route intent for the first app from the target coordinates
                    // and the URL-encoded address. A malformed URI is only printed, and nothing
                    // launches.
                    Intent baidulocatintent = Intent.getIntent("intent://map/direction?destination=latlng:"+lat+","
                            +lut+"|name:"+Uri.encode(addr)+
                            "&mode=driving&src=示例公司|SAMIM#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    startActivity(baidulocatintent);
                }catch (URISyntaxException e){
                        e.printStackTrace();
                }
                break;
            case R.id.download2://高德地图下载
                Uri gaodeuri = Uri.parse("market://details?id=com.autonavi.minimap");
                Intent gaodeintent = new Intent(Intent.ACTION_VIEW,gaodeuri);
                startActivity(gaodeintent);
                break;
            case R.id.img_check2://跳转到高德地图
            case R.id.gaodeitem:
                // Same pattern for the second app: its checkbox is checked, then a navigation
                // intent is built from addr, lat and lut.
                imgCheck1.setChecked(false);
                imgCheck2.setChecked(true);
                try {
                    Intent gaointent = Intent.getIntent("androidamap://navi?sourceApplication=EazyIm&poiname="+Uri.encode(addr)+"&lat="+lat+"&lon="+lut+"&dev=0&style=0");
                    startActivity(gaointent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 检查手机上是否安装了指定的软件
     * @param context
     * @param packageName：应用包名
     * @return
     */
    public static boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageinfos中取出包名放入packageNames
        if(packageInfos != null){
            // Copies every installed package name into a list, then checks whether the given name
            // is in it. A null list leaves the names empty, so the result is false.
            for(int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有
        // 就说明安装了，没有就是没安装
        return packageNames.contains(packageName);
    }

}
