/* Stand-in for WebRTC's renderer settings (org.webrtc.RendererCommon). */
package org.webrtc;

public class RendererCommon {

    public enum ScalingType {
        SCALE_ASPECT_FILL
    }
}
