/*
 * Screen measurements: converting dp to px, the display width, and the height of the bottom
 * navigation bar.
 */
package com.yuyh.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int dp2px(float dp) {
        // Uses the system Resources rather than a context, so no Context is needed; 10 dp at
        // density 3 gives 30.5, which truncates to 30.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 底部虚拟按键栏的高度：屏幕实际高度减去可用高度
     */
    public static int getBottomStatusHeight(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        // getRealMetrics measures the whole display, while getMetrics excludes system decoration;
        // the difference is the height taken by the bottom bar.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        return real.heightPixels - usable.heightPixels;
    }
}
