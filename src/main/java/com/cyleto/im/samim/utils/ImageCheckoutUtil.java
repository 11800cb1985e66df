/*
 * Small bitmap helpers: one estimates a bitmap's pixel memory, the other decodes a local file into
 * a bitmap and closes the stream in every case.
 */
package com.cyleto.im.samim.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;

public class ImageCheckoutUtil {

    /**
     * 图片占用的字节数，null 为 0
     */
    public static int getImageSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        // Bytes per row times rows, e.g. a 100x50 ARGB_8888 bitmap gives 400 * 50 = 20000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 读取本地图片，读不到返回 null
     */
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            // decodeStream can itself return null for undecodable data; a missing file throws and
            // also yields null.
            return BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
