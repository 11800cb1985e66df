/*
 * Forwards callbacks from a WebRTC PeerConnection, which arrive on WebRTC's own threads.
 * Signalling state changes and remote streams are posted to the activity's UI thread for its
 * RtcListener methods. Each local ICE candidate is packed into JSON and sent through RtcUtil.
 */
package com.cyleto.im.samim.callmain;

import android.app.Activity;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * 连接的回调：本地候选地址经 socket 发给对方（消息类型 49），对方的视频流与连接状态交给通话界面
 */
public class RtcConnObserver implements PeerConnection.Observer {
    private final Activity activity;
    private final RtcListener listener;

    /**
     * The intersection bound makes the caller supply one object that is both an Activity and an
     * RtcListener; it is stored under both types.
     */
    public <T extends Activity & RtcListener> RtcConnObserver(T activity) {
        this.activity = activity;
        this.listener = activity;
    }

    @Override
    public void onSignalingChange(final PeerConnection.SignalingState newState) {
        // The state name, such as HAVE_LOCAL_OFFER, is passed to the UI as text.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onStatusChanged(newState.name());
            }
        });
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        try {
            JSONObject payload = new JSONObject();
            // These keys are exactly what App.onRtcSignal reads when a type 49 arrives, so both
            // sides must change together.
            payload.put("sdpMid", candidate.sdpMid);
            payload.put("sdpMLineIndex", candidate.sdpMLineIndex);
            payload.put("candidate", candidate.sdp);
            RtcUtil.send(payload.toString(), 49);
        } catch (Exception e) {
            // If serializing fails, the candidate is logged and dropped, not retried.
            e.printStackTrace();
        }
    }

    @Override
    public void onAddStream(final MediaStream stream) {
        // Posted to the UI thread because the listener attaches the stream to views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onAddRemoteStream(stream);
            }
        });
    }
}
