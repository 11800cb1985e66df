/* Stand-in for WebRTC's peer connection (org.webrtc.PeerConnection). There is no media engine and no network
   behind it: it keeps the local and remote descriptions and the signalling state, and makes offers and
   answers whose SDP describes a session without media. It gathers no candidates of its own and never
   receives a remote stream. Observers are called on the calling thread. */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {
    private static long nextSessionId = System.currentTimeMillis();

    private final List<IceServer> iceServers;
    private final Observer observer;
    private final long sessionId;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private int version;

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    PeerConnection(List<IceServer> iceServers, Observer observer) {
        this.iceServers = iceServers == null ? new ArrayList<IceServer>() : new ArrayList<>(iceServers);
        this.observer = observer;
        synchronized (PeerConnection.class) {
            sessionId = nextSessionId++;
        }
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState == SignalingState.CLOSED) {
            sdpObserver.onCreateFailure("连接已关闭");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp()));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
            sdpObserver.onCreateFailure("没有对方的 offer");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        SignalingState next = next(description, SignalingState.HAVE_LOCAL_OFFER, SignalingState.HAVE_REMOTE_OFFER);
        if (next == null) {
            sdpObserver.onSetFailure("此时不能设置 " + description.type.canonicalForm());
            return;
        }
        localDescription = description;
        changeState(next);
        sdpObserver.onSetSuccess();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        SignalingState next = next(description, SignalingState.HAVE_REMOTE_OFFER, SignalingState.HAVE_LOCAL_OFFER);
        if (next == null) {
            sdpObserver.onSetFailure("此时不能设置 " + description.type.canonicalForm());
            return;
        }
        remoteDescription = description;
        changeState(next);
        sdpObserver.onSetSuccess();
    }

    /**
     * An offer may be set in the stable state and leads to the offer state given; an answer may be set only
     * after an offer from the other side, and leads back to stable.
     */
    private SignalingState next(SessionDescription description, SignalingState afterOffer, SignalingState answerAfter) {
        if (description.type == SessionDescription.Type.OFFER) {
            return signalingState == SignalingState.STABLE || signalingState == afterOffer ? afterOffer : null;
        }
        return signalingState == answerAfter ? SignalingState.STABLE : null;
    }

    /**
     * A candidate can only be used once the other side's description is known.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null || signalingState == SignalingState.CLOSED) {
            return false;
        }
        return remoteCandidates.add(candidate);
    }

    public void close() {
        if (signalingState != SignalingState.CLOSED) {
            changeState(SignalingState.CLOSED);
        }
    }

    public void dispose() {
        close();
        localStreams.clear();
        remoteCandidates.clear();
    }

    private void changeState(SignalingState state) {
        if (state != signalingState) {
            signalingState = state;
            if (observer != null) {
                observer.onSignalingChange(state);
            }
        }
    }

    private String sdp() {
        return "v=0\r\n"
                + "o=- " + sessionId + " " + (++version) + " IN IP4 127.0.0.1\r\n"
                + "s=-\r\n"
                + "t=0 0\r\n";
    }
}
