/*
 * Reads the height in pixels of the activity window's default display by filling a fresh
 * DisplayMetrics and returning its heightPixels.
 */
package com.cyleto.im.samim.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ContentUtils {

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
