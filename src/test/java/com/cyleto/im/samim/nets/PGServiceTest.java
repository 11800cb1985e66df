/*
 * Exercises the back-end calls of PGService under Robolectric against the StandIn server, with no
 * UI: registration and login, friend requests, groups, recharge and red packets, moments with
 * likes, and chat relayed over socket.io. register gets a validation code from the server and
 * signs up a fresh phone number on each call, drawn from the shared counter next. Each await
 * blocks until the call completes and throws ApiException on a server error, which the negative
 * cases catch. The socket test logs two accounts in and uses latches so the receiver is connected
 * before the sender emits, and so the test waits on both the ack and the delivery.
 */
package com.cyleto.im.samim.nets;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.LoginEntivity;
import com.cyleto.im.samim.entities.MyCircleItem;
import com.cyleto.im.samim.entities.RedPacketHistoryEntivity;
import com.cyleto.im.samim.entities.RedPacketUserEntivity;
import com.cyleto.im.samim.entities.SearchUserEntity;
import com.cyleto.im.samim.uis.beans.RechargeOrderBean;
import com.yuyh.library.nets.exceptions.ApiException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The back-end contract through PGService and PGNets, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PGServiceTest {

    /**
     * Seeded from the clock and bumped on each use, so phone numbers and message ids differ within
     * a run and are unlikely to repeat across runs.
     */
    private static int next = (int) (System.currentTimeMillis() % 100000);

    private final PGService api = PGService.getInstance();

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    private ImFriendEntivity register(String name) throws ApiException {
        // %08d pads to eight digits, e.g. next 12345 gives 8613900012345.
        String mobile = "86139" + String.format("%08d", next++);
        // The server returns the validation code in the info field.
        String code = await(api.getValidateNum(mobile)).getInfo();
        // All helper accounts share the password pw123456, which the socket test logs in with.
        return await(api.register("", mobile, "pw123456", name, code, ""));
    }

    @Test
    public void accountRegistersLogsInAndRefusesWrongPassword() throws ApiException {
        // The prefix 86138 keeps these numbers apart from the helper's 86139 ones.
        String mobile = "86138" + String.format("%08d", next++);
        String code = await(api.getValidateNum(mobile)).getInfo();
        try {
            // A code prefixed with x must be refused with ApiException; reaching fail means it was
            // not.
            await(api.register("", mobile, "pw", "王五", "x" + code, ""));
            fail("a wrong code was accepted");
        } catch (ApiException expected) {
        }
        ImFriendEntivity me = await(api.register("", mobile, "pw", "王五", code, ""));
        assertEquals("王五", me.getName());

        LoginEntivity login = await(api.doLogin(mobile, "pw", "uuid-1"));
        assertNotNull(login.getToken());
        // The token alone is enough for ready to return the account.
        assertEquals("王五", await(api.ready(login.getToken())).getUser().getName());
        try {
            await(api.doLogin(mobile, "wrong", "uuid-1"));
            fail("a wrong password was accepted");
        } catch (ApiException e) {
            // The refusal must mention 密码, the word for password.
            assertTrue(e.getDisplayMessage(), e.getDisplayMessage().contains("密码"));
        }
    }

    @Test
    public void friendRequestAcceptedMakesBothFriends() throws ApiException {
        ImFriendEntivity a = register("甲"), b = register("乙");
        await(api.requestFriend("1", "" + b.getId(), "" + a.getId()));
        await(api.acceptRequest("" + a.getId(), "1", "", "", "" + b.getId()));
        ImFriendEntivity seen = await(api.getUserById("" + a.getId(), "" + b.getId()));
        assertEquals("乙", seen.getName());
        SearchUserEntity found = await(api.queryUser("" + a.getId(), b.getMobile()));
        // Searching from a's account by b's phone number finds b as the first result.
        assertEquals(b.getId(), found.getInfo().get(0).getId());
    }

    @Test
    public void groupCreatedWithMembers() throws ApiException {
        ImFriendEntivity a = register("群主"), b = register("成员一"), c = register("成员二");
        ImGroupEntivity g = await(api.createGroup("测试群", b.getId() + "," + c.getId(), "" + a.getId()));
        assertEquals("测试群", g.getName());
        SearchUserEntity members = await(api.getGroupMember("" + g.getId(), "" + a.getId()));
        // The owner plus two members gives three.
        assertEquals(3, members.getInfo().size());
    }

    @Test
    public void redPacketPaysOutItsWholeAmountAndLowersTheBalance() throws Exception {
        ImFriendEntivity a = register("发红包"), b = register("抢一"), c = register("抢二"), d = register("抢三");
        RechargeOrderBean order = await(api.createRechargeOrder("" + a.getId(), "充值", "50.00", "alipay", "充值"));
        // Creating the order does not yet credit the balance.
        assertEquals("0.00", await(api.getBalance("" + a.getId())));
        // Pulls the out_trade_no value out of the order string, e.g. out_trade_no=ABC&x=y gives
        // ABC, and tells the server that order was paid.
        StandIn.paid(order.getOrderString().replaceAll("^out_trade_no=([^&]*).*$", "$1"));
        assertEquals("50.00", await(api.getBalance("" + a.getId())));

        ImGroupEntivity g = await(api.createGroup("红包群", b.getId() + "," + c.getId() + "," + d.getId(), "" + a.getId()));
        String id = await(api.sendRedPacket("1", "" + a.getId(), "3", "恭喜发财", "" + g.getId(), "2", "10.00", ""));
        BigDecimal total = BigDecimal.ZERO;
        // Every member opens the packet once.
        for (ImFriendEntivity u : new ImFriendEntivity[]{b, c, d}) {
            await(api.openRedPacket(id, "" + u.getId()));
        }
        RedPacketHistoryEntivity history = await(api.getRedPacketHistory(id, "" + a.getId()));
        for (RedPacketUserEntivity h : history.getRedPacketHistory()) {
            total = total.add(new BigDecimal(h.getAmount()));
        }
        // BigDecimal equals also compares scale, so the sum must be exactly 10.00 with two
        // decimals.
        assertEquals(new BigDecimal("10.00"), total);
        // 50.00 recharged minus the 10.00 packet.
        assertEquals("40.00", await(api.getBalance("" + a.getId())));
    }

    @Test
    public void momentPostedIsSeenWithItsLike() throws ApiException {
        ImFriendEntivity a = register("发圈");
        await(api.postcircle("", "" + a.getId(), "今天天气好", "", "", "", "", "0", "", ""));
        MyCircleItem mine = await(api.getmycircle("1", "" + a.getId()));
        MyCircleItem.ListBean feed = mine.getList().get(0);
        assertEquals("今天天气好", feed.getFeedText());
        await(api.getparise("" + a.getId(), "" + feed.getFeedId()));
        // After one like, the feed item holds exactly one praise.
        assertEquals(1, await(api.getmycircle("1", "" + a.getId())).getList().get(0).getImFeedPraises().size());
    }

    @Test
    public void socketRelaysAMessageWithAnAck() throws Exception {
        ImFriendEntivity a = register("发送"), b = register("接收");
        LoginEntivity la = await(api.doLogin(a.getMobile(), "pw123456", "ua"));
        LoginEntivity lb = await(api.doLogin(b.getMobile(), "pw123456", "ub"));
        final CountDownLatch got = new CountDownLatch(1), acked = new CountDownLatch(1);
        final List<String> received = new ArrayList<>();
        // b connects to the IM server URL from its login, with its token in the query.
        Socket sb = IO.socket(lb.getImServerUrl() + "?token=" + lb.getToken());
        sb.on("chat", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                received.add(String.valueOf(args[0]));
                // socket.io passes the sender's ack callback as the last argument when one was
                // asked for; calling it answers the sender.
                if (args[args.length - 1] instanceof Ack) ((Ack) args[args.length - 1]).call();
                // Counting down after the add makes the received entry visible to the test thread
                // once its await returns.
                got.countDown();
            }
        });
        final CountDownLatch connected = new CountDownLatch(1);
        sb.on(Socket.EVENT_CONNECT, args -> connected.countDown());
        sb.connect();
        // b must be connected before a emits, or the message has no one to reach.
        assertTrue(connected.await(10, TimeUnit.SECONDS));
        final Socket sa = IO.socket(la.getImServerUrl() + "?token=" + la.getToken());
        // a sends only once its own connection is up.
        sa.on(Socket.EVENT_CONNECT, args -> {
            try {
                JSONObject m = new JSONObject().put("msgId", "m-" + next++).put("fromId", a.getId()).put("destId", b.getId())
                        .put("fromType", 1).put("messageType", 1).put("content", "你好").put("sendTime", System.currentTimeMillis());
                sa.emit("chat", m, (Ack) r -> acked.countDown());
            } catch (Exception e) {
                // The listener cannot throw checked JSON exceptions, so they are rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        });
        sa.connect();
        try {
            assertTrue("no ack", acked.await(10, TimeUnit.SECONDS));
            assertTrue("not relayed", got.await(10, TimeUnit.SECONDS));
            assertTrue(received.get(0), received.get(0).contains("你好"));
        } finally {
            sa.close();
            sb.close();
        }
    }
}
