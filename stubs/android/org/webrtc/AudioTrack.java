/* Stand-in for WebRTC's audio track (org.webrtc.AudioTrack): a named track that carries no audio. */
package org.webrtc;

public class AudioTrack {
    private final String id;
    private final AudioSource source;

    AudioTrack(String id, AudioSource source) {
        this.id = id;
        this.source = source;
    }
}
