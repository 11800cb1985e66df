/*
 * Callbacks that are delivered on the engine's thread, so implementers must move UI work to the
 * main thread.
 */
package com.cyleto.im.samim.sound.receiver;

/**
 * 声网引擎回调转给界面的接口；onExtraCallback 的 type 见 MyEngineEventHandler 中的常量
 */
public interface AGEventHandler {
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onExtraCallback(int type, Object... data);

    /**
     * Type codes for onExtraCallback. MyEngineEventHandler sends all of them except
     * EVENT_TYPE_ON_APP_ERROR.
     */
    int EVENT_TYPE_ON_DATA_CHANNEL_MSG = 3;
    int EVENT_TYPE_ON_AGORA_MEDIA_ERROR = 9;
    int EVENT_TYPE_ON_REMOTE_VIDEO_STATS = 10;
    int EVENT_TYPE_ON_APP_ERROR = 13;
    int EVENT_TYPE_ON_USER_JOINED = 19;
}
