/*
 * Gives a per-install device id that stays fixed once stored: the first call saves the Android ID,
 * or a random UUID when no Android ID is available, in private preferences, and every later call
 * reads that stored value back.
 */
package com.cyleto.im.samim.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.cyleto.im.samim.app.App;

import java.util.UUID;

/**
 * 本机设备标识：登录时作为 UUID 上报，收到“其他设备登录”时用来判断是否本机
 */
public class GetDeviceid {

    private static final String PREFS = "device_info";
    private static final String KEY = "device_id";

    public static String id(Context context) {
        if (context == null) {
            // A null context falls back to the application instance.
            context = App.getInstance();
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = sp.getString(KEY, "");
        if (TextUtils.isEmpty(deviceId)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Stored at once, so later calls return this value even if the Android ID would now
            // read differently.
            deviceId = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
            sp.edit().putString(KEY, deviceId).apply();
        }
        return deviceId;
    }
}
