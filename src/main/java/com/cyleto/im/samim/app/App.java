/*
 * Application subclass that sets up Sugar ORM, the utility library and the ToolsUtils context at
 * start. It also owns the one IM socket and the static call state that RtcUtil and RtcSdpObserver
 * read. initSocket tears down any earlier socket and builds a new one. Each "chat" event it
 * receives is acknowledged and then sent to onChat, which sorts it by messageType. Call signalling
 * becomes EventBus posts, WebRTC signalling is applied to App.pc through onRtcSignal, and all
 * other messages go to ServiceDataAnalyse. App.pc must be non-null when signalling arrives, or
 * those messages also fall through to ServiceDataAnalyse.
 */
package com.cyleto.im.samim.app;

import android.app.Application;
import android.util.Log;

import com.cyleto.im.samim.callmain.RtcSdpObserver;
import com.cyleto.im.samim.callmain.RtcUtil;
import com.cyleto.im.samim.nets.PGNets;
import com.cyleto.im.samim.sound.receiver.WorkerThread;
import com.cyleto.im.samim.utils.EventBusTypeData;
import com.cyleto.im.samim.utils.ServiceDataAnalyse;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.orm.SugarContext;
import com.yuyh.library.AppUtils;
import com.yuyh.library.utils.EventBusType;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

/**
 * 应用入口：初始化数据库与工具类，持有 IM 的 socket 连接（事件 "chat"），以及通话用的全局状态
 */
public class App extends Application {
    private static final String TAG = "App";

    private static App instance;

    /**
     * 唯一的 IM 连接；为 null 或未连接时由发送方调用 initSocket 重连
     */
    public static Socket socket;
    /**
     * 手动退出或被挤下线后为 true，此时断开不再提示重连
     */
    public static boolean isManualLogout;
    /**
     * 当前打开的聊天对象（好友或群）id，没有打开聊天时为 -1
     */
    public static long destid = -1;
    /**
     * 一对一视频通话（WebRTC）的对方 id
     */
    public static String rtcdestid;
    public static boolean iscallvideoing;
    public static PeerConnectionFactory pcFactory;
    public static PeerConnection pc;
    /**
     * The single SdpObserver for this call state: every answer created in onRtcSignal goes through
     * it, and it sets that answer as the local description and sends it as type 48.
     */
    public static RtcSdpObserver observer = new RtcSdpObserver();
    /**
     * 当前登录用户的手机号
     */
    public static String phone;
    /**
     * 文件上传地址的前缀（后接 "chat/uploadImage"）
     */
    public static String imageUrl = PGNets.IMAGE_URL;

    /**
     * Created lazily by getWorkerThread; the method is synchronized so two first callers still
     * share one instance.
     */
    private WorkerThread mWorkerThread;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getInstance works for any component started after the
        // application.
        instance = this;
        AppUtils.init(this);
        SugarContext.init(this);
        ToolsUtils.context = this;
    }

    @Override
    public void onTerminate() {
        SugarContext.terminate();
        super.onTerminate();
    }

    public Socket getSocket() {
        return socket;
    }

    public synchronized WorkerThread getWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(this);
        }
        return mWorkerThread;
    }

    /**
     * 用登录时保存的服务器地址与 token 建立 IM 连接，替换旧的连接。连上后发 "1115"（隐藏“连接中”），
     * 意外断开时发 SOCKET_DISCONNECT_STATE（主页稍后重连）；收到的每条 "chat" 先应答，再交给各自的处理方
     */
    public static synchronized void initSocket(String imServerUrl, String token) {
        // off() removes every listener first, so late events from the old connection are neither
        // dispatched as chat nor reported as a disconnect.
        if (socket != null) {
            socket.off();
            socket.disconnect();
            socket.close();
            socket = null;
        }
        // Cleared so that an unexpected drop of the new connection is reported again.
        isManualLogout = false;
        try {
            IO.Options opts = new IO.Options();
            // With forceNew a fresh connection manager is made instead of reusing one cached for
            // the same URL.
            opts.forceNew = true;
            opts.reconnection = true;
            // The token and device=1 travel as query parameters of the handshake.
            opts.query = "token=" + token + "&device=1";
            final Socket newSocket = IO.socket(imServerUrl, opts);
            newSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    EventBus.getDefault().post("1115");
                }
            }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // a disconnect() of the app's own (logout, kicked) is not unexpected
                    if (!isManualLogout && socket == newSocket && !"io client disconnect".equals(args.length > 0 ? args[0] : null)) {
                        EventBus.getDefault().post(EventBusType.SOCKET_DISCONNECT_STATE);
                    }
                }
            }).on("chat", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // When the server's emit asked for an ack, its callback is the last argument.
                    // It is answered before processing, so a message that then fails to parse is
                    // still acknowledged.
                    if (args.length > 0 && args[args.length - 1] instanceof Ack) {
                        ((Ack) args[args.length - 1]).call();
                    }
                    // Failures are logged and swallowed, so one bad message does not break the
                    // listener.
                    try {
                        onChat(args);
                    } catch (Exception e) {
                        Log.e(TAG, "chat: " + args[0], e);
                    }
                }
            });
            // Assigned before connect() so the socket == newSocket check in the disconnect handler
            // already holds for the first event.
            socket = newSocket;
            newSocket.connect();
        } catch (Exception e) {
            // If construction fails (for example on a malformed URL), socket stays null, because
            // it was cleared above and is assigned only after IO.socket succeeds.
            Log.e(TAG, "initSocket: " + imServerUrl, e);
        }
    }

    /**
     * 一对一通话的信令交给界面（150/151 来电，152/153 接听，154-156 拒绝、占线或取消），单聊中的
     * WebRTC 信令（47 offer、48 answer、49 候选地址）在有通话连接时交给 App.pc，其余消息交给
     * ServiceDataAnalyse
     */
    private static void onChat(Object... args) throws Exception {
        String message = args[0].toString();
        JSONObject json = new JSONObject(message);
        // optInt gives 0 when the key is missing, which matches no case and so goes to
        // ServiceDataAnalyse.
        int messageType = json.optInt("messageType");
        switch (messageType) {
            case 150:
            case 151:
                // Each group collapses to one event code carrying the raw message: 150 or 151
                // posts 150, 152 or 153 posts 152, and 154 to 156 post 1670.
                EventBus.getDefault().post(new EventBusTypeData(150, message));
                return;
            case 152:
            case 153:
                EventBus.getDefault().post(new EventBusTypeData(152, message));
                return;
            case 154:
            case 155:
            case 156:
                EventBus.getDefault().post(new EventBusTypeData(1670, message));
                return;
            case 47:
            case 48:
            case 49:
                // Example: a type 48 with fromType 1 while pc is set is applied here and returns.
                // The same message with pc null breaks out and reaches ServiceDataAnalyse.
                if (json.optInt("fromType") == 1 && pc != null) {
                    // The "content" field is itself JSON text, so it is parsed a second time.
                    onRtcSignal(messageType, new JSONObject(json.getString("content")));
                    return;
                }
                break;
        }
        ServiceDataAnalyse.onMessage(args);
    }

    private static void onRtcSignal(int messageType, JSONObject content) throws Exception {
        // Type 49 carries one ICE candidate, built from its sdpMid, sdpMLineIndex and candidate
        // fields.
        if (messageType == 49) {
            pc.addIceCandidate(new IceCandidate(content.getString("sdpMid"), content.getInt("sdpMLineIndex"),
                    content.getString("candidate")));
            return;
        }
        // For both 47 and 48, the SDP type is taken from the payload's "type" text, not from
        // messageType.
        pc.setRemoteDescription(observer, new SessionDescription(
                SessionDescription.Type.fromCanonicalForm(content.getString("type")), content.getString("sdp")));
        // Only an incoming offer needs a reply. The answer is made asynchronously, and
        // observer.onCreateSuccess sends it.
        if (messageType == 47) {
            pc.createAnswer(observer, RtcUtil.getPcConstraints());
        }
    }
}
