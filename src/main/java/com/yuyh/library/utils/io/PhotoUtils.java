/*
 * Turns an image-picking activity result into a decoded Bitmap and passes it, together with the
 * source Uri, to a listener.
 */
package com.yuyh.library.utils.io;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class PhotoUtils {

    public interface OnPhotoResultListener {
        void onPhotoResult(String photoPath, Bitmap photo);
    }

    /**
     * 在 onActivityResult 中调用：结果成功且带有图片 Uri 时读出图片，把 Uri 和图片交给 listener
     */
    public static void setOnPhotoResultListener(Activity activity, int requestCode, int resultCode, Intent data, OnPhotoResultListener listener) {
        // A cancelled result, or one without a Uri, returns silently and never calls the listener.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try (InputStream is = activity.getContentResolver().openInputStream(uri)) {
            // decodeStream gives null for data it can't decode; the listener is then skipped, so
            // it only ever receives a non-null bitmap.
            Bitmap photo = BitmapFactory.decodeStream(is);
            if (photo != null) {
                // photoPath is the content Uri as a string, not a file system path.
                listener.onPhotoResult(uri.toString(), photo);
            }
        } catch (IOException e) {
            // Read errors are only printed; the caller gets no callback in this case.
            e.printStackTrace();
        }
    }
}
