/*
 * Prepares images for sending and storage. File paths are decoded through BitmapUtils toward a
 * 480x800 target. Uris use their own two-pass decode toward the same limits. compressSizeImage
 * lowers JPEG quality in steps of ten, reviewPicRotate applies the EXIF rotation, and
 * bitmapToFileJPG writes a bitmap into the image_data folder. The methods share no state, so a
 * caller can combine them, for example rotating a decoded bitmap before saving it.
 */
package com.cyleto.im.samim.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩、旋转与保存
 */
public class PictureUtil {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;
    /**
     * 200 KB is 204800 bytes. The limit applies to the encoded JPEG bytes, not to the memory of
     * the decoded Bitmap.
     */
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * 按 480x800 采样解码
     */
    public static Bitmap getSmallBitmap(String filePath) {
        return BitmapUtils.decodeSampledBitmapFromFd(filePath, MAX_WIDTH, MAX_HEIGHT);
    }

    /**
     * 采样解码后再降低 JPEG 质量，直到不超过 200KB
     */
    public static Bitmap compressSizeImage(String filePath) {
        Bitmap bitmap = getSmallBitmap(filePath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 100, 90, …, 10, so there are at most nine retries. If the JPEG is still
        // over the limit at quality 10, the loop stops anyway and that larger result is used.
        while (out.size() > MAX_BYTES && quality > 10) {
            // reset() drops the previous attempt, so out.size() measures only the newest encoding.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        // Decoding the JPEG back gives a bitmap with the same pixel size as the sampled one but
        // with the quality loss. If decoding fails, the sampled bitmap is returned instead.
        Bitmap compressed = BitmapFactory.decodeByteArray(data, 0, data.length);
        return compressed == null ? bitmap : compressed;
    }

    /**
     * 按照片 EXIF 方向把图片转正
     */
    public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return bitmap;
        }
        int degree = 0;
        try {
            // A missing tag reads as normal. Mirrored or transposed values match none of the three
            // cases and leave degree at 0, as does an unreadable EXIF.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // A new bitmap is created and the input is not changed. Turning by 90 or 270 swaps width
        // and height, and filtering smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把图片存成 JPEG：存到 image_data 目录下、与原文件同名的 .jpg，原文件不动；bitmap 为空或保存失败时返回原文件
     */
    public static File bitmapToFileJPG(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return new File(path == null ? "" : path);
        }
        // Example: "/a/photo.png" gives "photo" and so image_data/photo.jpg. A null path falls
        // back to the current time in milliseconds as the name.
        String name = path == null ? String.valueOf(System.currentTimeMillis()) : new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that only start with a dot, such as ".hidden", whole.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        File dir = new File(FileSaveUtil.getSdCardPath() + "image_data");
        dir.mkdirs();
        // An existing file with the same name in image_data is overwritten, because
        // FileOutputStream truncates it.
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        boolean saved = false;
        try {
            out = new FileOutputStream(file);
            // compress returns false when encoding fails, which counts as an unsaved file just
            // like an IOException.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            saved = false;
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // A failed close also marks the file unsaved, since its data may not have been
                    // fully written.
                    saved = false;
                    e.printStackTrace();
                }
            }
        }
        if (!saved) {
            // The partial file is removed so a failed save leaves no broken .jpg behind.
            file.delete();
            return new File(path == null ? "" : path);
        }
        return file;
    }

    /**
     * 读取 Uri 指向的图片并按 480x800 采样
     */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels. The stream is then
        // reopened because that pass has consumed it.
        options.inJustDecodeBounds = true;
        InputStream input = activity.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(input, null, options);
        } finally {
            if (input != null) {
                input.close();
            }
        }
        int sample = 1;
        // Sampling doubles only while both halved sides stay at or above 480 and 800. Example: for
        // 4000x3000, sample 2 gives 2000x1500, but sample 4 would give a height of 750, which is
        // below 800, so the bitmap is decoded at 2000x1500.
        while (options.outWidth / (sample * 2) >= MAX_WIDTH && options.outHeight / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // openInputStream failures such as FileNotFoundException propagate to the caller through
        // the throws clause.
        input = activity.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }
}
