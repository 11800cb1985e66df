/* Stand-in for Agora's engine callbacks (io.agora.rtc.IRtcEngineEventHandler): those the app handles, each
   doing nothing unless overridden. */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public static class RemoteVideoStats {
        public int uid;
        public int delay;
        public int width;
        public int height;
        public int receivedBitrate;
        public int receivedFrameRate;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onStreamMessage(int uid, int streamId, byte[] data) {
    }

    public void onError(int err) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }
}
