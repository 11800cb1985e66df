/*
 * Glide transformation that rounds the corners of a bitmap with a radius given in dp and converted
 * to pixels once, in the constructor. Two instances with the same pixel radius are
 * interchangeable. equals, hashCode and the disk cache key all include that radius, so images
 * cached with different radii stay apart.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角图片，圆角半径以 dp 计，默认 4dp
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.yuyh.library.utils.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        // Converts dp to px with rounding: 4 dp at density 2.75 gives 11.0 + 0.5 = 11.5, which
        // truncates to 11 px.
        radius = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the corners are applied to the bitmap at the size it
        // arrives.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the pixel radius, not the dp value, so 4 dp and 5 dp can be equal when both
        // round to the same px on a device.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is appended to the ID, for example ID + "11", so each radius gets its own
        // disk cache entries.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
