/*
 * Holds the list of screens listening for engine events, and the one engine callback object that
 * fans each event out to them. onJoinChannelSuccess also records the assigned uid in the shared
 * EngineConfig. Join, remote-video-decoded and user-offline events go to their own methods.
 * User-joined, stream-message, error and remote-video-stats events are packed with a type code and
 * sent through onExtraCallback.
 */
package com.cyleto.im.samim.sound.receiver;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把声网引擎的回调转给注册的界面（AGEventHandler）；没有专门方法的回调经 onExtraCallback 按类型转发
 */
public class MyEngineEventHandler {
    private final EngineConfig mConfig;
    /**
     * Iteration works on a snapshot, so a screen can register or unregister on the main thread
     * while the engine thread is dispatching, without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<AGEventHandler> mEventHandlers = new CopyOnWriteArrayList<>();

    public MyEngineEventHandler(EngineConfig config) {
        this.mConfig = config;
    }

    public void addEventHandler(AGEventHandler handler) {
        // A second registration of the same handler is ignored, so each event is delivered to it
        // only once.
        mEventHandlers.addIfAbsent(handler);
    }

    public void removeEventHandler(AGEventHandler handler) {
        mEventHandlers.remove(handler);
    }

    final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The config is updated before listeners run, so they can already read the new uid.
            mConfig.mUid = uid;
            for (AGEventHandler handler : mEventHandlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (AGEventHandler handler : mEventHandlers) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : mEventHandlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            extra(AGEventHandler.EVENT_TYPE_ON_USER_JOINED, uid);
        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            extra(AGEventHandler.EVENT_TYPE_ON_DATA_CHANNEL_MSG, uid, data);
        }

        @Override
        public void onError(int err) {
            // Listeners receive two values: the error code, and text such as "error 17".
            extra(AGEventHandler.EVENT_TYPE_ON_AGORA_MEDIA_ERROR, err, "error " + err);
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            extra(AGEventHandler.EVENT_TYPE_ON_REMOTE_VIDEO_STATS, stats);
        }
    };

    /**
     * Each listener receives the same varargs array in the order it was given.
     */
    private void extra(int type, Object... data) {
        for (AGEventHandler handler : mEventHandlers) {
            handler.onExtraCallback(type, data);
        }
    }
}
