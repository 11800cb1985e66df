/*
 * Returns a device identifier: ANDROID_ID when the system provides one, otherwise a random UUID.
 * The UUID is stored in the "udid" preferences file, so the same fallback value is returned again
 * until the app's data is cleared.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class Utils {

    /**
     * 设备标识：ANDROID_ID；取不到时生成一个 UUID 并保存，以后一直用它
     */
    public static String getUDID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // TextUtils.isEmpty treats a null ANDROID_ID and an empty one the same, and both fall
        // through to the stored UUID.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("udid", Context.MODE_PRIVATE);
        id = prefs.getString("udid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("udid", id).apply();
        }
        return id;
    }
}
