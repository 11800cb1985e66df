package com.cyleto.im.samim.extras;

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

/** Test helper: a friend of the app's user on another device, a plain socket.io client on the server stand-in. */
final class Friend {

    final ImFriendEntivity user;
    private final List<JSONObject> got = new ArrayList<>();
    private final Socket socket;

    Friend(ImFriendEntivity user) throws Exception {
        this.user = user;
        LoginEntivity login = await(PGService.getInstance().doLogin(user.getMobile(), Session.PASSWORD, "friend"));
        socket = IO.socket(login.getImServerUrl() + "?token=" + login.getToken());
        socket.on("chat", args -> {
            synchronized (got) {
                try {
                    got.add(new JSONObject(String.valueOf(args[0])));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            if (args[args.length - 1] instanceof Ack) ((Ack) args[args.length - 1]).call();
        });
        socket.connect();
        StandIn.idleUntil(socket::connected);
    }

    /** Sends a one-to-one message to the user and waits for the server's ack. */
    void send(ImFriendEntivity to, int messageType, String content) {
        JSONObject m = new JSONObject();
        try {
            m.put("msgId", UUID.randomUUID().toString()).put("fromId", user.getId()).put("destId", to.getId())
                    .put("fromType", 1).put("messageType", messageType).put("content", content)
                    .put("fromName", user.getName()).put("sendTime", System.currentTimeMillis());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        final boolean[] acked = new boolean[1];
        socket.emit("chat", m, (Ack) r -> acked[0] = true);
        StandIn.idleUntil(() -> acked[0]);
    }

    /** Waits for a message of this type from the server. */
    JSONObject received(int messageType) {
        final JSONObject[] box = new JSONObject[1];
        StandIn.idleUntil(() -> {
            synchronized (got) {
                for (JSONObject m : got) if (m.optInt("messageType") == messageType) box[0] = m;
            }
            return box[0] != null;
        });
        return box[0];
    }

    void close() {
        socket.close();
    }
}
