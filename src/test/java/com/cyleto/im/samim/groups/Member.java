package com.cyleto.im.samim.groups;

import static com.cyleto.im.samim.StandIn.await;

import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.LoginEntivity;
import com.cyleto.im.samim.nets.PGService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;

/** Test helper: another member of a group, a plain socket.io client on the server stand-in. */
final class Member {

    final ImFriendEntivity user;
    final List<JSONObject> got = new ArrayList<>();
    private final Socket socket;

    Member(ImFriendEntivity user) throws Exception {
        this.user = user;
        LoginEntivity login = await(PGService.getInstance().doLogin(user.getMobile(), Session.PASSWORD, "member"));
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

    /** Sends a message to the group; returns once the server has acked it. */
    void send(long group, int messageType, String content) throws Exception {
        JSONObject m = new JSONObject().put("msgId", UUID.randomUUID().toString()).put("fromId", user.getId()).put("destId", group)
                .put("fromType", 2).put("messageType", messageType).put("content", content)
                .put("fromName", user.getName()).put("sendTime", System.currentTimeMillis());
        final boolean[] acked = new boolean[1];
        socket.emit("chat", m, (Ack) r -> acked[0] = true);
        StandIn.idleUntil(() -> acked[0]);
    }

    /** Waits for the messages of this type that the member has received, n of them at least. */
    List<JSONObject> received(int messageType, int n) {
        final List<JSONObject> out = new ArrayList<>();
        StandIn.idleUntil(() -> {
            out.clear();
            synchronized (got) {
                for (JSONObject m : got) if (m.optInt("messageType") == messageType) out.add(m);
            }
            return out.size() >= n;
        });
        return out;
    }

    void close() {
        socket.close();
    }
}
