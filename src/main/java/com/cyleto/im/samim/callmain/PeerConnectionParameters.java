/*
 * Immutable holder of the maximum width, height and frame rate that RtcUtil turns into video
 * capture constraints.
 */
package com.cyleto.im.samim.callmain;

/**
 * 视频通话的本地视频参数：分辨率取自窗口大小，帧率固定
 */
public class PeerConnectionParameters {
    public final int videoWidth;
    public final int videoHeight;
    public final int videoFps;

    public PeerConnectionParameters(int videoWidth, int videoHeight, int videoFps) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
    }
}
