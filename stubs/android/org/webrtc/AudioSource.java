/* Stand-in for WebRTC's microphone source (org.webrtc.AudioSource): no audio is captured. */
package org.webrtc;

public class AudioSource {
}
