/*
 * A SurfaceView that measures itself to the size its parent offers and ignores any content size.
 * With an EXACTLY or AT_MOST spec, getDefaultSize(0, spec) returns the spec's size; with
 * UNSPECIFIED it returns 0.
 */
package com.cyleto.im.samim.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 铺满父布局的 SurfaceView（登录页背景视频），不按视频比例缩放
 */
public class MySurfaceVivew extends SurfaceView {

    public MySurfaceVivew(Context context) {
        super(context);
    }

    public MySurfaceVivew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySurfaceVivew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
