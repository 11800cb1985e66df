/*
 * Identifies the vendor system by reading system properties through reflection and checking them
 * in a fixed order: MIUI, then EMUI, then Flyme, else sys_other. The first match wins, so a device
 * exposing several markers reports the earliest.
 */
package com.cyleto.im.samim.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断手机系统：小米 MIUI、华为 EMUI、魅族 Flyme，其余为 sys_other
 */
public class MIUIUtils {

    public static String getSystem() {
        if (!TextUtils.isEmpty(getProperty("ro.miui.ui.version.name"))) {
            return "sys_miui";
        }
        if (!TextUtils.isEmpty(getProperty("ro.build.version.emui"))
                || !TextUtils.isEmpty(getProperty("ro.build.hw_emui_api_level"))) {
            return "sys_emui";
        }
        // Flyme is detected in the display id text, compared in lower case; getProperty returns ""
        // rather than null, so toLowerCase always has a string.
        if (getProperty("ro.build.display.id").toLowerCase().contains("flyme")) {
            return "sys_flyme";
        }
        return "sys_other";
    }

    private static String getProperty(String key) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            // Any reflection failure, including the class being unavailable, gives the empty
            // string as if the property were unset.
            String value = (String) get.invoke(null, key, "");
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
