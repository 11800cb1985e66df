/*
 * Keeps one process-wide application Context in a static field; getAppContext returns null until
 * init has run.
 */
package com.yuyh.library;

import android.content.Context;

/**
 * 保存应用的 Context，供库中没有 Context 参数的工具类使用。应用启动时先调用 init
 */
public class AppUtils {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return mContext;
    }
}
