/* Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushManager). Tencent's push service is not
   here: registering succeeds with a token made for this device and app (the same each time), and tags are
   kept on the device only. */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
    private static final Set<String> tags = new HashSet<>();

    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = deviceId + "/" + context.getPackageName();
        final String token = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(token, 0);
                }
            });
        }
    }

    public static void setTag(Context context, String tag) {
        synchronized (tags) {
            tags.add(tag);
        }
    }
}
