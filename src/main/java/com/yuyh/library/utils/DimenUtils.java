/*
 * Returns the display width in pixels from the system resources, so no Context is needed.
 */
package com.yuyh.library.utils;

import android.content.res.Resources;

public class DimenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
