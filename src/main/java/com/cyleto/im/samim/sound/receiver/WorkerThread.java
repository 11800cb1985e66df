/*
 * Holds a single Agora RtcEngine with video enabled, created lazily the first time any method
 * needs it. The channel name and uid passed to joinChannel are written into the EngineConfig that
 * the event handler was built with, so the handler and this class share that state. leaveChannel
 * compares against the stored channel before acting, and preview binds or stops the local camera
 * view.
 */
package com.cyleto.im.samim.sound.receiver;

import android.content.Context;
import android.view.SurfaceView;

import com.cyleto.im.samim.R;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * 群音视频通话的引擎持有者：创建声网引擎（带视频），加入/离开频道，开关本地预览
 */
public class WorkerThread {
    private final Context mContext;
    private final EngineConfig mEngineConfig = new EngineConfig();
    /**
     * The handler is built from the same EngineConfig instance, so channel and uid written by
     * joinChannel are visible to it.
     */
    private final MyEngineEventHandler mEngineEventHandler = new MyEngineEventHandler(mEngineConfig);
    private RtcEngine mRtcEngine;

    public WorkerThread(Context context) {
        // The application context is kept so the long-lived engine is not tied to the caller's
        // Activity.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls cannot create two engines; leaveChannel and
     * preview(false) also create the engine if none exists yet.
     */
    public synchronized RtcEngine getRtcEngine() {
        if (mRtcEngine == null) {
            mRtcEngine = RtcEngine.create(mContext, mContext.getString(R.string.agora_app_id), mEngineEventHandler.mRtcEventHandler);
            mRtcEngine.enableVideo();
        }
        return mRtcEngine;
    }

    public EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    public void joinChannel(String channel, int uid) {
        // Channel is recorded before joining so that leaveChannel can later match against it.
        mEngineConfig.mChannel = channel;
        mEngineConfig.mUid = uid;
        getRtcEngine().joinChannel(null, channel, null, uid);
    }

    /**
     * 只离开当前所在的频道
     */
    public void leaveChannel(String channel) {
        // A null channel, or a name other than the one last joined, does nothing; for example
        // after joinChannel("a", 5), leaveChannel("b") leaves the engine in "a".
        if (channel != null && channel.equals(mEngineConfig.mChannel)) {
            getRtcEngine().leaveChannel();
            mEngineConfig.mChannel = null;
        }
    }

    /**
     * start 为 true 时把本地视频放到 view 上并开始预览，为 false 时停止预览
     */
    public void preview(boolean start, SurfaceView view, int uid) {
        if (start) {
            // RENDER_MODE_HIDDEN scales the video to fill the view, cropping whatever overflows.
            getRtcEngine().setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            getRtcEngine().startPreview();
        } else {
            getRtcEngine().stopPreview();
        }
    }
}
