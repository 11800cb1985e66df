/*
 * Requests Android runtime permissions for an activity and reports the outcome to a listener,
 * tagged with a type number chosen by the caller. getPersimmions narrows the given permissions to
 * those not yet granted and asks the system for them with request code 128. If nothing needs
 * asking, or the device is below API 23, it reports success at once. Otherwise the activity must
 * pass its own permission-result callback on to onRequestPermissionsResult, which checks each
 * grant and calls back success or failure. The stored type is shared state echoed in every
 * callback, so a second request made before the first result arrives makes both results carry the
 * newer type.
 */
package com.cyleto.im.samim.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersimmionsUtils {

    private static final String TAG = "PersimmionsUtils";
    /**
     * onRequestPermissionsResult acts only on this code and ignores results delivered with any
     * other code, so the listener is never called for them.
     */
    public static final int SDK_PERMISSION_REQUEST_UTIL = 128; //权限请求码
    private Activity activity;
    private PersimmionsListener persimmionsListener;
    /**
     * Set by each getPersimmions call and passed back unchanged in every success and failure
     * callback.
     */
    private int type = 0;

    public PersimmionsUtils(Activity activity, PersimmionsListener persimmionsListener) {
        this.activity = activity;
        this.persimmionsListener = persimmionsListener;
    }

    private void setSuccess() { //成功
        if (persimmionsListener != null) {
            persimmionsListener.OnPersimmionsSuccess(type);
        }
    }


    /**
     * pos is the index of the denied entry in the result arrays, or -1 with a null permission when
     * the request was interrupted.
     */
    private void setFail(int pos, String persimmion) { //返回失败
        if (persimmionsListener != null) {
            persimmionsListener.OnPersimmionsFail(type, pos, persimmion);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void getPersimmions(int type, String[] inputpermissions) {
        this.type = type; //标记
        // A null or empty list counts as success without asking the system.
        if (inputpermissions == null || inputpermissions.length <= 0) {
            setSuccess();
            return;
        }

       //获得权限先判断sdk版本
        if (Build.VERSION.SDK_INT >= 23) { //在23以上 判断权限
            ArrayList<String> permissions = new ArrayList<>();
            for (int i = 0; i < inputpermissions.length; i++) {
                addPermission(permissions, inputpermissions[i]);
            }
            // Example: input CAMERA and RECORD_AUDIO with CAMERA already granted requests only
            // RECORD_AUDIO, and the answer arrives later through onRequestPermissionsResult.
            if (permissions.size() > 0) {
                activity.requestPermissions(permissions.toArray(new //把整个集合变成数组 去请求权限
                                String[permissions.size()]),
                        SDK_PERMISSION_REQUEST_UTIL);
                //1. 权限 2.请求码
            } else {
                setSuccess();
            }
        } else {
            setSuccess();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String
            permission) {
        // A permission that is not granted is added whether or not a rationale should be shown;
        // true comes back only when it is already granted.
        if (activity.checkSelfPermission(permission) != PackageManager
                .PERMISSION_GRANTED) {
            // Check for Rationale Option
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                return false;
            } else {
                permissionsList.add(permission);
                return false;
            }
        }
        return true;
    }


    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String
            permissions[], int[] grantResults) {
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST_UTIL: //128 进来了
                Log.i(TAG, "getPersimmions: --------007-------permissions.length="+permissions.length);
                Map<String, Integer> perms = new HashMap<>();
                // An interrupted request delivers empty arrays and is reported as a failure.
                if (permissions.length == 0 || grantResults.length == 0) {
                    setFail(-1, null);
                    return;
                }
                // Initial
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                    Log.i(TAG, "getPersimmions: --------008--------permissions[i]="+permissions[i]);
                    Log.i(TAG, "getPersimmions: --------008--------grantResults[i]="+grantResults[i]);
                    // Stops at the first denied entry and reports its index, so later entries are
                    // not examined.
                    if (PackageManager.PERMISSION_DENIED ==
                            grantResults[i]) {
                        setFail(i, permissions[i]);
                        return;
                    }
                }
                // Reached only when every returned entry was granted.
                setSuccess();
        }
    }


    public interface PersimmionsListener {
        void OnPersimmionsSuccess(int type); //成功

        void OnPersimmionsFail(int type, int pos, String
                Persimmion);//返回失败
    }
}
