/* Stand-in for WebRTC's media stream (org.webrtc.MediaStream): a labelled set of tracks. */
package org.webrtc;

import java.util.LinkedList;

public class MediaStream {
    public final LinkedList<AudioTrack> audioTracks = new LinkedList<>();
    public final LinkedList<VideoTrack> videoTracks = new LinkedList<>();
    private final String label;

    MediaStream(String label) {
        this.label = label;
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }

    /**
     * This text differs from WebRTC's, which reads like [label:A=1:V=0].
     */
    @Override
    public String toString() {
        return "MediaStream " + label + " (" + audioTracks.size() + " audio, " + videoTracks.size() + " video)";
    }
}
