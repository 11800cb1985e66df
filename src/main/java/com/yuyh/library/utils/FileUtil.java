package com.yuyh.library.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {

    /**
     * 在线程池中把视频下载到外部存储的 easyVideo 目录（文件名取地址最后一段），已下载过的直接返回。
     * 成功回调 OnSuccess(本地路径)，失败回调 OnError()，都在下载线程上调用
     */
    public static void getVideoPlay(final String url, final DownLoadListener listener) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String[] parts = url.split("/");
                File dir = new File(Environment.getExternalStorageDirectory(), "easyVideo");
                File file = new File(dir, parts[parts.length - 1]);
                // The listener is called while this lock is still held, so a slow listener delays
                // other requests for the same file.
                synchronized (file.getAbsolutePath().intern()) {
                if (file.exists()) {
                    listener.OnSuccess(file.getAbsolutePath());
                    return;
                }
                // Bytes go to a ".tmp" sibling first; the real name only ever appears once the
                // copy and rename have both succeeded.
                File temp = new File(dir, file.getName() + ".tmp");
                try {
                    dir.mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    } finally {
                        conn.disconnect();
                    }
                    // Renamed only when complete, so a broken download is never taken as cached
                    if (!temp.renameTo(file)) {
                        throw new IOException("rename failed");
                    }
                } catch (Exception e) {
                    // Any failure, from a bad URL to an I/O error or a failed rename, deletes the
                    // partial temp file and reports OnError.
                    temp.delete();
                    listener.OnError();
                    return;
                }
                listener.OnSuccess(file.getAbsolutePath());
                }
            }
        });
    }
}
