package com.cyleto.im.samim;

import static com.cyleto.im.samim.StandIn.await;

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

/** Test helper: another user's device, a plain socket.io client on the server stand-in. */
public final class Device {

    public final ImFriendEntivity user;
    private final List<JSONObject> got = new ArrayList<>();
    private final Socket socket;

    public Device(ImFriendEntivity user) throws Exception {
        this.user = user;
        LoginEntivity login = await(PGService.getInstance().doLogin(user.getMobile(), Session.PASSWORD, "device-" + user.getId()));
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

    /** Sends a message (fromType 1: to a user, 2: to a group); returns its msgId once the server has acked it. */
    public String send(long to, int fromType, int messageType, String content) throws Exception {
        String id = UUID.randomUUID().toString();
        JSONObject m = new JSONObject().put("msgId", id).put("fromId", user.getId()).put("destId", to)
                .put("fromType", fromType).put("messageType", messageType).put("content", content)
                .put("fromName", user.getName()).put("sendTime", System.currentTimeMillis());
        final boolean[] acked = new boolean[1];
        socket.emit("chat", m, (Ack) r -> acked[0] = true);
        StandIn.idleUntil(() -> acked[0]);
        return id;
    }

    /** Sends a one-to-one message to the user; returns its msgId once the server has acked it. */
    public String send(ImFriendEntivity to, int messageType, String content) throws Exception {
        return send(to.getId(), 1, messageType, content);
    }

    /** The messages of this type that the device has received so far. */
    public List<JSONObject> all(int messageType) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (got) {
            for (JSONObject m : got) if (m.optInt("messageType") == messageType) out.add(m);
        }
        return out;
    }

    /** Waits until the device has received n messages of this type at least; returns them. */
    public List<JSONObject> received(int messageType, int n) {
        StandIn.idleUntil(() -> all(messageType).size() >= n);
        return all(messageType);
    }

    /** Waits for a message of this type; returns the latest one. */
    public JSONObject received(int messageType) {
        List<JSONObject> of = received(messageType, 1);
        return of.get(of.size() - 1);
    }

    public void close() {
        socket.close();
    }
}
