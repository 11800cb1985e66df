/*
 * Builds paths under the external storage root and turns Uris into local file paths. getPath
 * dispatches on the kind of Uri: file Uris give their path directly, document Uris from three
 * known providers are mapped to a path or to a content Uri, plain content Uris are queried as they
 * are, and any other Uri falls back to its raw path. Every content lookup goes through
 * getDataColumn, which reads the DATA column of the first matching row and gives null when there
 * is no row or the query fails.
 */
package com.cyleto.im.samim.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * 存储路径工具
 */
public class FileSaveUtil {

    /**
     * 外部存储根目录，以 "/" 结尾
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * 语音文件目录，不存在时创建
     */
    public static String getVoicePath() {
        String dir = getSdCardPath() + "voice_data" + File.separator;
        // Creates any missing parents; the path string is returned whatever mkdirs reports.
        new File(dir).mkdirs();
        return dir;
    }

    public static File createSDDirectory(String dirName) throws IOException {
        File dir = new File(dirName);
        // An existing directory is returned as is; only a failed creation throws.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录：" + dirName);
        }
        return dir;
    }

    /**
     * 把文件、媒体库或文档 Uri 转成本地文件路径，取不到时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                // Only the primary volume is mapped, e.g. docId "primary:DCIM/a.jpg" gives the
                // root plus "DCIM/a.jpg"; other volumes, or a docId with no colon, fall through to
                // null below.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return getSdCardPath() + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The downloads docId must be a plain number to be appended as the row id; a
                    // non-numeric id gives null instead of an exception.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = MediaStore.Files.getContentUri("external");
                // The part before the colon picks the media table, and any other kind keeps the
                // generic Files table; the part after the last colon is the row id, e.g.
                // "image:42" queries the Images table for _id 42.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[split.length - 1]});
            }
            // Documents from any other provider, or non-primary volumes, resolve to null.
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        // Any other scheme falls back to the raw Uri path.
        return uri.getPath();
    }

    /**
     * Gives null when the query returns no cursor or no rows, or throws (the exception is only
     * logged); a cursor that was opened is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
