/* Stand-in for PictureSelector (com.luck.picture.lib.PictureSelector): picking goes to the system picker or
   camera (see PictureSelectionModel), and obtainMultipleResult reads what it returned. Each picked item
   becomes a LocalMedia with a file path: a file URI's own path, the media store's path of a content URI, or
   else a copy in the app's cache; a camera thumbnail is saved there as a JPEG. Only as many items as were
   asked for are kept. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    /**
     * Set by the latest forResult and read by every later obtainMultipleResult, whatever the
     * request code; the library applies its limit while the user picks.
     */
    static int maxResults = Integer.MAX_VALUE;
    private static Context appContext;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        // Before any create call appContext is null and this gives an empty list, while the
        // library's obtainMultipleResult reads only the intent.
        if (data == null || appContext == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (result.size() >= maxResults) {
                break;
            }
            LocalMedia media = fromUri(uri);
            if (media != null) {
                result.add(media);
            }
        }
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        if (result.isEmpty() && thumbnail instanceof Bitmap) {
            LocalMedia media = fromBitmap((Bitmap) thumbnail);
            if (media != null) {
                result.add(media);
            }
        }
        return result;
    }

    private static LocalMedia fromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        ContentResolver resolver = appContext.getContentResolver();
        String mimeType = resolver.getType(uri);
        if (mimeType == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new LocalMedia(uri.getPath(), mimeType);
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            path = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (path == null || !new File(path).canRead()) {
            path = copyToCache(resolver, uri, mimeType);
        }
        return path == null ? null : new LocalMedia(path, mimeType);
    }

    private static String copyToCache(ContentResolver resolver, Uri uri, String mimeType) {
        String name = uri.getLastPathSegment();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (name != null && extension != null && !name.endsWith("." + extension)) {
            name = name + "." + extension;
        }
        File file = cacheFile(name);
        try {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return file.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static LocalMedia fromBitmap(Bitmap bitmap) {
        // Only the small thumbnail in the camera result's extras is saved, while the library has
        // the camera write the full-size photo to a file.
        File file = cacheFile("camera.jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return new LocalMedia(file.getPath(), "image/jpeg");
        } catch (IOException e) {
            return null;
        }
    }

    private static File cacheFile(String name) {
        File dir = new File(appContext.getCacheDir(), "picked");
        dir.mkdirs();
        String safeName = name == null ? "item" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        return new File(dir, System.currentTimeMillis() + "_" + safeName);
    }
}
