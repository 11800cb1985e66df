/*
 * An ImageView that centre-crops its image and clips the drawing to a circle within the padded
 * content area. The circle's diameter is the shorter side of that area.
 */
package com.yuyh.library.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形显示的 ImageView：图片居中裁剪，只画在以较短边为直径的圆内
 */
public class CircleImageView extends ImageView {

    private final Path clip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The content size excludes padding, so the circle sits inside the padding rather than
        // touching the view's edges.
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        clip.reset();
        // For content of 100 by 60 px, the radius is min(100, 60) / 2 = 30, centred at (50, 30)
        // plus the left and top padding.
        clip.addCircle(getPaddingLeft() + w / 2, getPaddingTop() + h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        // save and restore limit the clip to this image, so drawing after onDraw, such as
        // foreground or scrollbars, isn't clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
