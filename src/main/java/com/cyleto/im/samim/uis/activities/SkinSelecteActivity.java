/*
 * Skin settings screen: its three rows open bubble settings, open a background dialog, or show a
 * notice that themes are not ready. The background dialog gets the shared handler, which acts on
 * two codes: 106 starts the permission check that leads to the image picker, and 107 clears the
 * stored background path for the current user. A picked image flows from getPersimmions to
 * gotoPhoto to the picker, then back through onActivityResult, which passes its path to
 * LookBGImage. The isgo flag is reset at the start of each permission check, and gotoPhoto opens
 * the picker only while it is false.
 */
package com.cyleto.im.samim.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.beans.BGsetAll;
import com.cyleto.im.samim.utils.MyDialog;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinSelecteActivity extends BaseSwipeBackActivity {
    @BindView(R.id.linear_bubble)
    LinearLayout linear_bubble;
    @BindView(R.id.linear_bzckgroud)
    LinearLayout linear_bzckgroud;
    @BindView(R.id.linear_theme)
    LinearLayout linear_theme;
    /**
     * Request code given to the picker's forResult and matched in onActivityResult.
     */
    public final static int CHOSE_IMG = 101;
    /**
     * Request code for the storage and camera permission request, matched in
     * onRequestPermissionsResult.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    private static final String TAG = "SkinSelecteActivity";
    /**
     * Path of the last image picked, set in onActivityResult.
     */
    private String choesimgpath;
    /**
     * Handles the codes posted by the background dialog; any code other than 106 or 107 is
     * ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 106://相册
                    getPersimmions();
                    break;
                case 107://回复默认
                    try{
                        // Only the first row whose creatid matches the current user is updated.
                        // With no row, a new one is created. Either way the user ends up with an
                        // empty bgpath.
                        List<BGsetAll> list = BGsetAll.find(BGsetAll.class,"creatid=?", ToolsUtils.getMyUserId());
                        if(list!=null && list.size()>0){
                            BGsetAll mBGsetAll = list.get(0);
                            mBGsetAll.setBgpath("");
                            mBGsetAll.save();
                        }else {
                            BGsetAll mBGsetAll = new BGsetAll();
                            mBGsetAll.setCreatid(ToolsUtils.getMyUserId());
                            mBGsetAll.setBgpath("");
                            mBGsetAll.save();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The toast is shown even when the save above threw, because the catch only
                    // prints the error.
                    showToast(getResources().getString(R.string.set_finish));
                    break;
            }
        }
    };
    @Override
    protected String getTitleText() {
        return "皮肤";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_skin_select;
    }

    @OnClick({R.id.pre_v_back,R.id.linear_bubble,R.id.linear_bzckgroud,R.id.linear_theme})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.linear_bubble://气泡管理
                SkinSelectBubbleActivity.start(this);
                break;
            case R.id.linear_bzckgroud://更换背景
                MyDialog.showBGDialog(this,handler);
                break;
            case R.id.linear_theme://主题
                showToast("正在开发中...");
                break;
        }
    }
    /**
     * 系统权限的获取：
     * 1:需要的权限有哪些
     * 2:需要先检查是否获得权限
     * 3:去申请权限
     * 4:对之前的请求进行处理
     */
    @TargetApi(23)
    protected void getPersimmions() {
        // Reset so that a grant found in this round can open the picker again, even if an earlier
        // round already opened it.
        isgo=false;
        // 1 需要的权限有哪些
        if (Build.VERSION.SDK_INT >=23) {
            // permissions collects only those not yet granted, while number counts those already
            // granted.
            ArrayList<String> permissions = new ArrayList<String>();
            // 需要两个权限
            int number = 0;// 同意的权限计数
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                number++;
            }
            if (addPermission(permissions, Manifest.permission.CAMERA)){
                number++;
            }
            // Both are already granted, so the picker opens at once. The list is then empty, so no
            // request follows.
            if (2 == number) {// 如果所有的权限都被允许则进入相册
                gotoPhoto();
            }
            // Missing permissions are requested in one batch. The answer arrives in
            // onRequestPermissionsResult under SDK_PERMISSION_REQUEST.
            if (permissions.size() > 0) {
                Log.i(TAG, "getPersimmions: " + "--------001--------");
                requestPermissions(permissions.toArray(new String[permissions.size()]), // 将list转换为数组
                        SDK_PERMISSION_REQUEST);// 申请权限。回调：onRequestPermissionsResult；
            }
        }else {
            // Below API 23 permissions are granted at install time, so the picker opens directly.
            gotoPhoto();
        }
    }
    /**
     * 添加未被允许的权限到列表，用于下一步的申请
     * @param permissionsList  未被允许的权限 列表
     * @param permission            想要的权限
     * @return                            如果已经被允许，则返回true，否则将该权限添加到列表中，并返回false
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList,String permission) {// 如果应用没有获得对应权限,则添加到列表中,准备批量申请
        // Returns true when the permission is already granted. Otherwise it appends the permission
        // to permissionsList and returns false. Both rationale branches append the same way, so
        // the rationale check changes only the log line.
        boolean flag = false;
        Log.i(TAG, "getPersimmions: " + "--------002--------");
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "getPersimmions: " + "--------003--------");
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                Log.i(TAG, "getPersimmions: " + "--------004--------");
            } else {
                Log.i(TAG, "getPersimmions: " + "--------005--------");
                permissionsList.add(permission);
            }

        } else {
            Log.i(TAG, "getPersimmions: " + "--------0011--------");
            flag = true;
        }
        return flag;
    }
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "getPersimmions: " + "--------006--------");
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:// 申请权限调用，回调结果
                Log.i(TAG, "getPersimmions: " + "--------007--------");
                Map<String, Integer> perms = new HashMap<String, Integer>();
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // 统计已授予的权限
                int isgre = 0;
                Log.i(TAG, "getPersimmions: " + "--------008--------");
                try {
                    // Rechecks both permissions with checkSelfPermission instead of reading
                    // grantResults, so a permission granted before this request still counts. For
                    // example, storage granted earlier plus camera granted now gives isgre 2.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                        isgre ++;
                    }
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                        isgre ++;
                    }
                    // With fewer than two grants the picker stays closed and only the toast is
                    // shown.
                    if (2 <= isgre) {
                        gotoPhoto();
                    } else {
                        // 有权限被拒绝，则提示
                        Toast pmsg = Toast.makeText(this,getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable),Toast.LENGTH_SHORT);
                        pmsg.show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
/**
 * 进入相册或者相机
 * */
    boolean isgo = false;
    private void gotoPhoto(){
        // Opens the gallery for images only, one image at most, four columns, with a camera entry;
        // the result returns under CHOSE_IMG. Skipped when isgo is already true, and isgo is set
        // true either way.
        if (!isgo) PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .isCamera(true)
                .forResult(CHOSE_IMG);
        isgo=true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) // 如果操作成功
        {
            List<LocalMedia> selectList = null;
            switch (requestCode) {
                case CHOSE_IMG : //设置单张背景
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used. Its path goes to LookBGImage with an
                    // empty string and 0 as the other arguments.
                    if(selectList.size()>0){
                        choesimgpath = selectList.get(0).getPath();
                        Log.i("info","返回的路径s=="+choesimgpath);
                        LookBGImage.startActivity(this,choesimgpath,"",0);
                    }
                    break;
            }
        }
    }
}
