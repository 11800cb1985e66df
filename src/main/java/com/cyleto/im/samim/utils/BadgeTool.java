/*
 * Sends the launcher badge broadcast carrying the unread count, this package name and the launcher
 * activity class.
 */
package com.cyleto.im.samim.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * 桌面图标角标
 */
public class BadgeTool {

    /**
     * 通过通用的角标广播把未读数交给桌面，count 为 0 时清除角标
     */
    public static void showCount(Activity activity, int count, int type) {
        try {
            ComponentName launcher = activity.getPackageManager()
                    .getLaunchIntentForPackage(activity.getPackageName()).getComponent();
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            // Negative counts are sent as 0.
            intent.putExtra("badge_count", Math.max(count, 0));
            intent.putExtra("badge_count_package_name", activity.getPackageName());
            // Without a launcher component the class name is sent empty.
            intent.putExtra("badge_count_class_name", launcher == null ? "" : launcher.getClassName());
            activity.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
