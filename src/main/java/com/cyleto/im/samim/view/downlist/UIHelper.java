/*
 * Converts dp to pixels rounded to nearest using the system density; 10 dp at density 2.75 gives
 * 28 px.
 */
package com.cyleto.im.samim.view.downlist;

import android.content.res.Resources;

public class UIHelper {

    public static int dip2px(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
