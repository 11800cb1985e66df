/*
 * Completes local SDP creation for a one-to-one call. When an offer or answer is created, it sets
 * that description on App.pc and sends it through RtcUtil.send. Failures are only logged.
 */
package com.cyleto.im.samim.callmain;

import android.util.Log;

import com.cyleto.im.samim.app.App;

import io.socket.client.Ack;

import org.json.JSONObject;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * 本地 offer/answer 生成后设为自己的描述，并经 socket 发给对方：offer 为消息类型 47，answer 为 48
 */
public class RtcSdpObserver implements SdpObserver {
    private static final String TAG = "RtcSdpObserver";

    @Override
    public void onCreateSuccess(SessionDescription description) {
        // The call may have ended before creation finished; then nothing is set or sent.
        if (App.pc == null) {
            return;
        }
        // This observer is also the callback for setLocalDescription, whose result reaches
        // onSetSuccess or onSetFailure.
        App.pc.setLocalDescription(this, description);
        try {
            JSONObject payload = new JSONObject();
            payload.put("type", description.type.canonicalForm());
            payload.put("sdp", description.description);
            // Any type other than OFFER, such as an answer, is sent as 48.
            int type = description.type == SessionDescription.Type.OFFER ? 47 : 48;
            RtcUtil.send(payload.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        Log.i(TAG, "onCreateFailure: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.i(TAG, "onSetFailure: " + error);
    }
}
