/* Stand-in for WebRTC's camera capturer (org.webrtc.VideoCapturer): it names a camera but opens none, so it
   delivers no frames. */
package org.webrtc;

public class VideoCapturer {
    private final String deviceName;

    private VideoCapturer(String deviceName) {
        this.deviceName = deviceName;
    }

    public static VideoCapturer create(String deviceName) {
        return new VideoCapturer(deviceName);
    }
}
