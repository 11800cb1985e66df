/*
 * A RecyclerView that keeps an attached header at 40% of its own height. Whenever its height
 * changes, it writes the header's layout params height and requests layout.
 */
package com.cyleto.im.samim.view.downlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 带下拉头（ExtendListHeaderNew）的会话列表：列表大小变化时，下拉头保持为列表高度的 40%
 */
public class MyRecyclerView extends RecyclerView {

    private static final float HEADER_RATIO = 0.4f;

    private ExtendListHeaderNew extendListHeader;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExtendListHeader(ExtendListHeaderNew extendListHeader) {
        this.extendListHeader = extendListHeader;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first sizing (oldh 0) and width-only changes, and needs the header to already
        // have layout params. E.g. a change from 1000 to 800 px sets the header to 320 px.
        if (extendListHeader != null && oldh != 0 && h != oldh && extendListHeader.getLayoutParams() != null) {
            extendListHeader.getLayoutParams().height = (int) (h * HEADER_RATIO);
            extendListHeader.requestLayout();
        }
    }
}
