/*
 * Replaces whatever duration a caller passes to either startScroll overload with mDuration, so
 * every scroll lasts the same time.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.widget.Scroller;

/**
 * ViewPager 翻页用的 Scroller：不论距离，每次滚动都用固定时长
 */
public class FixedSpeedScroller extends Scroller {
    /**
     * Scroll time in milliseconds; nothing in this class changes it.
     */
    private int mDuration = 300;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
