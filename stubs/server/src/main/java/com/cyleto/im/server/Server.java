/*
 * Stand-in for the app's servers, one process, data in memory (Api.java holds the back end):
 *
 * HTTP on 127.0.0.1:<httpPort> (default 8086)
 *   POST /<prefix>/<method>    every PGApi call, for the prefixes of PGNets' base URLs (api, php, w,
 *                              wp, pp, sa, cs); fields from the form, the multipart body or the query.
 *                              Reply {"code":0,"data":...}; errors {"code":c,"data":{"info":"..."}}.
 *                              Translation (w) and ShowAPI (sa, also /sa/341-1 and /sa/119-42) answer
 *                              raw, as those services do; ShowAPI's jokes and history come from the
 *                              data files in resources/showapi, the live rooms (cs) from resources/live.
 *   POST /<prefix>/chat/uploadImage   multipart field "fileUpload" (one or more files); reply
 *                              {"code":"1","data":{"info":["http://<host>/files/<name>",...]}}
 *   GET  /files/<name>         an uploaded file
 *   GET  /live/cover.png       the cover of the live rooms
 *   GET  /av/<groupId>         group call channel: {"success":true,"data":{"channel_exist":..,"total":..}}
 *   GET  /wmsMobile/doc?name=  the app's documents (Service: terms, priv: privacy) as a plain page
 *   POST /php/notify           orderId=<id>: the payment provider reports an order paid (orders
 *                              stay unpaid otherwise)
 *   POST /api/release          versions=<v>&url=<apk>: the back office publishes a version, which
 *                              getVersion offers from then on (1.0, the app's own, before)
 *   POST /api/pcLoginStatus    sn=<code>: the PC client's poll for the code it shows: userId of who
 *                              confirmed it (0: scanned only; error: not scanned)
 *   POST /api/reportList       the back office's list of complaints (report) and feedback_submit
 *
 * socket.io on 127.0.0.1:<socketPort> (default 9092)
 *   Handshake query: token=<token from doLogin> (userId=<user id> is accepted instead).
 *   Event "chat": acked with the stored message; one-to-one messages (fromType 1) go to destId,
 *   group messages (fromType 2) to the other members. Every message sent by the server is an
 *   acked "chat" event and is kept until the receiver acks it, so users who are offline get it on
 *   connect. messageType 1001 asks for the kept messages again; 32 (recall) drops the kept original.
 *
 * Usage: java -jar samim-server.jar [httpPort] [socketPort]
 */
package com.cyleto.im.server;

import com.corundumstudio.socketio.AckCallback;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.corundumstudio.socketio.transport.NamespaceClient;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {

    static int httpPort = 8086, socketPort = 9092;
    static Path files;
    static final ObjectMapper MAPPER = new ObjectMapper();
    static final Map<Long, List<SocketIOClient>> clients = new HashMap<>();
    static final Map<Long, LinkedHashMap<String, Map<String, Object>>> pending = new HashMap<>();
    static final List<Map<String, Object>> log = new ArrayList<>();
    static final Map<Long, Set<Long>> calls = new HashMap<>();
    static final Set<UUID> upgrading = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "warn");
        if (args.length > 0) httpPort = Integer.parseInt(args[0]);
        if (args.length > 1) socketPort = Integer.parseInt(args[1]);
        files = Files.createTempDirectory("samim-files");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", Server::handle);
        http.start();

        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(socketPort);
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer io = new SocketIOServer(config);
        // netty-socketio ends a client's open long poll only once, with a NOOP when the websocket probe
        // comes. If the client has opened its next poll by the time it pauses polling to upgrade, it
        // waits for that poll to end, and its messages stay in its buffer. So, as engine.io servers do,
        // every long poll that comes while the client's websocket is open and not yet upgraded to is
        // answered with a NOOP.
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(XHR_POLLING_TRANSPORT, "upgradeNoop", new ChannelInboundHandlerAdapter() {
                    @Override
                    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
                        UUID sid = null;
                        boolean poll = false;
                        if (msg instanceof FullHttpRequest) {
                            Map<String, List<String>> q = new QueryStringDecoder(((FullHttpRequest) msg).uri()).parameters();
                            String transport = q.containsKey("transport") ? q.get("transport").get(0) : null;
                            if (q.containsKey("sid")) sid = UUID.fromString(q.get("sid").get(0));
                            if (sid != null && "websocket".equals(transport)) {
                                UUID id = sid;
                                upgrading.add(id);
                                ctx.channel().closeFuture().addListener(f -> upgrading.remove(id));
                            }
                            poll = "polling".equals(transport) && HttpMethod.GET.equals(((FullHttpRequest) msg).method());
                        }
                        super.channelRead(ctx, msg);
                        SocketIOClient client = poll && upgrading.contains(sid) ? io.getClient(sid) : null;
                        if (client != null && ((NamespaceClient) client).getBaseClient().getCurrentTransport() == Transport.POLLING) {
                            ((NamespaceClient) client).getBaseClient().send(new Packet(PacketType.NOOP), Transport.POLLING);
                        }
                    }
                });
            }
        });
        io.addConnectListener(Server::connect);
        io.addDisconnectListener(client -> {
            synchronized (Api.class) {
                Long id = client.get("uid");
                if (id != null) clients.getOrDefault(id, new ArrayList<>()).remove(client);
            }
        });
        io.addEventListener("chat", Object.class, (client, data, ack) -> {
            Map<String, Object> m = data instanceof Map ? new LinkedHashMap<>((Map<String, Object>) data) : MAPPER.readValue(String.valueOf(data), LinkedHashMap.class);
            synchronized (Api.class) {
                m.putIfAbsent("sendTime", System.currentTimeMillis());
                relay(client, m);
            }
            if (ack.isAckRequested()) ack.sendAckData(m);
        });
        io.start();
        System.out.println("samim server stand-in: http 127.0.0.1:" + httpPort + ", socket.io 127.0.0.1:" + socketPort);
    }

    // ---------------------------------------------------------------- HTTP

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + httpPort;
        try {
            if (path.startsWith("/files/")) {
                Path file = files.resolve(path.substring(7)).normalize();
                if (!file.startsWith(files) || !Files.isRegularFile(file)) {
                    reply(ex, 404, "not found", "text/plain");
                } else {
                    String type = Files.probeContentType(file);
                    reply(ex, 200, Files.readAllBytes(file), type == null ? "application/octet-stream" : type);
                }
                return;
            }
            if (path.equals("/live/cover.png")) { // the cover the live rooms show
                reply(ex, 200, Server.class.getResourceAsStream(path).readAllBytes(), "image/png");
                return;
            }
            if (path.startsWith("/av/")) {
                Set<Long> call;
                synchronized (Api.class) {
                    call = calls.getOrDefault(Long.parseLong(path.substring(4)), Collections.emptySet());
                }
                reply(ex, 200, Api.obj("success", true, "data", Api.obj("channel_exist", !call.isEmpty(), "total", call.size())).toString(), "application/json");
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> q = new LinkedHashMap<>();
            Map<String, byte[]> uploads = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), q);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8), q);
            } else if (type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).trim(), q, uploads);
            }
            if (path.equals("/wmsMobile/doc")) {
                String name = q.getOrDefault("name", ""), title = "Service".equals(name) ? "服务条款" : "priv".equals(name) ? "隐私政策" : name;
                reply(ex, 200, "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>", "text/html");
                return;
            }
            if (path.endsWith("/chat/uploadImage")) {
                JsonArray urls = new JsonArray();
                for (Map.Entry<String, byte[]> e : uploads.entrySet()) {
                    Path file = files.resolve(e.getKey());
                    Files.write(file, e.getValue());
                    urls.add("http://" + host + "/files/" + file.getFileName());
                }
                reply(ex, 200, Api.obj("code", "1", "data", Api.obj("info", urls)).toString(), "application/json");
                return;
            }
            JsonElement data;
            synchronized (Api.class) {
                data = new Api(q, host).call(path.substring(path.lastIndexOf('/') + 1));
            }
            boolean raw = data != null && data.isJsonObject() && (data.getAsJsonObject().has("trans_result") || data.getAsJsonObject().has("showapi_res_code"));
            JsonObject envelope = Api.obj("code", 0);
            if (data != null) envelope.add("data", data);
            reply(ex, 200, (raw ? data : envelope).toString(), "application/json");
        } catch (Api.Err e) {
            //register's error reads data as the message itself, the others read data.info
            Object data = path.endsWith("/register") ? e.getMessage() : Api.info(e.getMessage());
            reply(ex, 200, Api.obj("code", e.code, "data", data).toString(), "application/json");
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 200, Api.obj("code", -1, "data", Api.info("服务器异常: " + e)).toString(), "application/json");
        }
    }

    static void reply(HttpExchange ex, int status, Object body, String type) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") || type.endsWith("json") ? "; charset=utf-8" : ""));
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static void form(String text, Map<String, String> q) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    /** Splits a multipart body: parts with a filename are files (kept under a unique safe name), the others fields. */
    static void multipart(byte[] body, String boundary, Map<String, String> q, Map<String, byte[]> uploads) throws IOException {
        String raw = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary.replace("\"", "");
        int pos = raw.indexOf(delim);
        while (pos >= 0 && !raw.startsWith("--", pos + delim.length())) {
            int start = pos + delim.length() + 2, next = raw.indexOf(delim, start), headerEnd = raw.indexOf("\r\n\r\n", start);
            if (next < 0 || headerEnd < 0) break;
            String headers = new String(raw.substring(start, headerEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = match(headers, "(?<!file)name=\"([^\"]*)\""), fileName = match(headers, "filename=\"([^\"]*)\"");
            if (fileName != null) {
                String safe = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                if (safe.isEmpty() || safe.startsWith(".")) safe = "file" + safe;
                while (uploads.containsKey(safe) || Files.exists(files.resolve(safe))) safe = UUID.randomUUID().toString().substring(0, 8) + "_" + safe;
                uploads.put(safe, content);
            } else if (name != null) {
                q.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    // ---------------------------------------------------------------- socket.io

    static void connect(SocketIOClient client) {
        String token = client.getHandshakeData().getSingleUrlParam("token"), userId = client.getHandshakeData().getSingleUrlParam("userId");
        synchronized (Api.class) {
            Long id = token == null ? null : Api.tokens.get(token);
            if (id == null && userId != null && userId.matches("\\d+") && Api.users.containsKey(Long.parseLong(userId))) {
                id = Long.parseLong(userId);
            }
            if (id == null) {
                client.disconnect();
                return;
            }
            client.set("uid", id);
            clients.computeIfAbsent(id, k -> new ArrayList<>()).add(client);
            for (Map<String, Object> m : pending.getOrDefault(id, new LinkedHashMap<>()).values()) send(client, id, m);
        }
    }

    static long num(Object v) {
        try {
            return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void relay(SocketIOClient client, Map<String, Object> m) {
        Long from = client.get("uid");
        if (from == null) return;
        int type = (int) num(m.get("messageType"));
        long dest = num(m.get("destId"));
        if (type == 1001) {
            for (Map<String, Object> p : pending.getOrDefault(from, new LinkedHashMap<>()).values()) send(client, from, p);
            return;
        }
        List<Long> to = new ArrayList<>();
        if (num(m.get("fromType")) == 2) {
            Api.Group g = Api.groups.get(dest);
            if (g == null) return;
            for (long member : g.members.keySet()) if (member != from) to.add(member);
            if (type == 163) calls.put(dest, new HashSet<>(Collections.singleton(from)));
            if (type == 164 && calls.containsKey(dest)) calls.get(dest).add(from);
            if (type == 165 && calls.containsKey(dest)) calls.get(dest).remove(from);
            if (type == 166 || (calls.containsKey(dest) && calls.get(dest).isEmpty())) calls.remove(dest);
        } else {
            to.add(dest);
        }
        if (type == 32) {
            String original = String.valueOf(match(String.valueOf(m.get("content")), "\"msgid\"\\s*:\\s*\"([^\"]*)\""));
            for (long t : to) pending.getOrDefault(t, new LinkedHashMap<>()).remove(original);
        }
        log.add(m);
        for (long t : to) deliver(t, m);
    }

    static void send(SocketIOClient client, long userId, Map<String, Object> m) {
        client.sendEvent("chat", new AckCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result) {
                synchronized (Api.class) {
                    pending.getOrDefault(userId, new LinkedHashMap<>()).remove(String.valueOf(m.get("msgId")));
                }
            }
        }, m);
    }

    /** Keeps the message for the user until acked and sends it to each of the user's connections. */
    static void deliver(long userId, Map<String, Object> m) {
        pending.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(String.valueOf(m.get("msgId")), m);
        for (SocketIOClient c : clients.getOrDefault(userId, new ArrayList<>())) send(c, userId, m);
    }

    /** The log-out notice goes to the connections open now only. */
    static void kick(long userId, Map<String, Object> m) {
        for (SocketIOClient c : clients.getOrDefault(userId, new ArrayList<>())) send(c, userId, m);
    }

    static boolean online(long userId) {
        return !clients.getOrDefault(userId, new ArrayList<>()).isEmpty();
    }

    static Map<String, Object> message(int fromType, long fromId, long destId, int type, String content, String fromName, String icon) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msgId", UUID.randomUUID().toString());
        m.put("fromId", fromId);
        m.put("destId", destId);
        m.put("fromType", fromType);
        m.put("messageType", type);
        m.put("content", content);
        m.put("fromName", fromName);
        m.put("imageIconUrl", icon);
        m.put("devType", 1);
        m.put("sendTime", System.currentTimeMillis());
        log.add(m);
        return m;
    }

    /** Up to size messages of a conversation that came before startMsgId (or the latest ones). */
    static List<Map<String, Object>> history(long userId, long destId, boolean group, String startMsgId, int size) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : log) {
            if (m.get("msgId").equals(startMsgId)) break;
            long f = num(m.get("fromId")), d = num(m.get("destId"));
            if (group ? num(m.get("fromType")) == 2 && d == destId : num(m.get("fromType")) == 1 && ((f == userId && d == destId) || (f == destId && d == userId))) {
                out.add(m);
            }
        }
        return out.subList(Math.max(0, out.size() - (size > 0 ? size : 20)), out.size());
    }
}
