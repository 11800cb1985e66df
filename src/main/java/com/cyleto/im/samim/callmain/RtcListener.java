/*
 * Receives WebRTC call events: call readiness, status changes, and local or remote streams being
 * added or removed.
 */
package com.cyleto.im.samim.callmain;

import org.webrtc.MediaStream;

public interface RtcListener {

    void onCallReady(String callId);

    void onStatusChanged(String newStatus);

    void onLocalStream(MediaStream localStream);

    void onAddRemoteStream(MediaStream remoteStream);

    void onRemoveRemoteStream();
}
