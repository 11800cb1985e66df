/*
 * Downloads an APK through an asynchronous OkHttp call, writing the body in 8 KB chunks to a file
 * under Constant.APK_URL, and reports everything through one Handler. Progress updates and the
 * final completion notice share message code 4, and every failure path sends -1 instead. The
 * OkHttp callbacks run on OkHttp's own threads, so the handler is what carries results to the
 * looper it was built on.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.yuyh.library.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownUtils {

    /** 下载进度及完成的消息 */
    private static final int WHAT_PROGRESS = 4;
    /** 下载失败的消息 */
    private static final int WHAT_ERROR = -1;

    /**
     * 下载 APK 到 Constant.APK_URL 目录下的 fileName。进度以 what 4 发给 handler：obj 为百分比文字
     * （如 "12.5"），arg1 为整数百分比；完成时 obj 为 "1"。失败时发 what -1
     */
    public static void downApk(OkHttpClient client, String url, final String fileName, final Handler handler, Context context) {
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once; onFailure covers network errors only, while HTTP error codes
        // arrive in onResponse and are checked there.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(WHAT_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx reply is closed here, before any file is created, so a failed request
                // leaves no partial APK behind.
                if (!response.isSuccessful()) {
                    response.close();
                    handler.sendEmptyMessage(WHAT_ERROR);
                    return;
                }
                File dir = new File(Constant.APK_URL);
                // The mkdirs result is ignored: if the directory can't be made, the
                // FileOutputStream below throws and the catch sends -1.
                dir.mkdirs();
                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(new File(dir, fileName))) {
                    // contentLength is -1 when the server sends no length; the total > 0 check
                    // then skips progress messages, and only the completion "1" is sent.
                    long total = response.body().contentLength();
                    long count = 0;
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        count += len;
                        if (total > 0) {
                            // Rounds to one decimal place: count 1250 of total 10000 gives
                            // 1250*1000/10000 = 125, then 12.5, and arg1 becomes 12.
                            float percent = Math.round(count * 1000f / total) / 10f;
                            // String.valueOf(float) always has a decimal point, so it never equals "1"
                            handler.sendMessage(Message.obtain(handler, WHAT_PROGRESS, (int) percent, 0, String.valueOf(percent)));
                        }
                    }
                    fos.flush();
                    // Sent only after the whole stream was copied and flushed; a read or write
                    // error jumps to the catch and sends -1 instead.
                    handler.sendMessage(Message.obtain(handler, WHAT_PROGRESS, "1"));
                } catch (IOException e) {
                    handler.sendEmptyMessage(WHAT_ERROR);
                } finally {
                    // The response is closed on both the success and the failure path; the
                    // try-with-resources has already closed both streams by then.
                    response.close();
                }
            }
        });
    }
}
