/*
 * Turns each connectivity broadcast into EventBus posts. When there is a connected active network
 * it posts the string "1107" and then NETWORK_CONNECT_FINISH; otherwise it posts only "1106".
 */
package com.cyleto.im.samim.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;
import com.yuyh.library.utils.EventBusType;

/**
 * 网络状态变化：断网发 "1106"（显示断网提示），恢复发 "1107" 并发 NETWORK_CONNECT_FINISH 让主页重连 socket
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both count as offline and
        // take the else branch.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // "1107" is posted before the reconnect event, so subscribers see them in that order.
            EventBus.getDefault().post("1107");
            EventBus.getDefault().post(EventBusType.NETWORK_CONNECT_FINISH);
        } else {
            EventBus.getDefault().post("1106");
        }
    }
}
