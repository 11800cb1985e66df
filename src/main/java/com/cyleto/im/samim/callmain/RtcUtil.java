/*
 * Static helpers for one-to-one WebRTC calls, sharing state with App's pcFactory, pc and socket.
 * startCamera builds the local audio and video stream and stores the listener, parameters and
 * facing that switchCamera later reuses. disposd releases the video source and forgets the stream
 * and listener. send carries offers, answers and candidates as "chat" messages over App.socket.
 */
package com.cyleto.im.samim.callmain;

import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Window;

import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.nets.PGNets;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

import java.util.LinkedList;

/**
 * 一对一视频通话（WebRTC）的公共部分：连接参数、本地摄像头流、发起呼叫，以及经 IM socket 发信令
 */
public class RtcUtil {
    /**
     * These are the values accepted as cameraFacing; any other value captures from the back
     * camera.
     */
    public static final int FONT_FACTING = 1;
    public static final int BACK_FACTING = 0;

    private static int facing = FONT_FACTING;
    private static PeerConnectionParameters params;
    private static MediaStream localStream;
    private static VideoSource localVideoSource;
    private static RtcListener listener;

    /**
     * STUN 服务器与应用服务器在同一主机上
     */
    public static LinkedList<PeerConnection.IceServer> getIceServers() {
        LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
        // Only the host is taken from PGNets.SERVER; its scheme and port are replaced by "stun:"
        // and port 3478.
        iceServers.add(new PeerConnection.IceServer("stun:" + Uri.parse(PGNets.SERVER).getHost() + ":3478"));
        return iceServers;
    }

    public static MediaConstraints getPcConstraints() {
        MediaConstraints constraints = new MediaConstraints();
        // Asks to receive both audio and video even when the local side sends none.
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        constraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        return constraints;
    }

    public static PeerConnectionParameters getConnParameter(Window window) {
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Uses the window's pixel size at 30 fps. For example, 1080 by 1920 becomes maxWidth
        // "1080" and maxHeight "1920".
        return new PeerConnectionParameters(metrics.widthPixels, metrics.heightPixels, 30);
    }

    /**
     * 打开 facing 一侧的摄像头与麦克风，作为本地流加到 App.pc 上并交给界面显示
     */
    public static void startCamera(RtcListener rtcListener, PeerConnectionParameters parameters, VideoSource videoSource, int cameraFacing) {
        // Needs App.pcFactory and App.pc to be set already. The listener, parameters and facing
        // are kept for switchCamera.
        listener = rtcListener;
        params = parameters;
        facing = cameraFacing;
        localStream = App.pcFactory.createLocalMediaStream("ARDAMS");
        localStream.addTrack(App.pcFactory.createAudioTrack("ARDAMSa0", App.pcFactory.createAudioSource(new MediaConstraints())));
        addVideoTrack();
        App.pc.addStream(localStream);
        listener.onLocalStream(localStream);
    }

    private static void addVideoTrack() {
        MediaConstraints videoConstraints = new MediaConstraints();
        // Constraint values must be strings, so the ints are joined with "".
        videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxWidth", "" + params.videoWidth));
        videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxHeight", "" + params.videoHeight));
        videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxFrameRate", "" + params.videoFps));
        VideoCapturer capturer = VideoCapturer.create(facing == FONT_FACTING ? "front" : "back");
        localVideoSource = App.pcFactory.createVideoSource(capturer, videoConstraints);
        // Existing video tracks are cleared so the stream holds only the newly made one, including
        // after a switch.
        localStream.videoTracks.clear();
        localStream.addTrack(App.pcFactory.createVideoTrack("ARDAMSv0", localVideoSource));
    }

    /**
     * 前后摄像头互换：换上新的视频轨道，界面重新挂上本地画面
     */
    public static void switchCamera() {
        // facing flips even when no stream exists, but the next startCamera overwrites it with its
        // own argument.
        facing = facing == FONT_FACTING ? BACK_FACTING : FONT_FACTING;
        if (localStream == null) {
            return;
        }
        // The old source is released before a new capturer opens, since the old source still holds
        // the camera.
        localVideoSource.dispose();
        addVideoTrack();
        listener.onLocalStream(localStream);
    }

    public static void createOffer(SdpObserver observer, MediaConstraints constraints) {
        // Does nothing when no connection exists, for example after a call has ended.
        if (App.pc != null) {
            App.pc.createOffer(observer, constraints);
        }
    }

    /**
     * 释放本地摄像头流
     */
    public static void disposd() {
        if (localVideoSource != null) {
            localVideoSource.dispose();
            localVideoSource = null;
        }
        // Clearing localStream makes a later switchCamera return early.
        localStream = null;
        listener = null;
    }

    /**
     * 把信令（SDP 或候选地址的 JSON）作为 type 类型的消息发给 App.rtcdestid
     */
    static void send(String content, int type) {
        // Signalling is silently dropped while there is no socket.
        Socket socket = App.socket;
        if (socket == null) {
            return;
        }
        // The empty ack still makes the emit request an acknowledgement; its reply is ignored.
        socket.emit("chat", IMMessage.createSimpleMsg(content, type), new Ack() {
            @Override
            public void call(Object... args) {
            }
        });
    }
}
