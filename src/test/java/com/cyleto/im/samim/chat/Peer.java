package com.cyleto.im.samim.chat;

import static com.cyleto.im.samim.StandIn.await;

import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.LoginEntivity;
import com.cyleto.im.samim.nets.PGService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;

/** Test helper: the other user of a chat, a plain socket.io client on the server stand-in. */
final class Peer {

    final ImFriendEntivity user;
    private final List<JSONObject> got = new ArrayList<>();
    private final Socket socket;

    Peer(ImFriendEntivity user) throws Exception {
        this.user = user;
        LoginEntivity login = await(PGService.getInstance().doLogin(user.getMobile(), Session.PASSWORD, "peer"));
        socket = IO.socket(login.getImServerUrl() + "?token=" + login.getToken());
        socket.on("chat", args -> {
            try {
                synchronized (got) {
                    got.add(new JSONObject(String.valueOf(args[0])));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (args[args.length - 1] instanceof Ack) ((Ack) args[args.length - 1]).call();
        });
        socket.connect();
        StandIn.idleUntil(socket::connected);
    }

    /** Sends a one-to-one message to the user; returns its msgId once the server has acked it. */
    String send(ImFriendEntivity to, int messageType, String content) throws Exception {
        String id = UUID.randomUUID().toString();
        JSONObject m = new JSONObject().put("msgId", id).put("fromId", user.getId()).put("destId", to.getId())
                .put("fromType", 1).put("messageType", messageType).put("content", content)
                .put("fromName", user.getName()).put("sendTime", System.currentTimeMillis());
        AtomicBoolean acked = new AtomicBoolean();
        socket.emit("chat", m, (Ack) r -> acked.set(true));
        StandIn.idleUntil(acked::get);
        return id;
    }

    /** The messages of this type that the peer has received so far. */
    List<JSONObject> all(int messageType) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (got) {
            for (JSONObject m : got) if (m.optInt("messageType") == messageType) out.add(m);
        }
        return out;
    }

    /** Waits for a message of this type; returns the latest one. */
    JSONObject received(int messageType) {
        StandIn.idleUntil(() -> !all(messageType).isEmpty());
        List<JSONObject> of = all(messageType);
        return of.get(of.size() - 1);
    }

    void close() {
        socket.close();
    }
}
