/* Stand-in for WebRTC's video source (org.webrtc.VideoSource): it keeps whether it runs; there are no frames. */
package org.webrtc;

public class VideoSource {
    private final VideoCapturer capturer;
    private boolean running = true;
    private boolean disposed;

    VideoSource(VideoCapturer capturer) {
        this.capturer = capturer;
    }

    public void stop() {
        running = false;
    }

    public void restart() {
        running = !disposed;
    }

    public void dispose() {
        running = false;
        disposed = true;
    }
}
