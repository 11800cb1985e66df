/* Stand-in for WebRTC's video sink (org.webrtc.VideoRenderer): it hands frames to its callbacks; there are no
   frames here. */
package org.webrtc;

public class VideoRenderer {
    private final Callbacks callbacks;

    public interface Callbacks {
    }

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }
}
