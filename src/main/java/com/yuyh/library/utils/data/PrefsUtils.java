/*
 * Thin wrapper over one private SharedPreferences file, chosen by name, for string values.
 */
package com.yuyh.library.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以 name 为文件名的 SharedPreferences
 */
public class PrefsUtils {

    private SharedPreferences prefs;

    public PrefsUtils(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background but updates memory at once, so a get right after
        // a put already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
