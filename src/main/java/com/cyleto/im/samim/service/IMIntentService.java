/*
 * Runs on the IntentService worker thread. It does nothing when the shared App.socket is connected
 * or the saved login check fails; otherwise it reconnects from a stored string.
 */
package com.cyleto.im.samim.service;

import android.app.IntentService;
import android.content.Intent;

import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.utils.ToolsUtils;

/**
 * 回到主页时在后台检查 IM 连接：已登录而连接断开时，用保存的地址与 token 重新连接
 */
public class IMIntentService extends IntentService {

    public IMIntentService() {
        super("IMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (App.socket != null && App.socket.connected()) {
            return;
        }
        if (!ToolsUtils.saveLoginstate(this, false, 2)) {
            return;
        }
        // The stored value is split on "___". Fewer than two parts leaves the socket untouched,
        // and parts after the second are ignored.
        String[] str = ToolsUtils.savesocketstr(this, "", "", 2).split("___");
        if (str.length >= 2) {
            App.initSocket(str[0], str[1]);
        }
    }
}
